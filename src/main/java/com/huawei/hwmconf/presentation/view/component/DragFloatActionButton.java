/*
 * Handles its own touches: a down records the finger's screen position and the button's
 * translation, each move past the system touch slop shifts the translation by the finger's travel,
 * and an up with no such move is a tap for the listener. Moving through translation keeps the
 * layout position, so resetAnnotBtnPosition returns the button to it.
 */
package com.huawei.hwmconf.presentation.view.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.ImageView;

/**
 * A round button that floats over shared data: it can be dragged anywhere, and a tap (a touch that
 * does not move) tells the listener.
 */
public class DragFloatActionButton extends ImageView {
    /**
     * Told when the button is tapped.
     */
    public interface Listener {
        void onClick();
    }

    private Listener mListener;
    /**
     * Screen position of the finger at the last down; moves are measured from it.
     */
    private float mDownRawX;
    private float mDownRawY;
    /**
     * Translation at the last down, so a new drag continues from where the previous one left the
     * button.
     */
    private float mDownTranslationX;
    private float mDownTranslationY;
    /**
     * Set once a move passes the slop and kept until the next down, so that gesture's up is not
     * taken as a tap.
     */
    private boolean mIsDrag;

    public DragFloatActionButton(Context context) {
        super(context);
    }

    public DragFloatActionButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setListener(Listener listener) {
        mListener = listener;
    }

    /**
     * Puts the button back where the layout placed it.
     */
    public void resetAnnotBtnPosition() {
        setTranslationX(0);
        setTranslationY(0);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownRawX = event.getRawX();
                mDownRawY = event.getRawY();
                mDownTranslationX = getTranslationX();
                mDownTranslationY = getTranslationY();
                mIsDrag = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getRawX() - mDownRawX;
                float dy = event.getRawY() - mDownRawY;
                int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
                // Raw coordinates are used because the button itself moves under the finger. With
                // a slop of 16 pixels a 10-pixel wobble stays a tap, while a 20-pixel move starts
                // the drag; from then on even small moves follow the finger.
                if (mIsDrag || Math.abs(dx) > slop || Math.abs(dy) > slop) {
                    mIsDrag = true;
                    setTranslationX(mDownTranslationX + dx);
                    setTranslationY(mDownTranslationY + dy);
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (!mIsDrag && mListener != null) {
                    mListener.onClick();
                }
                return true;
            default:
                // Cancel and other actions go to ImageView; a cancelled gesture never reaches the
                // tap.
                return super.onTouchEvent(event);
        }
    }
}
