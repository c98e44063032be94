package com.synefen.bbdpro.modle.gethuaweimamageresource;

import com.google.gson.annotations.Expose;

/**
 * Gson model exposing one int, sumCount, which reads 0 when the key is absent.
 */
public class RecordCapability {
    @Expose
    private int sumCount;

    public int getSumCount() {
        return sumCount;
    }
}
