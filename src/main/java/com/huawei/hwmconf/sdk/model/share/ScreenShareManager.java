package com.huawei.hwmconf.sdk.model.share;

import android.content.Intent;

import com.huawei.hwmconf.sdk.ScreenShareListener;
import com.huawei.hwmconf.sdk.model.dataconf.DataConfManager;
import com.huawei.hwmlogger.HCLog;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Whether this device shares its screen (and annotates on it) in the data conference. Starting
 * takes the share token, stopping gives it back; listeners hear of both.
 */
public class ScreenShareManager {
    private static final String TAG = "ScreenShareManager";
    private static final ScreenShareManager INSTANCE = new ScreenShareManager();
    private final CopyOnWriteArrayList<ScreenShareListener> listeners = new CopyOnWriteArrayList<>();
    private boolean screenSharing;
    private boolean screenAnnotating;
    private Intent projectionData;

    public static ScreenShareManager getInstance() {
        return INSTANCE;
    }

    public void addListener(ScreenShareListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(ScreenShareListener listener) {
        listeners.remove(listener);
    }

    public boolean isScreenSharing() {
        return screenSharing;
    }

    public boolean isScreenAnnotating() {
        return screenAnnotating;
    }

    public void asBeginAnnot() {
        if (screenSharing) {
            screenAnnotating = true;
        }
    }

    public void asEndAnnot() {
        screenAnnotating = false;
    }

    /**
     * intent is the screen-capture permission result, kept for the capture.
     */
    public void startShareScreen(Intent intent) {
        projectionData = intent;
        DataConfManager.getIns().requestScreenShareToken();
    }

    /**
     * The share token was granted: sharing starts.
     */
    public void startShareScreen() {
        if (screenSharing) {
            return;
        }
        HCLog.i(TAG, " startShareScreen ");
        screenSharing = true;
        for (ScreenShareListener listener : listeners) {
            listener.onStartScreenShare();
        }
    }

    public void stopShareScreen() {
        stopShareScreen(false, true);
    }

    /**
     * releaseToken gives the share token back to the conference; isDataPresentationOpen tells
     * whether the data conference stays open (nothing more to do here then).
     */
    public void stopShareScreen(boolean isDataPresentationOpen, boolean releaseToken) {
        if (!screenSharing) {
            return;
        }
        HCLog.i(TAG, " stopShareScreen isDataPresentationOpen: " + isDataPresentationOpen);
        screenSharing = false;
        screenAnnotating = false;
        projectionData = null;
        if (releaseToken) {
            DataConfManager.getIns().releaseScreenShareToken();
        }
        for (ScreenShareListener listener : listeners) {
            listener.onStopScreenShare();
        }
    }
}
