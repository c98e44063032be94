package com.synefen.bbdpro.common.basedata;

import android.os.Bundle;

import com.synefen.bbdpro.common.basedata.base.BaseFragmentActivity;

/**
 * A screen made of its layout (getLayoutId) and the views it binds there (initView).
 */
public abstract class BaseActivity extends BaseFragmentActivity {

    public abstract int getLayoutId();

    public abstract void initView();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        initView();
    }
}
