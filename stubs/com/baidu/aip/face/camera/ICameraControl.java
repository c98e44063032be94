// Stand-in for the Baidu face SDK (a vendor face-liveness engine, not served here): frames come from the image file named by the system property "face.frame" (the device), and with no detector the whole frame counts as one face looking straight ahead.
package com.baidu.aip.face.camera;

import com.baidu.aip.face.PreviewView;

public class ICameraControl {
    private PermissionCallback permissionCallback;
    private PreviewView previewView;
    private int displayOrientation;
    private int cameraFacing;

    public void setPermissionCallback(PermissionCallback callback) {
        permissionCallback = callback;
    }

    public void setPreviewView(PreviewView view) {
        previewView = view;
    }

    public void setDisplayOrientation(int orientation) {
        displayOrientation = orientation;
    }

    public void setCameraFacing(int facing) {
        cameraFacing = facing;
    }
}
