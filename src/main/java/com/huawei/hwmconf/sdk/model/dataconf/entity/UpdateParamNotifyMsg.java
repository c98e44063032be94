package com.huawei.hwmconf.sdk.model.dataconf.entity;

/**
 * A parameter update that the data conference sent, by kind.
 */
public class UpdateParamNotifyMsg {
    private MeetingCommonParam.UpdateParamMsgType msgType;

    public MeetingCommonParam.UpdateParamMsgType getMsgType() {
        return msgType;
    }

    public void setMsgType(MeetingCommonParam.UpdateParamMsgType msgType) {
        this.msgType = msgType;
    }
}
