/*
 * Receives the selected attendee list from an asynchronous query and converts it to the conference
 * logic's attendee type. If the presenter's PSTN check accepts the converted list, it passes that
 * list to the presenter's transToConf.
 */
package com.huawei.hwmconf.presentation.presenter;

import com.huawei.conflogic.HwmAttendeeInfo;
import com.huawei.hwmconf.presentation.mapper.CkAttendeeMapper;
import com.huawei.hwmconf.presentation.model.AttendeeModel;
import com.huawei.hwmfoundation.callback.HwmCallback;

import java.util.List;

class AttendeeListCallback implements HwmCallback<List<AttendeeModel>> {
    final ParticipantPresenter presenter;

    AttendeeListCallback(ParticipantPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onSuccess(List<AttendeeModel> uiMeetingAttendeeModels) {
        CkAttendeeMapper mapper = new CkAttendeeMapper();
        List<HwmAttendeeInfo> list = mapper.transformAttendeeModel(uiMeetingAttendeeModels);
        // When the check rejects the list, the method ends here and nothing is reported to the
        // user.
        if (presenter.checkPstnAccess(list)) {
            presenter.transToConf(list);
        }
    }

    @Override
    public void onFailed(int retCode, String description) {
        // do nothing
    }
}
