// Stand-in for the native conference engine (conflogic): a notification and its payload.
package com.huawei.conflogic;

public class HwmConfOnGetConfInfoResult {
    public static class Param {
        public int result;
        public HwmGetConfInfoResult confInfoResult;
    }
}
