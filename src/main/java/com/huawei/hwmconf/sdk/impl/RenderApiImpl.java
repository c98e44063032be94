/*
 * Thin layer over video rendering. The SurfaceView getters, render indexes and isVideoInit read
 * directly from the RenderManager singleton on every call. controlRenderVideo and
 * updateVideoWindow send commands to the TupConfSDKManager singleton. Apart from the stored
 * Application, it keeps no state, registers no callbacks and requires no call order, so whether a
 * view exists depends entirely on RenderManager.
 */
package com.huawei.hwmconf.sdk.impl;

import android.app.Application;
import android.view.SurfaceView;

import com.huawei.hwmconf.sdk.RenderApi;
import com.huawei.hwmconf.sdk.model.device.RenderManager;
import com.huawei.hwmconf.tup.TupConfSDKManager;
import com.huawei.hwmlogger.HCLog;

public class RenderApiImpl implements RenderApi {
    private static final String TAG = "RenderApiImpl";
    private Application mApplication;

    public RenderApiImpl(Application application) {
        HCLog.i(TAG, " RenderApiImpl " + this);
        this.mApplication = application;
    }

    @Override
    public void controlRenderVideo(int renderIndex, boolean enable) {
        // renderIndex and enable are passed on without any check here.
        TupConfSDKManager.getInstance().controlRenderVideo(renderIndex, enable);
    }

    @Override
    public SurfaceView getRemoteFirstSurfView() {
        // Views are not cached here, so each call returns whatever RenderManager holds at that
        // moment, which may change between calls.
        return RenderManager.getIns().getRemoteFirstSurfView();
    }

    @Override
    public SurfaceView getRemoteSecondSurfView() {
        return RenderManager.getIns().getRemoteSecondSurfView();
    }

    @Override
    public SurfaceView getRemoteThirdSurfView() {
        return RenderManager.getIns().getRemoteThirdSurfView();
    }

    @Override
    public SurfaceView getRemoteLargeSurfView() {
        return RenderManager.getIns().getRemoteLargeSurfView();
    }

    @Override
    public SurfaceView getRemoteFourthSurfView() {
        return RenderManager.getIns().getRemoteFourthSurfView();
    }

    @Override
    public SurfaceView getRemoteFifthSurfView() {
        return RenderManager.getIns().getRemoteFifthSurfView();
    }

    @Override
    public SurfaceView getRemoteSixthSurfView() {
        return RenderManager.getIns().getRemoteSixthSurfView();
    }

    @Override
    public SurfaceView getLocalHideView() {
        return RenderManager.getIns().getLocalHideView();
    }

    @Override
    public SurfaceView getRemoteBfcpView() {
        return RenderManager.getIns().getRemoteBfcpView();
    }

    @Override
    public SurfaceView getLocalCallView() {
        return RenderManager.getIns().getLocalCallView();
    }

    @Override
    public int getLocalCallIndex() {
        // Each index comes from RenderManager on every call and is not stored here.
        return RenderManager.getIns().getLocalCallIndex();
    }

    @Override
    public SurfaceView getRemoteCallView() {
        return RenderManager.getIns().getRemoteCallView();
    }

    @Override
    public int getRemoteCallIndex() {
        return RenderManager.getIns().getRemoteCallIndex();
    }

    @Override
    public boolean isVideoInit() {
        return RenderManager.getIns().isVideoInit();
    }

    @Override
    public void updateVideoWindow(int index, int showScreen, int scalMode) {
        // index, showScreen and scalMode are forwarded as given, with no check or conversion here.
        TupConfSDKManager.getInstance().updateVideoWindow(index, showScreen, scalMode);
    }
}
