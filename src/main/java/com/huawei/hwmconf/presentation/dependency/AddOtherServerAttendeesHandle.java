/*
 * Buffers attendees that a subclass gathers through its own selection flow, and hands those
 * without a number to a subclass hook. doAddAttendees wraps the caller's callback in
 * AddAttendeesCallback. Its onSuccess forwards the result, appends it to the shared buffer and
 * calls checkAttendees. checkAttendees filters the buffer, calls handleParticipantWithNoSipNumber
 * with the current ConfInfo and empties the buffer.
 */
package com.huawei.hwmconf.presentation.dependency;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.huawei.hwmconf.presentation.model.AttendeeModel;
import com.huawei.hwmconf.sdk.HWMConf;
import com.huawei.hwmconf.sdk.model.conf.entity.ConfInfo;
import com.huawei.hwmfoundation.callback.HwmCallback;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public abstract class AddOtherServerAttendeesHandle implements IAddAttendeesHandle {

    /**
     * Filled only by AddAttendeesCallback.onSuccess and emptied by either checkAttendees overload.
     */
    private List<AttendeeModel> allAttendeesFromOtherServer = new ArrayList<>();
    @Override
    public final void doAddAttendees(Activity activity, List<AttendeeModel> currentAttendees,
                               String addAttendeesDialogTitle, boolean isHost, HwmCallback<List<AttendeeModel>> callback) {
        this.doAddAttendees(activity, currentAttendees, addAttendeesDialogTitle, isHost, new AddAttendeesCallback(callback));
    }

    /**
     * Final and empty, so contact-selection intents are not handled through this method.
     */
    @Override
    public final void dealContactSelect(Intent intent){
    }

    /**
     * Returns early and keeps the buffer if the buffer is empty or there is no ConfInfo or
     * conference id. Otherwise, a buffer of three with one empty number yields a one-element list,
     * and the hook runs even when that list is empty.
     */
    public final void checkAttendees() {
        ConfInfo confInfo = HWMConf.getInstance().getConfSdkApi().getConfApi().getConfInfo();
        if (allAttendeesFromOtherServer == null || allAttendeesFromOtherServer.size() == 0 || confInfo == null || confInfo.getConfId() == null) {
            return;
        }
        final List<AttendeeModel> participantWithNoSipNumber = new ArrayList<>();
        for (AttendeeModel attendeeModel : allAttendeesFromOtherServer) {
            if(TextUtils.isEmpty(attendeeModel.getNumber())){
                participantWithNoSipNumber.add(attendeeModel);
            }
        }
        this.handleParticipantWithNoSipNumber(participantWithNoSipNumber, confInfo);
        this.allAttendeesFromOtherServer.clear();
    }

    /**
     * Skips filtering and the conference checks, passes the caller's list straight to the hook,
     * then clears the buffer whatever it holds.
     */
    public final void checkAttendees(List<AttendeeModel> participantWithNoSipNumber, ConfInfo confInfo){
        this.handleParticipantWithNoSipNumber(participantWithNoSipNumber, confInfo);
        this.allAttendeesFromOtherServer.clear();
    }

    public final void checkRemoveAttendees(AttendeeModel removeAttendeeModel) {
        if (allAttendeesFromOtherServer != null) {
            Iterator<AttendeeModel> attendeeModelsIterator = allAttendeesFromOtherServer.iterator();
            while (attendeeModelsIterator.hasNext()) {
                AttendeeModel attendeeModel = attendeeModelsIterator.next();
                // Matches on an equal account id or an equal user account; null fields on the
                // buffered entry never match.
                if (attendeeModel != null &&
                        ((attendeeModel.getAccountId() != null && attendeeModel.getAccountId().equals(removeAttendeeModel.getAccountId())) ||
                                (attendeeModel.getUserAccount() != null && attendeeModel.getUserAccount().equals(removeAttendeeModel.getUserAccount())))) {
                    attendeeModelsIterator.remove();
                }
            }
        }
    }

    public abstract void doAddAttendees(Activity activity, List<AttendeeModel> currentAttendees,
                                        String addAttendeesDialogTitle, boolean isHost, AddAttendeesCallback callback);

    @Override
    public abstract void onActivityResult(int requestCode, int resultCode, Intent data);

    public abstract void handleParticipantWithNoSipNumber(List<AttendeeModel> participantWithNoSipNumber, ConfInfo confInfo);

    public class AddAttendeesCallback implements HwmCallback<List<AttendeeModel>> {
        HwmCallback<List<AttendeeModel>> callback;
        public AddAttendeesCallback(HwmCallback<List<AttendeeModel>> callback) {
            this.callback = callback;
        }
        @Override
        public void onSuccess(List<AttendeeModel> data) {
            // The caller's onSuccess runs before the buffer grows and the hook fires.
            callback.onSuccess(data);
            allAttendeesFromOtherServer.addAll(data);
            checkAttendees();
        }
        @Override
        public void onFailed(int errorCode, String errorDes) {
            // Failures are only forwarded; the buffer is left untouched.
            callback.onFailed(errorCode, errorDes);
        }
    }
}
