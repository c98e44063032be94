/*
 * Copies the SDK's audio stream statistics (bit rates, loss fractions, delays, jitter and codec
 * protocols, each for send and receive) field by field into the QoS panel's model.
 */
package com.huawei.hwmconf.presentation.mapper;

import com.huawei.conflogic.HwmAudioStreamInfo;
import com.huawei.hwmconf.presentation.model.ConfAudioStreamInfoModel;

/**
 * The audio stream's quality figures as the QoS panel shows them.
 */
public class ConfAudioStreamInfoModelMapper {
    public ConfAudioStreamInfoModel transform(HwmAudioStreamInfo info) {
        ConfAudioStreamInfoModel model = new ConfAudioStreamInfoModel();
        // A null input yields a model with every field at its default rather than null, so callers
        // can bind it without a check.
        if (info == null) {
            return model;
        }
        model.setUlSendBitRate(info.getUlSendBitRate());
        model.setUlRecvBitRate(info.getUlRecvBitRate());
        model.setfSendLossFraction(info.getfSendLossFraction());
        model.setfRecvLossFraction(info.getfRecvLossFraction());
        model.setfSendDelay(info.getfSendDelay());
        model.setfRecvDelay(info.getfRecvDelay());
        model.setfSendJitter(info.getfSendJitter());
        model.setfRecvJitter(info.getfRecvJitter());
        model.setAcEncodeProtocol(info.getAcEncodeProtocol());
        model.setAcDecodeProtocol(info.getAcDecodeProtocol());
        return model;
    }
}
