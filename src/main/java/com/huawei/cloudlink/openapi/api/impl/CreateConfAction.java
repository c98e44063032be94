/*
 * Creates a conference through a staged pipeline: a network check, then a multi-device check that
 * may kick out another session, then a permission request, a SIP check, and finally fetching the
 * creator's identity and building the creation request. Each stage advances to the next only on
 * success, and errors reach the caller's callback on the main thread. A conference listener is
 * registered before the request is sent and is removed on the failure paths that follow, or when
 * the first conference detail notification arrives. That notification is what delivers ConfInfo to
 * the caller; the createConf success itself only opens the conference screen.
 */
package com.huawei.cloudlink.openapi.api.impl;

import android.app.Activity;

import com.huawei.cloudlink.openapi.api.param.ConfType;
import com.huawei.cloudlink.openapi.api.param.CreateConfParam;
import com.huawei.conflogic.HwmAttendeeInfo;
import com.huawei.conflogic.HwmAttendeeType;
import com.huawei.conflogic.HwmCameraDeviceSet;
import com.huawei.conflogic.HwmConfRole;
import com.huawei.conflogic.HwmCreateConfInfo;
import com.huawei.conflogic.HwmEncryptMode;
import com.huawei.conflogic.HwmExtraConfigInfo;
import com.huawei.conflogic.HwmLanguageType;
import com.huawei.conflogic.HwmMediaxConfType;
import com.huawei.hwmbiz.HWMBizSdk;
import com.huawei.hwmbiz.Login;
import com.huawei.hwmbiz.contact.cache.MyInfoCache;
import com.huawei.hwmbiz.login.api.HuaweiAuthTokenParam;
import com.huawei.hwmbiz.login.cache.LoginStatusCache;
import com.huawei.hwmconf.presentation.router.ConfRouter;
import com.huawei.hwmconf.presentation.util.PermissionUtil;
import com.huawei.hwmconf.presentation.util.PreMeetingCheck;
import com.huawei.hwmconf.presentation.util.TimeZoneUtil;
import com.huawei.hwmconf.sdk.HWMConf;
import com.huawei.hwmconf.sdk.SimpleConfListener;
import com.huawei.hwmconf.sdk.constant.ConfConstants;
import com.huawei.hwmconf.sdk.model.conf.entity.ConfInfo;
import com.huawei.hwmconf.sdk.util.Utils;
import com.huawei.hwmfoundation.HwmContext;
import com.huawei.hwmfoundation.callback.HwmCallback;
import com.huawei.hwmfoundation.utils.LanguageUtil;
import com.huawei.hwmfoundation.utils.route.HCActivityManager;
import com.huawei.hwmlogger.HCLog;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;

public class CreateConfAction implements IAction {

    private static final String TAG = "CreateAction";

    CreateConfParam createConfParam;

    /**
     * Held for the life of the action; the shared listener reports success through this field, not
     * through the parameter passed down the chain.
     */
    HwmCallback<ConfInfo> callback;

    public CreateConfAction(CreateConfParam createConfParam, HwmCallback<ConfInfo> callback) {
        this.createConfParam = createConfParam;
        this.callback = callback;

    }

    @Override
    public void actionPerformed() {
        // The activity is read once, before any check runs, and is used for both the network
        // prompt and the multi-device prompt.
        final Activity activity = HCActivityManager.getInstance().getCurrentActivity();

        // When there is no network the chain completes empty, so neither subscriber callback runs
        // and nothing is reported to the caller.
        PreMeetingCheck.getInstance().checkNetworkType(activity).
                flatMap((Function<Boolean, ObservableSource<Boolean>>)
                        hasNetwork -> hasNetwork
                        ? PreMeetingCheck.getInstance().checkMultiDeviceLogin(activity) :
                        Observable.empty()).
                observeOn(AndroidSchedulers.mainThread()).
                flatMap((Function<Boolean, ObservableSource<Boolean>>)
                        isMultiDevice -> {
                            // A null result counts as single-device. In that case preCheck runs
                            // right here and empty is returned, so the subscriber does not run it
                            // a second time. After a kick-out, preCheck runs in the subscriber
                            // only if the kick-out emitted true.
                            if (isMultiDevice != null && isMultiDevice) {
                                return HWMBizSdk.
                                        getKickOutApi().kickOut();
                            } else {
                                preCheck(createConfParam, callback);
                                return Observable.empty();
                            }
                        }).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(aBoolean -> {
                    if (aBoolean != null && aBoolean) {
                        preCheck(createConfParam, callback);
                    }
                }, throwable -> {
                    // Any error from the checks or the kick-out ends up here and is reported with
                    // code -1 and the throwable's text as the message.
                    HCLog.e(TAG, "create conf failed: " + throwable.toString());
                    HwmContext.getInstance().runOnMainThread(()->callback.onFailed(-1, throwable.toString()));
                });
    }

    /**
     * Chooses the permission group from the conf type: both video types need audio and camera,
     * while every other type, including null, needs audio only. If the permission is missing, the
     * completion callback passed to requestPermission continues to checkSip; otherwise checkSip
     * runs directly.
     */
    private void preCheck(final CreateConfParam createConfParam, HwmCallback<ConfInfo> callback) {
        HCLog.i(TAG, " preCheck ");
        String perm = "AUDIO_PERMISSION";
        if (createConfParam.getConfType() == ConfType.CONF_VIDEO_AND_DATA || createConfParam.getConfType() == ConfType.CONF_VIDEO) {
            perm = "AUDIO_AND_CAMERA_PERMISSION";
        }
        if(!PermissionUtil.hasPermission(perm)){
            PermissionUtil.requestPermission(HCActivityManager.getInstance().getCurrentActivity(), perm, 0,
                    () -> checkSip(createConfParam, callback));
        }else {
            checkSip(createConfParam, callback);
        }



    }

    private void checkSip(CreateConfParam createConfParam, HwmCallback<ConfInfo> callback) {
        HCLog.i(TAG, " checkSip ");
        // Only a successful SIP check leads on to actionCreateConf; its integer result is not
        // used.
        PreMeetingCheck.getInstance().checkSip(HWMBizSdk.getApplication(), new HwmCallback<Integer>() {
            @Override
            public void onSuccess(Integer integer) {
                actionCreateConf(createConfParam, callback);
            }

            @Override
            public void onFailed(int i, String s) {
                HwmContext.getInstance().runOnMainThread(()->callback.onFailed(i, s));
            }
        });
    }


    /**
     * The listener is added before the identity is fetched, so it is already in place when the SDK
     * sends conference details; each early exit below removes it again.
     */
    final void actionCreateConf(final CreateConfParam createConfParam, HwmCallback<ConfInfo> callback) {
        HWMConf.getInstance().getConfSdkApi().getConfApi().addListener(mSimpleConfListener);
        if (Login.isIsWelinkcVersion()) {
            // In this branch the identity comes from the cached login info, which must be an
            // auth-token login. Only the user id and nick name are available there, so email,
            // number and SMS are passed as null.
            if (LoginStatusCache.getsLoginAccountInfo() instanceof HuaweiAuthTokenParam) {
                HuaweiAuthTokenParam huaweiUser = (HuaweiAuthTokenParam) LoginStatusCache.getsLoginAccountInfo();
                doCreateConf(huaweiUser.getUserId(), null,
                        huaweiUser.getNickName(), null,  null);
            } else {
                HWMConf.getInstance().getConfSdkApi().getConfApi().removeListener(mSimpleConfListener);
                HCLog.e(TAG, "create conf failed: no auth token login info");
                HwmContext.getInstance().runOnMainThread(()->callback.onFailed(-1, ""));
            }
        } else {
            // Otherwise the identity comes from the cached personal info, which is read
            // asynchronously and consumed on the main thread.
            MyInfoCache.getInstance(Utils.getApp()).getCacheDataAsyncBlock().observeOn(AndroidSchedulers.mainThread()).subscribe(myInfoModel -> {
                doCreateConf(myInfoModel.getAccount(), myInfoModel.getEmail(), myInfoModel.getName(), myInfoModel.getBind_no(), myInfoModel.getMobile());
            }, throwable -> {
                HWMConf.getInstance().getConfSdkApi().getConfApi().removeListener(mSimpleConfListener);
                HCLog.e(TAG, "get myInfo failed: " + throwable.toString());
                HwmContext.getInstance().runOnMainThread(()->callback.onFailed(-1, throwable.toString()));
            });
        }
    }

    /**
     * Fires on the first conference detail notification after it is added, hands that ConfInfo to
     * the caller on the main thread and then unregisters itself, so later notifications do not
     * call back again.
     */
    SimpleConfListener mSimpleConfListener = new SimpleConfListener() {
        @Override
        public void onConfDetailNotify(ConfInfo confInfo) {
            super.onConfDetailNotify(confInfo);
            HCLog.i(TAG, "onConfDetailNotify success");

            HwmContext.getInstance().runOnMainThread(()->callback.onSuccess(confInfo));

            HWMConf.getInstance().getConfSdkApi().getConfApi().removeListener(mSimpleConfListener);
        }
    };

    /**
     * Builds the request from createConfParam plus the creator's identity. Notification and SMS
     * sending are off and encryption is automatic. Boolean options become the SDK's inverted 0/1
     * flags: for example, isNeedPassword true gives guest-free-password 0 and no-password 0, and
     * isCameraOn false gives camera-closed 1.
     */
    private void doCreateConf(String acountId, String email, String name, String bindNo, String sms) {
        HCLog.i(TAG, " actionCreateConf get myInfo success ");
        HwmCreateConfInfo confInfo = new HwmCreateConfInfo();
        HwmExtraConfigInfo extraConfigInfo = new HwmExtraConfigInfo();
        extraConfigInfo.setIsSendNotify(0);
        extraConfigInfo.setIsSendSms(0);

        extraConfigInfo.setIsGuestFreePwd(createConfParam.isNeedPassword() ? 0 : 1);
        HwmCameraDeviceSet hwmCameraDeviceSet = new HwmCameraDeviceSet();
        hwmCameraDeviceSet.setIsCamClose(createConfParam.isCameraOn() ? 0 : 1);
        confInfo.setExConfigInfo(extraConfigInfo);
        confInfo.setCamDeviceSet(hwmCameraDeviceSet);
        confInfo.setConfEncryptMode(HwmEncryptMode.ENCRYPT_MODE_AUTO);

        confInfo.setGroupUri("");
        confInfo.setIsMicClose(createConfParam.isMicOn() ? 0 : 1);
        // Any language code starting with zh, in any letter case, selects Simplified Chinese; all
        // others get US English.
        if (LanguageUtil.getLanguage(Utils.getApp()).toLowerCase().startsWith("zh")) {
            confInfo.setLanguage(HwmLanguageType.LANGUAGE_TYPE_ZH_CN);
        } else {
            confInfo.setLanguage(HwmLanguageType.LANGUAGE_TYPE_EN_US);
        }

        // media type bit flags expected by the conference SDK
        int mediaType;
        // A null or unlisted conf type falls back to audio plus data, the same as CONF_AUDIO_AND_DATA.
        if (createConfParam.getConfType() == ConfType.CONF_AUDIO) {
            mediaType = ConfConstants.CONF_MEDIA_TYPE.CONF_MEDIA_TYPE_AUDIO;
        } else if (createConfParam.getConfType()== ConfType.CONF_AUDIO_AND_DATA){
            mediaType = ConfConstants.CONF_MEDIA_TYPE.CONF_MEDIA_TYPE_AUDIO | ConfConstants.CONF_MEDIA_TYPE.CONF_MEDIA_TYPE_DATA;
        }else if(createConfParam.getConfType()== ConfType.CONF_VIDEO){
            mediaType = ConfConstants.CONF_MEDIA_TYPE.CONF_MEDIA_TYPE_VIDEO;
        } else if (createConfParam.getConfType() == ConfType.CONF_VIDEO_AND_DATA){
            mediaType = ConfConstants.CONF_MEDIA_TYPE.CONF_MEDIA_TYPE_VIDEO | ConfConstants.CONF_MEDIA_TYPE.CONF_MEDIA_TYPE_DATA;
        }else {
            mediaType = ConfConstants.CONF_MEDIA_TYPE.CONF_MEDIA_TYPE_AUDIO | ConfConstants.CONF_MEDIA_TYPE.CONF_MEDIA_TYPE_DATA;
        }

        // The video or HD video flag marks video: video plus data gives video, while audio plus
        // data has neither flag and gives audio.
        boolean videoConf = isVideoConf(mediaType);
        confInfo.setMediaType(mediaType);
        confInfo.setNoPassword(createConfParam.isNeedPassword()  ? 0 : 1);
        confInfo.setMultiStreamFlag(1);

        confInfo.setRecordType(0);

        List<HwmAttendeeInfo> attendeeInfoList = new ArrayList<>();
        // A null member list yields a conference whose only attendee is the creator.
        if(createConfParam.getMembers() != null){
            // The chairman entry is appended to a copy of the list returned by getMembers.
            attendeeInfoList = new ArrayList<>(createConfParam.getMembers());
        }
         // The creator is always added last, as chairman, not auto-invited and not muted. A null
         // SMS becomes an empty string, while a null email or number is passed through unchanged.
         HwmAttendeeInfo hwmAttendeeInfo = new HwmAttendeeInfo();
         hwmAttendeeInfo.setAcountId(acountId);
         hwmAttendeeInfo.setEmail(email);
         hwmAttendeeInfo.setIsAutoInvite(0);
         hwmAttendeeInfo.setIsMute(0);
         hwmAttendeeInfo.setName(name);
         hwmAttendeeInfo.setNumber(bindNo);
         hwmAttendeeInfo.setRole(HwmConfRole.CONF_ROLE_CHAIRMAN);
         hwmAttendeeInfo.setSms(sms == null ? "" : sms);
         hwmAttendeeInfo.setType(HwmAttendeeType.ATTENDEE_TYPE_NORMAL);
         attendeeInfoList.add(hwmAttendeeInfo);
        confInfo.setAttendee(attendeeInfoList);
        // The attendee count includes the chairman, so two members give three.
        confInfo.setNumOfAttendee(attendeeInfoList.size());
        confInfo.setMediaxConfType(HwmMediaxConfType.MEDIAX_CONF_TYPE_PERSONAL_VMR);
        confInfo.setRecordAuxStream(1);
        confInfo.setSubject(createConfParam.getSubject());
        confInfo.setCallInRestrictionType(0);
        // The SDK receives the default time zone position plus one as a decimal string; for
        // example, position 5 is sent as "6".
        confInfo.setTimeZone("" + (TimeZoneUtil.getInstance().getDefaultTimeZonePos() + 1));



        HWMConf.getInstance().getConfSdkApi().getConfApi().createConf(confInfo, new HwmCallback<Integer>() {
            @Override
            public void onSuccess(Integer integer) {
                // Success here only opens the conference screen with the subject and the video,
                // camera and mic choices; the caller's callback waits for onConfDetailNotify.
                ConfRouter.actionStartConf(createConfParam.getSubject(), videoConf, createConfParam.isCameraOn(), createConfParam.isMicOn());
            }

            @Override
            public void onFailed(int i, String s) {
                // The listener is removed first, so a later detail notification cannot report
                // success after this failure.
                HWMConf.getInstance().getConfSdkApi().getConfApi().removeListener(mSimpleConfListener);
                HCLog.i(TAG, " handleCreateConfFailed retCode: " + i);
                // access token invalid
                if (i == 7) {
                    HWMBizSdk.getLoginApi().handlerAccessToken();
                }
                HwmContext.getInstance().runOnMainThread(()->callback.onFailed(i,s));
            }
        });
    }

    /**
     * True when the HD video or video flag is set in the media type flags.
     */
    public boolean isVideoConf(int mediaType) {
        return (mediaType&ConfConstants.CONF_MEDIA_TYPE.CONF_MEDIA_TYPE_HDVIDEO) != 0 ||
                (mediaType&ConfConstants.CONF_MEDIA_TYPE.CONF_MEDIA_TYPE_VIDEO) != 0;
    }
}
