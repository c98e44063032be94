/*
 * Invites a hard terminal into a meeting through the SDK's pairing API. Each of the three
 * accessors fetches its API from the HWMConf singleton on first use and caches it in a field.
 * inviteHardTerminalJoinConf copies the organization, number, number type, meeting ID and password
 * from the model into an add-attendee parameter. It then hands that parameter, with the caller's
 * callback, to the pairing API.
 */
package com.huawei.hwmconf.presentation.interactor;

import android.support.annotation.NonNull;

import com.huawei.conflogic.HwmAddAttendeeWithPwdParam;
import com.huawei.hwmconf.presentation.model.InviteHardTerminalModel;
import com.huawei.hwmconf.sdk.CallApi;
import com.huawei.hwmconf.sdk.ConfApi;
import com.huawei.hwmconf.sdk.HWMConf;
import com.huawei.hwmconf.sdk.PairConfApi;
import com.huawei.hwmfoundation.callback.HwmCallback;
import com.huawei.hwmlogger.HCLog;

public class InviteHardTerminalInteractorImpl implements InviteHardTerminalInteractor {
    private static final String TAG = InviteHardTerminalInteractorImpl.class.getSimpleName();
    private ConfApi mConfApi;
    private CallApi mCallApi;
    private PairConfApi mPairConfApi;

    @Override
    public ConfApi getConfApi() {
        if (null == mConfApi) {
            mConfApi = HWMConf.getInstance().getConfSdkApi().getConfApi();
        }
        return mConfApi;
    }

    @Override
    public CallApi getCallApi() {
        if (null == mCallApi) {
            mCallApi = HWMConf.getInstance().getConfSdkApi().getCallApi();
        }

        return mCallApi;
    }

    @Override
    public PairConfApi getPairConfApi() {
        if (null == mPairConfApi) {
            mPairConfApi = HWMConf.getInstance().getConfSdkApi().getPairConfApi();
        }
        return mPairConfApi;
    }


    @Override
    public void inviteHardTerminalJoinConf(InviteHardTerminalModel inviteHardTerminalModel, @NonNull HwmCallback<Integer> hwmCallback) {
        // On a null model the method only logs and returns, so hwmCallback is never invoked and
        // the caller gets neither success nor failure.
        if (inviteHardTerminalModel == null) {
            HCLog.e(TAG, "inviteHardTerminalJoinConf error inviteHardTerminalModel is null");
            return;
        }

        HCLog.i(TAG, " invite hard terminal join conf " + inviteHardTerminalModel.toString());
        HwmAddAttendeeWithPwdParam param = new HwmAddAttendeeWithPwdParam();
        param.setOrgId(inviteHardTerminalModel.getOrg_id());
        param.setNumber(inviteHardTerminalModel.getNumber());
        param.setNumberType(inviteHardTerminalModel.getNumber_type());
        param.setConfId(inviteHardTerminalModel.getConfId());
        param.setConfPwd(inviteHardTerminalModel.getConfPwd());
        // The outcome reaches the caller only through hwmCallback, which is passed straight
        // through to the pairing API.
        getPairConfApi().inviteHardTerminal(param, hwmCallback);
    }
}
