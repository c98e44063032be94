// Stand-in for the CloudLink permission library (com.huawei.clpermission), which is not served:
// the result of one permission request.
package com.huawei.clpermission;

public enum CLGrantResult {
    GRANT(0),
    DENIED(-1);

    private final int value;

    CLGrantResult(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
