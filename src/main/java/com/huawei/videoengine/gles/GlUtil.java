package com.huawei.videoengine.gles;

import android.opengl.EGLContext;
import android.util.Log;

import java.lang.reflect.Constructor;

public class GlUtil {
    private static final String TAG = "hme_engine_java";

    /**
     * Wraps a native EGL context handle, as the engine passes it across, in an EGLContext.
     * Null when the handle is 0 or cannot be wrapped.
     */
    public static EGLContext createEGLContextFromId(long contextId) {
        if (contextId == 0) {
            return null;
        }
        try {
            Constructor<EGLContext> constructor = EGLContext.class.getDeclaredConstructor(long.class);
            constructor.setAccessible(true);
            return constructor.newInstance(contextId);
        } catch (Exception e) {
            Log.e(TAG, "createEGLContextFromId failed: " + e.getMessage());
            return null;
        }
    }
}
