package com.huawei.hwmcommonui.media.takecamera.listener;

/**
 * The camera could not be used.
 */
public interface ErrorListener {
    void onError();

    void AudioPermissionError();
}
