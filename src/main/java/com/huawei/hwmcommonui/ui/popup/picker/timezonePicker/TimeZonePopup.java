/*
 * Shows a full-width popup that lists time zones and reports the tapped entry through
 * OnItemClickListener. The constructor picks the row to check first: either the position passed
 * in, or the row whose offset matches the device's current UTC offset. init() then inflates the
 * layout and fills the list. Row data comes from the TimeZoneCap object, which initTimeZoneData()
 * fills from an XML resource only when it reports empty. Map keys in that object are the same
 * positions the ListView uses. getTimeZone is a separate helper that formats an offset string.
 */
package com.huawei.hwmcommonui.ui.popup.picker.timezonePicker;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.huawei.hwmfoundation.utils.LanguageUtil;
import com.huawei.hwmlogger.HCLog;
import com.mapp.hccommonui.R;

import org.xmlpull.v1.XmlPullParser;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * 时区选择PopupWindow
 *
 */
public class TimeZonePopup extends PopupWindow {
    private static final String TAG = "TimeZonePopup";
    private Context mContext;
    private OnItemClickListener mItemClickListener; // 接口回调
    /**
     * Row index used for the first check mark, or -1 when no row matches. The click handler never
     * changes it, so getCheckedPos and getCheckedZone report the choice made at construction.
     */
    private int mCheckedPos; // 默认-1，选中的item位置

    private ListView mListView;
    private View mRootView;
    private ImageButton mBackButton; // 返回按钮
    private TextView mTitle; // 标题

    private TimeZoneCap timeZoneCap;

    /**
     * 构造器
     *
     * @param context      上下文
     * @param checkedPos   默认选中的item位置
     * @param itemListener 接口回调
     */
    public TimeZonePopup(Context context, OnItemClickListener itemListener, int checkedPos) {
        super(context);
        this.mContext = context;
        this.mItemClickListener = itemListener;
        this.timeZoneCap = TimeZoneCap.getInstance();
        // -1 means the row comes from the device clock. For example, UTC+8 gives 8.0 and UTC+5:30
        // gives 5.5. indexOf compares with Double.equals, so an offset that is not in
        // getTimeOffset() leaves mCheckedPos at -1.
        if (checkedPos == -1) {
            Date date = new Date();
            // 本地时区与 UTC 相差的分钟数取反后转为小时
            double offset = (-1 * date.getTimezoneOffset()) / 60.0;
            List<Double> timeZoneOffsets = timeZoneCap.getTimeOffset();
            this.mCheckedPos = timeZoneOffsets.indexOf(offset);
        } else {
            this.mCheckedPos = checkedPos;
        }
        // Must come after mCheckedPos and timeZoneCap are assigned, because the adapter built in
        // init() takes both.
        init();
    }

    private void init() {
        // 创建视图
        mRootView = LayoutInflater.from(mContext).inflate(R.layout.comui_popupwindow_timezone, null);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setTouchable(true);
        setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.white));
        setContentView(mRootView);

        // 找到ListView
        mTitle = mRootView.findViewById(R.id.timezone_title);
        mListView = mRootView.findViewById(R.id.timezone_list);
        // Parsing runs only while TimeZoneCap reports empty, so rows are not appended again when
        // it already holds data.
        if (timeZoneCap.isEmpty()) {
            initTimeZoneData();
        }
        final TimeZoneAdapter adapter = new TimeZoneAdapter(mContext, timeZoneCap.getTimezoneNames(), mCheckedPos);
        mListView.setAdapter(adapter);
        mListView.setDivider(null);
        mListView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // The handler checks the row, looks up the name and zone under the same position key used
        // while parsing, and calls the listener. The listener is called without a null check, so
        // one must be supplied. Dismissal is posted 200 ms later, so the updated check mark is
        // drawn before the window closes.
        mListView.setOnItemClickListener((parent, view, position, id) -> {
            adapter.setCheckedAtPosition(position);
            adapter.notifyDataSetChanged();
            String name = timeZoneCap.getmPos2Name().get(position);
            String zone = timeZoneCap.getmPos2Zone().get(position);
            mItemClickListener.onClick(name, zone, position);
            mListView.postDelayed(() -> dismiss(), 200);
        });
        mBackButton = mRootView.findViewById(R.id.timezone_back);
        mBackButton.setOnClickListener(v -> dismiss());
    }

    private void initTimeZoneData() {
        try {
            Resources resources = mContext.getResources();
            // 根据所选语言加载时区资源
            String language = LanguageUtil.getSelectedLanguage(mContext);
            XmlResourceParser timezones;
            // Compares the selected language with the tags of these locales, such as "zh-CN" and
            // "en-US". Any other language falls back to the same Chinese resource as Simplified
            // Chinese.
            if (language.equals(Locale.SIMPLIFIED_CHINESE.toLanguageTag())) {
                timezones = resources.getXml(R.xml.timezone_zh_rcn);
            } else if (language.equals(Locale.US.toLanguageTag())) {
                timezones = resources.getXml(R.xml.timezone);
            } else {
                timezones = resources.getXml(R.xml.timezone_zh_rcn);
            }

            // Walks parser events until END_DOCUMENT. Each timezone element is read by attribute
            // index: 0 is the integer position, 1 the name and 2 the zone, so attribute order in
            // the XML matters. The list label joins name and zone with no separator. Any exception
            // is only logged, and entries added before it stay in TimeZoneCap.
            while (timezones.getEventType() != XmlPullParser.END_DOCUMENT) {
                if ((timezones.getEventType() == XmlPullParser.START_TAG)
                        && ("timezone".equals(timezones.getName()))) { // 如果是timezone标签
                    timeZoneCap.getmPos2Name().put(Integer.parseInt(timezones.getAttributeValue(0)),
                            timezones.getAttributeValue(1));
                    timeZoneCap.getmPos2Zone().put(Integer.parseInt(timezones.getAttributeValue(0)),
                            timezones.getAttributeValue(2));
                    timeZoneCap.getTimezoneNames().add(
                            timezones.getAttributeValue(1) + timezones.getAttributeValue(2));
                }
                timezones.next();
            }
            timezones.close();
        } catch (Exception ex) {
            HCLog.e(TAG, "[initTimeZoneData]: " + ex.toString());
        }
    }

    /**
     * Formats a zone ID's current UTC offset as "+hh:mm". The "Z" pattern yields text such as
     * "+0800", and inserting ':' at index 3 gives "+08:00". Null or empty IDs return null.
     * TimeZone treats an unknown ID as GMT, giving "+00:00". The result reflects daylight saving
     * at the moment of the call.
     */
    public String getTimeZone(String id) {
        if (id == null || "".equals(id)) {
            return null;
        }
        try {
            TimeZone timeZone = TimeZone.getTimeZone(id);
            SimpleDateFormat sdf = new SimpleDateFormat("Z");
            sdf.setTimeZone(timeZone);
            Date date = new Date(System.currentTimeMillis());
            StringBuffer sb = new StringBuffer(sdf.format(date));
            sb.insert(3, ":");
            return sb.toString();
        } catch (Exception ex) {
            HCLog.e(TAG, "[getTimeZone]: " + ex.toString());
            return null;
        }
    }

    /**
     * 设置标题
     *
     * @param title 标题
     */
    public void setTitle(String title) {
        this.mTitle.setText(title);
    }

    public int getCheckedPos() {
        return mCheckedPos;
    }

    /**
     * 展示PopupWindow
     */
    public void show(View parent) {
        showAtLocation(parent, Gravity.CENTER, 0, 0);
    }

    /**
     * 获取选中时区
     *
     * @return 时区
     */
    public String getCheckedZone() {
        return timeZoneCap.getmPos2Zone().get(mCheckedPos);
    }

    /**
     * 选中项监听接口
     */
    public interface OnItemClickListener {
        /**
         * cityName and timeZone are the parsed name and zone attributes of the tapped row.
         * position is both its list index and its key in the TimeZoneCap maps.
         */
        void onClick(String cityName, String timeZone, int position);
    }
}
