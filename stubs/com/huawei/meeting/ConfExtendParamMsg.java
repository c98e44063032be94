// Stand-in for the native data-conference engine (com.huawei.meeting): plain data holder.
package com.huawei.meeting;

public class ConfExtendParamMsg extends ConfExtendMsg {
    private byte[] paramData;
    private String paramName;

    public byte[] getParamData() {
        return paramData;
    }

    public void setParamData(byte[] paramData) {
        this.paramData = paramData;
    }

    public String getParamName() {
        return paramName;
    }

    public void setParamName(String paramName) {
        this.paramName = paramName;
    }
}
