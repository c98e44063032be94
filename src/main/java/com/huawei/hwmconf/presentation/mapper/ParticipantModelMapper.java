/*
 * Converts participant records from the conference logic layer into presentation-layer
 * ParticipantModel objects, either one at a time or as a list. The list overload hands each
 * element to the single-item overload.
 */
package com.huawei.hwmconf.presentation.mapper;

import com.huawei.conflogic.HwmParticipantInfo;
import com.huawei.hwmconf.presentation.model.ParticipantModel;
import com.huawei.hwmlogger.HCLog;

import java.util.ArrayList;
import java.util.List;

/**
 * 与会人信息数据转换
 *
 */
public class ParticipantModelMapper {
    private static final String TAG = ParticipantModelMapper.class.getSimpleName();

    /**
     * Logs an error and returns null for a null input. Otherwise it builds a new model, copies the
     * fields and turns the int flags into booleans.
     */
    public ParticipantModel transform(HwmParticipantInfo ckParticipant) {
        if (ckParticipant == null) {
            HCLog.e(TAG, " transform ckParticipant is null ");
            return null;
        }
        ParticipantModel participantModel = new ParticipantModel();

        // Each flag is true only when its int is exactly 1. So role 1 marks the chairman, while 0,
        // 2 or any other value gives false.
        participantModel.setChairMan(ckParticipant.getRole() == 1);
        participantModel.setDisplayName(ckParticipant.getName());
        participantModel.setHandup(ckParticipant.getHandState() == 1);
        participantModel.setNumber(ckParticipant.getNumber());
        // Fixed at false for every participant, whatever the input holds.
        participantModel.setSameGradeMcu(false);
        participantModel.setConfState(ckParticipant.getState());
        participantModel.setMediaType(ckParticipant.getMediaType());
        participantModel.setMute(ckParticipant.getIsMute() == 1);
        participantModel.setSelf(ckParticipant.getIsSelf() == 1);
        participantModel.setBroadcast(ckParticipant.getIsBroadcast() == 1);
        participantModel.setClientDeviceType(ckParticipant.getClientDeviceType());
        participantModel.setUserId(ckParticipant.getUserId());
        return participantModel;
    }

    /**
     * Never returns null: a null or empty input gives an empty list. Null elements are dropped, so
     * the output can be shorter than the input.
     */
    public List<ParticipantModel> transform(List<HwmParticipantInfo> ckParticipants) {
        List<ParticipantModel> participants = new ArrayList<>();
        if (ckParticipants == null || ckParticipants.isEmpty()) {
            return participants;
        }
        for (HwmParticipantInfo cur : ckParticipants) {
            if (transform(cur) != null) {
                participants.add(transform(cur));
            }
        }
        return participants;
    }
}
