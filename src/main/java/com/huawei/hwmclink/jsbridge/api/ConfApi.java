/*
 * Turns requests from a web page into meeting and call actions: creating an instant meeting,
 * joining one by ID, starting a direct or CTD call, and reporting whether a call or meeting
 * already exists. The public entry methods run early checks (network type, cached login info,
 * runtime permissions) and then hand off to checkSip. checkSip shows a global loading dialog and,
 * once the SIP check succeeds, passes control to a handler chosen by Type. The handlers read the
 * JSON message, call the conference SDK and answer the Callback. They then use
 * Observable.just(...).observeOn to move onto the main thread, where they hide the shared loading
 * dialog and open the meeting or call screen.
 */
package com.huawei.hwmclink.jsbridge.api;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.webkit.WebView;

import com.huawei.conflogic.HwmCameraDeviceSet;
import com.huawei.conflogic.HwmConfAdvanceSet;
import com.huawei.conflogic.HwmCreateConfInfo;
import com.huawei.conflogic.HwmEncryptMode;
import com.huawei.conflogic.HwmExtraConfigInfo;
import com.huawei.conflogic.HwmJoinConfByIdParam;
import com.huawei.conflogic.HwmLanguageType;
import com.huawei.conflogic.HwmMediaxConfType;
import com.huawei.conflogic.HwmOneKeyEnterConfParamEx;
import com.huawei.hwmbiz.HWMBizSdk;
import com.huawei.hwmbiz.contact.cache.MyInfoCache;
import com.huawei.hwmbiz.eventbus.CallState;
import com.huawei.hwmbiz.login.cache.LoginInfoCache;
import com.huawei.hwmclink.jsbridge.bridge.Callback;
import com.huawei.hwmclink.jsbridge.bridge.IBridgeImpl;
import com.huawei.hwmclink.jsbridge.view.GalaxyHybridViewController;
import com.huawei.hwmcommonui.ui.popup.dialog.base.BaseDialogBuilder;
import com.huawei.hwmcommonui.ui.popup.dialog.edit.EditDialog;
import com.huawei.hwmcommonui.ui.popup.dialog.edit.EditDialogBuilder;
import com.huawei.hwmcommonui.ui.popup.loading.GlobalLoadingBuilder;
import com.huawei.hwmcommonui.ui.popup.loading.GlobalLoadingController;
import com.huawei.hwmcommonui.ui.popup.toast.ToastBuilder;
import com.huawei.hwmconf.presentation.ConfUIConfig;
import com.huawei.hwmconf.presentation.constant.Constants;
import com.huawei.hwmconf.presentation.error.ErrorMessageFactory;
import com.huawei.hwmconf.presentation.mapper.AttendeeModelMapper;
import com.huawei.hwmconf.presentation.model.CallRecordModel;
import com.huawei.hwmconf.presentation.model.JsCreateConfModel;
import com.huawei.hwmconf.presentation.router.ConfRouter;
import com.huawei.hwmconf.presentation.util.MediaUtil;
import com.huawei.hwmconf.presentation.util.PermissionUtil;
import com.huawei.hwmconf.presentation.util.PreMeetingCheck;
import com.huawei.hwmconf.sdk.HWMConf;
import com.huawei.hwmconf.sdk.SimpleConfListener;
import com.huawei.hwmconf.sdk.model.conf.entity.JoinConfResult;
import com.huawei.hwmconf.sdk.util.ConfMsgHandler;
import com.huawei.hwmconf.sdk.util.Utils;
import com.huawei.hwmfoundation.callback.HwmCallback;
import com.huawei.hwmfoundation.utils.GsonUtil;
import com.huawei.hwmfoundation.utils.LanguageUtil;
import com.huawei.hwmlogger.HCLog;
import com.huawei.hwmmobileconfui.R;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 会议相关接口类
 */
public class ConfApi implements IBridgeImpl {
    /**
     * Log tag shared by every HCLog call in this class.
     */
    private static final String TAG = "ConfApi";

    public static String RegisterName = "conf";

    /**
     * Tells checkSip which handler to run after the SIP check passes: CREATECONF goes to
     * handleCreateConf, JOINCONF to handleJoinConf and STARTCALL to handleStartCall.
     */
    private enum Type {
        CREATECONF,
        STARTCALL,
        JOINCONF
    }

    /**
     * 创建即时会议
     */
    public static void createConf(GalaxyHybridViewController instance, WebView webView, JSONObject message,
                                  Callback callback) {
        // The network-type check comes first, then the permission request, then checkSip. Each
        // step runs only after the previous one lets it through, so no SDK work starts on a
        // rejected network.
        PreMeetingCheck
                .getInstance()
                .checkNetworkType(instance.getCurActivity())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                            // A false or null result from the network check stops here silently,
                            // and this method never answers the callback in that case.
                            if (result != null && result) {
                                if (!PermissionUtil.hasPermission("AUDIO_AND_CAMERA_PERMISSION")) {
                                    // checkSip is passed as the grant action, so the SIP check and
                                    // meeting creation continue only from inside the permission
                                    // flow.
                                    PermissionUtil.requestPermission(instance.getCurActivity(), "AUDIO_AND_CAMERA_PERMISSION", 0, () -> {
                                        checkSip(instance.getCurActivity(), message, callback, Type.CREATECONF);
                                    });
                                } else {
                                    checkSip(instance.getCurActivity(), message, callback, Type.CREATECONF);
                                }
                            }
                        },
                        throwable -> HCLog.e(TAG, "create conf failed: " + throwable.toString()));
    }

    /**
     * The dialog cannot be dismissed by tapping outside it, so it stays up until hideLoadingDialog
     * is called on a success or failure path.
     */
    private static void showLoadingDialog(final Activity activity) {
        new GlobalLoadingBuilder(activity)
                .setCanceledOnTouchOutside(false)
                .show();
    }

    /**
     * Dismisses the single global loading dialog no matter which Activity showed it. Any handler
     * can call it without holding a reference to the dialog.
     */
    static void hideLoadingDialog() {
        GlobalLoadingController.dismissLoading();
    }

    private static void checkSip(final Activity activity,
                                 final JSONObject message,
                                 final Callback callback,
                                 Type type) {
        // A null activity means no loading dialog is shown. A SIP failure then shows nothing and
        // only answers the callback.
        if (activity != null) {
            showLoadingDialog(activity);
        }
        // The SIP check uses the application context rather than the activity, so it still runs
        // when the activity is null.
        PreMeetingCheck.getInstance().checkSip(HWMBizSdk.getApplication(), new HwmCallback<Integer>() {
            @Override
            public void onSuccess(Integer result) {
                // Sends the request to the handler for its Type. The handlers are then responsible
                // for hiding the loading dialog and answering the callback.
                if (type == Type.CREATECONF) {
                    handleCreateConf(activity, message, callback);
                } else if (type == Type.JOINCONF) {
                    handleJoinConf(activity, message, callback);
                } else if (type == Type.STARTCALL) {
                    handleStartCall(message, callback);
                }
            }

            @Override
            public void onFailed(int reason, String errDesc) {
                // The callback is failed before the dialog logic runs, so the page hears about the
                // failure even when no activity is available.
                callback.applyFail(errDesc);
                if (activity != null) {
                    hideLoadingDialog();
                    new BaseDialogBuilder(activity).setMessage(Utils.getApp()
                                    .getString(R.string.conf_network_is_abnormal)).setCancelable(true).setCanceledOnTouchOutside(true)
                            .setTitlePosition(Gravity.CENTER)
                            .addAction(Utils.getApp().getString(R.string.conf_dialog_confirm_btn_str),
                                    (dialog, which, position) -> dialog.dismiss())
                            .show();
                }
            }
        });
    }


    private static void handleCreateConf(final Activity activity,
                                         final JSONObject message, final Callback callback) {
        // The whole JSON message is serialised and parsed into JsCreateConfModel. If Gson returns
        // null, the loading dialog is hidden and the callback fails with an empty message.
        JsCreateConfModel createConfModel = GsonUtil.fromJson(String.valueOf(message), JsCreateConfModel.class);
        if (createConfModel == null) {
            hideLoadingDialog();
            callback.applyFail("");
            return;
        }
        HwmCreateConfInfo info = new HwmCreateConfInfo();

        // Fixed defaults for the meeting: no notification, no SMS and no guest-free password. The
        // camera and microphone start open, and encryption mode is automatic.
        HwmExtraConfigInfo extraConfigInfo = new HwmExtraConfigInfo();
        extraConfigInfo.setIsSendNotify(0);
        extraConfigInfo.setIsSendSms(0);
        extraConfigInfo.setIsGuestFreePwd(0);
        HwmCameraDeviceSet cameraDeviceSet = new HwmCameraDeviceSet();
        cameraDeviceSet.setIsCamClose(0);
        info.setExConfigInfo(extraConfigInfo);
        info.setCamDeviceSet(cameraDeviceSet);
        info.setConfEncryptMode(HwmEncryptMode.ENCRYPT_MODE_AUTO);
        // The group URI starts out empty and is replaced further down only when the model provides
        // a non-empty one.
        info.setGroupUri("");
        info.setIsMicClose(0);
        // The meeting language follows the app locale. For example, "zh-CN" lowercases to "zh-cn",
        // starts with "zh" and selects ZH_CN, while "en-US" or "fr" selects EN_US.
        if (LanguageUtil.getLanguage(Utils.getApp()).toLowerCase().startsWith("zh")) {
            info.setLanguage(HwmLanguageType.LANGUAGE_TYPE_ZH_CN);
        } else {
            info.setLanguage(HwmLanguageType.LANGUAGE_TYPE_EN_US);
        }
        // A model mediaType of 1 maps to 21, and any other value maps to 17.
        // handleCreateConfSuccess later tests bits 4 and 2 of this value: 21 has bit 4 set, while
        // 17 has neither bit set.
        info.setMediaType(createConfModel.getMediaType() == 1 ? 21 : 17);
        info.setNoPassword(0);
        info.setMultiStreamFlag(1);
        info.setRecordType(0);
        // Attendees are mapped only when the page sent a member list, and the attendee count is
        // taken from that list's size. With no list, neither field is set.
        if (createConfModel.getMemberList() != null) {
            info.setAttendee(new AttendeeModelMapper().transformCkAttendee(createConfModel.getMemberList()));
            info.setNumOfAttendee(createConfModel.getMemberList().size());
        }
        info.setMediaxConfType(HwmMediaxConfType.MEDIAX_CONF_TYPE_PERSONAL_VMR);
        info.setRecordAuxStream(1);
        if (!TextUtils.isEmpty(createConfModel.getGroupUri())) {
            info.setGroupUri(createConfModel.getGroupUri());
        }
        // Creation waits for the cached user info because the default subject is formatted with
        // the user's name. If that lookup fails, the loading dialog is hidden and the callback
        // fails.
        MyInfoCache.getInstance(Utils.getApp())
                .getCacheDataAsyncBlock()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(myInfoModel -> {
                    String subject = String.format(
                            Utils.getApp().getString(R.string.conf_default_subject), myInfoModel.getName());
                    info.setSubject(subject);
                    HWMConf.getInstance().getConfSdkApi().getConfApi().createConf(info, new HwmCallback<Integer>() {
                        @Override
                        public void onSuccess(Integer result) {
                            // The page is told about success right away on the SDK's callback
                            // thread. Hiding the dialog and routing are then moved to the main
                            // thread with Observable.just.
                            callback.applySuccess();
                            Observable.just(result)
                                    .observeOn(AndroidSchedulers.mainThread()).subscribe(integer ->
                                    handleCreateConfSuccess(info));
                        }

                        @Override
                        public void onFailed(int reason, String err) {
                            // The callback fails with an empty message. The SDK reason code is
                            // passed to handleCreateConfFailed only so it can choose which error
                            // dialog text to show.
                            callback.applyFail("");
                            Observable.just(reason)
                                    .observeOn(AndroidSchedulers.mainThread()).subscribe(integer ->
                                    handleCreateConfFailed(activity, integer));
                        }
                    });
                }, throwable -> {
                    HCLog.e(TAG, " createConf error ");
                    hideLoadingDialog();
                    callback.applyFail("");
                });
    }

    /**
     * Closes the loading dialog and opens the meeting screen. isWithVideo is true when bit 4 or
     * bit 2 of the media type is set: with 21 it is true (21 & 4 = 4), and with 17 it is false (17
     * & 4 = 0 and 17 & 2 = 0).
     */
    private static void handleCreateConfSuccess(HwmCreateConfInfo info) {
        HCLog.i(TAG, " handleCreateConfSuccess ");
        hideLoadingDialog();
        boolean isWithVideo = (info.getMediaType() & 4) != 0
                || (info.getMediaType() & 2) != 0;
        ConfRouter.actionStartConf(info.getSubject(), isWithVideo, true, true);
    }

    private static void handleCreateConfFailed(final Activity activity, int result) {
        HCLog.i(TAG, " handleCreateConfFailed result: " + result);
        hideLoadingDialog();
        // Uses the message mapped from the SDK reason code when there is one. If the mapped text
        // is empty, it falls back to the generic create-error string.
        String errDesc = ErrorMessageFactory.create(Utils.getApp(), result);
        String desc = "";
        if (TextUtils.isEmpty(errDesc)) {
            desc = Utils.getApp().getString(R.string.conf_create_error);
        } else {
            desc = errDesc;
        }
        new BaseDialogBuilder(activity).setMessage(desc).setCancelable(true).setCanceledOnTouchOutside(true)
                .setTitlePosition(Gravity.CENTER)
                .addAction(Utils.getApp().getString(R.string.conf_dialog_confirm_btn_str),
                        (dialog, which, position) -> dialog.dismiss())
                .show();
    }

    /**
     * 发起呼叫
     */
    @SuppressLint("CheckResult")
    public static void startCall(GalaxyHybridViewController instance,
                                 WebView webView, JSONObject message, Callback callback) {
        // Both the JSON read and the reactive chain sit inside this try, so a missing call_type
        // fails the callback before any check begins.
        try {
            // A call_type of 0 means an audio call. A missing call_type throws and is logged
            // below, and the callback is failed.
            final boolean isAudioCall = message.getInt("call_type") == 0;
            // The CTD call-type setting is read first, because it decides whether the request
            // skips the network, permission and SIP steps entirely.
            HWMBizSdk.getCtdConfigApi()
                    .getCallType()
                    .observeOn(AndroidSchedulers.mainThread())
                    .flatMap(value -> {
                        // The CTD path is taken only for an audio call when the configured call
                        // type is 1. Returning an empty Observable means the subscriber below
                        // never receives a value, so the normal call path does not also run.
                        final boolean isCTDCallType = isAudioCall && value == 1;
                        if (isCTDCallType) {
                            startCTDCall(message, callback);
                            return Observable.<Boolean>empty();
                        }
                        return PreMeetingCheck.getInstance().checkNetworkType(instance.getCurActivity());
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(result -> {
                                if (result != null && result) {
                                    // Audio calls ask only for the audio permission, while any
                                    // other call_type asks for both audio and camera.
                                    if (!PermissionUtil.hasPermission(isAudioCall ? "AUDIO_PERMISSION" : "AUDIO_AND_CAMERA_PERMISSION")) {
                                        PermissionUtil.requestPermission(instance.getCurActivity(), isAudioCall ? "AUDIO_PERMISSION" : "AUDIO_AND_CAMERA_PERMISSION", 0, () -> {
                                            checkSip(instance.getCurActivity(), message, callback, Type.STARTCALL);
                                        });
                                    } else {
                                        checkSip(instance.getCurActivity(), message, callback, Type.STARTCALL);
                                    }
                                }
                            },
                            throwable -> HCLog.e(TAG, "start call failed: " + throwable.toString()));
        } catch (JSONException e) {
            HCLog.e(TAG, " start call error ");
            callback.applyFail(e.toString());
        }
    }

    /**
     * Joining waits for the cached login info to load before asking for permissions, although the
     * loaded value itself is not read. Unlike createConf and startCall, no network-type check runs
     * here.
     */
    public static void joinConf(GalaxyHybridViewController instance, WebView webView, JSONObject message, Callback callback) {
        LoginInfoCache.getInstance(Utils.getApp())
                .getCacheDataAsyncBlock()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(loginInfoModel -> {
                    if (!PermissionUtil.hasPermission("AUDIO_AND_CAMERA_PERMISSION")) {
                        PermissionUtil.requestPermission(instance.getCurActivity(), "AUDIO_AND_CAMERA_PERMISSION", 0, () -> {
                            checkSip(instance.getCurActivity(), message, callback, Type.JOINCONF);
                        });
                    } else {
                        checkSip(instance.getCurActivity(), message, callback, Type.JOINCONF);
                    }
                }, throwable -> {
                    // A failure to load the login cache fails the callback with an empty message,
                    // and checkSip is never reached.
                    HCLog.e(TAG, "join conf failed: " + throwable.toString());
                    callback.applyFail("");
                });
    }

    private static void handleJoinConf(final Activity activity, final JSONObject message,
                                       final Callback callback) {
        try {
            // confId is required. A missing key lands in the catch below, which logs, hides the
            // loading dialog and fails the callback.
            String confId = message.getString("confId");
            // The meeting is joined with both camera and microphone set to open.
            HwmJoinConfByIdParam param = new HwmJoinConfByIdParam();
            HwmConfAdvanceSet set = new HwmConfAdvanceSet();
            set.setIsOpenCam(1);
            set.setIsOpenMic(1);
            param.setConfId(confId);
            param.setAdvanceSet(set);

            // Handles the SDK notice that the meeting needs a password. It opens a numeric
            // password dialog and retries with a one-key join that uses the access code and
            // conference ID from that notice.
            SimpleConfListener passwordListener = new SimpleConfListener() {
                @Override
                public void onJoinConfNeedPwdNotify(JoinConfResult result) {
                    String title = Utils.getApp().getString(R.string.conf_join_input_pwd_title);
                    String inputHint = Utils.getApp().getString(R.string.conf_join_input_pwd_hint);
                    new EditDialogBuilder(activity)
                            .setTitle(title)
                            .setHint(inputHint)
                            .setInputTypePassword()
                            .setInputType(InputType.TYPE_CLASS_NUMBER)
                            .addAction(Utils.getApp().getString(R.string.conf_dialog_cancle_btn_str), (dialog, which, position) -> {
                                // Cancelling hides the loading dialog and posts a sticky
                                // CallState(true) so later subscribers still receive it. It then
                                // removes this listener so further password notices are ignored.
                                // This callback is not answered on this path.
                                hideLoadingDialog();
                                dialog.dismiss();
                                EventBus.getDefault().postSticky(new CallState(true));
                                // Inside these lambdas, this refers to the anonymous listener,
                                // because lambdas do not rebind this. That lets the listener
                                // remove itself.
                                HWMConf.getInstance().getConfSdkApi().getConfApi().removeListener(this);
                            })
                            .addAction(Utils.getApp().getString(R.string.conf_dialog_confirm_btn_str), (dialog, which, position) -> {
                                dialog.dismiss();
                                HwmOneKeyEnterConfParamEx hwmOneKeyEnterConfParamEx = new HwmOneKeyEnterConfParamEx();
                                hwmOneKeyEnterConfParamEx.setConfAccessNum(result.getAccessCode());
                                hwmOneKeyEnterConfParamEx.setConfId(result.getConfId());
                                hwmOneKeyEnterConfParamEx.setIsVideoConf(1);
                                // The entered password is read from the dialog, which this code
                                // expects to be an EditDialog because EditDialogBuilder created
                                // it.
                                hwmOneKeyEnterConfParamEx.setConfPwd(((EditDialog) dialog).getInput());
                                hwmOneKeyEnterConfParamEx.setInviteMode(Constants.INVITE_CONF_MODE.INVITE_NORMAL);
                                HwmConfAdvanceSet confAdvanceSet = new HwmConfAdvanceSet();
                                confAdvanceSet.setIsOpenCam(1);
                                confAdvanceSet.setIsOpenMic(1);
                                hwmOneKeyEnterConfParamEx.setAdvanceSet(confAdvanceSet);
                                HWMConf.getInstance().getConfSdkApi().getConfApi().joinConfOneKey(hwmOneKeyEnterConfParamEx, new HwmCallback<Integer>() {
                                    @Override
                                    public void onSuccess(Integer result) {
                                        Observable.just(result)
                                                .observeOn(AndroidSchedulers.mainThread())
                                                .subscribe(integer -> {
                                                    callback.applySuccess();
                                                    hideLoadingDialog();
                                                    // Routing uses the confId from the original request,
                                                    // not the ID carried by the password notice.
                                                    ConfRouter.actionJoinConfByVmr(confId, true, true);
                                                });
                                    }

                                    @Override
                                    public void onFailed(int reason, String errDesc) {
                                        Observable.just(reason)
                                                .observeOn(AndroidSchedulers.mainThread())
                                                .subscribe(integer -> {
                                                    hideLoadingDialog();
                                                    callback.applyFail(errDesc);
                                                });
                                    }
                                });
                                // The listener is removed as soon as the one-key join is issued,
                                // before its result arrives. Its outcome is reported only through
                                // the HwmCallback above.
                                HWMConf.getInstance().getConfSdkApi().getConfApi().removeListener(this);
                            })
                            .show();
                }
            };
            // The listener must be registered before joinConfById so that a password-needed
            // notification for this join reaches it. It is removed on join success or failure, by
            // either dialog action, or when the one-key join is issued.
            HWMConf.getInstance().getConfSdkApi().getConfApi().addListener(passwordListener);
            // Both outcomes of the first join move to the main thread before they answer the
            // callback, hide the loading dialog and remove the password listener.
            HWMConf.getInstance().getConfSdkApi().getConfApi().joinConfById(param, new HwmCallback<Integer>() {
                @Override
                public void onSuccess(Integer result) {
                    Observable.just(result)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(integer -> {
                                callback.applySuccess();
                                hideLoadingDialog();
                                ConfRouter.actionJoinConfByVmr(confId, true, true);
                                HWMConf.getInstance().getConfSdkApi().getConfApi().removeListener(passwordListener);
                            });
                }

                @Override
                public void onFailed(int reason, String err) {
                    Observable.just(reason)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(result -> {
                                hideLoadingDialog();
                                callback.applyFail(err);
                                HWMConf.getInstance().getConfSdkApi().getConfApi().removeListener(passwordListener);
                            });
                }
            });
        } catch (JSONException e) {
            // This path is reached only when confId is missing. The listener has not been added
            // yet at that point, so there is nothing to remove.
            HCLog.e(TAG, " joinConf error ");
            hideLoadingDialog();
            callback.applyFail(e.toString());
        }
    }

    /**
     * CTD calls skip the SIP check and the loading dialog. The callback number is fetched, the CTD
     * call is started with it, the callee's head portrait is looked up, and then the CTD call
     * screen opens.
     */
    private static void startCTDCall(JSONObject message, Callback callback) {
        try {
            HCLog.i(TAG, "[startCTDCall] start.");
            // callee_num and callee_name are required and throw if missing. callee_uuid falls back
            // to an empty string.
            String callNumber = message.getString("callee_num");
            String callUuid = message.optString("callee_uuid", "");
            String callName = message.getString("callee_name");
            // keeps the callback number for the final subscriber
            String[] callbackNumber = new String[1];
            // This chain has no observeOn, unlike the other flows in this class.
            HWMBizSdk.getCtdConfigApi().getCallbackNumber()
                    .flatMap(number -> {
                        callbackNumber[0] = number;
                        return HWMBizSdk.getCtdCallApi().startCTDCall(callName, callNumber, callbackNumber[0]);
                    })
                    .flatMap(result -> HWMBizSdk.getHeadPortraitInfoApi().getHeadportrait(callUuid))
                    .subscribe(headPortraitInfoModel -> {
                        HCLog.i(TAG, "[startCTDCall] succeed.");
                        ConfRouter.actionStartCTDCall(callName, headPortraitInfoModel.getPath(), callbackNumber[0]);
                        callback.applySuccess();
                    }, error -> {
                        // Any error in the chain, whether from the callback number, the CTD start
                        // or the portrait lookup, fails the callback with that error's text.
                        HCLog.i(TAG, "[startCTDCall] failed.");
                        callback.applyFail(error.toString());
                    });
        } catch (JSONException e) {
            callback.applyFail(e.toString());
        }
    }

    /**
     * Shows a toast saying the company has no PSTN access and fails the callback with a fixed
     * message. It also hides the loading dialog that checkSip showed.
     */
    private static void handleNoPstn(Callback callback) {
        hideLoadingDialog();
        ToastBuilder.getInstance()
                .setmContextReference(Utils.getApp())
                .setmText(Utils.getApp()
                        .getString(R.string.conf_corp_pstn_warn))
                .setmDuration(3000)
                .setmGravity(-1)
                .showToast();
        callback.applyFail("You have not access to pstn");
    }

    private static void handleStartCall(final JSONObject message, final Callback callback) {
        try {
            String callNumber = message.getString("callee_num");
            String callUuid = message.optString("callee_uuid", "");
            String callName = message.getString("callee_name");
            int callType = message.getInt("call_type");
            // Numbers that start with 99 or +99 skip the PSTN check. For example, "+9912345"
            // matches and goes ahead, while "13800000000" does not match and is refused when
            // hasCorpPstn() returns false.
            if (!callNumber.matches("^\\+?99.*$")
                    && !HWMConf.getInstance().getConfSdkApi().getCallApi().hasCorpPstn()) {
                handleNoPstn(callback);
                return;
            }
            // The callee's directory entry is looked up by number so a display name can be found
            // when the page sent none.
            HWMBizSdk.getCorporateContactInfoApi()
                    .queryUserDetailByNumber(callNumber)
                    .flatMap(corporateContactInfoModel -> {
                        // The display name comes from callee_name when it is non-empty, otherwise
                        // from the directory name, and otherwise from the number itself. For
                        // example, an empty callee_name with no directory match records the number
                        // as both name and number.
                        if (TextUtils.isEmpty(callName)) {
                            if (corporateContactInfoModel != null && !TextUtils.isEmpty(corporateContactInfoModel.getName())) {
                                ConfUIConfig.getInstance().setCallRecordModel(
                                        new CallRecordModel(corporateContactInfoModel.getName(), callNumber));
                            } else {
                                ConfUIConfig.getInstance().setCallRecordModel(
                                        new CallRecordModel(callNumber, callNumber));
                            }
                        } else {
                            ConfUIConfig.getInstance().setCallRecordModel(
                                    new CallRecordModel(callName, callNumber));
                        }
                        // The name is kept in ConfUIConfig's shared call record instead of being
                        // passed along the chain. The next step reads it back from there.
                        return HWMBizSdk.getHeadPortraitInfoApi().getHeadportrait(callUuid);
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(headPortraitInfoModel ->
                            ConfMsgHandler.getInstance().getGlobalHandler().post(() -> {
                                        String name = ConfUIConfig.getInstance().getCallRecordModel().getName();
                                        HWMConf.getInstance()
                                                .getConfSdkApi()
                                                .getCallApi()
                                                .startCall(name, callNumber, callType == 1,
                                                        new HwmCallback<Integer>() {
                                                            @Override
                                                            public void onSuccess(Integer result) {
                                                                callback.applySuccess();
                                                                Observable.just(result)
                                                                        .observeOn(AndroidSchedulers.mainThread())
                                                                        .subscribe(integer -> handleStartCallSuccess(callType == 1,
                                                                                headPortraitInfoModel.getPath(), name));
                                                            }

                                                            @Override
                                                            public void onFailed(int reason, String errMsg) {
                                                                // On failure the page gets the SDK's error message,
                                                                // and only the loading dialog is cleared. No error
                                                                // dialog is shown.
                                                                callback.applyFail(errMsg);
                                                                Observable.just(reason)
                                                                        .observeOn(AndroidSchedulers.mainThread())
                                                                        .subscribe(integer -> hideLoadingDialog());
                                                            }
                                                        });
                                    }
                            ), throwable -> {
                                // Any error from the directory or portrait lookup fails the
                                // callback and hides the dialog before the call is ever attempted.
                                HCLog.e(TAG, "start call failed: " + throwable.toString());
                                hideLoadingDialog();
                                callback.applyFail(throwable.toString());
                            });
        } catch (JSONException e) {
            callback.applyFail(e.toString());
        }

    }

    /**
     * Plays the conf_ring.wav ring, closes the loading dialog and opens the call screen with the
     * callee's avatar path and resolved name.
     */
    private static void handleStartCallSuccess(boolean isAudio, String avatarUrl, String callName) {
        HCLog.i(TAG, " handleStartCallSuccess ");
        MediaUtil.getInstance().playResponseRing(0, "conf_ring.wav");
        hideLoadingDialog();
        ConfRouter.actionStartCall(isAudio, avatarUrl, callName);
    }

    /**
     * Answers right away with a map holding one key, isCallExist, set to the SDK's current call
     * state. No checks or loading dialog are involved.
     */
    public static void isCallExist(GalaxyHybridViewController instance, WebView webView, JSONObject message, Callback callback) {
        boolean isCall = HWMConf.getInstance().getConfSdkApi().getCallApi().isCallExist();
        Map<String, Object> stringObjectHashMap = new HashMap<>();
        stringObjectHashMap.put("isCallExist", isCall);
        callback.applySuccess((Object) stringObjectHashMap);
    }

    /**
     * Works the same way as isCallExist, but reports whether a meeting exists under the key
     * isConfExist.
     */
    public static void isConfExist(GalaxyHybridViewController instance, WebView webView, JSONObject message, Callback callback) {
        boolean isConf = HWMConf.getInstance().getConfSdkApi().getConfApi().isConfExist();
        Map<String, Object> stringObjectHashMap = new HashMap<>();
        stringObjectHashMap.put("isConfExist", isConf);
        callback.applySuccess((Object) stringObjectHashMap);
    }
}
