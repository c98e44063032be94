/*
 * Contract for drawing a GL texture, OES or plain, with rotation and mirroring.
 */
package com.huawei.videoengine;

public interface VideoRender {
    void drawFrame(int texture, boolean isOes, int width, int height, int rotation, boolean mirrorX,
            boolean mirrorY, long sharedContext);

    void javaUpdateResFreeFlag();
}
