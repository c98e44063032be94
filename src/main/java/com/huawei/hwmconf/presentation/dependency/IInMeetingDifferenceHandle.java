/*
 * Declares the hooks a variant supplies around the in-meeting lifecycle. They cover the first-use
 * default, call end and the attendee list before a transfer to a conference, which is answered
 * asynchronously through the callback. They also cover conference and call screen setup,
 * call-state and incoming-call notices, and handling of anonymous-join errors and leaving.
 */
package com.huawei.hwmconf.presentation.dependency;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.huawei.conflogic.HwmAttendeeInfo;
import com.huawei.hwmconf.sdk.model.call.entity.CallInfo;
import com.huawei.hwmfoundation.callback.HwmCallback;

import java.util.List;

public interface IInMeetingDifferenceHandle {
    boolean defaultFirstUse();

    void afterCallEnded(CallInfo callInfo);

    void beforeTransToConf(List<HwmAttendeeInfo> data, HwmCallback<List<HwmAttendeeInfo>> typeCallback);

    void prepareForConf(Bundle saveBundle, Intent intent);

    void prepareForCall(Activity inCallActivity);

    void setCurrentCallState(Boolean actionFlag);

    void beforeIncomingCall(String num, Boolean isVideo);

    void alreadyShowAnonymouseErrorInfo();

    void doLeaveFromAnonymouse();
}
