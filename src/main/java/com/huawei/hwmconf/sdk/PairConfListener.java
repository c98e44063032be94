/*
 * Tells listeners that a pairing was cancelled, with its result code.
 */
package com.huawei.hwmconf.sdk;

public interface PairConfListener {
    void onPairCancelNotify(int result);
}
