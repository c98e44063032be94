package com.huawei.cloudlink.tup.model;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Sequence numbers that pair each engine request with its reply.
 */
public class Sno {
    private static final AtomicInteger SNO = new AtomicInteger();

    public static int buildSno() {
        return SNO.updateAndGet(i -> i >= Integer.MAX_VALUE ? 1 : i + 1);
    }
}
