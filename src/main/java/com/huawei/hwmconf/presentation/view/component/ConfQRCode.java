/*
 * Builds a vertical page in code: a back text, a title, a square image and a text line, stacked
 * and centred horizontally. setQRCodeContent writes the given text below and draws it as a QR code
 * into the image with ZXing. Taps on the back text go to the listener set last, if any.
 */
package com.huawei.hwmconf.presentation.view.component;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.huawei.hwmlogger.HCLog;
import com.huawei.hwmmobileconfui.R;

/**
 * The QR code page: a title bar with a back button over the QR code of the conference's guest
 * link, with the link written below it.
 */
public class ConfQRCode extends LinearLayout {
    private static final String TAG = "ConfQRCode";
    /**
     * Side in pixels of both the encoded matrix and the image view, so the bitmap fits the view
     * exactly.
     */
    private static final int QR_SIZE = 400;

    /**
     * Told when the back button is tapped.
     */
    public interface Listener {
        void onClickQRCodePageBack();
    }

    private Listener mListener;
    private final ImageView mQRCodeImage;
    private final TextView mContentText;

    public ConfQRCode(Context context) {
        this(context, null);
    }

    public ConfQRCode(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        TextView back = new TextView(context);
        back.setText(R.string.conf_close_fixed);
        back.setOnClickListener(v -> {
            // The listener is read at tap time, so one set after construction still gets the tap;
            // with none set the tap does nothing.
            if (mListener != null) {
                mListener.onClickQRCodePageBack();
            }
        });
        TextView title = new TextView(context);
        title.setText(R.string.conf_qr_code);
        mQRCodeImage = new ImageView(context);
        mContentText = new TextView(context);
        addView(back);
        addView(title);
        addView(mQRCodeImage, new LayoutParams(QR_SIZE, QR_SIZE));
        addView(mContentText);
    }

    public void setListener(Listener listener) {
        mListener = listener;
    }

    public void setQRCodeContent(String content) {
        mContentText.setText(content);
        // Empty or null text clears the image instead of being encoded; a failed encoding also
        // leaves the image blank, since encode then returns null.
        mQRCodeImage.setImageBitmap(TextUtils.isEmpty(content) ? null : encode(content));
    }

    private Bitmap encode(String content) {
        try {
            // ZXing renders the code into a matrix of the asked size, margin included, so the
            // loops below take its own width and height.
            BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, QR_SIZE, QR_SIZE);
            int[] pixels = new int[matrix.getWidth() * matrix.getHeight()];
            for (int y = 0; y < matrix.getHeight(); y++) {
                for (int x = 0; x < matrix.getWidth(); x++) {
                    // Row-major index: cell (x, y) goes to y * width + x, so with width 400 the
                    // cell (3, 2) fills pixel 803; set cells are black, the rest white.
                    pixels[y * matrix.getWidth() + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            return Bitmap.createBitmap(pixels, matrix.getWidth(), matrix.getHeight(), Bitmap.Config.ARGB_8888);
        } catch (WriterException e) {
            HCLog.e(TAG, "encode failed");
            return null;
        }
    }
}
