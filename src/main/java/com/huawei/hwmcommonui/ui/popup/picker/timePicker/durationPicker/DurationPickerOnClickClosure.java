/*
 * Carries the picker, the clicked view and the join point from DurationPicker.onClick to the
 * UiHook around handler; running it performs the click handling in handleConfirmClick.
 */
package com.huawei.hwmcommonui.ui.popup.picker.timePicker.durationPicker;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class DurationPickerOnClickClosure extends AroundClosure {
    public DurationPickerOnClickClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        DurationPicker.handleConfirmClick((DurationPicker) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
