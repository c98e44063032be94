/*
 * Responds to a kick-out by leaving any active conference without asking the user, logging out,
 * and then handing control to the subclass through doAfterKickOut. When a conference exists,
 * leaveConf is started and the conference UI resources are cleared in its callback. Floating
 * windows are removed and an exit toast is shown on the global handler. Logout runs in both
 * branches and starts without waiting for leaveConf to finish. On logout success the app badge is
 * reset before the subclass hook runs; on failure the hook runs directly.
 */
package com.huawei.cloudlink.openapi.dependency.kickout;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.Nullable;

import com.huawei.cloudlink.openapi.HWMSdk;
import com.huawei.cloudlink.openapi.R;
import com.huawei.hwmbiz.HWMBizSdk;
import com.huawei.hwmbiz.eventbus.KickOutState;
import com.huawei.hwmcommonui.ui.popup.toast.ToastBuilder;
import com.huawei.hwmconf.presentation.ConfUIConfig;
import com.huawei.hwmconf.presentation.view.floatwindow.FloatWindowsManager;
import com.huawei.hwmconf.sdk.HWMConf;
import com.huawei.hwmconf.sdk.constant.ConfConstants;
import com.huawei.hwmconf.sdk.util.ConfMsgHandler;
import com.huawei.hwmconf.sdk.util.Utils;
import com.huawei.hwmfoundation.callback.HwmCallback;
import com.huawei.hwmfoundation.utils.HuaweiBadgeUtil;
import com.huawei.hwmfoundation.utils.route.HCActivityManager;
import com.huawei.hwmlogger.HCLog;

import loginlogic.LoginCompletedResult;

public abstract class KickOutSilentHandle implements IKickOutHandle {

    private static final String TAG = "KickOutSilentHandle";
    @Override
    public void onKickedOut(@Nullable KickOutState kickOutState) {
        handleKickOut(kickOutState);
    }

    private void handleKickOut(KickOutState kickOutState) {
        HCLog.i(TAG, " leaveConf ");
        if (HWMConf.getInstance().getConfSdkApi().getConfApi().isConfExist()) {
            HWMConf.getInstance().getConfSdkApi().getConfApi().leaveConf(ConfConstants.LEAVE_CONF_MODE.LEAVE_NORMAL, new HwmCallback<Integer>() {
                @Override
                public void onSuccess(Integer integer) {
                    // Resources are cleared on success and on failure alike, so a failed leave
                    // still drops the conference UI state.
                    ConfUIConfig.getInstance().clearConfUIResource();
                }

                @Override
                public void onFailed(int i, String s) {
                    ConfUIConfig.getInstance().clearConfUIResource();
                }
            });
            ConfMsgHandler.getInstance().getGlobalHandler().post(() -> {
                // Window removal and the exit toast are posted to the global handler rather than
                // run inline; the toast duration is 2000.
                FloatWindowsManager.getInstance().removeAllFloatWindow(Utils.getApp());
                ToastBuilder.getInstance().setmContextReference(Utils.getApp()).setmText(HWMSdk.getApplicationContext().getResources().getString(R.string.conf_exit)).setmDuration(2000).setmGravity(-1).showToast();
            });
            dealLogout(kickOutState);
        } else {
            dealLogout(kickOutState);
        }
    }

    private void dealLogout(KickOutState kickOutState) {
        HWMBizSdk.getLoginApi().logout(new HwmCallback<LoginCompletedResult>() {
            @Override
            public void onSuccess(LoginCompletedResult loginCompletedResult) {
                ConfMsgHandler.getInstance().getGlobalHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        Activity curActivity = HCActivityManager.getInstance().getCurActivity();
                        if (curActivity != null) {
                            Context applicationContext = curActivity.getApplicationContext();
                            // The badge count is set to 0 for the app's launcher activity
                            // component, and then the subclass hook runs, both inside the posted
                            // runnable.
                            HuaweiBadgeUtil.updateBadgeNum(applicationContext, 0, applicationContext.getPackageManager().getLaunchIntentForPackage(applicationContext.getPackageName()).getComponent().getClassName());
                            doAfterKickOut(kickOutState);
                        }
                    }
                });

            }

            @Override
            public void onFailed(int i, String s) {
                // On logout failure, the hook is called directly on the callback's thread, without
                // posting and without resetting the badge.
                doAfterKickOut(kickOutState);
            }
        });
    }

    /**
     * Subclass hook that receives the same kick-out state passed to onKickedOut, which may be
     * null.
     */
    public abstract void doAfterKickOut(@Nullable KickOutState kickOutState);
}
