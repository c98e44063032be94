package com.huawei.videoengine.gip;

/**
 * A frame processor that runs its filters on its own GL thread.
 */
public interface GLVideoProcess {
    void configureOutputSize(int width, int height);

    void start();

    void stop();

    void processNV21(byte[] nv21, int length);

    /**
     * Called on the GL thread to build, drop and rebuild the filters.
     */
    interface Callback {
        void onCreateFilters();

        void onDestroyFilters();

        void onResettingFilters();
    }
}
