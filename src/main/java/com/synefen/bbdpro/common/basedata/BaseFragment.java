package com.synefen.bbdpro.common.basedata;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * A tab made of its layout (getLayoutId), the views it binds (initView) and its data (loadData).
 */
public abstract class BaseFragment extends com.synefen.bbdpro.common.basedata.base.BaseFragment {

    public abstract int getLayoutId();

    public abstract void initView(View view);

    protected abstract void loadData();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        initView(view);
        loadData();
        return view;
    }
}
