/*
 * All display state sits in one Matrix that is applied with setImageMatrix, which is why the scale
 * type is MATRIX. zoomAction rebuilds the matrix from scratch so the rotated drawable fits centred
 * in the view, and records that fitting scale as baseScale. Pinches multiply the matrix around the
 * fingers, clamped between baseScale times the smallest and the largest multiple, and drags
 * translate it with no limit. A new size, a new drawable or rotateAction refits the picture and
 * discards any zoom or drag.
 */
package com.huawei.hwmcommonui.media.mediapicker.ui;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

/**
 * Image view for looking at a picture: fitted to the view, pinched between a smallest and a
 * largest scale (multiples of the fitted size), dragged, turned by its EXIF rotation.
 */
public class ZoomImageView extends AppCompatImageView {
    /**
     * Single taps and long presses on the picture.
     */
    public interface SingleClick {
        void onSingleClick(View view);

        boolean onLongClick(View view);
    }

    private final Matrix matrix = new Matrix();
    /**
     * Both multiples are relative to baseScale: with the defaults a pinch can go from the fitted
     * size up to three times it.
     */
    private float maxScaleMultiple = 3f;
    private float minScaleMultiple = 1f;
    /**
     * Set by each zoomAction that has a drawable and a laid-out size; until then it stays 1, the
     * identity scale.
     */
    private float baseScale = 1f;
    /**
     * Degrees, used by zoomAction as given.
     */
    private int rotation;
    private SingleClick singleClick;
    private ScaleGestureDetector scaleDetector;
    private GestureDetector gestureDetector;

    public ZoomImageView(Context context) {
        super(context);
        init(context);
    }

    public ZoomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                scaleBy(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (singleClick != null) {
                    singleClick.onSingleClick(ZoomImageView.this);
                }
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                if (singleClick != null) {
                    singleClick.onLongClick(ZoomImageView.this);
                }
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // GestureDetector gives the distance as the previous position minus the new one,
                // so it is negated to move the picture with the finger.
                matrix.postTranslate(-distanceX, -distanceY);
                setImageMatrix(matrix);
                return true;
            }
        });
    }

    /**
     * Read only by the next pinch; the current zoom is not clamped again.
     */
    public void setMaxScaleMultiple(float maxScaleMultiple) {
        this.maxScaleMultiple = maxScaleMultiple;
    }

    public void setMinScaleMultiple(float minScaleMultiple) {
        this.minScaleMultiple = minScaleMultiple;
    }

    public void setSingleClick(SingleClick singleClick) {
        this.singleClick = singleClick;
    }

    /**
     * Turns the picture by the degrees (its EXIF orientation) and fits it again.
     */
    public void rotateAction(int degrees) {
        // Stored first because zoomAction reads it; a call before layout only stores it, and
        // onSizeChanged applies it later.
        this.rotation = degrees;
        zoomAction();
    }

    /**
     * Forgets the zoom and the drag.
     */
    public void clear() {
        matrix.reset();
        setImageMatrix(matrix);
    }

    /**
     * Fits the whole picture in the middle of the view.
     */
    public void zoomAction() {
        Drawable drawable = getDrawable();
        // Before layout the size is zero and the fit would divide by zero, so nothing is done
        // until onSizeChanged calls again.
        if (drawable == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        matrix.reset();
        RectF bounds = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        // Example: a 4000x3000 drawable turned 90 degrees about its centre (2000, 1500) maps to
        // bounds 3000x4000 with left 500 and top -500. In a 1080x1920 view, baseScale =
        // min(1080/3000, 1920/4000) = 0.36. The translation by (-500, 500) moves the picture to
        // the origin, the scale makes it 1080x1440, and the last translation centres it at (0,
        // 240).
        matrix.postRotate(rotation, bounds.centerX(), bounds.centerY());
        matrix.mapRect(bounds);
        baseScale = Math.min(getWidth() / bounds.width(), getHeight() / bounds.height());
        matrix.postTranslate(-bounds.left, -bounds.top);
        matrix.postScale(baseScale, baseScale);
        matrix.postTranslate((getWidth() - bounds.width() * baseScale) / 2,
            (getHeight() - bounds.height() * baseScale) / 2);
        setImageMatrix(matrix);
    }

    private void scaleBy(float factor, float focusX, float focusY) {
        float[] values = new float[9];
        matrix.getValues(values);
        // The scale is read from the matrix as the length of its first row, which stays correct
        // when the picture is rotated: at 90 degrees MSCALE_X is 0 and MSKEW_X carries the scale.
        float current = (float) Math.hypot(values[Matrix.MSCALE_X], values[Matrix.MSKEW_X]);
        // Example: with baseScale 0.36 and the default multiples, the range is 0.36 to 1.08; at
        // current 1.0 a factor of 1.2 asks for 1.2 and is clamped to 1.08, so the matrix is scaled
        // by 1.08.
        float target = Math.max(baseScale * minScaleMultiple, Math.min(baseScale * maxScaleMultiple, current * factor));
        // A zero current scale would make the ratio divide by zero, so no scaling is applied then.
        float applied = current == 0 ? 1 : target / current;
        matrix.postScale(applied, applied, focusX, focusY);
        setImageMatrix(matrix);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Refits on every size change, which also discards the user's zoom and drag.
        zoomAction();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // ImageView routes setImageBitmap through this method, so any new picture is refitted.
        zoomAction();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        // Always consumes the event so the detectors see whole gestures; both are fed every event,
        // so pinching and dragging can happen together.
        return true;
    }
}
