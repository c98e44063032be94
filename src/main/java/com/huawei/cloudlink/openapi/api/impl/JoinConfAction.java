/*
 * Joins a conference for an open-API caller. actionPerformed validates the conference ID, then
 * runs the network check, the multi-device-login check and the audio/camera permission check in
 * that order. It then joins either as a signed-in user, after a SIP check, or anonymously. Each
 * join path registers mSimpleConfListener before calling the interactor, so a need-password
 * notification leads to a retry using the caller's password. Both result callbacks remove that
 * listener and report to the caller on the main thread; on success they open the conference screen
 * through ConfRouter. The instance keeps the anonymous JoinConfModel between the first attempt and
 * its retry.
 */
package com.huawei.cloudlink.openapi.api.impl;

import android.app.Activity;

import com.huawei.cloudlink.openapi.api.param.JoinConfParam;
import com.huawei.hwmbiz.HWMBizSdk;
import com.huawei.hwmbiz.login.cache.LoginStatusCache;
import com.huawei.hwmconf.presentation.interactor.JoinConfInteractor;
import com.huawei.hwmconf.presentation.model.JoinConfModel;
import com.huawei.hwmconf.presentation.router.ConfRouter;
import com.huawei.hwmconf.presentation.util.PermissionUtil;
import com.huawei.hwmconf.presentation.util.PreMeetingCheck;
import com.huawei.hwmconf.sdk.SimpleConfListener;
import com.huawei.hwmconf.sdk.model.conf.entity.JoinConfResult;
import com.huawei.hwmconf.tup.TupConfSDKManager;
import com.huawei.hwmfoundation.HwmContext;
import com.huawei.hwmfoundation.callback.HwmCallback;
import com.huawei.hwmfoundation.utils.StringUtil;
import com.huawei.hwmfoundation.utils.route.HCActivityManager;
import com.huawei.hwmlogger.HCLog;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

public class JoinConfAction implements IAction {

    private static final String TAG = "JoinConfAction";

    /**
     * Caller input, read again later by the result callbacks and the need-password handlers, so it
     * is used well after actionPerformed returns.
     */
    com.huawei.cloudlink.openapi.api.param.JoinConfParam joinConfParam;
    JoinConfInteractor joinConfInteractor;
    com.huawei.hwmfoundation.callback.HwmCallback<Void> callback;
    /**
     * Set only by anonymousJoinConf and reused unchanged by handleAnonyJoinConfNeedPwdNotify; the
     * signed-in paths build their own local models instead.
     */
    JoinConfModel joinConfModel;

    /**
     * Shared by enterConfById and handleJoinConfNeedPwdNotify. Routing to the conference screen
     * happens only inside the callback != null branch, so with a null callback a successful join
     * opens no screen.
     */
    private HwmCallback<Integer> joinConfByIdCallback = new HwmCallback<Integer>() {
        @Override
        public void onSuccess(Integer integer) {
            // Removing the listener first stops later need-password notifications from retrying a
            // join that has already finished.
            joinConfInteractor.getConfApi().removeListener(mSimpleConfListener);
            HCLog.i(TAG, " enterConfById onSuccess retCode: " + integer);
            if (callback != null) {
                HwmContext.getInstance().runOnMainThread(() -> {
                    // The caller hears of success before ConfRouter opens the conference, both on
                    // the main thread.
                    callback.onSuccess(null);
                    ConfRouter.actionJoinConfById(joinConfParam.getConfId(),
                            joinConfParam.isCameraOn(),
                            joinConfParam.isMicOn());
                });
            }
        }

        @Override
        public void onFailed(int code, String msg) {
            joinConfInteractor.getConfApi().removeListener(mSimpleConfListener);
            HCLog.i(TAG, " enterConfById onFailed retCode: " + code + ", desc:" + msg);
            if (callback != null) {
                HwmContext.getInstance().runOnMainThread(() -> callback.onFailed(code, msg));
            }
        }
    };
    /**
     * Result handler for the anonymous path; unlike the by-ID handler it routes with
     * joinConfModel's values, including the nickname, rather than joinConfParam's.
     */
    private HwmCallback<Integer> anonymousJoinConfCallback = new HwmCallback<Integer>() {
        @Override
        public void onSuccess(Integer integer) {
            HCLog.i(TAG, " anonymousJoinConf onSuccess retCode: " + integer);
            joinConfInteractor.getConfApi().removeListener(mSimpleConfListener);

            if (callback != null) {
                HwmContext.getInstance().runOnMainThread(() -> {
                    callback.onSuccess(null);
                    ConfRouter.actionAnonymousJoinConf(joinConfModel.getConfId(), joinConfModel.getNickName(), joinConfModel.isOpenMic(), joinConfModel.isOpenCamera(), null);
                });
            }
        }

        @Override
        public void onFailed(int code, String msg) {
            joinConfInteractor.getConfApi().removeListener(mSimpleConfListener);
            HCLog.i(TAG, " anonymousJoinConf onFailed retCode: " + code + ", desc:" + msg);
            if (callback != null) {
                HwmContext.getInstance().runOnMainThread(() -> callback.onFailed(code, msg));
            }
        }
    };

    public JoinConfAction(JoinConfParam joinConfParam, JoinConfInteractor joinConfInteractor,
                          HwmCallback<Void> callback) {
        this.joinConfParam = joinConfParam;
        this.joinConfInteractor = joinConfInteractor;
        this.callback = callback;
    }

    public void actionPerformed() {
        // 1 预会议校验，异地登录踢出去,网络，权限,并且开始加入会议
        HCLog.i(TAG, " userClick enter conf by id confId: "+ StringUtil.formatString(joinConfParam.getConfId()));
        // Only digit-only IDs go on; any other ID returns after logging, and the caller's callback
        // is never invoked for it.
        if (!StringUtil.onlyContainNum(joinConfParam.getConfId())) {
            HCLog.i(TAG,"confId contain other character");
            return;
        }
        Activity activity = HCActivityManager.getInstance().getCurrentActivity();
        // Each stage returns an Observable. A failed network check yields an empty stream, so the
        // chain completes without emitting and nothing further happens, with no callback either.
        PreMeetingCheck.getInstance().checkNetworkType(activity).flatMap(networkPassed -> {
            if (networkPassed) {
                return PreMeetingCheck.getInstance().checkMultiDeviceLogin(activity);
            } else {
                return Observable.empty();
            }
        }).observeOn(AndroidSchedulers.mainThread()).
                flatMap(needKickOut -> {
                    // A true result leads to the kick-out stream, and preCheck then runs in the
                    // subscriber only if that stream emits true. Otherwise preCheck runs here and
                    // the empty stream ends the chain.
                    if (needKickOut != null && needKickOut) {
                        return HWMBizSdk.getKickOutApi().kickOut();
                    }
                    preCheck();
                    return Observable.empty();
                }).observeOn(AndroidSchedulers.mainThread()).subscribe(kickedOut -> {
            // A false or null kick-out result stops the flow here without calling back.
            if (kickedOut != null && kickedOut) {
                preCheck();
            }
        }, (error) -> {
            // Errors in the chain (e.g. the multi-device prompt cancelled) reach the caller as a failure.
            HCLog.e(TAG, "join conf failed: " + error.toString());
            if (callback != null) {
                HwmContext.getInstance().runOnMainThread(() -> callback.onFailed(-1, error.toString()));
            }
        });

    }

    private void preCheck() {
        // When the permission is missing, checkSip is handed to requestPermission as the
        // continuation rather than being called directly.
        if (!PermissionUtil.hasPermission("AUDIO_AND_CAMERA_PERMISSION")) {
            PermissionUtil.requestPermission(HCActivityManager.getInstance().getCurrentActivity(),
                    "AUDIO_AND_CAMERA_PERMISSION",
                    0,
                    () -> checkSip());
        } else {
            checkSip();
        }
    }

    private void checkSip() {
        //如果没有登录且没有存储密码，则进行匿名入会，否则进行sip校验
        if (LoginStatusCache.isLogin() || LoginStatusCache.hasAccountInfo()) {
            // The SIP check must succeed before a signed-in join; its failure code and message are
            // forwarded to the caller unchanged.
            PreMeetingCheck.getInstance().checkSip(HWMBizSdk.getApplication(), new HwmCallback<Integer>() {
                        @Override
                        public void onSuccess(Integer integer) {
                            enterConfById(joinConfParam);
                        }

                        @Override
                        public void onFailed(int i, String s) {
                            HCLog.i(TAG, " checkSip onFailed retCode: " + i + ", desc: " + s);
                            if (callback != null) {
                                HwmContext.getInstance().runOnMainThread(() -> callback.onFailed(i, s));
                            }
                        }
                    }
            );
        } else {
            anonymousJoinConf(joinConfParam);
        }
    }

    private void anonymousJoinConf(JoinConfParam joinConfParam) {
        HCLog.i(TAG, "anonymousJoinConf " + StringUtil.formatConfId(joinConfParam.getConfId()));

        // Stored in the field rather than a local, so a later password request can resend this
        // same model.
        joinConfModel = new JoinConfModel();
        joinConfModel.setAccessCode("");
        joinConfModel.setConfId(joinConfParam.getConfId());
        joinConfModel.setOpenCamera(joinConfParam.isCameraOn());
        joinConfModel.setOpenMic(joinConfParam.isMicOn());
        joinConfModel.setConfPwd(joinConfParam.getPassword());
        joinConfModel.setNickName(joinConfParam.getNickname());

        // Registered before entering, so a need-password notification raised by this attempt
        // reaches handleAnonyJoinConfNeedPwdNotify.
        joinConfInteractor.getConfApi().addListener(mSimpleConfListener);
        joinConfInteractor.enterAnonymousConf(joinConfModel, anonymousJoinConfCallback);
    }

    /**
     * Resends the stored anonymous model as it is, including the password copied from
     * joinConfParam on the first attempt; it relies on anonymousJoinConf having set joinConfModel.
     */
    final void handleAnonyJoinConfNeedPwdNotify() {
        HCLog.i(TAG, " handleAnonyJoinConfNeedPwdNotify " + StringUtil.formatConfId(joinConfParam.getConfId()));
        joinConfInteractor.enterAnonymousConf(joinConfModel, anonymousJoinConfCallback);
    }

    /**
     * Retries a signed-in join through enterConfOneKey, using the access code and conference ID
     * from the notification plus the caller's camera, mic and password. The local joinConfModel
     * shadows the field, which stays untouched.
     */
    final void handleJoinConfNeedPwdNotify(JoinConfResult joinConfResult) {
        HCLog.i(TAG, " handleJoinConfNeedPwdNotify " + StringUtil.formatConfId(joinConfResult.getConfId()));

        JoinConfModel joinConfModel = new JoinConfModel();
        joinConfModel.setAccessCode(joinConfResult.getAccessCode());
        joinConfModel.setConfId(joinConfResult.getConfId());
        joinConfModel.setOpenCamera(joinConfParam.isCameraOn());
        joinConfModel.setOpenMic(joinConfParam.isMicOn());
        joinConfModel.setConfPwd(joinConfParam.getPassword());

        joinConfInteractor.enterConfOneKey(joinConfModel, joinConfByIdCallback);
    }

    final void enterConfById(JoinConfParam joinConfParam) {
        HCLog.i(TAG, "enter joinConfById " + StringUtil.formatConfId(joinConfParam.getConfId()));

        // A null interactor ends the join here after the log line, with no listener added and no
        // callback.
        if (null == joinConfInteractor)
            return;
        joinConfInteractor.getConfApi().addListener(mSimpleConfListener);

        JoinConfModel joinConfModel = new JoinConfModel();
        joinConfModel.setAccessCode("");
        joinConfModel.setConfId(joinConfParam.getConfId());
        joinConfModel.setOpenCamera(joinConfParam.isCameraOn());
        joinConfModel.setOpenMic(joinConfParam.isMicOn());
        joinConfModel.setConfPwd(joinConfParam.getPassword());
        joinConfModel.setNickName(joinConfParam.getNickname());

        // An empty nickname leaves the SIP self info as it was.
        if (!StringUtil.isEmpty(joinConfParam.getNickname())) {
            TupConfSDKManager.getInstance().setSelfInfo(joinConfParam.getNickname());
        }
        joinConfInteractor.enterConfById(joinConfModel, joinConfByIdCallback);
    }

    /**
     * Notifications may arrive on another thread, so each is moved to the main thread with
     * Observable.just(...).observeOn before the retry runs.
     */
    SimpleConfListener mSimpleConfListener = new SimpleConfListener() {

        @Override
        public void onJoinConfNeedPwdNotify(JoinConfResult joinConfResult) {
            Observable.just(joinConfResult).observeOn(AndroidSchedulers.mainThread()).subscribe((result) -> handleJoinConfNeedPwdNotify(result));
        }

        @Override
        public void onAnonymousJoinConfNeedPwdNotify() {
            Observable.just(true).observeOn(AndroidSchedulers.mainThread()).subscribe((ignored) -> handleAnonyJoinConfNeedPwdNotify());
        }
    };
}
