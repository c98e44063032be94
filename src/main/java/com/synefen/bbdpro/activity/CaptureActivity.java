/*
 * Opens camera 0 and, once the surface exists, makes itself the preview callback. Each preview
 * frame is decoded with ZXing until one yields text. On the first hit the callback is removed, the
 * text is shown, and the screen either posts a QrCodeState and closes or, when the "from" extra is
 * "ComPanyFragment", opens WebView_linActivity with the text as its link plus the caller's
 * idCardNo. onDestroy detaches the callback before stopping and releasing the camera.
 */
package com.synefen.bbdpro.activity;

import android.content.Intent;
import android.hardware.Camera;
import android.text.TextUtils;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.huawei.hwmfoundation.eventbus.QrCodeState;
import com.synefen.bbdpro.R;
import com.synefen.bbdpro.common.basedata.BaseActivity;
import com.synefen.bbdpro.common.utils.CameraUtil;

import org.greenrobot.eventbus.EventBus;

import java.io.IOException;

/**
 * Scans a QR code in the camera's preview frames and opens the page it links to, or, opened by the
 * meeting SDK's route cloudlink://hwmeeting/qrcode (no "from" extra), hands its text back as a QrCodeState.
 */
public class CaptureActivity extends BaseActivity implements View.OnClickListener, SurfaceHolder.Callback,
        Camera.PreviewCallback {
    private TextView tv_result;
    /**
     * Null when opening failed; the preview then never starts and no frame is decoded.
     */
    private Camera mCamera;

    @Override
    public int getLayoutId() {
        return R.layout.activity_capture;
    }

    @Override
    public void initView() {
        findViewById(R.id.left_back).setOnClickListener(this);
        findViewById(R.id.right_next).setVisibility(View.GONE);
        ((TextView) findViewById(R.id.tv_title)).setText("扫一扫");
        tv_result = (TextView) findViewById(R.id.tv_result);
        ((SurfaceView) findViewById(R.id.surface_capture)).getHolder().addCallback(this);
        try {
            mCamera = Camera.open(0);
        } catch (RuntimeException e) {
            Log.e("CaptureActivity", e.toString());
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (mCamera == null) {
            return;
        }
        try {
            mCamera.setPreviewDisplay(holder);
            // This rotates only the on-screen preview; the frames given to onPreviewFrame keep the
            // sensor's orientation.
            CameraUtil.getInstance().setCameraDisplayOrientation(this, 0, mCamera);
            // From here on every preview frame arrives in onPreviewFrame.
            mCamera.setPreviewCallback(this);
            mCamera.startPreview();
        } catch (IOException e) {
            Log.e("CaptureActivity", e.toString());
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.left_back) {
            finish();
        }
    }

    /** Each preview frame is read until one holds a QR code; its text is then handed on. */
    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        // Reads the preview size for each frame, so decoding always uses the current frame
        // dimensions.
        Camera.Size size = camera.getParameters().getPreviewSize();
        String text = decode(data, size.width, size.height);
        // No code in this frame, so wait for the next one.
        if (TextUtils.isEmpty(text)) {
            return;
        }
        // Detaches the callback first, so later frames are no longer decoded and the result is
        // handled only once.
        camera.setPreviewCallback(null);
        tv_result.setText(text);
        // Only the "ComPanyFragment" caller gets the web page; every other caller, including one
        // with no "from" extra, gets the event.
        if (!"ComPanyFragment".equals(getIntent().getStringExtra("from"))) {
            EventBus.getDefault().post(new QrCodeState(text));
            finish();
            return;
        }
        Intent intent = new Intent(this, WebView_linActivity.class);
        intent.putExtra("linkUrl", text);
        intent.putExtra("idCardNo", getIntent().getStringExtra("idCardNo"));
        startActivity(intent);
        finish();
    }

    @Override
    protected void onDestroy() {
        if (mCamera != null) {
            // The callback is removed before stopping, so no frame arrives while the camera is
            // being released.
            mCamera.setPreviewCallback(null);
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
        }
        super.onDestroy();
    }

    /** The text of the QR code in the NV21 frame, or null if none is found. */
    public static String decode(byte[] frame, int width, int height) {
        try {
            // Reads the whole frame: PlanarYUVLuminanceSource takes the leading width*height
            // luminance bytes of the NV21 data (the first 307200 bytes for 640x480), without
            // mirroring.
            Result result = new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(
                    new PlanarYUVLuminanceSource(frame, width, height, 0, 0, width, height, false))));
            return result.getText();
        } catch (Exception e) {
            return null;
        }
    }
}
