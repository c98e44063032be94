package com.huawei.hwmcommonui.media.takecamera.listener;

/**
 * A click on a button of the camera screen.
 */
public interface ClickListener {
    void onClick();
}
