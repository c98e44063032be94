package com.huawei.hwmcommonui.media;

/**
 * Constants of the camera and the image picker.
 */
public class MediaConstant {
    /**
     * Most pictures that the picker lets one choose by default.
     */
    public static final int MAX_NUMBER = 9;

    private MediaConstant() {
    }

    /**
     * What the camera screen may do.
     */
    public enum CameraMode {
        ONLY_CAPTURE,
        ONLY_RECORDER,
        BOTH
    }

    /**
     * Screen that opened the picture viewer.
     */
    public enum SourceAct {
        IM_CHAT,
        OTHER
    }
}
