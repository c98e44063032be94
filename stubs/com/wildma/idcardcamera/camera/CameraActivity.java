// Stand-in for IDCardCamera (not served by Maven Central): the camera is a device here; a frame comes from the image file named by the system property "idcardcamera.image".
package com.wildma.idcardcamera.camera;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/** Takes one shot from the device and hands its path back with RESULT_CODE; no frame cancels. */
public class CameraActivity extends Activity {
    public static final String FRAME_PROPERTY = "idcardcamera.image";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String src = System.getProperty(FRAME_PROPERTY);
        if (src == null || !new File(src).isFile()) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        int type = getIntent().getIntExtra(IDCardCamera.TAKE_TYPE, IDCardCamera.TYPE_IDCARD_FRONT);
        File out = new File(getCacheDir(), "idCard" + type + "_" + System.currentTimeMillis() + ".jpg");
        try (InputStream in = new FileInputStream(src); OutputStream os = new FileOutputStream(out)) {
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) os.write(buf, 0, n);
        } catch (Exception e) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        setResult(IDCardCamera.RESULT_CODE, new Intent().putExtra(IDCardCamera.IMAGE_PATH, out.getAbsolutePath()));
        finish();
    }
}
