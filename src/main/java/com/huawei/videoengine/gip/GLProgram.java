/*
 * Compiles both shaders, links them into one program and then deletes the shader objects, leaving
 * only the program id. The uniform setters look the location up by name on each call and act on
 * whichever program is currently in use, so use must be called before them.
 */
package com.huawei.videoengine.gip;

import android.opengl.GLES20;
import android.util.Log;

/**
 * A linked vertex and fragment shader pair. Must be built, used and released on a thread with a
 * current GL context.
 */
public class GLProgram {
    private static final String TAG = "hme_engine_java";
    private int programId;

    public GLProgram(String vertexShader, String fragmentShader) {
        int vs = compile(GLES20.GL_VERTEX_SHADER, vertexShader);
        int fs = compile(GLES20.GL_FRAGMENT_SHADER, fragmentShader);
        programId = GLES20.glCreateProgram();
        GLES20.glAttachShader(programId, vs);
        GLES20.glAttachShader(programId, fs);
        GLES20.glLinkProgram(programId);
        int[] status = new int[1];
        GLES20.glGetProgramiv(programId, GLES20.GL_LINK_STATUS, status, 0);
        // Compile and link failures are only logged; the object is still built, so the caller gets
        // no signal other than the log.
        if (status[0] != GLES20.GL_TRUE) {
            Log.e(TAG, "link program failed: " + GLES20.glGetProgramInfoLog(programId));
        }
        // Deleting attached shaders only marks them; GL frees them when the program itself is
        // deleted.
        GLES20.glDeleteShader(vs);
        GLES20.glDeleteShader(fs);
    }

    private static int compile(int type, String source) {
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        int[] status = new int[1];
        GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, status, 0);
        if (status[0] != GLES20.GL_TRUE) {
            Log.e(TAG, "compile shader failed: " + GLES20.glGetShaderInfoLog(shader));
        }
        return shader;
    }

    public void use() {
        GLES20.glUseProgram(programId);
    }

    public int getAttribLocation(String name) {
        return GLES20.glGetAttribLocation(programId, name);
    }

    public int getUniformLocation(String name) {
        // Returns -1 for a name that is not in the program, such as a uniform the shader compiler
        // removed, and GL ignores glUniform calls at location -1.
        return GLES20.glGetUniformLocation(programId, name);
    }

    public void setInt(String name, int value) {
        GLES20.glUniform1i(getUniformLocation(name), value);
    }

    public void setFloat(String name, float value) {
        GLES20.glUniform1f(getUniformLocation(name), value);
    }

    public void setVec2(String name, float x, float y) {
        GLES20.glUniform2f(getUniformLocation(name), x, y);
    }

    public void release() {
        // Zeroing the id means a later call to use binds no program.
        GLES20.glDeleteProgram(programId);
        programId = 0;
    }
}
