// Stand-in for the native data-conference engine (com.huawei.meeting): one message and its values.
package com.huawei.meeting;

public class ConfMsg {
    private final int msgType;
    private final int nValue1;
    private final long nValue2;

    public ConfMsg(int msgType, int nValue1, long nValue2) {
        this.msgType = msgType;
        this.nValue1 = nValue1;
        this.nValue2 = nValue2;
    }

    public int getMsgType() {
        return msgType;
    }

    public int getnValue1() {
        return nValue1;
    }

    public long getnValue2() {
        return nValue2;
    }

    @Override
    public String toString() {
        return "ConfMsg{" + msgType + ", " + nValue1 + ", " + nValue2 + "}";
    }
}
