/*
 * Builds a TimePicker when constructed and forwards show and destory to it. Without a begin time,
 * it passes the current time formatted as precise and starts the minute wheel at "00". With a
 * begin time, the minute comes from that time.
 */
package com.huawei.hwmcommonui.ui.popup.picker.timePicker.timePicker;

import android.content.Context;

import com.huawei.hwmcommonui.utils.DateFormatUtils;

public class TimePickerBuilder {

    private TimePicker mDatePicker;

    public TimePickerBuilder(Context context, TimePicker.Callback callback) {
        String beginTime = DateFormatUtils.long2Str(System.currentTimeMillis(), true);
        mDatePicker = new TimePicker(context, callback, beginTime, true);
    }

    public TimePickerBuilder(Context context, TimePicker.Callback callback, String beginTime) {
        mDatePicker = new TimePicker(context, callback, beginTime, false);
    }

    public void show() {
        mDatePicker.show();
    }

    public void destory() {
        mDatePicker.destroy();
    }

}
