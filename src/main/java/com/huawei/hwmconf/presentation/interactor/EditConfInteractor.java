/*
 * Declares the two SDK steps of editing a booked conference: fetching its details by conference
 * id, and submitting the changed model with its attendee list, both answering through HwmCallback.
 */
package com.huawei.hwmconf.presentation.interactor;

import com.huawei.conflogic.HwmAttendeeInfo;
import com.huawei.conflogic.HwmGetConfInfoResult;
import com.huawei.hwmconf.presentation.model.EditConfModel;
import com.huawei.hwmfoundation.callback.HwmCallback;
import java.util.List;

/**
 * Interactor of the edit conference screen.
 */
public interface EditConfInteractor {
    void getConfDetailByConfId(String confId, HwmCallback<HwmGetConfInfoResult> callback);

    void modifyConf(EditConfModel editConfModel, List<HwmAttendeeInfo> listParticipant, HwmCallback<Integer> callback);
}
