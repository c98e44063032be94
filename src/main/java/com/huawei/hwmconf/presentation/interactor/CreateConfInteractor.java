/*
 * Declares what the create-conference presenter asks of the SDK: the conference, call and pairing
 * APIs, creating a conference from the model plus a separate attendee list, changing VMR info and
 * ending a QR code pairing, each answering through an HwmCallback.
 */
package com.huawei.hwmconf.presentation.interactor;

import com.huawei.conflogic.HwmAttendeeInfo;
import com.huawei.conflogic.HwmChangeVmrInfo;
import com.huawei.hwmconf.presentation.model.CreateConfModel;
import com.huawei.hwmconf.sdk.CallApi;
import com.huawei.hwmconf.sdk.ConfApi;
import com.huawei.hwmconf.sdk.PairConfApi;
import com.huawei.hwmfoundation.callback.HwmCallback;
import java.util.List;

/**
 * Interactor of the create conference screen.
 */
public interface CreateConfInteractor {
    ConfApi getConfApi();

    CallApi getCallApi();

    PairConfApi getPairConfApi();

    void createConf(CreateConfModel createConfModel, List<HwmAttendeeInfo> attendeeInfoList, HwmCallback<Integer> callback);

    void changeVmrInfo(HwmChangeVmrInfo hwmChangeVmrInfo, HwmCallback<Integer> callback);

    void endQrCodePair(HwmCallback<Integer> hwmCallback);
}
