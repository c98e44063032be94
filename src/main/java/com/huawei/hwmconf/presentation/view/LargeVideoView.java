/*
 * Declares the calls a single large-video page exposes. These are remote and local video
 * containers, local video visibility and layout parameters, removal of surface views, the
 * conference name label and its placement, and a default remote image.
 */
package com.huawei.hwmconf.presentation.view;

import android.support.v4.app.Fragment;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public interface LargeVideoView {

    FrameLayout getRemoteVideoLayout();

    FrameLayout getLocalVideoLayout();

    void setLocalVideoVisibility(int visibility);

    void removeSurfaceView();

    void setLocalVideoLayoutParams(ViewGroup.LayoutParams layoutParams);
    /**
     * Lets the caller read the current layout parameters, change them and pass them back to
     * setLocalVideoLayoutParams.
     */
    ViewGroup.LayoutParams getLocalVideoLayoutParams();

    Fragment getCurrentFragment();

    void setConfName(String confName);

    void setNameVisibility(int visibility);

    void setDefaultRemoteImgVisibility(int visibility);

    /**
     * The flag tells the page whether the screen is in portrait when it places the name.
     */
    void updateNamePosition(boolean isPortraitScreen);
}
