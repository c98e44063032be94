package com.huawei.hwmconf.presentation.view.component;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ConfJoin$AjcClosure1 extends AroundClosure {
	public ConfJoin$AjcClosure1(Object[] args) {
		super(args);
	}

	@Override
	public Object run(Object[] args) {
		Object[] state = this.state;
		ConfJoin ajc$this = (ConfJoin) state[0];
		ConfJoin.onClick_aroundBody0(ajc$this, (View)state[1], (JoinPoint)state[2]);
		return null;
	}
}
