/*
 * Gives the main conference screen access to the SDK: the call, conference and pair-conference
 * APIs are fetched lazily from the HWMConf singleton and cached, and join requests are built here
 * before being handed to them.
 */
package com.huawei.hwmconf.presentation.interactor;

import android.support.annotation.NonNull;

import com.huawei.conflogic.HwmConfAdvanceSet;
import com.huawei.conflogic.HwmOneKeyEnterConfParamEx;
import com.huawei.hwmconf.presentation.constant.Constants;
import com.huawei.hwmconf.presentation.model.JoinConfModel;
import com.huawei.hwmconf.sdk.CallApi;
import com.huawei.hwmconf.sdk.ConfApi;
import com.huawei.hwmconf.sdk.HWMConf;
import com.huawei.hwmconf.sdk.PairConfApi;
import com.huawei.hwmfoundation.callback.HwmCallback;

public class ConfMainInteractorImpl implements ConfMainInteractor {
    /**
     * Null until getConfApi is first called; all three API fields follow this lazy pattern.
     */
    private ConfApi mConfApi;
    private CallApi mCallApi;
    private PairConfApi mPairConfApi;

    @Override
    public ConfApi getConfApi() {
        // The first call fetches and caches the API; later calls return the cached reference
        // without going through HWMConf again.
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
    public boolean isCallOrConfExist() {
        // Short-circuits: the conference API is fetched and queried only when no call exists.
        return getCallApi().isCallExist() || getConfApi().isConfExist();
    }

    @Override
    public void joinConfOneKey(JoinConfModel joinConfModel, @NonNull HwmCallback<Integer> callback) {
        // Copies the join model into the SDK's one-key parameters, turning booleans into 1/0
        // flags, e.g. a video join with mic off gives isVideoConf 1 and isOpenMic 0.
        HwmOneKeyEnterConfParamEx hwmOneKeyEnterConfParamEx = new HwmOneKeyEnterConfParamEx();
        hwmOneKeyEnterConfParamEx.setConfPwd(joinConfModel.getConfPwd());
        hwmOneKeyEnterConfParamEx.setIsVideoConf(joinConfModel.isVideo() ? 1 : 0);
        hwmOneKeyEnterConfParamEx.setConfAccessNum(joinConfModel.getAccessCode());
        hwmOneKeyEnterConfParamEx.setConfId(joinConfModel.getConfId());
        HwmConfAdvanceSet hwmConfAdvanceSet = new HwmConfAdvanceSet();
        hwmConfAdvanceSet.setIsOpenMic(joinConfModel.isOpenMic() ? 1 : 0);
        hwmConfAdvanceSet.setIsOpenCam(joinConfModel.isOpenCamera() ? 1 : 0);
        hwmOneKeyEnterConfParamEx.setAdvanceSet(hwmConfAdvanceSet);
        // Invite mode is fixed to normal regardless of the model.
        hwmOneKeyEnterConfParamEx.setInviteMode(Constants.INVITE_CONF_MODE.INVITE_NORMAL);
        getConfApi().joinConfOneKey(hwmOneKeyEnterConfParamEx, callback);
    }

    @Override
    public void joinPairConf(String hotaId, @NonNull HwmCallback<Integer> callback) {
        // hotaId is passed through unchanged; the outcome arrives through the callback.
        getPairConfApi().joinPairConf(hotaId, callback);
    }
}
