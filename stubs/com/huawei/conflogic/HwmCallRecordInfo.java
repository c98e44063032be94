// Stand-in for the native conference engine (conflogic): plain data holder.
package com.huawei.conflogic;

public class HwmCallRecordInfo {
    private int reasonCode;

    public int getReasonCode() {
        return reasonCode;
    }

    public void setReasonCode(int reasonCode) {
        this.reasonCode = reasonCode;
    }
}
