// Stand-in for the native conference engine (conflogic): a notification and its payload.
package com.huawei.conflogic;

import java.util.List;

public class HwmConfOnMobileWatchInd {
    public static class Param {
        public List<HwmSvcWatchInd> siteList;
    }
}
