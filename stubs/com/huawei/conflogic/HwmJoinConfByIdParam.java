// Stand-in for the native conference engine (conflogic): plain data holder.
package com.huawei.conflogic;

public class HwmJoinConfByIdParam {
    private HwmConfAdvanceSet advanceSet;
    private String confId;

    public HwmConfAdvanceSet getAdvanceSet() {
        return advanceSet;
    }

    public void setAdvanceSet(HwmConfAdvanceSet advanceSet) {
        this.advanceSet = advanceSet;
    }

    public String getConfId() {
        return confId;
    }

    public void setConfId(String confId) {
        this.confId = confId;
    }
}
