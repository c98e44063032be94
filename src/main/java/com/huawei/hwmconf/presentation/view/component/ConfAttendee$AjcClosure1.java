package com.huawei.hwmconf.presentation.view.component;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ConfAttendee$AjcClosure1 extends AroundClosure {
	public ConfAttendee$AjcClosure1(Object[] args) {
		super(args);
	}

	@Override
	public Object run(Object[] args) {
		Object[] state = this.state;
		ConfAttendee ajc$this = (ConfAttendee) state[0];
		ConfAttendee.onClick_aroundBody0(ajc$this, (View)state[1], (JoinPoint)state[2]);
		return null;
	}
}
