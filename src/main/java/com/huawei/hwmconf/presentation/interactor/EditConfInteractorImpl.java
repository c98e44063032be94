/*
 * Reads conference details and sends edits through the SDK conference API, with results returned
 * through the caller's HwmCallback. modifyConf fills an HwmModifyConfInfo from the EditConfModel
 * and the attendee list, adding fixed values for encryption, multi-stream, recording of the
 * auxiliary stream, user type and conference type. The language is chosen from the app's locale.
 */
package com.huawei.hwmconf.presentation.interactor;

import com.huawei.conflogic.HwmAttendeeInfo;
import com.huawei.conflogic.HwmConfType;
import com.huawei.conflogic.HwmConfUserType;
import com.huawei.conflogic.HwmEncryptMode;
import com.huawei.conflogic.HwmExtraConfigInfo;
import com.huawei.conflogic.HwmGetConfInfoResult;
import com.huawei.conflogic.HwmLanguageType;
import com.huawei.conflogic.HwmMediaxConfType;
import com.huawei.conflogic.HwmModifyConfInfo;
import com.huawei.hwmconf.presentation.constant.Constants;
import com.huawei.hwmconf.presentation.model.EditConfModel;
import com.huawei.hwmconf.sdk.HWMConf;
import com.huawei.hwmconf.sdk.util.Utils;
import com.huawei.hwmfoundation.callback.HwmCallback;
import com.huawei.hwmfoundation.utils.LanguageUtil;
import com.huawei.hwmfoundation.utils.StringUtil;
import com.huawei.hwmlogger.HCLog;

import java.util.List;

public class EditConfInteractorImpl implements EditConfInteractor {
    private static final String TAG = EditConfInteractorImpl.class.getSimpleName();

    public EditConfInteractorImpl() {
    }

    @Override
    public void getConfDetailByConfId(String confId, HwmCallback<HwmGetConfInfoResult> callback) {
        // The conference id is passed through StringUtil.formatString before being logged.
        HCLog.i(TAG, " getConfDetail confId: " + StringUtil.formatString(confId));
        HWMConf.getInstance().getConfSdkApi().getConfApi().getConfDetail(confId, callback);
    }

    @Override
    public void modifyConf(EditConfModel editConfModel, List<HwmAttendeeInfo> listParticipant, HwmCallback<Integer> callback) {
        // With a null model the callback is never invoked, so the caller gets no result.
        if (editConfModel == null) {
            HCLog.e(TAG, " editConf error EditConfModel is null ");
            return;
        }
        HwmModifyConfInfo info = new HwmModifyConfInfo();
        HwmExtraConfigInfo extraConfigInfo = new HwmExtraConfigInfo();
        extraConfigInfo.setIsSendNotify(editConfModel.isMailOn() ? 1 : 0);
        extraConfigInfo.setIsSendSms(editConfModel.isSmsOn() ? 1 : 0);
        // Both password flags are inverted: a model that needs a password gives 0 here and 0 for
        // noPassword, while one that does not gives 1 for both.
        extraConfigInfo.setIsGuestFreePwd(editConfModel.isNeedConfPwd() ? 0 : 1);

        // 会议呼入限制适配
        extraConfigInfo.setCallInRestrictionType(editConfModel.getCallInRestrictionType());

        info.setAttendee(listParticipant);
        info.setExConfigInfo(extraConfigInfo);
        info.setConfEncryptMode(HwmEncryptMode.ENCRYPT_MODE_AUTO);
        // Any language starting with "zh" after lowercasing, such as "zh-TW", maps to ZH_CN; every
        // other language maps to EN_US.
        if (LanguageUtil.getLanguage(Utils.getApp()).toLowerCase().startsWith("zh")) {
            info.setLanguage(HwmLanguageType.LANGUAGE_TYPE_ZH_CN);
        } else {
            info.setLanguage(HwmLanguageType.LANGUAGE_TYPE_EN_US);
        }
        // media type: 21 for video conferences, 17 otherwise
        info.setMediaType(editConfModel.getConfType() == Constants.CONF_TYPE.CONF_VIDEO ? 21 : 17);
        info.setNoPassword(editConfModel.isNeedConfPwd() ? 0 : 1);
        info.setMultiStreamFlag(1);
        // Recording on sends 2 and off sends 0.
        info.setRecordType(editConfModel.isRecordOn() ? 2 : 0);
        // listParticipant must be non-null, since its size fills both the attendee count and the
        // conference size.
        info.setNumOfAttendee(listParticipant.size());
        info.setRecordAuxStream(1);
        info.setSubject(editConfModel.getConfSubject());
        info.setStartTime(editConfModel.getStartTime());
        info.setConfLen(editConfModel.getDuration());
        info.setSize(listParticipant.size());

        info.setMediaxConfType(HwmMediaxConfType.MEDIAX_CONF_TYPE_PERSONAL_VMR);
        info.setConfid(editConfModel.getConfId());
        // Only an exactly empty VMR id clears the flag and sends an empty id; any other value,
        // null included, sets the flag to 1 and passes the value through.
        if (!"".equals(editConfModel.getVmrId())) {
            info.setVmrFlag(1);
            info.setVmrId(editConfModel.getVmrId());
        } else {
            info.setVmrFlag(0);
            info.setVmrId("");
        }
        info.setTimeZone(editConfModel.getTimeZone() + 1 + "");
        info.setUserType(HwmConfUserType.CONF_USER_TYPE_MOBILE);
        info.setConfType(HwmConfType.CONF_TYPE_NORMAL);
        // 会议呼入限制适配
        info.setCallInRestrictionType(editConfModel.getCallInRestrictionType());
        // The callback is handed directly to the SDK, which reports success or failure of the
        // edit.
        HWMConf.getInstance().getConfSdkApi().getConfApi().modifyConf(info, callback);
    }
}
