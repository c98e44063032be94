/*
 * Thin wrapper that builds a DurationPicker when constructed and forwards setTitle, show and
 * destory to it. Without a starting duration it passes -1, which makes the picker start at one
 * hour.
 */
package com.huawei.hwmcommonui.ui.popup.picker.timePicker.durationPicker;

import android.content.Context;

public class DurationPickerBuilder {
    private DurationPicker mDurationPicker;

    public DurationPickerBuilder(Context context, DurationPicker.Callback callback) {
        this(context, callback, -1);
    }

    public DurationPickerBuilder(Context context, DurationPicker.Callback callback, int defaultDurationTime) {
        mDurationPicker = new DurationPicker(context, callback, defaultDurationTime);
    }

    public DurationPickerBuilder setTitle(String title) {
        mDurationPicker.setTitle(title);
        return this;
    }

    public void show() {
        mDurationPicker.show();
    }

    public void destory() {
        mDurationPicker.destory();
    }

}
