/*
 * Carries the picker, the clicked view and the join point from TimePicker.onClick to the UiHook
 * around handler; running it calls handleConfirmClick.
 */
package com.huawei.hwmcommonui.ui.popup.picker.timePicker.timePicker;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class TimePickerOnClickClosure extends AroundClosure {
    public TimePickerOnClickClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        TimePicker.handleConfirmClick((TimePicker) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
