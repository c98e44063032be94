/*
 * Converts presentation models into SDK parameter objects and hands them to the conference,
 * pair-conference and call APIs, which report back through the caller's HwmCallback. The three API
 * handles are taken lazily from the HWMConf singleton and cached on first use. One-key join,
 * hardware-terminal invitation, pair-conference join and conference-detail lookup each make a
 * single SDK call.
 */
package com.huawei.hwmconf.presentation.interactor;

import android.support.annotation.NonNull;

import com.huawei.conflogic.HwmAddAttendeeWithPwdParam;
import com.huawei.conflogic.HwmConfAdvanceSet;
import com.huawei.conflogic.HwmGetConfInfoResult;
import com.huawei.conflogic.HwmOneKeyEnterConfParamEx;
import com.huawei.hwmconf.presentation.constant.Constants;
import com.huawei.hwmconf.presentation.model.InviteHardTerminalModel;
import com.huawei.hwmconf.presentation.model.JoinConfModel;
import com.huawei.hwmconf.sdk.CallApi;
import com.huawei.hwmconf.sdk.ConfApi;
import com.huawei.hwmconf.sdk.HWMConf;
import com.huawei.hwmconf.sdk.PairConfApi;
import com.huawei.hwmfoundation.callback.HwmCallback;
import com.huawei.hwmfoundation.utils.StringUtil;
import com.huawei.hwmlogger.HCLog;

public class ConfDetailInteractorImpl implements ConfDetailInteractor {
    private static final String TAG = ConfDetailInteractorImpl.class.getSimpleName();

    /**
     * Filled on the first call to the matching getter and reused after that.
     */
    private ConfApi mConfApi;

    private PairConfApi mPairConfApi;

    private CallApi mCallApi;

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
    public void joinPairConf(String contact, @NonNull HwmCallback<Integer> hwmCallback) {
        // The contact and callback are passed to the pair-conference API unchanged.
        getPairConfApi().joinPairConf(contact, hwmCallback);
    }

    @Override
    public void joinConfOneKey(JoinConfModel joinConfModel, HwmCallback<Integer> hwmCallback) {
        // The conference ID is logged through StringUtil.formatString rather than written raw.
        HCLog.i(TAG, " joinConfOneKey id: " + StringUtil.formatString(joinConfModel.getConfId()));

        HwmOneKeyEnterConfParamEx hwmOneKeyEnterConfParam = new HwmOneKeyEnterConfParamEx();
        hwmOneKeyEnterConfParam.setConfAccessNum(joinConfModel.getAccessCode());
        hwmOneKeyEnterConfParam.setConfId(joinConfModel.getConfId());
        // Boolean flags become SDK integers: true maps to 1 and false to 0, so a video join sends
        // 1.
        hwmOneKeyEnterConfParam.setIsVideoConf(joinConfModel.isVideo() ? 1 : 0);
        hwmOneKeyEnterConfParam.setConfPwd(joinConfModel.getConfPwd());

        // The advance set carries whether the microphone and camera start open when joining.
        HwmConfAdvanceSet hwmConfAdvanceSet = new HwmConfAdvanceSet();
        hwmConfAdvanceSet.setIsOpenMic(joinConfModel.isOpenMic() ? 1 : 0);
        hwmConfAdvanceSet.setIsOpenCam(joinConfModel.isOpenCamera() ? 1 : 0);
        hwmOneKeyEnterConfParam.setAdvanceSet(hwmConfAdvanceSet);

        // One-key join always sends the normal invite mode.
        hwmOneKeyEnterConfParam.setInviteMode(Constants.INVITE_CONF_MODE.INVITE_NORMAL);
        getConfApi().joinConfOneKey(hwmOneKeyEnterConfParam, hwmCallback);
    }

    @Override
    public void getConfDetailByConfId(String confId, HwmCallback<HwmGetConfInfoResult> hwmCallback) {
        HCLog.i(TAG, " getConfDetail confId: " + StringUtil.formatString(confId));

        // This goes to the singleton's ConfApi on every call instead of reusing the cached
        // mConfApi.
        HWMConf.getInstance().getConfSdkApi().getConfApi().getConfDetail(confId, hwmCallback);
    }

    @Override
    public void inviteHardTerminalJoinConf(InviteHardTerminalModel inviteHardTerminalModel,
                                           @NonNull HwmCallback<Integer> hwmCallback) {
        // A null model returns without calling the callback, so the caller never gets a result.
        if (inviteHardTerminalModel == null) {
            HCLog.e(TAG, "inviteHardTerminalJoinConf error inviteHardTerminalModel is null");
            return;
        }
        HCLog.i(TAG, " invite hard terminal join conf " + inviteHardTerminalModel.toString());

        // Organisation, number, number type, conference ID and password are copied into the SDK
        // invite parameter.
        HwmAddAttendeeWithPwdParam hwmAddAttendeeWithPwdParam = new HwmAddAttendeeWithPwdParam();
        hwmAddAttendeeWithPwdParam.setOrgId(inviteHardTerminalModel.getOrg_id());
        hwmAddAttendeeWithPwdParam.setNumber(inviteHardTerminalModel.getNumber());
        hwmAddAttendeeWithPwdParam.setNumberType(inviteHardTerminalModel.getNumber_type());
        hwmAddAttendeeWithPwdParam.setConfId(inviteHardTerminalModel.getConfId());
        hwmAddAttendeeWithPwdParam.setConfPwd(inviteHardTerminalModel.getConfPwd());
        getPairConfApi().inviteHardTerminal(hwmAddAttendeeWithPwdParam, hwmCallback);
    }
}
