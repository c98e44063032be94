package com.synefen.bbdpro.activity;

import android.hardware.Camera;

import java.util.List;

public class CameraActivity {

    /**
     * The preview size that fits the surface: an exact match of the surface's size if the camera
     * has one, else the size whose width/height ratio is closest to the surface's. Camera sizes
     * are landscape, so a portrait surface is compared with its sides swapped.
     */
    public static Camera.Size getCloselyPreSize(boolean isPortrait, int surfaceWidth, int surfaceHeight,
                                                List<Camera.Size> preSizeList) {
        int reqWidth = isPortrait ? surfaceHeight : surfaceWidth;
        int reqHeight = isPortrait ? surfaceWidth : surfaceHeight;
        for (Camera.Size size : preSizeList) {
            if (size.width == reqWidth && size.height == reqHeight) {
                return size;
            }
        }
        float reqRatio = (float) reqWidth / reqHeight;
        float deltaRatioMin = Float.MAX_VALUE;
        Camera.Size retSize = null;
        for (Camera.Size size : preSizeList) {
            float deltaRatio = Math.abs(reqRatio - (float) size.width / size.height);
            if (deltaRatio < deltaRatioMin) {
                deltaRatioMin = deltaRatio;
                retSize = size;
            }
        }
        return retSize;
    }
}
