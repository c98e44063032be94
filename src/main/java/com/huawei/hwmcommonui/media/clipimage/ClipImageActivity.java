/*
 * Lets the user pan and pinch-zoom a picture behind a fixed clip rectangle, then cuts out what is
 * visible inside that rectangle, scales it to a square of distSize pixels, saves it as a JPEG in
 * the cache directory and returns its file Uri as the activity result. The intent supplies the
 * size and source Uri. initView waits for the first layout before fitting the image, because view
 * sizes and the clip rectangle are only known after layout. The touch listener edits the shared
 * matrix and savedMatrix, and the confirm button then runs generateUri, which calls
 * getZoomedCropBitmap.
 */
package com.huawei.hwmcommonui.media.clipimage;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import com.huawei.hwmcommonui.media.util.BitmapUtil;
import com.huawei.hwmcommonui.media.util.MediaUtil;
import com.huawei.hwmcommonui.ui.view.activity.BaseActivity;
import com.huawei.hwmlogger.HCLog;
import com.mapp.hccommonui.R;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;

/**
 * clip image page
 */

public class ClipImageActivity extends BaseActivity {
    private static final String TAG = "ClipImageActivity";

    /**
     * Touch modes: NONE means no gesture is active, DRAG is a one-finger pan and ZOOM is a
     * two-finger pinch.
     */
    private static final int NONE = 0;

    private static final int DRAG = 1;

    private static final int ZOOM = 2;

    /**
     * matrix is the live transform applied to the image view. savedMatrix is a snapshot taken when
     * a gesture starts, so each move is rebuilt from it instead of adding up small steps.
     */
    private Matrix matrix = new Matrix();

    private Matrix savedMatrix = new Matrix();

    private int mode = NONE;

    /**
     * start is the first finger's down point, used for drag offsets. mid is the midpoint between
     * two fingers and is the pivot for zoom.
     */
    private PointF start = new PointF();

    private PointF mid = new PointF();

    /**
     * Finger spacing when the pinch started; it is the divisor of the zoom ratio.
     */
    private float oldDistance = 1f;

    private ImageView mSrcImageView;

    private ImageClipView mClipView;

    /**
     * Side length of the square output bitmap, passed to zoomBitmap as both width and height.
     */
    private int distSize;

    private Uri srcPicUri;

    @Override
    public void initParamsFromIntent(Bundle bundle) {
        // Bundle.getInt gives 0 when the key is missing.
        distSize = bundle.getInt("distSize");
        srcPicUri = (Uri) bundle.get("uri");
    }

    @Override
    public void initView() {
        mSrcImageView = (ImageView) findViewById(R.id.iv_pic);
        mClipView = (ImageClipView) findViewById(R.id.clip_view);

        mSrcImageView.setOnTouchListener(onImageTouchListener);
        // The listener removes itself on its first call, so the image is fitted only once. A later
        // relayout would otherwise postScale the matrix again and compound the scale.
        mClipView.getViewTreeObserver()
                .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @SuppressWarnings("deprecation")
                    @Override
                    public void onGlobalLayout() {
                        mClipView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        initSrcImageView();
                    }
                });
    }

    @Override
    public void initData() {

    }

    @Override
    public int bindLayout() {
        return R.layout.comui_activity_cropimage;
    }

    @Override
    public void setPresenter() {

    }

    @Override
    public void initNavigation() {
        View backLayout = findViewById(R.id.left_layout);
        View rightBtn = findViewById(R.id.right_btn);
        backLayout.setOnClickListener((v) -> {
            this.onBackPressed();
        });

        // On success the result is RESULT_OK with the saved Uri. On IOException no result is set
        // and only a log is written. The page closes in both cases.
        rightBtn.setOnClickListener((v) -> {
            try {
                Uri uri = generateUri();
                Intent intent = new Intent();
                intent.setData(uri);
                setResult(RESULT_OK, intent);
            } catch (IOException e) {
                HCLog.e(TAG, "clip image io error");
            } finally {
                super.onBackPressed();
            }

        });
    }

    /**
     * Returns without showing anything if the Uri is null, the path cannot be resolved, or
     * decoding gives null. The decode uses bounds of 1280 and 720.
     */
    private void initSrcImageView() {
        if (srcPicUri == null) {
            return;
        }
        String srcPicPath = MediaUtil.getRealFilePathFromUri(this, srcPicUri);
        if (TextUtils.isEmpty(srcPicPath)) {
            return;
        }
        Bitmap bitmap = BitmapUtil.decodeBitmapFromFile(srcPicPath, 1280, 720);
        if (bitmap == null) {
            return;
        }
        // A landscape bitmap takes the larger of the width fit and the clip-height fit, so it
        // covers both the view width and the clip height. For example, a 1080-wide view, a
        // 900-high clip and a 1280x720 bitmap give wScale 0.84375 and hScale 1.25, so the scale is
        // 1.25. A portrait or square bitmap is fitted to the width only.
        float scale = 1f;
        if (bitmap.getWidth() > bitmap.getHeight()) {
            float wScale = mSrcImageView.getWidth() * 1f / bitmap.getWidth();
            float hScale = mClipView.getClipRect().height() * 1f / bitmap.getHeight();
            scale = wScale < hScale ? hScale : wScale;
        } else {
            scale = mSrcImageView.getWidth() * 1f / bitmap.getWidth();
        }

        matrix.postScale(scale, scale);
        // Centres the scaled bitmap in the view. For example, a 1080x1920 view with a scaled
        // 1600x900 bitmap gives lX = 540 - 800 = -260 and lY = 960 - 450 = 510.
        int bitmapPosX = mSrcImageView.getWidth() / 2;
        int bitmapPosY = mSrcImageView.getHeight() / 2;
        int lX = bitmapPosX - (int) (bitmap.getWidth() * scale / 2);
        int lY = bitmapPosY - (int) (bitmap.getHeight() * scale / 2);

        matrix.postTranslate(lX, lY);

        // setImageMatrix only affects drawing when the scale type is MATRIX.
        mSrcImageView.setScaleType(ImageView.ScaleType.MATRIX);
        mSrcImageView.setImageMatrix(matrix);
        mSrcImageView.setImageBitmap(bitmap);
    }

    private View.OnTouchListener onImageTouchListener = (v, event) -> {
        ImageView view = (ImageView) v;

        // Masking removes the pointer index bits, so a second finger arrives as
        // ACTION_POINTER_DOWN.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                savedMatrix.set(matrix);
                start.set(event.getX(), event.getY());
                mode = DRAG;
                break;
            // Zoom starts only if the fingers are more than 10 px apart, which keeps oldDistance
            // away from tiny divisors.
            case MotionEvent.ACTION_POINTER_DOWN:
                oldDistance = fingerSpacing(event);
                if (oldDistance > 10f) {
                    savedMatrix.set(matrix);
                    fingerMidPoint(mid, event);
                    mode = ZOOM;
                }
                break;
            case MotionEvent.ACTION_UP:
                mode = NONE;
                v.performClick();

                break;
            // Lifting either finger of a pinch ends the gesture. The finger still down does not
            // pan until a new ACTION_DOWN.
            case MotionEvent.ACTION_POINTER_UP:
                mode = NONE;
                break;
            case MotionEvent.ACTION_MOVE:
                // The matrix is reset to the snapshot and then moved by the total offset since the
                // down event.
                if (mode == DRAG) {
                    matrix.set(savedMatrix);
                    matrix.postTranslate(event.getX() - start.x, event.getY() - start.y);
                } else if (mode == ZOOM) {
                    // The scale is relative to the pinch start. For example, spacing going from
                    // 200 to 300 gives 1.5 around mid.
                    float newDist = fingerSpacing(event);
                    if (newDist > 10f) {
                        matrix.set(savedMatrix);
                        float scale = newDist / oldDistance;
                        matrix.postScale(scale, scale, mid.x, mid.y);

                    }
                }
                break;

        }
        // The matrix is applied after every event. Returning true consumes the stream so the view
        // keeps getting the later move and up events.
        view.setImageMatrix(matrix);
        return true;
    };

    /**
     * Gives the straight-line distance between pointers 0 and 1. It needs two pointers and is only
     * reached on POINTER_DOWN or in ZOOM mode.
     */
    private float fingerSpacing(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);

        return (float) Math.sqrt(x * x + y * y);
    }

    /**
     * Writes the average of the two pointer positions into the given point; here that point is the
     * reused mid field.
     */
    private void fingerMidPoint(PointF point, MotionEvent event) {
        float x = event.getX(0) + event.getX(1);
        float y = event.getY(0) + event.getY(1);
        point.set(x / 2, y / 2);
    }

    /**
     * Crops from the view's rendered drawing cache, so the result reflects the current pan and
     * zoom. clipRect is in view coordinates. Any exception, such as a rectangle outside the cache
     * bounds, is logged and null is returned. The intermediate crop is recycled and the cache
     * destroyed on both paths.
     */
    private Bitmap getZoomedCropBitmap() {
        mSrcImageView.setDrawingCacheEnabled(true);
        mSrcImageView.buildDrawingCache();
        Rect clipRect = mClipView.getClipRect();
        Bitmap bitmap = null;
        Bitmap returnBitmap = null;
        try {
            bitmap = Bitmap.createBitmap(mSrcImageView.getDrawingCache(), clipRect.left, clipRect.top, clipRect.width(),
                    clipRect.height());

            returnBitmap = BitmapUtil.zoomBitmap(bitmap, distSize, distSize);
        } catch (Exception e) {
            HCLog.e(TAG, "[getZoomedCropBitmap]: " + e.toString());
        }
        if (null != bitmap) {
            bitmap.recycle();
        }
        mSrcImageView.destroyDrawingCache();
        return returnBitmap;
    }

    /**
     * Writes the crop as JPEG at quality 90 to cropped_<current millis>.jpg in the app cache and
     * closes the stream in finally. It throws IOException when the crop is null or the stream
     * cannot be opened.
     */
    private Uri generateUri() throws IOException {
        Bitmap galleryPic = getZoomedCropBitmap();
        if (galleryPic == null) {
            throw new IOException("crop bitmap is null");
        }

        Uri imageUri = Uri.fromFile(new File(getCacheDir(), "cropped_" + System.currentTimeMillis() + ".jpg"));
        if (imageUri != null) {
            OutputStream outputStream = getContentResolver().openOutputStream(imageUri);
            if (outputStream != null) {
                try {
                    galleryPic.compress(Bitmap.CompressFormat.JPEG, 90, outputStream);
                } finally {
                    outputStream.close();
                }
            }
        }
        return imageUri;
    }
}
