// Stand-in for the native conference engine (conflogic): a notification and its payload.
package com.huawei.conflogic;

public class HwmConfOnBigConfParamsNotify {
    public static class Param {
        public int result;
        public HwmConfBigParamInfo bigParam;
    }
}
