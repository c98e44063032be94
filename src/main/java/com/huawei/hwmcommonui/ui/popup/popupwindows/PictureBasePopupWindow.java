/*
 * Base class for full-screen dimmed popups whose layout comes from subclasses. The constructor
 * registers the window with PopWinCache, asks inflate() for the root view, and calls initUi().
 * Only then does it set the content, size, focus and background, and it stops early if inflate
 * returns null. Subclasses set contentView during initUi so that taps above it close the window,
 * and insertDismiss() runs before every dismiss.
 */
package com.huawei.hwmcommonui.ui.popup.popupwindows;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.huawei.hwmcommonui.ui.view.PopWinCache;

public abstract class PictureBasePopupWindow extends PopupWindow {
    protected Context mContext;

    // 数据视图
    protected View contentView;

    private LayoutInflater layoutInflater;

    private boolean isTop;

    private View mMenuView;

    public PictureBasePopupWindow(Context context) {
        super(context);
        PopWinCache.getIns().add(this);
        mContext = context;
        layoutInflater = LayoutInflater.from(mContext);
        // inflate and initUi run inside the superclass constructor, so subclass field initializers
        // have not run yet. mMenuView is already assigned when initUi runs, so findViewById works
        // there.
        mMenuView = inflate(layoutInflater);
        if (mMenuView == null) {
            return;
        }
        initUi();
        setContentView(mMenuView);
        // MATCH_PARENT on both axes lets the dim layer cover the window. The background set below,
        // Integer.MIN_VALUE or 0x80000000, is black at about half alpha.
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setOutsideTouchable(true);
        // 半透明黑色背景
        setBackgroundDrawable(new ColorDrawable(Integer.MIN_VALUE));
        if (contentView != null) {
            // Returns true for every event, so the root view consumes all touches. Only an
            // ACTION_UP whose y lies above contentView's top dismisses.
            mMenuView.setOnTouchListener((v, event) -> {
                int height = contentView.getTop(); // 获取Popuwindow子布局view的Top坐标
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < height) { // 若点击位置在子view的坐标之上，则隐藏
                        dismiss();
                    }
                }
                return true;
            });
        }
    }

    /**
     * inflate xml
     *
     * @param layoutInflater It is used for mMenuView's assignment
     * @return View
     */
    public abstract View inflate(LayoutInflater layoutInflater);

    /**
     * Initialize interface
     */
    public abstract void initUi();

    public <T extends View> T findViewById(int resId) {
        if (mMenuView != null) {
            return mMenuView.findViewById(resId);
        } else {
            return null;
        }
    }

    public void insertDismiss() {

    }

    @Override
    public void dismiss() {
        // insertDismiss runs while the window is still showing, for every dismissal that goes
        // through this method.
        insertDismiss();
        super.dismiss();
    }
}
