/*
 * Immutable holder for one address string, fixed when the object is constructed and returned
 * unchanged.
 */
package com.huawei.hwmbiz.eventbus;

public class OneboxAddressState {
    private final String oneboxAddress;

    public OneboxAddressState(String oneboxAddress) {
        this.oneboxAddress = oneboxAddress;
    }

    public String getOneboxAddress() {
        return oneboxAddress;
    }
}
