/*
 * Creates and fills the GL textures that the video filters read: 2D textures for planes uploaded
 * from buffers, and external OES textures for camera frames, both with linear filtering and
 * clamped edges. loadTexture allocates storage on the first upload and then overwrites that
 * storage in place, so callers keep passing back the id it returns. All calls need a current GL
 * context on the calling thread.
 */
package com.huawei.videoengine.gip;

import android.opengl.GLES11Ext;
import android.opengl.GLES20;

import java.nio.Buffer;

public class GLUtils {
    /**
     * Uploads a single- or two-channel plane. A texture id of -1 creates a new texture; any other
     * id is reused and overwritten. Returns the id that holds the data.
     */
    public static int loadTexture(Buffer data, int width, int height, int format, int usedTexId) {
        if (usedTexId == -1) {
            int[] textures = new int[1];
            GLES20.glGenTextures(1, textures, 0);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textures[0]);
            setParameters(GLES20.GL_TEXTURE_2D);
            // Plane rows need not be 4-byte aligned; alignment 1 lets an odd width such as 641
            // upload without skewed rows.
            GLES20.glPixelStorei(GLES20.GL_UNPACK_ALIGNMENT, 1);
            GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, format, width, height, 0, format,
                    GLES20.GL_UNSIGNED_BYTE, data);
            return textures[0];
        }
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, usedTexId);
        GLES20.glPixelStorei(GLES20.GL_UNPACK_ALIGNMENT, 1);
        // This only rewrites existing storage, so the width, height and format must match the
        // first upload.
        GLES20.glTexSubImage2D(GLES20.GL_TEXTURE_2D, 0, 0, 0, width, height, format, GLES20.GL_UNSIGNED_BYTE, data);
        return usedTexId;
    }

    public static int createOESTexture() {
        int[] textures = new int[1];
        GLES20.glGenTextures(1, textures, 0);
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, textures[0]);
        setParameters(GLES11Ext.GL_TEXTURE_EXTERNAL_OES);
        return textures[0];
    }

    static void setParameters(int target) {
        GLES20.glTexParameteri(target, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(target, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        // Clamping stops samples near a border, such as those of the beauty filter's 5x5
        // neighbourhood, from wrapping to the opposite edge.
        GLES20.glTexParameteri(target, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(target, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
    }
}
