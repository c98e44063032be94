/*
 * Contract the book conference screen uses to reach the conference SDK. It exposes the ConfApi,
 * books a conference from a BookConfModel and attendee list, and changes VMR info. Results come
 * back through HwmCallback.
 */
package com.huawei.hwmconf.presentation.interactor;

import com.huawei.conflogic.HwmAttendeeInfo;
import com.huawei.conflogic.HwmChangeVmrInfo;
import com.huawei.hwmconf.presentation.model.BookConfModel;
import com.huawei.hwmconf.sdk.ConfApi;
import com.huawei.hwmconf.sdk.model.conf.entity.ConfInfo;
import com.huawei.hwmfoundation.callback.HwmCallback;
import java.util.List;

/**
 * Interactor of the book conference screen.
 */
public interface BookConfInteractor {
    ConfApi getConfController();

    void bookConf(BookConfModel bookConfModel, List<HwmAttendeeInfo> attendeeList, HwmCallback<ConfInfo> callback);

    void changeVmrInfo(HwmChangeVmrInfo hwmChangeVmrInfo, HwmCallback<Integer> callback);
}
