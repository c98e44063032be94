/*
 * Drives screen sharing during a meeting: it handles the share button, asks for overlay and
 * capture permission through the view, and reacts to share start and stop events. Once addListener
 * has run, ConfMsgHandler delivers CONF_START_SHARE and CONF_STOP_SHARE to viewDataChanged. On
 * start it marks the share button, sends the user to the home screen (or moves the task back in PC
 * freeform mode) and shows a floating window. On stop it clears the button, brings the meeting
 * screen back and removes the floating windows. On Android P and later the move home waits 600 ms
 * on a timer. destroy cancels that timer and drops the cached APIs and the view.
 */
package com.huawei.hwmconf.presentation.interactor;

import android.annotation.TargetApi;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Build;

import com.huawei.hwmconf.presentation.constant.ObserverConstants;
import com.huawei.hwmconf.presentation.util.TimerUtil;
import com.huawei.hwmconf.presentation.view.InMeetingView;
import com.huawei.hwmconf.presentation.view.activity.InMeetingActivity;
import com.huawei.hwmconf.presentation.view.floatwindow.FloatWindowsManager;
import com.huawei.hwmconf.sdk.ConfApi;
import com.huawei.hwmconf.sdk.DataConfApi;
import com.huawei.hwmconf.sdk.HWMConf;
import com.huawei.hwmconf.sdk.ScreenShareApi;
import com.huawei.hwmconf.sdk.common.IViewDataObserver;
import com.huawei.hwmconf.sdk.util.ConfMsgHandler;
import com.huawei.hwmconf.sdk.util.Utils;
import com.huawei.hwmfoundation.utils.LayoutUtil;
import com.huawei.hwmfoundation.utils.route.Router;
import com.huawei.hwmlogger.HCLog;
import com.huawei.hwmmobileconfui.R;

import java.security.SecureRandom;
import java.util.TimerTask;

public class ShareHelperImpl implements ShareHelper, IViewDataObserver  {
    private static final String TAG = ShareHelperImpl.class.getSimpleName();

    private InMeetingView mInMeetingView;
    /**
     * Holds at most one pending timer, because startTimer cancels any existing one before creating
     * a new one.
     */
    private TimerUtil timer = null;

    private ConfApi mConfApi;
    private ScreenShareApi mScreenShareApi;
    private DataConfApi mDataConfApi;

    public ShareHelperImpl(InMeetingView inMeetingView) {
        mInMeetingView = inMeetingView;
    }

    /**
     * Does nothing when no timer exists. Otherwise it purges and cancels the timer and clears the
     * field, so a later startTimer begins fresh.
     */
    private void stopTimer() {
        HCLog.i(TAG, " enter stopTimer ");
        if (timer != null) {
            timer.purge();
            timer.cancel();
            timer = null;
        }
    }

    private void startTimer() {
        HCLog.i(TAG, " enter startTimer ");
        stopTimer();
        timer = new TimerUtil("create_float_win");
        // After 600 ms the task checks sharing again, so a share that has already stopped does not
        // send the user home.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (getScreenShareController().isScreenSharing()) {
                    jumpHomeAndCreateFloatWin();
                }
            }
        }, 600);
    }

    private void jumpHomeAndCreateFloatWin() {
        HCLog.i(TAG, " enter jumpHomeAndCreateFloatWin ");
        jumpToHomeScreen();
        // The floating window is created in a task posted to the global handler. Sharing is
        // checked once more there, since it may have stopped after the jump home.
        ConfMsgHandler.getInstance().getGlobalHandler().post(() -> {
            if (getScreenShareController().isScreenSharing()) {
                FloatWindowsManager.getInstance().createScreenShareFloatWindow(Utils.getApp());
            }
        });
    }

    private void jumpToHomeScreen() {
        HCLog.i(TAG, "jump to home screen.");
        // In PC freeform layout the meeting task is moved to the back instead of launching the
        // home screen; with a null view, nothing moves.
        if (LayoutUtil.isUsePcfreeform(Utils.getApp())) {
            HCLog.i(TAG, " pc mode move task to background ");
            if (null != mInMeetingView) {
                mInMeetingView.moveTaskToBack();
            }
        } else {
            Intent toHome = new Intent(Intent.ACTION_MAIN);
            toHome.addCategory(Intent.CATEGORY_HOME);
            // NEW_TASK is required because the home intent is started from the application
            // context, not from an activity.
            toHome.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Utils.getApp().startActivity(toHome);
        }
    }

    // 回到会中界面，无通话和会议时回到首页
    public static void bringTaskBackToFront() {
        // Opens the home page only when both the call API and the conference API report nothing in
        // progress; if either exists, the meeting activity is brought back instead.
        if (!HWMConf.getInstance().getConfSdkApi().getCallApi().isCallExist() && !HWMConf.getInstance()
                .getConfSdkApi().getConfApi().isConfExist()) {
            Router.openUrlClearTop("cloudlink://hwmeeting/homePage?flag=clearTop");
            return;
        }
        Intent bringBackIntent = new Intent(Utils.getApp(), InMeetingActivity.class);
        bringBackIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        // Uses a random request code from 0 to 99 and a one-shot PendingIntent; sending it starts
        // InMeetingActivity in a new task.
        PendingIntent pendingIntent = PendingIntent.getActivity(Utils.getApp(),
                new SecureRandom().nextInt(100), bringBackIntent, PendingIntent.FLAG_ONE_SHOT);
        try {
            pendingIntent.send();
        } catch (PendingIntent.CanceledException e) {
            HCLog.e(TAG, e.toString());
        }
    }

    /**
     * Like the two getters below, fetches the API from the singleton once and caches it until
     * destroy clears the field.
     */
    private ScreenShareApi getScreenShareController() {
        if (null == mScreenShareApi) {
            mScreenShareApi = HWMConf.getInstance().getConfSdkApi().getScreenShareApi();
        }
        return mScreenShareApi;
    }

    private DataConfApi getDataConfController() {
        if (null == mDataConfApi) {
            mDataConfApi = HWMConf.getInstance().getConfSdkApi().getDataConfApi();
        }
        return mDataConfApi;
    }

    private ConfApi getConfController() {
        if (null == mConfApi) {
            mConfApi = HWMConf.getInstance().getConfSdkApi().getConfApi();
        }
        return mConfApi;
    }

    @Override
    public void addListener() {
        HCLog.i(TAG, " addListener " + this);
        // Without this registration viewDataChanged receives no share start or stop, and neither
        // the button nor the floating window is updated.
        registerListenerService();
    }

    @Override
    public void removeListener() {
        HCLog.i(TAG, " removeListener " + this);
        unRegisterListenService();
    }

    @Override
    public void onClickShare() {
        // Once destroy has cleared the view, clicks do nothing.
        if (null == mInMeetingView) {
            HCLog.e(TAG, " onClickShare mInMeetingHelper is null or mInMeetingView is null ");
            return;
        }
        // The button toggles: a click while this device is sharing stops the share instead of
        // starting one.
        if (getScreenShareController().isScreenSharing()) {
            getScreenShareController().stopShareScreen();
            return;
        }

        // When someone else is sharing, a chairman gets a dialog whose confirm button goes on to
        // start sharing. Any other participant only sees a notice and cannot start.
        if (getDataConfController().isOtherSharing()) {
            if (getConfController().isChairMan()) {
                mInMeetingView.showBaseDialog(
                        Utils.getApp().getString(R.string.conf_other_is_sharing_tip_fixed),
                        Utils.getApp().getString(R.string.conf_dialog_confirm_btn_str), (dialog, which, data) -> {
                            dialog.dismiss();
                            onClickStartScreenShare();
                        });
            } else {
                mInMeetingView.showAlertDialog(
                        Utils.getApp().getString(R.string.conf_cannot_screen_share_tips_fixed),
                        (dialog, which, data) -> dialog.dismiss());
            }
            return;
        }
        onClickStartScreenShare();
    }

    @Override
    public void startShareScreen(Intent data) {
        // Repeats the check from onClickShare when capture data arrives; a chairman proceeds even
        // if another participant is sharing.
        if (getDataConfController().isOtherSharing() && !getConfController().isChairMan()) {
            mInMeetingView.showAlertDialog(Utils.getApp().getString(R.string.conf_cannot_screen_share_tips_fixed),
                    (dialog, which, data1) -> dialog.dismiss());
        } else {
            getScreenShareController().startShareScreen(data);
        }
    }

    @Override
    public void destroy() {
        // Cancels any pending move-home timer first, so its task does not run after the view is
        // released. A getter called afterwards fetches its API again.
        stopTimer();
        // 释放对象
        mScreenShareApi = null;
        mDataConfApi = null;
        mConfApi = null;
        mInMeetingView = null;
    }

    private void onClickStartScreenShare() {
        HCLog.i(TAG, " onClickStartScreenShare ");
        // Without overlay permission the user is sent to grant it and no capture request is made,
        // so sharing needs another click afterwards.
        if (FloatWindowsManager.getInstance().checkPermission(Utils.getApp())) {
            requestScreenSharePermission();
        } else {
            FloatWindowsManager.getInstance().applyPermission(Utils.getApp());
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void requestScreenSharePermission() {
        HCLog.i(TAG, " enter requestScreenSharePermission ");
        // Does nothing once destroy has released the view.
        if (null != mInMeetingView) {
            mInMeetingView.requestScreenSharePermission();
        }
    }

    private void handleStartScreenShare() {
        HCLog.i(TAG, " enter handleStartScreenShare ");
        if (null != mInMeetingView) {
            mInMeetingView.updateShareBtn(true);
        }

        // On Android P and later the jump home is delayed through the timer; older versions jump
        // at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            startTimer();
        } else {
            jumpHomeAndCreateFloatWin();
        }
    }

    private void handleStopScreenShare() {
        HCLog.i(TAG, " enter handleStopScreenShare ");
        if (null != mInMeetingView) {
            mInMeetingView.updateShareBtn(false);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // Cancels a move-home that is still waiting, so a share that ends within 600 ms does
            // not send the user to the home screen.
            stopTimer();
        }
        // Returns to the meeting screen, or the home page when nothing is in progress, before the
        // floating windows are removed on the global handler.
        bringTaskBackToFront();
        ConfMsgHandler.getInstance().getGlobalHandler().post(() ->
                FloatWindowsManager.getInstance().removeAllScreenShareFloatWindow(Utils.getApp())
        );
    }

    @Override
    public void viewDataChanged(int msgId, Object obj) {
        // Only the two ids registered in registerListenerService lead to any action; every other
        // id is ignored.
        switch  (msgId) {
            // 屏幕共享开始
            case ObserverConstants.CONF_START_SHARE:
                handleStartScreenShare();
                break;
            // 屏幕共享结束
            case ObserverConstants.CONF_STOP_SHARE:
                handleStopScreenShare();
                break;
            default:
                break;
        }
    }

    @Override
    public void unRegisterListenService() {
        HCLog.i(TAG, " unRegisterListenService " + this);
        // Called by removeListener; after this, share start and stop events no longer reach
        // viewDataChanged.
        ConfMsgHandler.getInstance().unregistDataChangeListenerObj(this);
    }

    @Override
    public void registerListenerService() {
        HCLog.i(TAG, " registerListenerService " + this);
        // Subscribes this object to exactly the two events that viewDataChanged handles.
        ConfMsgHandler.getInstance().registerObserver(ObserverConstants.CONF_START_SHARE, this);
        ConfMsgHandler.getInstance().registerObserver(ObserverConstants.CONF_STOP_SHARE, this);
    }
}
