/*
 * Runs checks before joining a meeting, asking the user for confirmation where needed and
 * reporting the answer asynchronously. checkMultiDeviceLogin and checkNetworkType return
 * Observables that emit true to go on, or false or an error to stop, and show their dialogs on the
 * given Activity. checkSip waits for a sticky SipState event saying calls are enabled, and a
 * 30-second timer reports failure if none arrives. The singleton keeps only the latest checkSip
 * timer, and each call replaces it.
 */
package com.huawei.hwmconf.presentation.util;

import android.app.Activity;
import android.app.Application;
import android.view.Gravity;

import com.huawei.hwmbiz.HWMBizSdk;
import com.huawei.hwmbiz.eventbus.QuickFeedbackState;
import com.huawei.hwmbiz.eventbus.SipState;
import com.huawei.hwmbiz.login.cache.LoginInfoCache;
import com.huawei.hwmcommonui.ui.popup.dialog.base.BaseDialogBuilder;
import com.huawei.hwmcommonui.ui.popup.dialog.base.ButtonParams;
import com.huawei.hwmconf.sdk.util.ConfMsgHandler;
import com.huawei.hwmconf.sdk.util.Utils;
import com.huawei.hwmfoundation.callback.HwmCallback;
import com.huawei.hwmfoundation.utils.PreferenceUtils;
import com.huawei.hwmfoundation.utils.network.NetworkUtils;
import com.huawei.hwmlogger.HCLog;
import com.huawei.hwmmobileconfui.R;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PreMeetingCheck {
    private static final String TAG = "PreMeetingCheck";
    /**
     * Holds only the latest checkSip call's timer. The timeout task compares against this field
     * before stopping it, so an older timeout does not stop a newer timer.
     */
    private TimerUtil sipCheckTimer = null; //SIP请求计时器
    private boolean hasDoOnceLogin = false;

    private static volatile PreMeetingCheck mInstance;

    public static synchronized PreMeetingCheck getInstance() {
        if (mInstance == null) {
            mInstance = new PreMeetingCheck();
        }
        return mInstance;
    }

    /**
     * Does nothing when no timer is set. Nulling the field lets the next checkSip store a fresh
     * one.
     */
    private void stopSipCheckTimer() {
        HCLog.i(TAG, " enter stopSipCheckTimer ");
        if (sipCheckTimer != null) {
            sipCheckTimer.purge();
            sipCheckTimer.cancel();
            sipCheckTimer = null;
        }
    }

    public Observable<Boolean> checkMultiDeviceLogin(Activity activity) {
        // Emits false at once when the account is not logged in on several devices. Otherwise a
        // dialog appears: confirm emits true, and cancel emits an error rather than false. It
        // emits at most one value and never completes, and disposing it cancels the cache read.
        return Observable.create(emitter -> {
            if (activity == null) {
                emitter.onError(new IllegalArgumentException("activity is null "));
                return;
            }

            // Results are moved to the main thread because the handler may show a dialog.
            emitter.setDisposable(LoginInfoCache.getInstance(Utils.getApp()).getCacheDataAsyncBlock()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe((loginInfoModel) -> {
                        if (loginInfoModel.isMultiDeviceLogined()) {
                            showBaseDialog(activity, Utils.getApp().getString(R.string.conf_multidevice_login_msg),
                                    Utils.getApp().getString(R.string.conf_dialog_cancle_btn_str),
                                    (dialog, which, identify) -> {
                                        dialog.dismiss();
                                        emitter.onError(new IllegalArgumentException("user click cancle "));
                                    },
                                    Utils.getApp().getString(R.string.conf_dialog_confirm_btn_str),
                                    (dialog, which, identify) -> {
                                        dialog.dismiss();
                                        emitter.onNext(true);
                                    });
                        } else {
                            emitter.onNext(false);
                        }
                    }, emitter::tryOnError));
        });
    }

    public Observable<Boolean> checkNetworkType(Activity activity) {
        // Shows its dialogs on the subscribing thread, with no scheduler change.
        return Observable.create(emitter -> {
            if (activity == null) {
                emitter.onError(new IllegalArgumentException("activity is null "));
                return;
            }
            String networkType = NetworkUtils.getNetworkType(Utils.getApp()).toString();
            HCLog.i(TAG, "network type" + networkType);
            // Only the "3G" and "4G" strings count as mobile data; any value other than these and
            // "No network" emits true without a dialog.
            if ("3G".equals(networkType) || "4G".equals(networkType)) {
                boolean hasShowNotWifiRemind = PreferenceUtils.read("mjet_preferences",
                        "showNotWifiRemind",
                        false, Utils.getApp());
                HCLog.i(TAG, "hasShowNotWifiRemind: " + hasShowNotWifiRemind);
                // Confirm stores the flag, so the mobile-data warning is not shown again after the
                // first confirm. Cancel emits false and leaves the flag unset, so the warning is
                // asked again next time.
                if (!hasShowNotWifiRemind) { // 未提示过非WiFi网络
                    showBaseDialog(activity, Utils.getApp().getString(R.string.conf_not_wifi),
                            Utils.getApp().getString(R.string.conf_dialog_cancle_btn_str),
                            (dialog, which, identify) -> {
                                dialog.dismiss();
                                emitter.onNext(false);
                            },
                            Utils.getApp().getString(R.string.conf_dialog_confirm_btn_str),
                            (dialog, which, identify) -> {
                                dialog.dismiss();
                                PreferenceUtils.save("mjet_preferences", "showNotWifiRemind", true, Utils.getApp());
                                emitter.onNext(true);
                            });
                } else {
                    emitter.onNext(true);
                }
            } else if ("No network".equals(networkType)) {
                // The no-network dialog only informs the user; false is emitted at once, without
                // waiting for it to be dismissed.
                new BaseDialogBuilder(activity)
                        .setMessage(Utils.getApp().getString(R.string.conf_calling_failed))
                        .setCancelable(true)
                        .setCanceledOnTouchOutside(true)
                        .setTitlePosition(Gravity.CENTER)
                        .addAction(Utils.getApp().getString(R.string.conf_dialog_confirm_btn_str),
                                (dialog, which, identify) -> dialog.dismiss())
                        .show();
                emitter.onNext(false);
            } else {
                emitter.onNext(true);
            }

        });
    }

    public void showBaseDialog(Activity activity, String message, String btnNegative,
            ButtonParams.OnDialogButtonClick negativeClick,
            String btnPositive, ButtonParams.OnDialogButtonClick positiveClick) {
        // The negative action is added before the positive one, which sets the button order.
        new BaseDialogBuilder(activity)
                .setMessage(message)
                .addAction(btnNegative, negativeClick)
                .addAction(btnPositive, positiveClick)
                .show();
    }

    public void checkSip(Application app, HwmCallback<Integer> sipCheckCallback) {
        // The callback gets onSuccess(0) when a SipState with calls enabled arrives, or
        // onFailed(-1, "") after 30 seconds. Because the subscription is sticky, an already posted
        // SipState is delivered when it registers, so success can come immediately.
        HCLog.i(TAG, " checkSip ");
        hasDoOnceLogin = false;
        // EventBus finds the anonymous object's @Subscribe method by reflection. Keeping it in a
        // one-element array lets the timeout task unregister that same instance.
        Object[] sipSubscriberHolder = {
                new Object() {
                    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
                    public void subscriberSipState(SipState sipState) {
                        HCLog.i(TAG, " subscriberSipState isCallEnable: " + sipState.isCallEnable());

                        // Events with calls disabled are ignored, and the subscriber stays
                        // registered until a later enabled event or the timeout.
                        if (sipState.isCallEnable()) {
                            stopSipCheckTimer();
                            EventBus.getDefault().unregister(this);
                            if (sipCheckCallback != null) {
                                sipCheckCallback.onSuccess(0);
                            }
                        }
                    }
                }
        };
        // An earlier check's timer is stopped first, so its timeout no longer fires.
        stopSipCheckTimer();
        final TimerUtil timer = new TimerUtil("sip_check_timer");
        sipCheckTimer = timer;
        sipCheckTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // The timeout is posted from the timer thread to the global handler, so the
                // unregister and the failure callback run on that handler's thread.
                ConfMsgHandler.getInstance().getGlobalHandler().post(() -> {
                    // 超时后及时取消订阅
                    EventBus.getDefault().unregister(sipSubscriberHolder[0]);
                    if (sipCheckTimer == timer) {
                        stopSipCheckTimer();
                    }

                    if (sipCheckCallback != null) {
                        // A sticky QuickFeedbackState with the network-abnormal message is posted
                        // as well, but only when a callback was given.
                        sipCheckCallback.onFailed(-1, "");

                        String message = Utils.getApp().getString(R.string.conf_network_abnormal);
                        EventBus.getDefault().postSticky(new QuickFeedbackState(message, "sipnotreg", message));
                    }
                });
            }
        }, 30 * 1000);
        // Registering last means the timer already exists when a sticky SipState is delivered at
        // once, so stopSipCheckTimer inside the subscriber cancels it.
        EventBus.getDefault().register(sipSubscriberHolder[0]);
    }

    private void checkDoOnceLogin(Application app) {
        boolean loginRelogin = hasDoOnceLogin;
        if (loginRelogin) {
            return;
        }

        HCLog.i(TAG, "checkDoOnceLogin");
        HWMBizSdk.getLoginApi().relogin();
    }


}
