/*
 * Gives the app screen sharing by passing listeners, state queries, annotation and start/stop
 * calls to the ScreenShareManager singleton. It also keeps that manager in step with conference
 * data events. The constructor registers mSimpleDataConfCallBack with DataConfManager. A
 * screen-share state change of type 1 then starts local sharing, and any other type stops it.
 */
package com.huawei.hwmconf.sdk.impl;

import android.app.Application;
import android.content.Intent;

import com.huawei.hwmconf.sdk.ScreenShareApi;
import com.huawei.hwmconf.sdk.ScreenShareListener;
import com.huawei.hwmconf.sdk.SimpleDataConfListener;
import com.huawei.hwmconf.sdk.model.dataconf.DataConfManager;
import com.huawei.hwmconf.sdk.model.share.ScreenShareManager;
import com.huawei.hwmlogger.HCLog;

public class ScreenShareApiImpl implements ScreenShareApi {
    private static final String TAG = "ScreenShareApiImpl";
    private Application mApplication;

    public ScreenShareApiImpl(Application application) {
        HCLog.i(TAG, " enter ScreenShareApiImpl " + this);
        this.mApplication = application;

        this.initialize();
    }

    private void initialize() {
        HCLog.i(TAG, " initialize ");
        DataConfManager.getIns().addListener(mSimpleDataConfCallBack);
    }

    public void addListener(ScreenShareListener screenShareListener) {
        HCLog.i(TAG, " addListener: " + screenShareListener);
        // Listeners are held by ScreenShareManager, not here, so they receive share events from
        // both the app calls and the data-conference path.
        ScreenShareManager.getInstance().addListener(screenShareListener);
    }

    public void removeListener(ScreenShareListener screenShareListener) {
        ScreenShareManager.getInstance().removeListener(screenShareListener);
    }

    public boolean isScreenSharing() {
        return ScreenShareManager.getInstance().isScreenSharing();
    }

    public boolean isScreenAnnotating() {
        return ScreenShareManager.getInstance().isScreenAnnotating();
    }

    public void asBeginAnnotation(){
        ScreenShareManager.getInstance().asBeginAnnot();
    }

    public void asEndAnnotation(){
        ScreenShareManager.getInstance().asEndAnnot();
    }

    public void startShareScreen(Intent intent){
        // The app path passes the Intent; the data-event path below uses the no-argument overload.
        ScreenShareManager.getInstance().startShareScreen(intent);
    }

    public void stopShareScreen(){
        ScreenShareManager.getInstance().stopShareScreen();
    }

    /**
     * Field initializers run before the constructor body, so this listener is already set when
     * initialize registers it.
     */
    private SimpleDataConfListener mSimpleDataConfCallBack = new SimpleDataConfListener() {
        @Override
        public void onScreenShareStateChange(int nType) {
            // Type 1 starts sharing only when not already sharing, so a repeated notice does
            // nothing. Any other type stops sharing only if it is active.
            if (nType == 1) {
                if (!ScreenShareManager.getInstance().isScreenSharing()) {
                    ScreenShareManager.getInstance().startShareScreen();
                }
            } else {
                if (ScreenShareManager.getInstance().isScreenSharing()) {
                    // Type 0 passes true as the first stop flag and other types pass false; the
                    // second flag is true on this path.
                    boolean isDataPresentationOpen = 0 == nType;
                    ScreenShareManager.getInstance().stopShareScreen(isDataPresentationOpen, true);
                }
            }
        }
    };
}
