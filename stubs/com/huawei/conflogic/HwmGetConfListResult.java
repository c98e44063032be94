// Stand-in for the native conference engine (conflogic): plain data holder.
package com.huawei.conflogic;

import java.util.List;

public class HwmGetConfListResult {
    private List<HwmConfListInfo> confListInfo;

    public List<HwmConfListInfo> getConfListInfo() {
        return confListInfo;
    }

    public void setConfListInfo(List<HwmConfListInfo> confListInfo) {
        this.confListInfo = confListInfo;
    }
}
