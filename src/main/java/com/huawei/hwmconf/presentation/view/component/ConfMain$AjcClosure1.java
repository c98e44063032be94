package com.huawei.hwmconf.presentation.view.component;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Closure that UiHook runs to continue a ConfMain click.
 */
public class ConfMain$AjcClosure1 extends AroundClosure {
    public ConfMain$AjcClosure1(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        // The state order must match the array built in ConfMain.onClick: this, then the view,
        // then the join point.
        Object[] state = this.state;
        {
            ConfMain confMain = (ConfMain) state[0];
            View v = (View) state[1];
            JoinPoint thisJoinPoint = (JoinPoint) state[2];
            ConfMain.onClick_aroundBody0(confMain, v, thisJoinPoint);
        }
        // Always null, because onClick returns void.
        return null;
    }
}
