/*
 * Pairing progress: none, under way, or paired.
 */
package com.huawei.hwmconf.sdk.model.pairconf;

public enum PairState {
    STATE_NOPAIR,
    STATE_PAIRING,
    STATE_PAIRED
}
