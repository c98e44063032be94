package com.synefen.bbdpro.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.huawei.hwmfoundation.eventbus.QrCodeState;
import com.synefen.bbdpro.R;
import com.synefen.bbdpro.common.Utils;
import com.synefen.bbdpro.common.basedata.BaseActivity;

import org.greenrobot.eventbus.EventBus;

/**
 * Scans a QR code with the camera and opens the page it links to, or, opened by the meeting SDK's
 * route cloudlink://hwmeeting/qrcode (no "from" extra), hands its text back as a QrCodeState.
 * The camera is the device's: here its frame is the image file named by the system property
 * "capture.image".
 */
public class CaptureActivity extends BaseActivity implements View.OnClickListener {
    public static final String FRAME_PROPERTY = "capture.image";
    private TextView tv_result;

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
        findViewById(R.id.bt_scan).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_back:
                finish();
                break;
            case R.id.bt_scan:
                String path = System.getProperty(FRAME_PROPERTY);
                Bitmap frame = path == null ? null : BitmapFactory.decodeFile(path);
                String text = frame == null ? null : decode(frame);
                if (TextUtils.isEmpty(text)) {
                    tv_result.setText("未识别到二维码");
                    Utils.showLongToast(this, "未识别到二维码");
                    return;
                }
                tv_result.setText(text);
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
                break;
        }
    }

    /** The text of the QR code in the frame, or null if none is found. */
    public static String decode(Bitmap frame) {
        int width = frame.getWidth();
        int height = frame.getHeight();
        int[] pixels = new int[width * height];
        frame.getPixels(pixels, 0, width, 0, 0, width, height);
        try {
            Result result = new MultiFormatReader().decode(
                    new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels))));
            return result.getText();
        } catch (Exception e) {
            return null;
        }
    }
}
