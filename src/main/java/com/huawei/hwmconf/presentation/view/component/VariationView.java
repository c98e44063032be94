/*
 * Feeds every touch to a scale detector and a gesture detector. A pinch multiplies the shared
 * scale, kept within 1 to 4, and applies it to every child; a drag moves every child by the
 * finger's travel only while zoomed in, yet tells the listeners of each drag with the scale either
 * way; a confirmed single tap tells them too. resetData and resetMove put children back.
 */
package com.huawei.hwmconf.presentation.view.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A frame whose content the reader can zoom (pinch, from 1 to 4 times) and drag; the listeners are
 * told of each drag with the current scale and of each tap.
 */
public class VariationView extends FrameLayout {
    private static final float MAX_SCALE = 4.0f;

    /**
     * Registered listeners in order of registration; null and duplicates are not added.
     */
    private final List<ReaderChangeListener> mListeners = new ArrayList<>();
    private final GestureDetector mGestureDetector;
    private final ScaleGestureDetector mScaleDetector;
    /**
     * Current zoom shared by all children; 1 means unzoomed.
     */
    private float mScale = 1.0f;

    public VariationView(Context context) {
        this(context, null);
    }

    public VariationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Claiming the down lets the detector go on to report scrolls and taps for this
                // gesture.
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // Walks a copy, so a listener may register or unregister during the call without
                // disturbing the loop.
                for (ReaderChangeListener listener : new ArrayList<>(mListeners)) {
                    listener.onReaderClick();
                }
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // Distance runs from the current event back to the previous one, so subtracting it
                // moves children with the finger: a finger moving 30 pixels right gives -30 and
                // adds 30 to the translation.
                if (mScale > 1.0f) {
                    for (int i = 0; i < getChildCount(); i++) {
                        getChildAt(i).setTranslationX(getChildAt(i).getTranslationX() - distanceX);
                        getChildAt(i).setTranslationY(getChildAt(i).getTranslationY() - distanceY);
                    }
                }
                for (ReaderChangeListener listener : new ArrayList<>(mListeners)) {
                    listener.onReaderMove(e1, e2, mScale);
                }
                return true;
            }
        });
        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // The factor compounds over the pinch: at scale 3 a factor of 1.5 would give 4.5
                // and is held at 4; at scale 1 an inward pinch stays at 1.
                mScale = Math.max(1.0f, Math.min(MAX_SCALE, mScale * detector.getScaleFactor()));
                for (int i = 0; i < getChildCount(); i++) {
                    getChildAt(i).setScaleX(mScale);
                    getChildAt(i).setScaleY(mScale);
                }
                return true;
            }
        });
    }

    public void regReaderChangeListener(ReaderChangeListener listener) {
        if (listener != null && !mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public void unregReaderChangeListener(ReaderChangeListener listener) {
        mListeners.remove(listener);
    }

    /**
     * Back to the unzoomed, unmoved content.
     */
    public void resetData() {
        mScale = 1.0f;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setScaleX(1.0f);
            getChildAt(i).setScaleY(1.0f);
        }
        // Translation is cleared too, so content dragged while zoomed does not stay shifted at
        // scale 1.
        resetMove();
    }

    /**
     * Back to the unmoved content, keeping the zoom.
     */
    public void resetMove() {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setTranslationX(0);
            getChildAt(i).setTranslationY(0);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The scale detector sees each event first, so mScale is current when a scroll is
        // reported; returning true keeps the whole gesture coming to this view.
        mScaleDetector.onTouchEvent(event);
        mGestureDetector.onTouchEvent(event);
        return true;
    }
}
