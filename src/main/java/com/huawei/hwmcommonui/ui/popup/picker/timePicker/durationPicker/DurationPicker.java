/*
 * Shows a dialog anchored to the bottom of the screen with an hour wheel (00–23) and a
 * quarter-hour minute wheel (00, 15, 30, 45), and reports the chosen length in minutes. The
 * constructor builds the dialog and fills both wheels from the passed duration in minutes, or from
 * a default of one hour when it is -1. show() then opens the dialog. A click goes through onClick,
 * which hands a closure to the UiHook around handler. Running that closure calls
 * handleConfirmClick, which reads both wheels into mDataTime, passes the value to the Callback and
 * dismisses the dialog.
 */
package com.huawei.hwmcommonui.ui.popup.picker.timePicker.durationPicker;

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
import com.huawei.hwmfoundation.hook.uiHook.UiHook;
import com.mapp.hccommonui.R;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class DurationPicker implements View.OnClickListener, PickerView.OnSelectListener {

    /**
     * Highest hour on the hour wheel; the fill loop includes it, giving 24 entries.
     */
    private static final int MAX_HOUR_UNIT = 23;

    /**
     * Upper bound for the minute fill loop, which steps by 15 while below it, giving 0, 15, 30 and
     * 45.
     */
    private static final int MAX_MINUTE_UNIT = 59;

    /**
     * 滚轮单位-小时
     */
    private static final int SCROLL_UNIT_HOUR = 1;

    /**
     * 滚轮单位-分钟
     */
    private static final int SCROLL_UNIT_MINUTE = 1 << 1;

    /**
     * onClick切点的静态信息
     */
    private static JoinPoint.StaticPart sClickStaticPart = null;

    /**
     * Context
     */
    private Context mContext;

    /**
     * Dialog
     */
    private Dialog mPickerDialog;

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
     * 滚轮的滚动单位
     */
    private int mScrollUnits = SCROLL_UNIT_HOUR | SCROLL_UNIT_MINUTE;

    /**
     * 标题
     */
    private TextView mTitle;

    /**
     * 时间回调
     */
    private DurationPicker.Callback mCallback;

    /**
     * 时间
     */
    private int mDurationTime;

    /**
     * 是否显示时、分、秒
     */
    private boolean mCanShowPreciseTime;

    /**
     * 当前数据值
     */
    private int mDataTime;

    /**
     * 是否可以显示
     */
    private boolean mCanDialogShow;

    static {
        // Runs once at class load, so sClickStaticPart exists before any onClick builds a join
        // point from it.
        initJoinPoints();
    }

    /**
     * 时间回调接口
     */
    public interface Callback {
        /**
         * 设置Callback内容
         *
         * @param time 返回的值为分钟值
         */
        void onDurationSelected(int time);
    }

    public DurationPicker(Context mContext, Callback callback, int duration) {
        // Without a context or callback, no views are built and mCanDialogShow stays false, so
        // show, setSelectedTime and setCancelable return early.
        if (mContext == null || callback == null) {
            mCanDialogShow = false;
            return;
        }
        this.mContext = mContext;
        this.mCallback = callback;
        this.mDurationTime = duration;
        this.mSelectedTime = Calendar.getInstance();
        // initView must run before initData, because initData fills the wheels that initView looks
        // up in the dialog layout.
        initView();
        initData();
        // Set last, so the picker counts as showable only once both wheels have data.
        mCanDialogShow = true;
    }

    /**
     * 初始化onClick的切点信息
     */
    private static void initJoinPoints() {
        // Describes execution of this class's public void onClick(View v); onClick combines this
        // static part with each clicked view.
        Factory factory = new Factory("DurationPicker.java", DurationPicker.class);
        sClickStaticPart = factory.makeSJP("method-execution",
            factory.makeMethodSig("1", "onClick",
                "com.huawei.hwmcommonui.ui.popup.picker.timePicker.durationPicker.DurationPicker",
                "android.view.View", "v", "", "void"), 102);
    }

    /**
     * 初始化界面
     */
    private void initView() {
        mPickerDialog = new Dialog(mContext, R.style.data_picker);
        mPickerDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mPickerDialog.setContentView(R.layout.comui_picker_duration);
        // The window can be null; in that case the dialog keeps its style's placement, otherwise
        // it is pinned to the bottom at full width and content height.
        Window dialogWindow = mPickerDialog.getWindow();
        if (dialogWindow != null) {
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.gravity = Gravity.BOTTOM;
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            dialogWindow.setAttributes(lp);
        }

        mTitle = mPickerDialog.findViewById(R.id.tv_title);
        // Only the confirm button gets this listener; both wheels report through onSelect.
        mPickerDialog.findViewById(R.id.tv_confirm).setOnClickListener(this);

        mDpvHour = mPickerDialog.findViewById(R.id.dtp_hour);
        mDpvHour.setOnSelectListener(this);

        mDpvMinute = mPickerDialog.findViewById(R.id.dtp_minute);
        mDpvMinute.setOnSelectListener(this);
    }

    /**
     * 点击事件的实际处理
     */
    static final void handleConfirmClick(DurationPicker picker, View v, JoinPoint point) {
        // Only the confirm button produces a value; any other view passed here just closes the
        // dialog.
        if (v.getId() == R.id.tv_confirm) {
            // For wheel entries "01" and "30", setDataTimePickerValue stores 1 * 60 + 30 = 90,
            // which is what the callback receives.
            picker.setDataTimePickerValue();
            if (picker.mCallback != null) {
                picker.mCallback.onDurationSelected(picker.mDataTime);
            }
        }

        // Dismissal is skipped when destory() has already cleared the dialog or when it is not
        // showing.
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
            hook.aroundJoinClickPoint(new DurationPickerOnClickClosure(state).linkClosureAndJoinPoint(69648));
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
        //小时 * 60 + 分钟 得到分钟
        mDataTime = Integer.parseInt(mDpvHour.getDataContext()) * 60
                + Integer.parseInt(mDpvMinute.getDataContext());
    }

    @Override
    public void onSelect(View view, String selected) {
        // Null views and empty entries are ignored before parsing.
        if (view == null || TextUtils.isEmpty(selected)) {
            return;
        }
        int value;
        // An entry that is not an integer is dropped quietly instead of failing the scroll.
        try {
            value = Integer.parseInt(selected);
        } catch (Throwable e) {
            return;
        }
        int id = view.getId();
        // The wheel is told apart by its layout id; only the hour and minute fields of
        // mSelectedTime change.
        if (id == R.id.dtp_hour) {
            mSelectedTime.set(Calendar.HOUR_OF_DAY, value);
        } else if (id == R.id.dtp_minute) {
            mSelectedTime.set(Calendar.MINUTE, value);
        }
    }


    /**
     * 初始化小时和分钟数据项
     */

    private void initData() {
        // The "00" format pads to two digits, so hour 7 becomes "07", which parses back to 7.
        for (int i = 0; i <= MAX_HOUR_UNIT; i++) {
            // 小时
            mHourUnits.add(mDecimalFormat.format(i));
        }
        for (int i = 0; i < MAX_MINUTE_UNIT; i += 15) {
            // 分钟 步长15
            mMinuteUnits.add(mDecimalFormat.format(i));
        }
        mDpvHour.setDataList(mHourUnits);
        // A value of -1 means no duration was given; otherwise the hour index is the whole number
        // of hours, so 100 minutes gives 100 / 60 = 1 and selects "01", and the list has indexes
        // 0–23 only.
        if (mDurationTime != -1) {
            // 传进来的值小于60，小时为0
            int initetHour = mDurationTime / 60;
            mDpvHour.setSelected(initetHour, null);
        } else {
            // 默认选中1小时
            mDpvHour.setSelected(1, null);
        }

        mDpvMinute.setDataList(mMinuteUnits);
        if (mDurationTime != -1) {
            // 初始化选中分钟的值
            int initetMinute = (mDurationTime % 60) / 15;
            mDpvMinute.setSelected(initetMinute, null);
        } else {
            // 默认选中0分钟
            mDpvMinute.setSelected(0, null);
        }

        // Runs after both lists are set, because a wheel can scroll only when it has more than one
        // entry.
        setCanScroll();
    }

    /**
     * 设置滚轮是否可以滚动
     */
    private void setCanScroll() {
        // A wheel scrolls only if it has more than one entry and its bit is set in mScrollUnits;
        // both bits are set by default.
        mDpvHour.setCanScroll(mHourUnits.size() > 1 && (mScrollUnits & SCROLL_UNIT_HOUR) == SCROLL_UNIT_HOUR);
        mDpvMinute.setCanScroll(mMinuteUnits.size() > 1 && (mScrollUnits & SCROLL_UNIT_MINUTE) == SCROLL_UNIT_MINUTE);
    }

    /**
     * 设置标题
     *
     * @param title 标题
     */
    public void setTitle(String title) {
        // mTitle is assigned only when the constructor received both a context and a callback.
        this.mTitle.setText(title);
    }

    /**
     * 显示时间选择器
     */
    public void show() {
        if (!canShow()) {
            return;
        }
        // The current time is formatted and parsed back through DateFormatUtils into
        // mSelectedTime, and the dialog opens only if that returns true.
        if (setSelectedTime(DateFormatUtils.long2Str(System.currentTimeMillis(), false))) {
            mPickerDialog.show();
        }
    }

    /**
     * 能否显示
     *
     * @return 结果
     */
    private boolean canShow() {
        // False after construction with a missing argument, or after destory() has cleared the
        // dialog.
        return mCanDialogShow && mPickerDialog != null;
    }

    /**
     * 设置当前选中的时间
     *
     * @param time 时间
     * @return 是否已设置
     */
    public boolean setSelectedTime(String time) {
        // Short-circuits: an empty string returns false without parsing; otherwise the parsed
        // milliseconds go to the long overload, which checks canShow again.
        return canShow() && !TextUtils.isEmpty(time) && setSelectedTime(DateFormatUtils.str2Long(time, mCanShowPreciseTime));
    }

    /**
     * 显示时间选择器
     *
     * @param time 默认选中的时间
     */
    public void show(long time) {
        if (!canShow()) {
            return;
        }
        // Unlike show(), this uses the passed milliseconds directly.
        if (setSelectedTime(time)) {
            mPickerDialog.show();
        }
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
        // Only the calendar changes; the wheels keep their current entries.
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
    public void destory() {
        // Nulling the dialog makes canShow() false for every later call, and a second destory()
        // skips this block, so the wheels' onDestroy runs at most once.
        if (mPickerDialog != null) {
            mPickerDialog.dismiss();
            // avoid memory leak
            mPickerDialog = null;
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
        // RuntimeException return type exists only so callers can write throw rethrow(e).
        throw (T) thrown;
    }
}
