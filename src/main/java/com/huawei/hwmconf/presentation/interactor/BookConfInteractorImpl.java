/*
 * Turns a BookConfModel and an attendee list into an HwmBookConfInfo and submits it through the
 * SDK conference API, with the result delivered to the caller's callback. bookConf first fills an
 * HwmExtraConfigInfo with notification, SMS and password flags, then adds attendees, language,
 * media, recording, VMR and time-zone fields. changeVmrInfo forwards to the lazily cached API.
 */
package com.huawei.hwmconf.presentation.interactor;

import android.support.annotation.NonNull;

import com.huawei.conflogic.HwmAttendeeInfo;
import com.huawei.conflogic.HwmBookConfInfo;
import com.huawei.conflogic.HwmChangeVmrInfo;
import com.huawei.conflogic.HwmConfType;
import com.huawei.conflogic.HwmConfUserType;
import com.huawei.conflogic.HwmEncryptMode;
import com.huawei.conflogic.HwmExtraConfigInfo;
import com.huawei.conflogic.HwmLanguageType;
import com.huawei.conflogic.HwmMediaxConfType;
import com.huawei.hwmconf.presentation.constant.Constants;
import com.huawei.hwmconf.presentation.model.BookConfModel;
import com.huawei.hwmconf.sdk.ConfApi;
import com.huawei.hwmconf.sdk.HWMConf;
import com.huawei.hwmconf.sdk.model.conf.entity.ConfInfo;
import com.huawei.hwmconf.sdk.util.Utils;
import com.huawei.hwmfoundation.callback.HwmCallback;
import com.huawei.hwmfoundation.utils.LanguageUtil;
import com.huawei.hwmfoundation.utils.StringUtil;
import com.huawei.hwmlogger.HCLog;

import java.util.List;
import java.util.Locale;

public class BookConfInteractorImpl implements BookConfInteractor {
    private static final String TAG = BookConfInteractorImpl.class.getSimpleName();
    /**
     * Filled on the first getConfController call; bookConf does not read it.
     */
    private ConfApi mConfApi;

    @Override
    public ConfApi getConfController() {
        if (mConfApi == null) {
            mConfApi = HWMConf.getInstance().getConfSdkApi().getConfApi();
        }
        return mConfApi;
    }

    /**
     * 预约会议
     *
     * @param bookConfModel 会议参数
     * @param attendeeList 与会者
     * @param callback 回调接口
     */
    @Override
    public void bookConf(BookConfModel bookConfModel, List<HwmAttendeeInfo> attendeeList, HwmCallback<ConfInfo> callback) {
        // A null model only logs and returns, so the callback is not called in that case.
        // attendeeList must be non-null, because its size is read right below.
        if (bookConfModel == null) {
            HCLog.e(TAG, " bookConf error bookConfModel is null ");
            return;
        }
        HCLog.i(TAG, " book conf ");
        for (int i = 0; i < attendeeList.size(); ++i) {
            HCLog.i(TAG, "number: " + StringUtil.formatString(attendeeList.get(i).getNumber())
                + " mobile: " + StringUtil.formatString(attendeeList.get(i).getSms()));
        }

        HwmBookConfInfo bookConf = new HwmBookConfInfo();
        HwmExtraConfigInfo exConfigInfo = new HwmExtraConfigInfo();

        // Model booleans become SDK int flags, with 1 for on and 0 for off.
        exConfigInfo.setIsSendNotify(bookConfModel.isMailOn() ? 1 : 0);
        exConfigInfo.setIsSendSms(bookConfModel.isSmsOn() ? 1 : 0);
        // The guest-free-password flag inverts isNeedConfPwd, so needing a password gives 0 and
        // not needing one gives 1.
        exConfigInfo.setIsGuestFreePwd(bookConfModel.isNeedConfPwd() ? 0 : 1);

        bookConf.setAttendee(attendeeList);
        bookConf.setExConfigInfo(exConfigInfo);
        bookConf.setConfEncryptMode(HwmEncryptMode.ENCRYPT_MODE_AUTO);
        // Any app language that starts with the Chinese code "zh" after lowercasing selects
        // simplified Chinese. Every other language falls back to US English.
        if (LanguageUtil.getLanguage(Utils.getApp()).toLowerCase().startsWith(Locale.CHINESE.getLanguage())) {
            bookConf.setLanguage(HwmLanguageType.LANGUAGE_TYPE_ZH_CN);
        } else {
            bookConf.setLanguage(HwmLanguageType.LANGUAGE_TYPE_EN_US);
        }
        // A video conf type maps to media type 21; any other value, including audio, maps to 17.
        bookConf.setMediaType(bookConfModel.getConfType() == Constants.CONF_TYPE.CONF_VIDEO ? 21 : 17);
        // This uses the same inversion as the guest-free-password flag, so both always follow
        // isNeedConfPwd together.
        bookConf.setNoPassword(bookConfModel.isNeedConfPwd() ? 0 : 1);
        bookConf.setMultiStreamFlag(1);
        bookConf.setRecordType(bookConfModel.isRecordOn() ? 2 : 0);
        // Attendee count and size both come from the list length, so an empty list sends 0 for
        // each.
        bookConf.setNumOfAttendee(attendeeList.size());
        bookConf.setRecordAuxStream(1);
        bookConf.setSubject(bookConfModel.getConfSubject());
        bookConf.setStartTime(bookConfModel.getStartTime());
        bookConf.setConfLen(bookConfModel.getDuration());
        bookConf.setSize(attendeeList.size());
        bookConf.setMediaxConfType(HwmMediaxConfType.MEDIAX_CONF_TYPE_PERSONAL_VMR);
        // The VMR flag and id are set only for a personal fixed id; otherwise both keep the
        // HwmBookConfInfo defaults.
        if (bookConfModel.isUsePersonalFixedId()) {
            bookConf.setVmrFlag(1);
            bookConf.setVmrId(bookConfModel.getVmrId());
        }
        // time zone id is sent offset by one
        bookConf.setTimeZone("" + (bookConfModel.getTimeZone() + 1));
        bookConf.setUserType(HwmConfUserType.CONF_USER_TYPE_MOBILE);
        bookConf.setConfType(HwmConfType.CONF_TYPE_NORMAL);
        bookConf.setCallInRestrictionType(bookConfModel.getCallInRestrictionType());

        // The API is fetched again from the singleton here rather than through getConfController,
        // and the outcome reaches the caller only through the callback.
        HWMConf.getInstance().getConfSdkApi().getConfApi().bookConf(bookConf, callback);
    }

    @Override
    public void changeVmrInfo(HwmChangeVmrInfo hwmChangeVmrInfo, @NonNull HwmCallback<Integer> callback) {
        // This uses the cached API, creating it on first use.
        getConfController().changeVmrInfo(hwmChangeVmrInfo, callback);
    }
}
