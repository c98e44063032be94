/*
 * Abstract base activity that fixes the order in which subclasses are created and applies shared
 * window setup: screen orientation, a hidden action bar, cutout and status bar flags, an optional
 * navigation bar and a secure flag against screenshots. The final onCreate sets the orientation
 * and window flags, then calls restoreView, initParamsFromIntent, setContentView(bindLayout()),
 * initView, initNavigation, setPresenter and initData, and logs any exception instead of
 * rethrowing it. On tablets a RotationObserver re-applies the orientation each time the system
 * auto-rotate setting changes, and onDestroy unregisters it. The navigationBar field is built once
 * and routes its back and sure taps to the overridable onBackClicked and onSureClicked, while
 * isPreventScreenShot is read on every onResume to set or clear the secure flag.
 */
package com.huawei.hwmcommonui.ui.view.activity;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.database.ContentObserver;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.Surface;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;

import com.huawei.hwmcommonui.ui.popup.navigation.NavigationBar;
import com.huawei.hwmcommonui.ui.popup.navigation.NavigationCallback;
import com.huawei.hwmcommonui.ui.popup.navigation.NavigationUtil;
import com.huawei.hwmcommonui.utils.FlymeOSStatusBarFontUtils;
import com.huawei.hwmcommonui.utils.OSUtils;
import com.huawei.hwmfoundation.utils.LanguageUtil;
import com.huawei.hwmfoundation.utils.LayoutUtil;
import com.huawei.hwmfoundation.utils.reflect.ReflectUtil;
import com.huawei.hwmlogger.HCLog;
import com.mapp.hccommonui.R;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public abstract class BaseActivity extends AppCompatActivity implements View.OnClickListener, ImmersionBarAction {

    private static final String TAG = BaseActivity.class.getSimpleName();

    /**
     * Null until one of the initNavigationBar overloads runs; after that, both overloads return
     * this same instance.
     */
    protected NavigationBar navigationBar;

    /**
     * Read in onResume to choose between preventScreenShot and enableScreenShot, and each of those
     * methods also writes this field.
     */
    protected boolean isPreventScreenShot;

    /**
     * Only created in onCreate on tablets and stays null on phones, which is why onDestroy checks
     * it before unregistering.
     */
    private RotationObserver mRotationObserver;

    /**
     * FLAG_SECURE keeps the window content out of screenshots and off non-secure displays; a
     * failure from getWindow is logged, not thrown.
     */
    public void preventScreenShot() {

        try {

            isPreventScreenShot = true;

            getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);

        } catch (Exception e) {
            HCLog.e(TAG, "preventScreenShot failed: " + e.toString());
        }

    }

    public void enableScreenShot() {

        try {

            isPreventScreenShot = false;

            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);

        } catch (Exception e) {
            HCLog.e(TAG, "enableScreenShot failed: " + e.toString());
        }

    }

    /**
     * Passed to every NavigationBar built here; a back tap hides the soft keyboard before the
     * subclass handler runs.
     */
    private NavigationCallback mNavigationCallback = new NavigationCallback() {

        @Override
        public void onBackClick() {
            hideSoftInput();
            onBackClicked();
        }

        @Override
        public void onSureClick() {
            onSureClicked();
        }
    };

    /**
     * Inflated through setContentView only after initParamsFromIntent, so the parameters read from
     * the intent can already shape the views.
     */
    @LayoutRes
    public abstract int bindLayout();

    public abstract void initView();

    public abstract void initData();

    public abstract void setPresenter();

    public abstract void initNavigation();

    /**
     * Called on every creation with savedInstanceState, which is null on a fresh start; it runs
     * before setContentView, so views from bindLayout do not exist yet.
     */
    public void restoreView(Bundle savedInstanceState) {
    }

    /**
     * Only called when the intent carries extras: from onCreate before the layout exists, and from
     * onNewIntent after the views are built.
     */
    public abstract void initParamsFromIntent(@NonNull Bundle bundle);

    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        // Final, so subclasses can hook in only through the abstract steps; if any step throws,
        // the remaining steps are skipped and the error is only logged.
        super.onCreate(savedInstanceState);
        try {

            // Tablets follow the sensor or lock to their current rotation and keep watching the
            // auto-rotate setting, while phones are fixed to portrait.
            if (LayoutUtil.isTablet(getApplication())) {
                mRotationObserver = new RotationObserver(new Handler());
                setTabletScreenOrientation();
                if (mRotationObserver != null) {
                    mRotationObserver.startObserver();
                }

            } else {
                setScreenOrientation();
            }

            ActionBar actionBar = getSupportActionBar();
            if (actionBar != null) {
                actionBar.hide();
            }

            // From API 28 content may extend into the display cutout area along the short edges.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && getWindow() != null) {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
                getWindow().setAttributes(lp);
            }

            // With both hooks at their default true, the window draws a transparent status bar
            // and, from API 23, lays content out underneath it with dark icons.
            if (isShowStatusBar()) {
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                if (isImmersionBar()) {
                    getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                    getWindow().setStatusBarColor(getResources().getColor(android.R.color.transparent));

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                    }
                }
            } else {
                // A subclass that returns false from isShowStatusBar gets a full-screen window
                // with no status bar.
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }

            Bundle bundle = getIntent().getExtras();
            // restoreView runs before initParamsFromIntent, so values taken from the intent
            // overwrite anything restored from the saved state.
            restoreView(savedInstanceState);
            if (bundle != null) {
                initParamsFromIntent(bundle);
            }

            setContentView(bindLayout());
            initView();
            initNavigation();
            setPresenter();
            initData();
        } catch (Exception e) {
            HCLog.e(TAG, "[onCreate]: " + e.toString());
        }
    }

    /**
     * Final and without setIntent, so getIntent() keeps returning the first intent; the new extras
     * reach the subclass only through initParamsFromIntent.
     */
    @Override
    protected final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            initParamsFromIntent(bundle);
        }
    }

    @Override
    protected final void onDestroy() {
        // The observer is unregistered first so that a settings change cannot trigger
        // setTabletScreenOrientation while the activity is being torn down.
        if (mRotationObserver != null) {
            mRotationObserver.stopObserver();
        }
        super.onDestroy();
        hideSoftInput();
        // destroy() runs before ReflectUtil.setFieldsNull, so the subclass hook is called before
        // that utility receives the instance.
        destroy();
        ReflectUtil.setFieldsNull(this);
    }

    public void destroy() {
    }

    @Override
    protected void attachBaseContext(Context baseContext) {
        // Every resource lookup in this activity goes through the context that
        // LanguageUtil.onAttach returns.
        Context newBase = LanguageUtil.onAttach(baseContext);
        super.attachBaseContext(newBase);
    }

    /**
     * Uses the focused view's token, or the decor view's token when nothing has focus; the flag 0
     * hides the keyboard however it was shown.
     */
    public void hideSoftInput() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            if (getWindow().getCurrentFocus() != null) {
                imm.hideSoftInputFromWindow(getWindow().getCurrentFocus().getWindowToken(), 0);
            } else {
                imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // overridden in subclass
    }

    /**
     * Listens to the system ACCELEROMETER_ROTATION setting; its Handler is created in onCreate, so
     * change callbacks run on that thread's looper.
     */
    private class RotationObserver extends ContentObserver {
        private ContentResolver mContentResolver;

        public RotationObserver(Handler handler) {
            super(handler);
            mContentResolver = getContentResolver();
        }

        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            setTabletScreenOrientation();
        }

        public void startObserver() {
            // false for notifyForDescendants: only this exact settings URI triggers onChange.
            mContentResolver.registerContentObserver(Settings.System.getUriFor(Settings.System.ACCELEROMETER_ROTATION),
                    false, this);
        }

        public void stopObserver() {
            mContentResolver.unregisterContentObserver(this);
        }
    }

    /**
     * 方法描述：平板根据传感器方向设置屏幕方向
     */
    private void setTabletScreenOrientation() {

        // The tablet check is repeated because this method is also reached from the observer
        // callback.
        if (LayoutUtil.isTablet(getApplication())) {

            try {

                int screenChange = Settings.System.getInt(getContentResolver(),
                        Settings.System.ACCELEROMETER_ROTATION);

                HCLog.i(TAG, "setTabletScreenOrientation screenchange: " + screenChange);

                // A value of 1 means auto-rotate is on, so the activity follows the sensor freely.
                if (screenChange == 1) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                } else {

                    // With auto-rotate off, the activity is locked to its current rotation, and
                    // the variable is reused to hold an orientation constant; for example
                    // ROTATION_90 gives LANDSCAPE, ROTATION_270 gives REVERSE_LANDSCAPE, and both
                    // ROTATION_0 and ROTATION_180 give PORTRAIT.
                    int rotation = getWindowManager().getDefaultDisplay().getRotation();

                    HCLog.i(TAG, "setTabletScreenOrientation rotation: " + rotation);

                    if (rotation == Surface.ROTATION_90) {
                        rotation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                    } else if (rotation == Surface.ROTATION_270) {
                        rotation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
                    } else {
                        rotation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                    }

                    setRequestedOrientation(rotation);
                }
            } catch (Settings.SettingNotFoundException e) {
                // If the setting is missing, the requested orientation is left unchanged.
                HCLog.i(TAG, " setTabletScreenOrientation: error ");
            }

        }
    }

    /**
     * Returns the existing bar and ignores the new arguments if one was already built. The bar
     * view is added to the android.R.id.content frame; initNavigation runs after setContentView,
     * so the bar is added after the layout and drawn above it.
     */
    protected NavigationBar initNavigationBar(@Nullable String backStr, @Nullable String sureStr) {
        HCLog.i(TAG, "initNavigationBar");
        if (navigationBar != null) {
            return navigationBar;
        }
        navigationBar = new NavigationUtil.Builder(this).setBackStr(backStr)
                .setNavigationCallBack(mNavigationCallback).setSureStr(sureStr).setSureTextSize(16).builder()
                .getNavigationBar();
        FrameLayout decorView = getWindow().getDecorView().findViewById(android.R.id.content);
        decorView.addView(navigationBar.getmNavigationView());
        return navigationBar;
    }

    /**
     * Same as the text overload, but the sure button shows an image resource and no text size is
     * set.
     */
    protected NavigationBar initNavigationBar(@Nullable String backStr, @Nullable int sureImgRes) {
        HCLog.i(TAG, "initNavigationBar");
        if (navigationBar != null) {
            return navigationBar;
        }
        navigationBar = new NavigationUtil.Builder(this).setBackStr(backStr)
                .setNavigationCallBack(mNavigationCallback).setSureImgResp(sureImgRes).builder().getNavigationBar();
        FrameLayout decorView = getWindow().getDecorView().findViewById(android.R.id.content);
        decorView.addView(navigationBar.getmNavigationView());
        return navigationBar;
    }

    protected void onBackClicked() {
    }

    protected void onSureClicked() {
    }

    /**
     * Used only for phones during onCreate.
     */
    private void setScreenOrientation() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    /**
     * Accepts only LANDSCAPE, PORTRAIT, REVERSE_LANDSCAPE, SENSOR and UNSPECIFIED; any other value
     * is ignored and leaves the current requested orientation as it is.
     */
    public void setScreenOrientation(int orientation) {

        HCLog.i(TAG, "setScreenOrientation orientation: " + orientation);
        if (orientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else if (orientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else if (orientation == ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
        } // 平板自动旋转
        else if (orientation == ActivityInfo.SCREEN_ORIENTATION_SENSOR) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        } // Activity自己决定方向
        else if (orientation == ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        }

    }

    /**
     * 获取颜色适配
     */
    @SuppressWarnings("deprecation")
    public int getMyColor(int color) {

        return getResources().getColor(color);

    }

    /**
     * Read in both onCreate and onResume, so overriding it changes both the window flags and the
     * font update on resume.
     */
    protected boolean isImmersionBar() {
        return true;
    }

    protected boolean isShowStatusBar() {
        return true;
    }

    /**
     * Only consulted in onResume, and only when isImmersionBar returns true.
     */
    protected boolean isStatusBarFontDark() {
        return true;
    }

    /**
     * 设置状态栏字体颜色是否为深色
     *
     * @param fontDark true:字体颜色为黑色, false:字体颜色为白色
     */
    @Override
    public void setFontDark(boolean fontDark) {
        // setSystemUiVisibility replaces every flag at once, so fontDark false leaves only
        // LAYOUT_FULLSCREEN and clears a light-status-bar flag set earlier; on API 29 outside EMUI
        // 3.1 with fontDark true, the value is LAYOUT_FULLSCREEN | LIGHT_STATUS_BAR.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) { // 4.4
            int flag = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) { // 5.0
                if (!OSUtils.isEMUI3_1()) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && fontDark) {
                        flag |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                    }
                }
            }

            if (getWindow() != null) {
                getWindow().getDecorView().setSystemUiVisibility(flag);
            }
        }

        // The vendor paths run in addition to the standard flags, not instead of them.
        if (OSUtils.isMIUI6Later()) {
            setMIUIStatusBarDarkFont(fontDark);
        }

        // On Flyme from API 23 the standard LIGHT_STATUS_BAR flag above handles the font, so the
        // vendor utility is only used below that level.
        if (OSUtils.isFlymeOS4Later() && Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            if (getWindow() != null) {
                FlymeOSStatusBarFontUtils.setStatusBarFontDark(getWindow(), fontDark);
            }
        }
    }

    /**
     * Reflection reaches a vendor Window method; on other systems the lookups throw, the error is
     * logged and nothing changes.
     */
    private void setMIUIStatusBarDarkFont(boolean fontDark) {
        if (getWindow() == null) {
            return;
        }

        Class<? extends Window> clazz = getWindow().getClass();

        try {
            Class<?> layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");

            // The field is static, so the object passed to getInt is ignored.
            int darkModeFlag = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE").getInt(layoutParams);

            Method extraFlagField;
            extraFlagField = clazz.getMethod("setExtraFlags", int.class, int.class);

            // setExtraFlags takes (value, mask): passing the flag as value sets the dark-mode bit,
            // and passing 0 under the same mask clears it.
            if (fontDark) {
                extraFlagField.invoke(getWindow(), darkModeFlag, darkModeFlag);
            } else {
                extraFlagField.invoke(getWindow(), 0, darkModeFlag);
            }
        } catch (ClassNotFoundException e) {
            HCLog.e(TAG, "setMIUIStatusBarDarkFont ClassNotFoundException: " + e.toString());
        } catch (IllegalAccessException e) {
            HCLog.e(TAG, "setMIUIStatusBarDarkFont IllegalAccessException: " + e.toString());
        } catch (IllegalArgumentException e) {
            HCLog.e(TAG, "setMIUIStatusBarDarkFont IllegalArgumentException: " + e.toString());
        } catch (InvocationTargetException e) {
            HCLog.e(TAG, "setMIUIStatusBarDarkFont InvocationTargetException: " + e.toString());
        } catch (NoSuchFieldException e) {
            HCLog.e(TAG, "setMIUIStatusBarDarkFont NoSuchFieldException: " + e.toString());
        } catch (NoSuchMethodException e) {
            HCLog.e(TAG, "setMIUIStatusBarDarkFont NoSuchMethodException: " + e.toString());
        } catch (SecurityException e) {
            HCLog.e(TAG, "setMIUIStatusBarDarkFont SecurityException: " + e.toString());
        }
    }

    /**
     * 设置状态栏是否可见
     */
    @Override
    public void setStatusBarVisible(boolean visible) {

        // Showing the bar also makes it white with dark font, while hiding only adds
        // FLAG_FULLSCREEN and leaves color and font untouched.
        Window window = getWindow();
        if (window == null) {
            return;
        }

        if (visible) {
            window.setStatusBarColor(Color.WHITE);
            FlymeOSStatusBarFontUtils.setStatusBarFontDark(window, true);
            window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    /**
     * 设置背景是否变为黑色，只有container布局有效
     */
    public void setBackgroundDark(final boolean on) {
        // Only layouts that contain R.id.container are affected; the change is posted to the UI
        // thread, so callers on other threads can use it.
        final View view = findViewById(R.id.container);
        if (view != null) {
            runOnUiThread(() -> view.setBackgroundColor(
                    on ? getResources().getColor(R.color.black) : getResources().getColor(R.color.white)));
        }
    }

    /**
     * Tests the FLAG_DEBUGGABLE bit of the application flags; any exception counts as not
     * debuggable.
     */
    private boolean isApkDebugAble() {
        try {
            ApplicationInfo info = getApplicationInfo();
            return (info.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        } catch (Exception e) {

        }
        return false;
    }

    @Override
    protected void onResume() {

        // &! means "& !", so both sides are evaluated; screenshots are blocked only when the flag
        // is set and the app is not debuggable. Otherwise enableScreenShot runs and also resets
        // the flag, so in a debuggable build a true flag becomes false and stays false on later
        // resumes.
        if (isPreventScreenShot &! isApkDebugAble()) {
            preventScreenShot();
        } else {
            enableScreenShot();
        }

        super.onResume();
        // The status bar font is applied again on every resume, after super.onResume.
        if (isImmersionBar()) {
            setFontDark(isStatusBarFontDark());
        }

    }

}
