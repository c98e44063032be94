/*
 * Base class for the conference screens that fills in BaseActivity's setup hooks with empty
 * defaults. Its finish hides the keyboard and plays a close animation. It ties landscape
 * orientation to a fullscreen window without a status bar and portrait to a window with one. It
 * also builds simple message dialogs with one or two actions, and subclasses override only the
 * hooks they need.
 */
package com.huawei.hwmconf.presentation.view.activity;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.WindowManager;

import com.huawei.hwmcommonui.ui.popup.dialog.base.BaseDialogBuilder;
import com.huawei.hwmcommonui.ui.popup.dialog.base.ButtonParams;
import com.huawei.hwmcommonui.ui.view.activity.BaseActivity;
import com.huawei.hwmlogger.HCLog;
import com.huawei.hwmmobileconfui.R;

/**
 * desc   : 会议界面基类
 */
public abstract class ConfBaseActivity extends BaseActivity {

    private static final String TAG = ConfBaseActivity.class.getSimpleName();

    /**
     * Holds the latest dialog builder; each showBaseDialog call replaces it with a new one.
     */
    private BaseDialogBuilder mBaseDialogBuilder;

    @Override
    public void finish() {
        // Hides the soft keyboard first; the transition override comes after super.finish because
        // Android applies it to the finish that was just requested.
        hideSoftInput();
        super.finish();
        overridePendingTransition(R.anim.close_enter_anim, R.anim.close_exit_anim);
    }

    /**
     * true clears fullscreen and, on Android 9 and later, lets content extend into a display
     * cutout on the short edges; false sets fullscreen and keeps content out of the cutout. Does
     * nothing if there is no window.
     */
    public void setStatusBarVisibility(boolean isVisibility) {
        HCLog.i(TAG, "setStatusBarVisibility: " + isVisibility);
        if (getWindow() == null) {
            return;
        }
        if (isVisibility) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                WindowManager.LayoutParams params = getWindow().getAttributes();
                params.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
                getWindow().setAttributes(params);
            }
        } else {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            WindowManager.LayoutParams params = getWindow().getAttributes();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                params.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_NEVER;
            }
            // The attributes are set again on every version, though only Android 9 and later
            // change them here.
            getWindow().setAttributes(params);
        }
    }

    @Override
    public void setScreenOrientation(int orientation) {

        HCLog.i(TAG, "setScreenOrientation orientation: " + orientation);
        switch (orientation) {
            case ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE:
            case ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE:
                setStatusBarVisibility(false);
                break;
            case ActivityInfo.SCREEN_ORIENTATION_PORTRAIT:
            case ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT:
                setStatusBarVisibility(true);
                break;
            default:
                break;
        }
        setRequestedOrientation(orientation);
    }

    /**
     * Two buttons: a cancel button that only dismisses, added first, then the caller's action with
     * its callback.
     */
    public void showBaseDialog(String message, String action, ButtonParams.OnDialogButtonClick callback) {
        mBaseDialogBuilder = new BaseDialogBuilder(this);
        mBaseDialogBuilder.setMessage(message);
        mBaseDialogBuilder.addAction(this.getString(R.string.conf_dialog_cancle_btn_str), (dialog, which, tag) -> {
            dialog.dismiss();
        }).addAction(action, callback).show();
    }

    /**
     * Both buttons come from the caller, with no built-in cancel; the primary action is added
     * before the secondary one.
     */
    public void showBaseDialog(String message, String action, ButtonParams.OnDialogButtonClick callback, String secondaryAction,
        ButtonParams.OnDialogButtonClick secondaryCallback) {
        mBaseDialogBuilder = new BaseDialogBuilder(this);
        mBaseDialogBuilder.setMessage(message);
        mBaseDialogBuilder.addAction(action, callback).addAction(secondaryAction, secondaryCallback).show();
    }

    @Override
    public void initParamsFromIntent(Bundle intent) {

    }

    @Override
    public void initView() {

    }

    @Override
    public void initData() {

    }

    @Override
    public void initNavigation() {

    }

    @Override
    public void setPresenter() {

    }

    @Override
    public int bindLayout() {
        return 0;
    }

    /**
     * Returns this instance typed as an Activity.
     */
    public Activity getActivity() {
        return this;
    }
}
