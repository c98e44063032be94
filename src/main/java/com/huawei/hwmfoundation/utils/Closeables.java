package com.huawei.hwmfoundation.utils;

import java.io.Closeable;
import java.io.IOException;

/**
 * Quiet close.
 */
public class Closeables {
    private Closeables() {
    }

    public static void closeCloseable(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException e) {
            // nothing left to do with a stream that fails to close
        }
    }
}
