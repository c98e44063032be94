// Stand-in for the Baidu face SDK (a vendor face-liveness engine, not served here): frames come from the image file named by the system property "face.frame" (the device), and with no detector the whole frame counts as one face looking straight ahead.
package com.baidu.aip.face;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.baidu.aip.face.camera.ICameraControl;

public class CameraImageSource {
    public static final String FRAME_PROPERTY = "face.frame";
    private final ICameraControl cameraControl = new ICameraControl();
    private PreviewView previewView;

    public CameraImageSource(Context context) {
    }

    public void setPreviewView(PreviewView view) {
        previewView = view;
    }

    public ICameraControl getCameraControl() {
        return cameraControl;
    }

    /** The current camera frame, or null while the device gives none. */
    public ImageFrame nextFrame() {
        String path = System.getProperty(FRAME_PROPERTY);
        if (path == null) return null;
        Bitmap bmp = BitmapFactory.decodeFile(path);
        return bmp == null ? null : new ImageFrame(bmp);
    }
}
