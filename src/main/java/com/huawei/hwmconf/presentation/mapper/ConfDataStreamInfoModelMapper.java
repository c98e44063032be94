package com.huawei.hwmconf.presentation.mapper;

import com.huawei.hwmconf.presentation.model.ConfDataStreamInfoModel;
import com.huawei.meeting.ConfExtendAsParamMsg;

/**
 * The shared data stream's codec figures as the QoS panel shows them.
 */
public class ConfDataStreamInfoModelMapper {
    public ConfDataStreamInfoModel transform(ConfExtendAsParamMsg msg) {
        ConfDataStreamInfoModel model = new ConfDataStreamInfoModel();
        model.setWidth(msg.getWidth());
        model.setHeight(msg.getHeight());
        model.setFrameRate(msg.getFrameRate());
        model.setBitRate(msg.getBitRate());
        return model;
    }
}
