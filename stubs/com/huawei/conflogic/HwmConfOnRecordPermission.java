// Stand-in for the native conference engine (conflogic): a notification and its payload.
package com.huawei.conflogic;

public class HwmConfOnRecordPermission {
    public static class Param {
        public int hasRecordPermission;
    }
}
