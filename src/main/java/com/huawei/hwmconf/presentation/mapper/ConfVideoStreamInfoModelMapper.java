/*
 * Copies each SDK video stream's statistics (name, send and receive bit rates, frame rates,
 * encoder and decoder sizes and loss fractions) into a QoS model, keeping input order.
 */
package com.huawei.hwmconf.presentation.mapper;

import com.huawei.conflogic.HwmVideoStreamInfo;
import com.huawei.hwmconf.presentation.model.ConfVideoStreamInfoModel;

import java.util.ArrayList;
import java.util.List;

/**
 * The video streams' quality figures as the QoS panel shows them, one per stream.
 */
public class ConfVideoStreamInfoModelMapper {
    public List<ConfVideoStreamInfoModel> transform(List<HwmVideoStreamInfo> infos) {
        List<ConfVideoStreamInfoModel> models = new ArrayList<>();
        // Null gives an empty list.
        if (infos == null) {
            return models;
        }
        for (HwmVideoStreamInfo info : infos) {
            // Null streams are skipped, so the output can be shorter than the input.
            if (info == null) {
                continue;
            }
            ConfVideoStreamInfoModel model = new ConfVideoStreamInfoModel();
            model.setName(info.getName());
            model.setUlVideoSendBitRate(info.getUlVideoSendBitRate());
            model.setUlVideoRecvBitRate(info.getUlVideoRecvBitRate());
            model.setUlSendFrameRate(info.getUlSendFrameRate());
            model.setUlRecvFrameRate(info.getUlRecvFrameRate());
            model.setAcEncoderSize(info.getAcEncoderSize());
            model.setAcDecoderSize(info.getAcDecoderSize());
            model.setfVideoSendLossFraction(info.getfVideoSendLossFraction());
            model.setfVideoRecvLossFraction(info.getfVideoRecvLossFraction());
            models.add(model);
        }
        return models;
    }
}
