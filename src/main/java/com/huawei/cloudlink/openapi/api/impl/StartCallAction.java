/*
 * Starts an outgoing audio or video call for an open-API caller once a SIP pre-check passes.
 * actionPerformed runs the check and, on success, passes the parameters to handleStartCall.
 * handleStartCall looks up the callee's corporate contact by number, stores a call record with a
 * chosen display name in ConfUIConfig, and then fetches the callee's head portrait. On the main
 * thread it posts the call start to the conference global handler, which reads the stored name
 * back and starts the call. A successful start plays a ring and routes to the call screen, and the
 * caller's callback receives results and failures on the main thread.
 */
package com.huawei.cloudlink.openapi.api.impl;

import android.text.TextUtils;

import com.huawei.cloudlink.openapi.api.param.CallParam;
import com.huawei.hwmbiz.HWMBizSdk;
import com.huawei.hwmbiz.contact.cache.model.CorporateContactInfoModel;
import com.huawei.hwmbiz.contact.cache.model.HeadPortraitInfoModel;
import com.huawei.hwmconf.presentation.ConfUIConfig;
import com.huawei.hwmconf.presentation.model.CallRecordModel;
import com.huawei.hwmconf.presentation.router.ConfRouter;
import com.huawei.hwmconf.presentation.util.MediaUtil;
import com.huawei.hwmconf.presentation.util.PreMeetingCheck;
import com.huawei.hwmconf.sdk.HWMConf;
import com.huawei.hwmconf.sdk.util.ConfMsgHandler;
import com.huawei.hwmfoundation.HwmContext;
import com.huawei.hwmfoundation.callback.HwmCallback;
import com.huawei.hwmlogger.HCLog;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

public class StartCallAction implements IAction {
    static final String TAG = "StartCallAction";

    CallParam callParam;

    HwmCallback<Void> callback;

    public StartCallAction(CallParam callParam, HwmCallback<Void> callback) {
        this.callParam = callParam;
        this.callback = callback;
    }

    @Override
    public void actionPerformed() {
        // If the SIP check fails, the caller gets its original code and message on the main
        // thread, and no call is attempted.
        PreMeetingCheck.getInstance().checkSip(HWMBizSdk.getApplication(), new HwmCallback<Integer>() {

            @Override
            public void onSuccess(Integer integer) {
                handleStartCall(callParam, callback);
            }

            @Override
            public void onFailed(int i, String s) {
                HwmContext.getInstance().runOnMainThread(() -> callback.onFailed(i, s));
            }
        });
    }

    /**
     * The display name is not passed down the chain; it is shared through ConfUIConfig's call
     * record, and the start step reads it back from there.
     */
    static void handleStartCall(CallParam param, HwmCallback<Void> callback) {
        String number = param.getNumber();
        String calleeUuid = param.getCalleeUuid();
        String account = param.getAccount();
        boolean isVideo = param.isVideo();
        HWMBizSdk.getCorporateContactInfoApi().queryUserDetailByNumber(number).flatMap((CorporateContactInfoModel model) -> {
                // Name precedence is a non-empty account first, then the contact's non-empty name,
                // then the number itself. For example, an empty account with no matching contact
                // for number 1001 gives a record named "1001" with number "1001".
                if (TextUtils.isEmpty(account)) {
                    if (model != null && !TextUtils.isEmpty(model.getName())) {
                        ConfUIConfig.getInstance().setCallRecordModel(new CallRecordModel(model.getName(), number));
                    } else {
                        ConfUIConfig.getInstance().setCallRecordModel(new CallRecordModel(number, number));
                    }
                } else {
                    ConfUIConfig.getInstance().setCallRecordModel(new CallRecordModel(account, number));
                }
                // The portrait lookup is keyed by calleeUuid rather than the number, and its model
                // reaches the subscriber only to supply the portrait path for routing.
                return HWMBizSdk.getHeadPortraitInfoApi().getHeadportrait(calleeUuid);
        })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((HeadPortraitInfoModel headPortraitInfoModel) ->
                        ConfMsgHandler.getInstance().getGlobalHandler().post(() -> {
                            String name = ConfUIConfig.getInstance().getCallRecordModel().getName();
                            HWMConf.getInstance().getConfSdkApi().getCallApi().startCall(name, number, isVideo, new HwmCallback<Integer>() {
                                @Override
                                public void onSuccess(Integer integer) {
                                    // The caller's success fires before the ring and routing. The
                                    // Observable.just hop moves the ring and routing onto the main
                                    // thread from whichever thread startCall's callback runs on.
                                    HwmContext.getInstance().runOnMainThread(() -> callback.onSuccess(null));
                                    Observable.just(integer)
                                            .observeOn(AndroidSchedulers.mainThread())
                                            .subscribe(integer1 -> {
                                                handleStartCallSuccess(isVideo, headPortraitInfoModel.getPath(), name);
                                            });
                                }

                                @Override
                                public void onFailed(int i, String s) {
                                    HwmContext.getInstance().runOnMainThread(() -> callback.onFailed(i, s));
                                }
                            });
                        }),
                        throwable -> {
                            // Errors from either the contact query or the portrait fetch end here.
                            // Because of observeOn, they arrive on the main thread, and the caller
                            // receives code -1 with the throwable's message.
                            HCLog.e(TAG, "handleStartCall failed: " + throwable.toString());
                            callback.onFailed(-1, throwable.getMessage());
                        }
                );
    }

    private static void handleStartCallSuccess(boolean isVideo, String path, String name) {
        HCLog.i(TAG, " handleStartCallSuccess ");
        MediaUtil.getInstance().playResponseRing(0, "conf_ring.wav");
        ConfRouter.actionStartCall(isVideo, path, name);
    }

}
