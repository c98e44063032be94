/*
 * Lists the three head portrait sizes, each with a numeric code and a lowercase text name.
 */
package com.huawei.hwmbiz.contact;

public enum HeadPortraitSize {
    /**
     * Codes run 0 to 2 in declaration order, so they equal ordinal().
     */
    SMALL(0, "small"),
    MIDDLE(1, "middle"),
    LARGE(2, "large");

    private final int code;
    private final String describe;

    HeadPortraitSize(int code, String describe) {
        this.code = code;
        this.describe = describe;
    }

    public int getCode() {
        return code;
    }

    public String getDescribe() {
        return describe;
    }
}
