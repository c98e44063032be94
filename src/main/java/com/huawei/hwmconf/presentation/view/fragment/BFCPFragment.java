/*
 * Hosts a frame layout for BfcpPresenter and forwards lifecycle, click and configuration events to
 * it, guarding every call in case the presenter is missing. The fragment should be built through
 * newInstance so the presenter exists before onCreate runs. Acting as the BfcpView, it exposes the
 * container through getBfcpLayout and clears it through bfcpLayoutRemoveView. Tapping the
 * background asks the presenter to show or hide the toolbar.
 */
package com.huawei.hwmconf.presentation.view.fragment;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.huawei.hwmconf.presentation.presenter.BfcpPresenter;
import com.huawei.hwmconf.presentation.view.BfcpView;
import com.huawei.hwmconf.presentation.view.activity.InMeetingActivity;
import com.huawei.hwmlogger.HCLog;
import com.huawei.hwmmobileconfui.R;

/**
 * Fragment hosting the BFCP shared content layout.
 */
public class BFCPFragment extends BaseFragment implements BfcpView, View.OnClickListener {
    private static final String TAG = BFCPFragment.class.getSimpleName();
    /**
     * Created by newInstance through setPresenter. It stays null when the fragment is built by the
     * default constructor, for example when the system recreates it, which is why each use below
     * checks it first.
     */
    private BfcpPresenter mBfcpPresenter;

    /**
     * Set in onCreateView and null until the view exists, hence the null check in
     * bfcpLayoutRemoveView.
     */
    private FrameLayout bfcpLayout;

    /**
     * newInstance.
     *
     * @return BFCPFragment
     */
    public static BFCPFragment newInstance() {
        BFCPFragment bfcpFragment = new BFCPFragment();
        // Creating the presenter here, before the fragment is attached, lets onCreate pass the
        // saved state on to it.
        bfcpFragment.setPresenter();
        return bfcpFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        HCLog.i(TAG, " enter onCreate " + this);
        super.onCreate(savedInstanceState);
        if (mBfcpPresenter != null) {
            mBfcpPresenter.onCreate(savedInstanceState);
        }
    }

    public void setPresenter() {
        mBfcpPresenter = new BfcpPresenter(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        HCLog.i(TAG, " bfcp enter createView ");
        View rootView = inflater.inflate(R.layout.conf_fragment_bfcp_layout, container, false);

        bfcpLayout = rootView.findViewById(R.id.bfcp_background_view);

        // Clicks on the background are handled in onClick below, which matches on this view's id.
        bfcpLayout.setOnClickListener(this);

        setIsPositionChanged(-1);

        // Runs after bfcpLayout is assigned, so any getBfcpLayout call made from here returns the
        // new container.
        if (mBfcpPresenter != null) {
            mBfcpPresenter.onCreateView();
        }

        return rootView;
    }

    @Override
    public void onResume() {
        HCLog.i(TAG, " enter onResume ");
        super.onResume();
    }

    @Override
    public void onPause() {
        HCLog.i(TAG, "enter onPause ");
        super.onPause();
    }

    @Override
    public void onStop() {
        HCLog.i(TAG, "enter onStop ");
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        HCLog.i(TAG, "enter onDestroyView ");
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        HCLog.i(TAG, " enter onDestroy " + this);
        super.onDestroy();
        if (mBfcpPresenter != null) {
            mBfcpPresenter.onDestroy();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.bfcp_background_view && mBfcpPresenter != null) {
            mBfcpPresenter.showOrHideToolbar();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (mBfcpPresenter != null) {
            mBfcpPresenter.onConfigurationChanged(newConfig);
        }
    }

    @Override
    public void startMultiStreamScanRequest() {
        HCLog.i(TAG, "[SvcConf_Key_Log]  coreLogInfo WLBFCPFragment startMultiStreamScanRequest");
    }

    @Override
    public void bfcpLayoutRemoveView() {
        if (null != bfcpLayout) {
            bfcpLayout.removeAllViews();
        }
    }

    @Override
    public FrameLayout getBfcpLayout() {
        return bfcpLayout;
    }

    @Override
    public Fragment getCurrentFragment() {
        // Assumes the host is an InMeetingActivity; any other host would throw ClassCastException.
        // Returns null while the fragment is detached.
        if (getActivity() != null) {
            return ((InMeetingActivity) getActivity()).getCurrentFragment();
        }
        return null;
    }
}
