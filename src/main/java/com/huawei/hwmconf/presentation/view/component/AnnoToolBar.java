/*
 * A floating annotation toolbar that the user can drag. It turns taps on its pen, erase, clear,
 * color and exit buttons into AnnotTypeModel events for a single OnAnnotSwitchListener. init
 * builds the buttons, a popup color list and a drag gesture detector. Pen and erase act as a
 * two-way selection tracked in selectedButton. Choosing a color from the popup also switches back
 * to the pen. Touches go through the GestureDetector, whose scroll callback moves the bar inside
 * its parent's bounds, and the bar can be snapped back to bottom-center with resetToolbarPosition.
 */
package com.huawei.hwmconf.presentation.view.component;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.util.SparseIntArray;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.huawei.hwmconf.presentation.adapter.ColorPickAdapter;
import com.huawei.hwmconf.presentation.model.AnnotTypeModel;
import com.huawei.hwmconf.presentation.model.AnnotationHelper;
import com.huawei.hwmconf.sdk.util.Utils;
import com.huawei.hwmfoundation.utils.LayoutUtil;
import com.huawei.hwmlogger.HCLog;
import com.huawei.hwmmobileconfui.R;

public class AnnoToolBar extends LinearLayout implements View.OnClickListener {
    private static final String TAG = AnnoToolBar.class.getSimpleName();

    private ToolbarButton mColor;

    private ToolbarButton mEmpty;

    private ToolbarButton mErase;

    private ToolbarButton mPen;

    private ImageView mExit;

    /**
     * Whichever of mPen or mErase is active. Repeated taps on the active one send no event.
     */
    private ToolbarButton selectedButton;

    private ImageView mArrayUpView;

    private ImageView mArrayDownView;

    private PopupWindow mColorPopupWin;

    private AnnotationHelper annotationHelper;

    private ColorPickAdapter colorListAdapter;

    private GestureDetector mGD;

    private ToolbarScrollListener mListener;

    /**
     * Top limit for dragging, so the bar cannot be dragged over the status bar area.
     */
    private int mStatusBarHeight;

    public interface OnAnnotSwitchListener {
        void onAnnotSwitch(AnnotTypeModel annotTypeModel);
    }

    /**
     * Receives every type change from onClick and every color pick. When null, clicks still update
     * button state but nothing is reported.
     */
    public OnAnnotSwitchListener mAnnotSwitchListener;

    public AnnoToolBar(Context context) {
        this(context, null);
    }

    public AnnoToolBar(Context context, AttributeSet attr) {
        super(context, attr);
        init(context);
    }

    public AnnoToolBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private Context mContext;

    private ListView mColorList;

    public void setAnnotSwitchListener(OnAnnotSwitchListener listener) {
        mAnnotSwitchListener = listener;
    }

    /**
     * Wires up the inflated toolbar, builds the color popup from AnnotationHelper's list and
     * installs the drag listener. It starts with the pen selected and its red icons.
     */
    private void init(Context context) {
        mContext = context;
        annotationHelper = new AnnotationHelper();

        inflate(getContext(), R.layout.conf_anno_toolbar, this);
        mColor = findViewById(R.id.float_anno_color);
        mEmpty = findViewById(R.id.float_anno_empty);
        mErase = findViewById(R.id.float_anno_erase);
        mPen = findViewById(R.id.float_anno_pen);
        mExit = findViewById(R.id.float_anno_exit);

        //初始化颜色列表
        annotationHelper.initColorList();
        View view = LayoutInflater.from(mContext).inflate(R.layout.conf_float_color_pick_layout,
                null);
        mColorList = view.findViewById(R.id.float_color_pick_list);
        colorListAdapter = new ColorPickAdapter(annotationHelper.getColorList(), mContext);
        mColorList.setAdapter(colorListAdapter);
        mArrayDownView = view.findViewById(R.id.array_down);
        mArrayUpView = view.findViewById(R.id.array_up);
        // A picked row passes that list element, not the row position, to updateSelectColor, then
        // closes the popup.
        mColorList.setOnItemClickListener(
                (adapterView, clickView, position, id) -> {
                    updateSelectColor(annotationHelper.getColorList().get(position));
                    mColorPopupWin.dismiss();
                });

        mColorPopupWin = new PopupWindow(this);
        // Popup height is the 120dp list plus 12dp for the arrow row. showColorPickWin reads this
        // height back to decide whether the popup fits above the button.
        int popupHeight =
                mContext.getResources().getDimensionPixelSize(R.dimen.conf_dp_120) + mContext
                        .getResources()
                        .getDimensionPixelSize(R.dimen.conf_dp_12);
        int popupWidth = mContext.getResources().getDimensionPixelSize(R.dimen.conf_dp_40);
        mColorPopupWin.setHeight(popupHeight);
        mColorPopupWin.setWidth(popupWidth);
        mColorPopupWin.setContentView(view);
        mColorPopupWin.setBackgroundDrawable(new ColorDrawable());
        // Focusable lets the popup take focus while it is shown.
        mColorPopupWin.setFocusable(true);

        mColor.setText(R.string.conf_anno_color);
        mPen.setText(R.string.conf_anno_pen);
        mErase.setText(R.string.conf_anno_erase);
        mEmpty.setText(R.string.conf_anno_empty);

        mEmpty.setIconBackgroundResource(R.drawable.conf_float_anno_empty);
        mErase.setIconBackgroundResource(R.drawable.conf_float_anno_erase);
        mPen.setIconBackgroundResource(R.drawable.conf_float_anno_pen_red);
        mColor.setIconBackgroundResource(R.drawable.conf_float_anno_color_red);
        mExit.setBackgroundResource(R.drawable.conf_float_anno_exit);

        mEmpty.setOnClickListener(this);
        mErase.setOnClickListener(this);
        mPen.setOnClickListener(this);
        mColor.setOnClickListener(this);
        mExit.setOnClickListener(this);
        setGestureDetectorListener(new GuestureListener());

        mEmpty.setSelected(false);
        mErase.setSelected(false);
        mPen.setSelected(true);
        mColor.setSelected(false);
        mExit.setSelected(false);
        selectedButton = mPen;

        mStatusBarHeight = LayoutUtil.getStatusBarHeight(Utils.getApp());
    }

    @Override
    public void onClick(View v) {
        // Type -1 means "nothing to report". Only branches that set a real type reach the
        // listener. The color branch just opens the popup; the pick is reported later from
        // updateSelectColor.
        AnnotTypeModel annotTypeModel = new AnnotTypeModel();
        annotTypeModel.setType(-1);
        int id = v.getId();
        if (id == R.id.float_anno_color) {
            HCLog.i(TAG, "userClick annotoobar color ");
            showColorPickWin();
        } else if (id == R.id.float_anno_empty) {
            HCLog.i(TAG, "userClick annotoobar empty ");
            annotTypeModel.setType(4);
        } else if (id == R.id.float_anno_erase) {
            HCLog.i(TAG, "userClick annotoobar erase ");
            if (selectedButton != mErase) {
                mErase.setSelected(true);
                mPen.setSelected(false);
                selectedButton = mErase;
                annotTypeModel.setType(3);
            }
        } else if (id == R.id.float_anno_exit) {
            HCLog.i(TAG, "userClick annotoobar exit ");
            annotTypeModel.setType(0);
        } else if (id == R.id.float_anno_pen) {
            HCLog.i(TAG, "userClick annotoobar pen ");
            if (selectedButton != mPen) {
                mErase.setSelected(false);
                mPen.setSelected(true);
                selectedButton = mPen;
                annotTypeModel.setType(1);
            }
        }
        if (annotTypeModel.getType() != -1 && mAnnotSwitchListener != null) {
            mAnnotSwitchListener.onAnnotSwitch(annotTypeModel);
        }
    }

    /**
     * Places the color popup next to the color button. It opens above the button when the button's
     * top edge leaves room for the whole popup plus the status bar, and otherwise below it. The
     * matching arrow view points toward the button.
     */
    private void showColorPickWin() {
        if (null == mColorPopupWin || null == mColor) {
            HCLog.w(TAG, "showColorPickWin mColorPopupWin is null ");
            return;
        }
        int[] popXY = new int[2];
        int[] loc = new int[2];
        mColor.getLocationOnScreen(loc);
        int mButtonHeight = mColor.getHeight();
        int mButtonWidth = mColor.getWidth();
        int mPopupHeight = mColorPopupWin.getHeight();
        int mPopupWidth = mColorPopupWin.getWidth();
        boolean isUp = false;
        if (loc[1] > mPopupHeight + LayoutUtil.getStatusBarHeight(Utils.getApp())) {
            isUp = true;
        }
        // Centers the narrower popup on the button. For example, a button at x=200 that is 60px
        // wide with a 40px popup gives x=200+10=210.
        popXY[0] = loc[0] + (Math.abs(mPopupWidth - mButtonWidth) / 2);
        if (isUp) {
            popXY[1] = loc[1] - mPopupHeight;
            mArrayDownView.setVisibility(VISIBLE);
            mArrayUpView.setVisibility(GONE);
        } else {
            popXY[1] = loc[1] + mButtonHeight;
            mArrayDownView.setVisibility(GONE);
            mArrayUpView.setVisibility(VISIBLE);
        }
        mColorPopupWin.showAtLocation(mColor, Gravity.START | Gravity.TOP, popXY[0], popXY[1]);
    }

    /**
     * Takes the color key picked from the list and swaps the color and pen icons for that key. It
     * sends a type 2 event whose value comes from the helper's color map. A key missing from the
     * SparseIntArray yields 0. It also forces pen mode, because a color choice implies drawing.
     */
    private void updateSelectColor(int index) {
        HCLog.i(TAG, "userClick select color: " + index);
        if (mColor != null) {
            mColor.setIconBackgroundResource(annotationHelper.getAnnoColorImg(index));
        }

        AnnotTypeModel typeModel = new AnnotTypeModel();
        typeModel.setType(2);

        SparseIntArray colorMap = annotationHelper.getColorMap();
        if (null != colorMap) {
            typeModel.setValue(colorMap.get(index));
        }

        if (mPen != null) {
            mPen.setIconBackgroundResource(annotationHelper.getAnnoPenImg(index));
            mPen.setSelected(true);
            selectedButton = mPen;
        }
        if (mErase != null) {
            mErase.setSelected(false);
        }

        if (null != mAnnotSwitchListener) {
            mAnnotSwitchListener.onAnnotSwitch(typeModel);
        }
    }

    /**
     * Selects the pen again and clears erase. The icons are set back to red only when isNormal is
     * true; otherwise the current color icons stay. No event is sent to the listener.
     */
    public void reset(boolean isNormal) {
        if (mPen != null) {
            if (isNormal) {
                mPen.setIconBackgroundResource(R.drawable.conf_anno_pen_red_selector);
            }
            mPen.setSelected(true);
        }
        if (mColor != null && isNormal) {
            mColor.setIconBackgroundResource(R.drawable.conf_anno_color_red_selector);
        }
        if (mErase != null) {
            mErase.setSelected(false);
        }
        selectedButton = mPen;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (mGD != null) {
            return mGD.onTouchEvent(event);
        }
        return super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mGD != null) {
            // ACTION_UP ends the drag. It clears the stored finger position so the next drag
            // starts from its own first touch.
            if (mListener != null && event.getAction() == MotionEvent.ACTION_UP) {
                mListener.onTouchEventUp();
            }
            return mGD.onTouchEvent(event);
        }
        return super.onTouchEvent(event);
    }

    /**
     * Drag handler. It keeps the last raw screen position of the finger, with -1 meaning "not
     * set", and moves the bar by how far the finger has traveled since that position.
     */
    private class GuestureListener extends ToolbarScrollListener {
        float mLastRawX = -1.0f;
        float mLastRawY = -1.0f;

        public GuestureListener() {}

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
                                float distanceY) {

            int w = getWidth(), h = getHeight();
            View parentView = ((View) getParent());
            int pw = parentView.getWidth(), ph = parentView.getHeight();

            // Float compare to -1 with a tolerance. On the first scroll of a drag, the start point
            // is taken from the down event e1.
            if (Math.abs(mLastRawX + 1.0f) < 0.0000001f
                    || Math.abs(mLastRawY + 1.0f) < 0.0000001f) {
                mLastRawX = e1.getRawX();
                mLastRawY = e1.getRawY();
            }

            // newX works out to getX() + (e2.rawX - lastRawX). For example, with the bar at x=100,
            // a last finger x of 300 and a current x of 320, newX = 320 + (100 - 300) = 120.
            float deltaX = getX() - mLastRawX;
            float deltaY = getY() - mLastRawY;

            mLastRawX = e2.getRawX();
            mLastRawY = e2.getRawY();

            // Clamps the bar inside the parent: x in [0, pw-w], and y in [mStatusBarHeight, ph-h].
            float newX = Math.min((float) pw - w, Math
                    .max(0f, e2.getRawX() + deltaX));
            float newY =
                    Math.min((float) ph - h, Math
                            .max(mStatusBarHeight, e2.getRawY() + deltaY));

            move(newX, newY);

            return true;
        }

        /**
         * 手指抬起时重置mLastRawX和mLastRawY.
         **/
        @Override
        public void onTouchEventUp() {
            mLastRawX = -1.0f;
            mLastRawY = -1.0f;
        }
    }

    /**
     * Base listener type that adds an ACTION_UP hook to the platform gesture callbacks.
     */
    public static class ToolbarScrollListener extends GestureDetector.SimpleOnGestureListener {
        /***
         * Touch事件抬起.
         **/
        public void onTouchEventUp() {}
    }

    /**
     * Passing null turns dragging off, and touches then fall back to normal LinearLayout handling.
     * Long press is disabled so a finger held still before dragging still produces scroll
     * callbacks.
     */
    public void setGestureDetectorListener(ToolbarScrollListener l) {
        mListener = l;
        if (null == l) {
            mGD = null;
        } else {
            mGD = new GestureDetector(getContext(), l);
            mGD.setIsLongpressEnabled(false);
        }
    }

    /**
     * 重置工具栏位置到屏幕底部居中.
     **/
    public void resetToolbarPosition() {
        // Closes the color popup first, because it is placed relative to the old button position.
        if (null != mColorPopupWin && mColorPopupWin.isShowing()) {
            mColorPopupWin.dismiss();
        }

        View parenView = ((View) getParent());
        if (parenView == null) {
            return;
        }
        int ph = parenView.getHeight(), pw = parenView.getWidth();
        int w = this.getWidth(), h = this.getHeight();

        // Before the first layout, width and height are 0, so the expected 340dp x 48dp toolbar
        // size is used instead.
        if (w == 0 || h == 0) {
            w = getResources().getDimensionPixelSize(R.dimen.conf_dp_340);
            h = getResources().getDimensionPixelSize(R.dimen.conf_dp_48);
        }
        // Horizontally centered, with the bottom edge 30dp above the parent's bottom. For example,
        // pw=1080 and w=900 give x=90.
        float newX = (pw - w) / 2.0f;
        float newY = getResources().getDimensionPixelSize(R.dimen.conf_dp_30);
        move(newX, ph - h - newY);
    }

    private void move(float newX, float newY) {
        // A zero-length property animation sets x and y right away. bringToFront keeps the bar
        // drawn above its siblings.
        this.animate().x(newX).y(newY).setDuration(0).start();
        bringToFront();
    }
}
