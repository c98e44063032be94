/*
 * Inflates the subclass layout, runs its view setup, sets the host activity's title from
 * getTitleContentText, then runs initData. Back closes the host activity, and resumeData runs on
 * every onResume.
 */
package com.huawei.hwmcommonui.ui.view.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Fragment counterpart of HCBaseActivity: the page's layout; its title goes to the host
 * activity.
 */
public abstract class HCBaseFragment extends Fragment {

    protected abstract int getLayoutResId();

    protected abstract String getTAG();

    protected abstract void initViewAndEventListeners(View rootView);

    protected abstract void initData();

    protected void resumeData() {
    }

    protected boolean isShowTitleBar() {
        return true;
    }

    protected boolean isSmartProgram() {
        return false;
    }

    protected int getTitleRightIconResId() {
        return 0;
    }

    protected void onRightIconClick() {
    }

    protected String getTitleContentText() {
        return "";
    }

    protected int getTitleContentColor() {
        return Color.BLACK;
    }

    protected int getTitleLayoutColor() {
        return Color.WHITE;
    }

    public void onBackClick() {
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    protected void refreshTitleContentText(String title) {
        // The title is shown through the host's setTitle, and only while isShowTitleBar is true
        // and the fragment is attached.
        if (isShowTitleBar() && getActivity() != null) {
            getActivity().setTitle(title);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Not attached to the container here, since the fragment manager adds the returned view
        // itself.
        View root = inflater.inflate(getLayoutResId(), container, false);
        initViewAndEventListeners(root);
        // Runs after the views are set up and before initData, so initData can still change the
        // title.
        refreshTitleContentText(getTitleContentText());
        initData();
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        resumeData();
    }
}
