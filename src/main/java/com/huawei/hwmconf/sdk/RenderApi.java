/*
 * Hands out the SurfaceViews that video is drawn into: the numbered remote slots, the large, local
 * hidden and BFCP views, and the local and remote call views with their indexes. Rendering is
 * switched on or off per index, and window layout is updated by index.
 */
package com.huawei.hwmconf.sdk;

import android.view.SurfaceView;

public interface RenderApi {
    void controlRenderVideo(int renderIndex, boolean enable);

    SurfaceView getRemoteFirstSurfView();

    SurfaceView getRemoteSecondSurfView();

    SurfaceView getRemoteThirdSurfView();

    SurfaceView getRemoteLargeSurfView();

    SurfaceView getRemoteFourthSurfView();

    SurfaceView getRemoteFifthSurfView();

    SurfaceView getRemoteSixthSurfView();

    SurfaceView getLocalHideView();

    SurfaceView getRemoteBfcpView();

    SurfaceView getLocalCallView();

    int getLocalCallIndex();

    SurfaceView getRemoteCallView();

    int getRemoteCallIndex();

    boolean isVideoInit();

    void updateVideoWindow(int index, int showScreen, int scalMode);
}
