package com.huawei.hwmconf.presentation.view.component;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ConfAnonymousJoin$AjcClosure1 extends AroundClosure {
	public ConfAnonymousJoin$AjcClosure1(Object[] args) {
		super(args);
	}

	@Override
	public Object run(Object[] args) {
		Object[] state = this.state;
		ConfAnonymousJoin ajc$this = (ConfAnonymousJoin) state[0];
		ConfAnonymousJoin.onClick_aroundBody0(ajc$this, (View)state[1], (JoinPoint)state[2]);
		return null;
	}
}
