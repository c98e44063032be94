package com.huawei.hwmcommonui.media.takecamera.listener;

import android.graphics.Bitmap;

/**
 * A picture or a video was taken and confirmed.
 */
public interface HCameraListener {
    void captureSuccess(Bitmap bitmap);

    void recordSuccess(String url, Bitmap firstFrame);
}
