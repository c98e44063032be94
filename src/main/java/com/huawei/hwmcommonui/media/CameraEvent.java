package com.huawei.hwmcommonui.media;

import java.util.List;

/**
 * Posted on the EventBus when the camera screen is done: what it took, or null on error.
 */
public class CameraEvent {
    private final List<MediaModel> models;

    public CameraEvent(List<MediaModel> models) {
        this.models = models;
    }

    public List<MediaModel> getModels() {
        return models;
    }
}
