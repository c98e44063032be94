/*
 * Shows a dialog anchored to the bottom of the screen with three wheels: a day wheel covering ten
 * years from January 1 of the begin time's year, an hour wheel, and a quarter-hour minute wheel.
 * It reports the choice as a "year-MM-dd HH:mm" string. The constructor builds the views, then
 * initData copies the begin time into the mBegin fields and initDateUnits fills and preselects the
 * wheels. Clicks go through onClick to the UiHook around handler, whose closure calls
 * handleConfirmClick. On confirm, setDataTimePickerValue builds mDataTime from the year label and
 * the three wheels and passes it to the Callback. Each handled click closes the dialog.
 */
package com.huawei.hwmcommonui.ui.popup.picker.timePicker.timePicker;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.huawei.hwmcommonui.ui.popup.picker.timePicker.PickerView;
import com.huawei.hwmcommonui.utils.DateFormatUtils;
import com.huawei.hwmcommonui.utils.DateUtil;
import com.huawei.hwmfoundation.hook.uiHook.UiHook;
import com.mapp.hccommonui.R;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class TimePicker implements View.OnClickListener, PickerView.OnSelectListener {

    /**
     * 滚轮单位-小时
     */
    private static final int SCROLL_UNIT_HOUR = 1;

    /**
     * 滚轮单位-分钟
     */
    private static final int SCROLL_UNIT_MINUTE = 1 << 1;

    /**
     * The minute fill stops below this while stepping by 15, so the minute wheel holds 00, 15, 30
     * and 45.
     */
    private static final int MAX_MINUTE_UNIT = 59;

    /**
     * Last hour entry; the hour list holds 00 through 23.
     */
    private static final int MAX_HOUR_UNIT = 23;

    /**
     * Months per year in the day list; each month adds one "MM.dd" entry per day.
     */
    private static final int MAX_MONTH_UNIT = 12;

    /**
     * onClick切点的静态信息
     */
    private static JoinPoint.StaticPart sClickStaticPart = null;

    /**
     * Dialog
     */
    private Dialog mPickerDialog;

    /**
     * 年份显示
     */
    private TextView mDpvYear;

    /**
     * PickerView
     */
    private PickerView mDpvDay;

    /**
     * 日期数据项
     */
    private List<String> mDayUnits = new ArrayList<>();

    /**
     * PickerView
     */
    private PickerView mDpvHour;

    /**
     * PickerView
     */
    private PickerView mDpvMinute;

    /**
     * 小时数据项
     */
    private List<String> mHourUnits = new ArrayList<>();

    /**
     * 分钟数据项
     */
    private List<String> mMinuteUnits = new ArrayList<>();

    /**
     * 数据项格式化字符串
     */
    private DecimalFormat mDecimalFormat = new DecimalFormat("00");

    /**
     * 选中的时间
     */
    private Calendar mSelectedTime;

    /**
     * 开始时间
     */
    private Date mStartTime;
    /**
     * 开始时间
     */
    private Calendar mBeginTime;
    /**
     * 开始时间的毫秒
     */
    private long mBeginTimeLong;
    /**
     * 初始化时间的年
     */
    private int mBeginYear;
    /**
     * 初始化时间的月
     */
    private int mBeginMonth;
    /**
     * 初始化时间的日
     */
    private int mBeginDay;
    /**
     * 初始化时间的时
     */
    private int mBeginHour;
    /**
     * 初始化时间的分
     */
    private int mBeginMin;

    /**
     * 滚轮的滚动单位
     */
    private int mScrollUnits = SCROLL_UNIT_HOUR | SCROLL_UNIT_MINUTE;

    /**
     * Context
     */
    private Context mContext;

    /**
     * 时间回调
     */
    private TimePicker.Callback mCallback;

    /**
     * 开始时间的字符串
     */
    private String mBeginTimeStr;

    /**
     * 时间
     */
    private String mDataTime;

    /**
     * 是否显示时、分、秒
     */
    private boolean mCanShowPreciseTime;

    /**
     * 分钟的值是否需要初始化成00
     */
    private boolean mMinUnitInit;

    /**
     * 是否可以显示
     */
    private boolean mCanDialogShow;

    static {
        // Runs at class load, so sClickStaticPart is ready for every onClick.
        initJoinPoints();
    }

    public TimePicker(Context context, Callback callback, String beginTime,
        boolean minUnitInit) {
        // The string is parsed to milliseconds first; if that yields zero or less, the other
        // constructor leaves the picker unable to show.
        this(context, callback, DateFormatUtils.str2Long(beginTime, true),
            minUnitInit);
        // Assigned after delegation because this(...) must come first; when set, show() reselects
        // from this string instead of the millisecond value.
        this.mBeginTimeStr = beginTime;
    }

    public TimePicker(Context context, Callback callback, long beginTime,
        boolean minUnitInit) {
        // A missing context or callback, or a begin time of zero or less, leaves mCanDialogShow
        // false with no views built.
        if (context == null || callback == null || beginTime <= 0) {
            mCanDialogShow = false;
            return;
        }
        this.mContext = context;
        this.mCallback = callback;

        // mBeginTime holds the begin time only until initData, which copies it into mSelectedTime
        // and then replaces it with the DateUtil default start time.
        this.mBeginTime = Calendar.getInstance();
        this.mBeginTime.setTimeInMillis(beginTime);
        this.mSelectedTime = Calendar.getInstance();
        this.mStartTime = DateUtil.getDefaultStartTime();
        this.mBeginTimeLong = beginTime;
        // True makes the minute wheel start at "00" instead of at the begin minute.
        this.mMinUnitInit = minUnitInit;

        // initView has to run first so that initData can fill the wheels it found.
        initView();
        initData();
        mCanDialogShow = true;
    }

    /**
     * 初始化onClick的切点信息
     */
    private static void initJoinPoints() {
        // Describes execution of this class's public void onClick(View v); onClick pairs this
        // static part with each clicked view.
        Factory factory = new Factory("TimePicker.java", TimePicker.class);
        sClickStaticPart = factory.makeSJP("method-execution",
            factory.makeMethodSig("1", "onClick",
                "com.huawei.hwmcommonui.ui.popup.picker.timePicker.timePicker.TimePicker",
                "android.view.View", "v", "", "void"), 133);
    }

    /**
     * 初始化界面
     */
    private void initView() {
        mPickerDialog = new Dialog(mContext, R.style.data_picker);
        mPickerDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mPickerDialog.setContentView(R.layout.comui_picker_time);
        Window dialogWindow = mPickerDialog.getWindow();
        // The window can be null; in that case the dialog keeps its style's placement, otherwise
        // it is pinned to the bottom at full width and content height.
        if (dialogWindow != null) {
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.gravity = Gravity.BOTTOM;
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            dialogWindow.setAttributes(lp);
        }
        // Both the title and the confirm view send clicks here; only confirm produces a value, but
        // either one closes the dialog.
        mPickerDialog.findViewById(R.id.tv_title).setOnClickListener(this);
        mPickerDialog.findViewById(R.id.tv_confirm).setOnClickListener(this);
        // The year is a plain label, not a wheel; initDateUnits writes the start year into it in
        // parentheses.
        mDpvYear = mPickerDialog.findViewById(R.id.dpv_year);
        mDpvDay = mPickerDialog.findViewById(R.id.dpv_day);
        mDpvDay.setOnSelectListener(this);
        mDpvHour = mPickerDialog.findViewById(R.id.dpv_hour);
        mDpvHour.setOnSelectListener(this);
        mDpvMinute = mPickerDialog.findViewById(R.id.dpv_minute);
        mDpvMinute.setOnSelectListener(this);
    }

    /**
     * 点击事件的实际处理
     */
    static final void handleConfirmClick(TimePicker picker, View v, JoinPoint point) {
        // Only the confirm view yields a result; a title click goes straight to dismissal.
        if (v.getId() == R.id.tv_confirm) {
            picker.setDataTimePickerValue();
            if (picker.mCallback != null) {
                picker.mCallback.onTimeSelected(picker.mDataTime);
            }
        }
        if (picker.mPickerDialog != null && picker.mPickerDialog.isShowing()) {
            picker.mPickerDialog.dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        try {
            // 经UiHook切面分发点击事件
            JoinPoint point = Factory.makeJP(sClickStaticPart, this, this, v);
            // The closure carries this picker, the view and the join point, and its run() calls
            // handleConfirmClick, so the click takes effect only when the hook's around handler
            // runs it.
            UiHook hook = UiHook.aspectOf();
            Object[] state = {this, v, point};
            hook.aroundJoinClickPoint(new TimePickerOnClickClosure(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable e) {
            // Whatever was thrown, checked or not, leaves onClick as the same object rather than
            // wrapped.
            throw rethrow(e);
        }
    }

    /**
     * 设置当前被选中值
     */
    private void setDataTimePickerValue() {
        String selectDay;

        // An empty entry or the today string has no digits to cut, so month and day come from
        // mBeginTime, which initData has set to the default start time.
        if (TextUtils.isEmpty(mDpvDay.getDataContext())
            || mDpvDay.getDataContext().equals(mContext.getString(R.string.time_picker_today))) {
            mBeginMonth = mBeginTime.get(Calendar.MONTH) + 1;
            mBeginDay = mBeginTime.get(Calendar.DATE);
            selectDay = mDecimalFormat.format(mBeginMonth) + "-" + mDecimalFormat.format(mBeginDay);

        } else {
            // Day entries look like "MM.dd": the first two characters are the month and everything
            // from index 3 is the day, so "03.07" gives "03-" and "07"; any non-digits are
            // stripped from the day.
            String month = mDpvDay.getDataContext().substring(0, 2) + "-";
            String dayNumber = mDpvDay.getDataContext().substring(3);

            Pattern pattern = Pattern.compile("[^0-9]");
            Matcher matcher = pattern.matcher(dayNumber);
            String day = matcher.replaceAll("").trim();
            selectDay = month + day;
        }

        // The year label "(YYYY)" gives the start year; the selected entry's position in
        // mDayUnits gives the year it falls in, giving e.g. "YYYY-03-07 09:45".
        String year = mDpvYear.getText().toString().substring(1, 5);
        String dayContext = mDpvDay.getDataContext();
        for (int i = 0; i < mDayUnits.size(); i++) {
            // The comparison uses ==, which matches the same String object, not merely equal text.
            if (mDayUnits.get(i) == dayContext) {
                Calendar dayTime = Calendar.getInstance();
                // Index i counts days from January 1 of mBeginYear, where the list starts; in a
                // 365-day year, i = 365 lands on January 1 of the next year.
                dayTime.set(mBeginYear, Calendar.JANUARY, 1);
                dayTime.add(Calendar.DATE, i);
                year = String.valueOf(dayTime.get(Calendar.YEAR));
                break;
            }
        }
        // If no entry matched, year keeps the label's value; hour and minute are the wheels'
        // two-digit entries as shown.
        mDataTime = year + "-"
            + selectDay + " "
            + mDpvHour.getDataContext() + ":"
            + mDpvMinute.getDataContext();
    }

    @Override
    public void onSelect(View view, String selected) {
        // Day entries in "MM.dd" form fail integer parsing and are ignored, so only integer
        // entries reach the calendar.
        if (view == null || TextUtils.isEmpty(selected)) {
            return;
        }
        int value;
        try {
            value = Integer.parseInt(selected);
        } catch (Throwable e) {
            return;
        }
        // The wheel is told apart by its layout id.
        int id = view.getId();
        if (id == R.id.dpv_day) {
            mSelectedTime.set(Calendar.DATE, value);
        } else if (id == R.id.dpv_hour) {
            mSelectedTime.set(Calendar.HOUR_OF_DAY, value);
        } else if (id == R.id.dpv_minute) {
            mSelectedTime.set(Calendar.MINUTE, value);
        }
    }

    /**
     * 初始化年月日时分数据项
     */
    private void initData() {
        // Order matters: the begin time is copied into mSelectedTime before mBeginTime is
        // overwritten, and the mBegin fields are read from that copy.
        mSelectedTime.setTimeInMillis(mBeginTime.getTimeInMillis());
        mBeginTime.setTime(mStartTime);
        mBeginYear = mSelectedTime.get(Calendar.YEAR);
        mBeginMonth = mSelectedTime.get(Calendar.MONTH) + 1;
        mBeginDay = mSelectedTime.get(Calendar.DATE);
        mBeginHour = mSelectedTime.get(Calendar.HOUR_OF_DAY);
        mBeginMin = mSelectedTime.get(Calendar.MINUTE);

        initDateUnits(mBeginYear, mBeginMonth, mBeginDay);
    }

    /**
     * 根据年份和月份，计算天数
     *
     * @param year 年份
     * @param month 月份
     * @return 当前年份月份下的天数
     */
    private int dayOfMonth(int year, int month) {
        // Calendar months are zero-based, so the 1-based month passed here selects the following
        // month, and day 0 rolls back to the last day of the month asked for (Calendar is lenient
        // by default); in a leap year, month 2 gives 29.
        Calendar time = Calendar.getInstance();
        time.set(year, month, 0);
        return time.get(Calendar.DATE);
    }

    /**
     * 初始化月日数据项
     *
     * @param year 年份
     */
    private void initMonthAndDay(int year) {
        // Covers ten years starting at year, with one "MM.dd" entry per day, so each month-day
        // repeats once per year in a list of roughly 3650 entries.
        for (int i = year;i < year + 10;i++) {
            for (int j = 1;j <= MAX_MONTH_UNIT;j++) {
                for (int k = 1;k <= dayOfMonth(i, j);k++) {
                    String day = mDecimalFormat.format(j) + "." + mDecimalFormat.format(k);
                    mDayUnits.add(day);
                }
            }
        }
    }

    /**
     * 初始化界面数据
     *
     * @param year 年
     * @param month 月
     * @param day 日
     */
    private void initDateUnits(int year, int month, int day) {
        initMonthAndDay(year);
        for (int i = 0; i <= MAX_HOUR_UNIT; i++) {
            // 小时
            mHourUnits.add(mDecimalFormat.format(i));
        }
        for (int i = 0; i < MAX_MINUTE_UNIT; i += 15) {
            // 分钟 步长15
            mMinuteUnits.add(mDecimalFormat.format(i));
        }
        // 选中day：当以day的值来和mDayUnits中的值来匹配：
        // 第一种情况：day的值为：01，02……09；mDayUnits中对应的为01，02……09
        // 第二种情况：day的值为：10，11…；mDayUnits中对应的为10，11…
        String selectDay = mDecimalFormat.format(month) + "." + mDecimalFormat.format(day);
        // Today's date in the same "MM.dd" form, so it can be found in the list and replaced with
        // the today string resource.
        Calendar ca = Calendar.getInstance();
        int todayMonth = ca.get(Calendar.MONTH) + 1;
        int todayDay = ca.get(Calendar.DATE);
        String todayDate = mDecimalFormat.format(todayMonth) + "." + mDecimalFormat.format(todayDay);

        // 设置日期显示
        for (int i = 0; i < mDayUnits.size(); i++) {
            // The loop stops at the first entry equal to the begin month-day, which lies in the
            // list's first year because that year is the begin year; earlier entries equal to
            // today's month-day get the today string, so at most one entry is relabeled.
            if (mDayUnits.get(i).equals(selectDay)) {
                if (mDayUnits.get(i).equals(todayDate)) {
                    mDayUnits.set(i, mContext.getString(R.string.time_picker_today));
                }
                // The list reaches the wheel only here, after any relabeling before the match;
                // unlike the hour and minute wheels, the dialog is passed to setSelected.
                mDpvDay.setDataList(mDayUnits);
                mDpvDay.setSelected(i, mPickerDialog);
                break;
            } else {
                if (mDayUnits.get(i).equals(todayDate)) {
                    mDayUnits.set(i, mContext.getString(R.string.time_picker_today));
                }
            }
        }

        // This "(YYYY)" form is what setDataTimePickerValue cuts with substring(1, 5).
        mDpvYear.setText("(" + String.valueOf(year) + ")");

        // 小时位置
        mDpvHour.setDataList(mHourUnits);

        // HOUR_OF_DAY is 0–23, so this selects index mBeginHour.
        for (int i = 0; i < 24; i++) {
            if (i == mBeginHour) {
                mDpvHour.setSelected(i, null);
                break;
            }
        }

        mDpvMinute.setDataList(mMinuteUnits);
        if (mMinUnitInit) {
            mDpvMinute.setSelected(0, null);
        } else {
            // The begin minute is rounded down to a quarter: 50 / 15 = 3 selects "45".
            mDpvMinute.setSelected(mBeginMin / 15, null);
        }
        setCanScroll();
    }

    /**
     * 设置滚轮是否可以滚动
     */
    private void setCanScroll() {
        // The day wheel has no scroll-unit bit and scrolls whenever it has more than one entry.
        mDpvDay.setCanScroll(mDayUnits.size() > 1);
        mDpvHour.setCanScroll(mHourUnits.size() > 1 && (mScrollUnits & SCROLL_UNIT_HOUR) == SCROLL_UNIT_HOUR);
        mDpvMinute.setCanScroll(
            mMinuteUnits.size() > 1 && (mScrollUnits & SCROLL_UNIT_MINUTE) == SCROLL_UNIT_MINUTE);
    }

    /**
     * 显示时间选择器
     */
    public void show() {
        if (!canShow()) {
            return;
        }
        // A string begin time takes precedence; the millisecond value is used only when the picker
        // was built from a long.
        if (!TextUtils.isEmpty(mBeginTimeStr)) {
            if (setSelectedTime(mBeginTimeStr)) {
                mPickerDialog.show();
            }
        } else {
            if (setSelectedTime(mBeginTimeLong)) {
                mPickerDialog.show();
            }
        }
    }

    /**
     * 能否显示
     *
     * @return 结果
     */
    private boolean canShow() {
        return mCanDialogShow && mPickerDialog != null;
    }

    /**
     * 设置当前选中的时间
     *
     * @param time 时间
     * @return 是否已设置
     */
    public boolean setSelectedTime(String time) {
        // Short-circuits: an empty string returns false without parsing; otherwise the long
        // overload checks canShow again.
        return canShow() && !TextUtils.isEmpty(time) && setSelectedTime(DateFormatUtils.str2Long(time, mCanShowPreciseTime));
    }

    /**
     * 设置当前选中的时间
     *
     * @param time 时间
     * @return 是否已设置
     */
    public boolean setSelectedTime(long time) {
        if (!canShow()) {
            return false;
        }
        // Only the calendar moves; the wheels keep their current entries.
        mSelectedTime.setTimeInMillis(time);
        return true;
    }

    /**
     * 设置时间选择器是否可手动关闭
     *
     * @param canCancel 是否可关闭
     */
    public void setCancelable(boolean canCancel) {
        if (!canShow()) {
            return;
        }
        mPickerDialog.setCancelable(canCancel);
    }

    /**
     * 销毁时间选择器
     */
    public void destroy() {
        // Nulling the dialog makes canShow() false for every later call, and a second destroy()
        // skips this block, so each wheel's onDestroy runs at most once.
        if (mPickerDialog != null) {
            mPickerDialog.dismiss();
            // avoid memory leak
            mPickerDialog = null;
            mDpvDay.onDestroy();
            mDpvHour.onDestroy();
            mDpvMinute.onDestroy();
        }
    }

    /**
     * 不经声明地重新抛出受检异常
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is unchecked, so the original throwable is thrown unchanged; the
        // RuntimeException return type only lets callers write throw rethrow(e).
        throw (T) thrown;
    }

    /**
     * 时间回调接口
     */
    public interface Callback {
        /**
         * 设置Callback内容
         *
         * @param time 返回的值
         */
        void onTimeSelected(String time);
    }
}
