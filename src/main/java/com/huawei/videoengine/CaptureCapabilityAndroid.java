/*
 * One camera capture format: frame size, highest frame rate and VRawType.
 */
package com.huawei.videoengine;

public class CaptureCapabilityAndroid {
    public int width = 0;
    public int height = 0;
    public int maxFPS = 0;
    public int VRawType = 0;
}
