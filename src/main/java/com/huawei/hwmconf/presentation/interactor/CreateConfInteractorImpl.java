/*
 * Turns a CreateConfModel and attendee list into the SDK's conference-creation request, then
 * submits it through a lazily cached ConfApi; it also passes VMR changes and QR-code pair ending
 * straight to the SDK. Each boolean in the model becomes a direct or inverted 0/1 flag, the
 * language comes from the app locale, and a personal fixed meeting ID is attached only when the
 * model asks for it.
 */
package com.huawei.hwmconf.presentation.interactor;

import android.support.annotation.NonNull;

import com.huawei.conflogic.HwmAttendeeInfo;
import com.huawei.conflogic.HwmCameraDeviceSet;
import com.huawei.conflogic.HwmChangeVmrInfo;
import com.huawei.conflogic.HwmCreateConfInfo;
import com.huawei.conflogic.HwmEncryptMode;
import com.huawei.conflogic.HwmExtraConfigInfo;
import com.huawei.conflogic.HwmLanguageType;
import com.huawei.conflogic.HwmMediaxConfType;
import com.huawei.hwmconf.presentation.constant.Constants;
import com.huawei.hwmconf.presentation.model.CreateConfModel;
import com.huawei.hwmconf.sdk.CallApi;
import com.huawei.hwmconf.sdk.ConfApi;
import com.huawei.hwmconf.sdk.HWMConf;
import com.huawei.hwmconf.sdk.PairConfApi;
import com.huawei.hwmconf.sdk.util.Utils;
import com.huawei.hwmfoundation.callback.HwmCallback;
import com.huawei.hwmfoundation.utils.LanguageUtil;
import com.huawei.hwmlogger.HCLog;

import java.util.List;

public class CreateConfInteractorImpl implements CreateConfInteractor {
    private static final String TAG = "CreateConfInteractorImpl";
    /**
     * Package-visible and filled lazily by the getters; null until first use.
     */
    ConfApi mConfApi;
    CallApi mCallApi;
    PairConfApi mPairConfApi;

    @Override
    public ConfApi getConfApi() {
        if (mConfApi == null) {
            mConfApi = HWMConf.getInstance().getConfSdkApi().getConfApi();
        }
        return mConfApi;
    }

    @Override
    public CallApi getCallApi() {
        if (mCallApi == null) {
            mCallApi = HWMConf.getInstance().getConfSdkApi().getCallApi();
        }
        return mCallApi;
    }

    @Override
    public PairConfApi getPairConfApi() {
        if (mPairConfApi == null) {
            mPairConfApi = HWMConf.getInstance().getConfSdkApi().getPairConfApi();
        }
        return mPairConfApi;
    }

    @Override
    public void createConf(CreateConfModel createConfModel, List<HwmAttendeeInfo> attendeeInfoList,
                           HwmCallback<Integer> callback) {
        // A null model returns early after logging, and the callback is never invoked, so the
        // caller gets no result.
        if (createConfModel == null) {
            HCLog.e(TAG, " createConf error createConfModel is null ");
            return;
        }
        HCLog.i(TAG, " create conf " + createConfModel.toString());
        HwmCreateConfInfo conf = new HwmCreateConfInfo();
        HwmExtraConfigInfo configInfo = new HwmExtraConfigInfo();
        // Notification and SMS sending are switched off for every conference created here.
        configInfo.setIsSendNotify(0);
        configInfo.setIsSendSms(0);
        // The flag is inverted: a model that needs a password yields 0 and one that does not
        // yields 1; setNoPassword below uses the same mapping.
        configInfo.setIsGuestFreePwd(createConfModel.isNeedConfPwd() ? 0 : 1);
        HwmCameraDeviceSet camDeviceSet = new HwmCameraDeviceSet();
        // Also inverted: camera on gives isCamClose 0, and isMicClose follows the same rule for
        // the microphone.
        camDeviceSet.setIsCamClose(createConfModel.isCameraOn() ? 0 : 1);
        conf.setAttendee(attendeeInfoList);
        conf.setExConfigInfo(configInfo);
        conf.setCamDeviceSet(camDeviceSet);
        conf.setConfEncryptMode(HwmEncryptMode.ENCRYPT_MODE_AUTO);
        conf.setGroupUri("");
        conf.setIsMicClose(createConfModel.isMicOn() ? 0 : 1);
        String currentLanguage = LanguageUtil.getLanguage(Utils.getApp()).toLowerCase();
        // The language is lower-cased before the check, so any language string beginning with zh,
        // such as zh-tw, selects simplified Chinese; every other language falls back to US
        // English.
        if (currentLanguage.startsWith("zh")) {
            conf.setLanguage(HwmLanguageType.LANGUAGE_TYPE_ZH_CN);
        } else {
            conf.setLanguage(HwmLanguageType.LANGUAGE_TYPE_EN_US);
        }
        // media type 21 is video, 17 is voice
        conf.setMediaType(createConfModel.getConfType() == Constants.CONF_TYPE.CONF_VIDEO ? 21 : 17);
        conf.setNoPassword(createConfModel.isNeedConfPwd() ? 0 : 1);
        conf.setMultiStreamFlag(1);
        conf.setRecordType(createConfModel.isRecordOn() ? 2 : 0);
        // The count is taken from the list passed in, so it matches the attendees set on the
        // request above.
        conf.setNumOfAttendee(attendeeInfoList.size());
        conf.setMediaxConfType(HwmMediaxConfType.MEDIAX_CONF_TYPE_PERSONAL_VMR);
        conf.setRecordAuxStream(1);
        conf.setSubject(createConfModel.getSubject());
        // Without the personal-ID option, neither the VMR flag nor the VMR ID is set on the
        // request.
        if (createConfModel.isUsePersonalFixedId()) {
            conf.setVmrFlag(1);
            conf.setVmrId(createConfModel.getVmrId());
        }
        // Call-in restriction is copied as is; the time zone set next is the model's value plus
        // one as a string, e.g. 7 becomes "8".
        conf.setCallInRestrictionType(createConfModel.getCallInRestrictionType());
        // 会议时区
        conf.setTimeZone(String.valueOf(createConfModel.getTimeZone() + 1));
        getConfApi().createConf(conf, callback);
    }

    @Override
    public void changeVmrInfo(HwmChangeVmrInfo hwmChangeVmrInfo, @NonNull HwmCallback<Integer> callback) {
        getConfApi().changeVmrInfo(hwmChangeVmrInfo, callback);
    }

    @Override
    public void endQrCodePair(@NonNull HwmCallback<Integer> hwmCallback) {
        getPairConfApi().endQrCodePair(hwmCallback);
    }
}
