/*
 * Collects popup options through chained setters and builds a BasePopupWindow only when a show
 * method runs. Each of jsPopup, showAsDropDown and showAtLocation first calls buildPopupWindow,
 * which copies the builder's layout flags into the PopupWindowStyle, creates a new window, applies
 * the touch, dismiss and callback settings, and then shows it. isShow and dismissPop act on the
 * window from the latest show call and have no window to act on before the first one. For bottom
 * placement the vertical offset is the navigation bar height, worked out from system resources, a
 * secure setting and a system property.
 */
package com.huawei.hwmcommonui.ui.popup.popupwindows;

import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.huawei.hwmlogger.HCLog;

import java.lang.reflect.Method;
import java.util.List;

/**
 *
 * the builder to create popuwindow
 */
public class PopupWindowBuilder {

    private static final String TAG = PopupWindowBuilder.class.getSimpleName();

    /**
     * Secure settings key read by vivoNavigationGestureEnabled; a stored 0 or a missing entry both
     * count as off, because the default passed to the lookup is NAVIGATION_GESTURE_OFF.
     */
    private static final String NAVIGATION_GESTURE
            = "navigation_gesture_on";

    private static final int NAVIGATION_GESTURE_OFF = 0;

    private Context mContext;

    private boolean isOutsideCancel = true;

    /**
     * Starts as the light style; buildPopupWindow overwrites its size, triangle, head, root,
     * padding and outside-dark values on every show, so a style passed to setmStyle is changed in
     * place.
     */
    private PopupWindowStyle mStyle = new PopupWindowStyle(true);

    /**
     * Null until the first show call; each show call replaces it with a newly built window.
     */
    private BasePopupWindow mPopupWindow;

    //all popupwindow items
    private List<PopWindowItem> itemList;

    private PopupWindowItemCallBack popupWindowItemCallBack;

    //dismiss the popupwindow on popupwindow item clicked
    private boolean isDismissOnItemClick = true;

    //dismiss the popupwindow on outside clicked
    private boolean isDismissOnBackgroundClick = true;

    //should hava a triangle
    private boolean hasTrangle = true;

    //has popup windows title
    private boolean hasHeadLayout = false;

    //has popup windows background
    private boolean hasRootLayout = false;

    //title string of popup windows
    private String headStr;

    //set popup windows height
    private int mHeight =  ViewGroup.LayoutParams.WRAP_CONTENT;

    //set popup windows width
    private int mWidth =  ViewGroup.LayoutParams.WRAP_CONTENT;

    //position of triangle ,only used when hasTrangle is true
    private String tranglePosition = "";

    //whether the popupwindow items have padding
    private boolean isItemHasPadding = false;

    //outside windows dark
    private boolean isOutsideDark;

    public PopupWindowBuilder(Context mContext) {
        this.mContext = mContext;
    }

    public PopupWindowBuilder setmContext(Context mContext) {
        this.mContext = mContext;
        return this;
    }

    public PopupWindowBuilder setItemList(List<PopWindowItem> itemList) {
        this.itemList = itemList;
        return this;
    }

    /**
     * Builder fields still override the listed style values when the window is built, in whatever
     * order the setters were called.
     */
    public PopupWindowBuilder setmStyle(PopupWindowStyle mStyle) {
        this.mStyle = mStyle;
        return this;
    }

    public PopupWindowBuilder setDismissOnItemClick(boolean isDismissOnItemClick) {
        this.isDismissOnItemClick = isDismissOnItemClick;
        return this;
    }

    public PopupWindowBuilder setDismissOnBackgroundClick(boolean isDismissOnBackgroundClick) {
        this.isDismissOnBackgroundClick = isDismissOnBackgroundClick;
        return this;
    }

    public PopupWindowBuilder setHeadStr(String headStr) {
        this.headStr = headStr;
        return this;
    }

    public PopupWindowBuilder setOutsideCancel(boolean isOutsideCancel) {
        this.isOutsideCancel = isOutsideCancel;
        return this;
    }

    public PopupWindowBuilder setPopupWindowItemCallBack(PopupWindowItemCallBack popupWindowItemCallBack) {
        this.popupWindowItemCallBack = popupWindowItemCallBack;
        return this;
    }

    public PopupWindowBuilder setHasTrangle(boolean hasTrangle) {
        this.hasTrangle = hasTrangle;
        return this;
    }

    /**
     * An empty string, the default, leaves the style's own triangle position as it was.
     */
    public PopupWindowBuilder setTranglePosition(String tranglePosition) {
        this.tranglePosition = tranglePosition;
        return this;
    }

    public PopupWindowBuilder setHasHeadLayout(boolean hasHeadLayout) {
        this.hasHeadLayout = hasHeadLayout;
        return this;
    }

    public PopupWindowBuilder setHasRootLayout(boolean hasRootLayout) {
        this.hasRootLayout = hasRootLayout;
        return this;
    }

    public PopupWindowBuilder setOutsideDark(boolean outsideDark) {
        isOutsideDark = outsideDark;
        return this;
    }

    public PopupWindowBuilder setmHeight(int mHeight) {
        this.mHeight = mHeight;
        return this;
    }

    public PopupWindowBuilder setmWidth(int mWidth) {
        this.mWidth = mWidth;
        return this;
    }

    public PopupWindowBuilder setItemHasPadding(boolean itemHasPadding) {
        isItemHasPadding = itemHasPadding;
        return this;
    }

    /**
     * js popup
     * @param view pop for which
     * @param gravity horizontal and vertical
     * @param xOff view width
     * @param yOff view height
     */
    public void jsPopup(View view, int gravity, int xOff, int yOff) {
        buildPopupWindow();
        if (mPopupWindow != null) {
            mPopupWindow.popup4JS(view, gravity, xOff, yOff);
        }

    }

    /**
     * show pop window as drop down
     * @param view which onto
     */
    public void showAsDropDown(View view) {
        buildPopupWindow();
        if (mPopupWindow != null) {
            mPopupWindow.showAsDropDown(view);
        }
    }

    /**
     * popup window is showing or not
     * @return true if the popup window is showing
     */
    public boolean isShow() {
        if (mPopupWindow != null) {
            return mPopupWindow.isShowing();
        }
        // False before any show call, because no window has been built yet.
        return false;
    }

    /**
     * Controls the pop-up window and closes the display.
     **/
    public PopupWindowBuilder dismissPop() {
        if (mPopupWindow != null) {
            mPopupWindow.dismiss();
        }
        return this;
    }

    /**
     * popupwindow position
     * @param parent parent view for which
     * @param gravity Gravity.LEFT,Gravity.RIGHT,.....
     * @param xOff position on the X axis
     * @param yOff ponition on the Y axis
     */
    public void showAtLocation(View parent, int gravity, int xOff, int yOff) {
        buildPopupWindow();
        if (mPopupWindow != null) {
            // Only an exact Gravity.BOTTOM matches; a combined value such as Gravity.BOTTOM |
            // Gravity.CENTER_HORIZONTAL takes the else branch and keeps yOff. When it matches,
            // yOff is ignored and the navigation bar height, which may be 0, is used instead.
            if (gravity == Gravity.BOTTOM) {
                mPopupWindow.showAtLocation(parent, gravity, xOff, getNavigationBarHeight(mContext));
            } else {
                mPopupWindow.showAtLocation(parent, gravity, xOff, yOff);
            }
        }
    }

    /**
     * Runs on every show call, so each show yields a new window built from the builder's current
     * settings.
     */
    private void buildPopupWindow() {

        mStyle.setHasRootLayout(hasRootLayout);
        mStyle.setHasHeadLayout(hasHeadLayout);
        mStyle.setHasTrangle(hasTrangle);
        mStyle.setmHeight(mHeight);
        mStyle.setmWidth(mWidth);
        mStyle.setItemHasPadding(isItemHasPadding);
        if (!TextUtils.isEmpty(tranglePosition)) {
            mStyle.setTranglePosition(tranglePosition);
        }
        mStyle.setOutsideDark(isOutsideDark);
        mPopupWindow = new BasePopupWindow(mContext, itemList, mStyle);

        // With a dark outside, clipping is turned off so the window may extend beyond the screen
        // edges; otherwise it is kept inside them.
        if (mStyle.isOutsideDark()) {
            mPopupWindow.setClippingEnabled(false);
        } else {
            mPopupWindow.setClippingEnabled(true);
        }

        if (!TextUtils.isEmpty(headStr)) {
            mPopupWindow.setTitleTxt(headStr);
        }
        // Outside touches dismiss only when isOutsideCancel is true; the window is always made
        // focusable, so it takes key input such as back.
        mPopupWindow.setOutsideTouchable(isOutsideCancel);
        mPopupWindow.setFocusable(true);
        mPopupWindow.setDismissOnBackgroundClick(isDismissOnBackgroundClick);
        if (mStyle.isOutsideDark()) {
            // Lays the content out as if the status bar were hidden, which goes with the disabled
            // clipping in the dark-outside case.
            mPopupWindow.getContentView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
        mPopupWindow.setDismissOnItemClick(isDismissOnItemClick);
        if (popupWindowItemCallBack != null) {
            mPopupWindow.setItemCallBack(popupWindowItemCallBack);
        }
    }

    /**
     * get navigation bar height
     * @param context context
     * @return height
     */
    public int getNavigationBarHeight(Context context) {
        Resources resources = context.getResources();
        int id = resources.getIdentifier("navigation_bar_height",
                "dimen", "android");
        int result = 0;
        // A non-zero height needs all three checks to pass: a navigation bar is detected, the
        // gesture setting is non-zero, and the dimen exists (id 0 means not found). For example,
        // with the setting absent the result is 0 even when a bar is shown.
        if (hasNavBar(context) && vivoNavigationGestureEnabled(context) && id > 0) {
            result = resources.getDimensionPixelSize(id);
        }
        return result;
    }

    private boolean hasNavBar(Context context) {
        Resources res = context.getResources();
        // Starts from the framework's config_showNavigationBar flag, then lets the override
        // property force the answer: "1" means no bar, "0" means a bar, and any other value,
        // including null, keeps the config value.
        int resourceId = res.getIdentifier("config_showNavigationBar", "bool", "android");
        if (resourceId != 0) {
            boolean hasNav = res.getBoolean(resourceId);
            String navBarOverride = getNavBarOverride();
            if ("1".equals(navBarOverride)) {
                hasNav = false;
            } else if ("0".equals(navBarOverride)) {
                hasNav = true;
            }
            return hasNav;
        } else {
            // Without that resource, a device with no permanent menu key is taken to have a
            // navigation bar.
            return !ViewConfiguration.get(context).hasPermanentMenuKey();
        }
    }

    // Vivo navigation gesture setting
    private boolean vivoNavigationGestureEnabled(Context context) {
        int val = Settings.Secure.getInt(context.getContentResolver(), NAVIGATION_GESTURE, NAVIGATION_GESTURE_OFF);
        return val != NAVIGATION_GESTURE_OFF;
    }

    private String getNavBarOverride() {
        String sNavBarOverride = null;
        // Below KITKAT (SDK 19) no override is read and null is returned.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            try {
                // SystemProperties is not public API, so get(String) is reached through
                // reflection; any failure, such as a missing class or method, is logged and leaves
                // the result null.
                Method m = Class.forName("android.os.SystemProperties")
                        .getDeclaredMethod("get", String.class);
                m.setAccessible(true);
                sNavBarOverride = (String) m.invoke(null, "qemu.hw.mainkeys");
            } catch (Throwable e) {
                HCLog.e(TAG, "[getNavBarOverride]: " + e.toString());
            }
        }
        return sNavBarOverride;
    }

}
