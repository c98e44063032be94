/*
 * Packs a full-size (Y, U, V) texture into I420 bytes in one pass. Each output texel gathers four
 * source values: luma rows first, then U rows, then V rows. process draws straight into the given
 * framebuffer at the packed size and returns that framebuffer's texture. For a 640-wide source,
 * chroma byte b=320 gives row floor(320/320)=1 and is read from source pixel (0, 2).
 */
package com.huawei.videoengine.gip;

import android.opengl.GLES20;

/**
 * Packs (Y, U, V) pixels into I420 bytes: a texture of width/4 by height*3/2 RGBA texels, so that
 * reading it back gives the Y plane (width*height bytes) followed by the U and V planes (a quarter
 * each, from every second pixel of every second row).
 */
public class GLFilterI444ToCompactI420 extends GLFilter {
    public GLFilterI444ToCompactI420() {
        super("precision highp float;\n"
                + "uniform sampler2D tex;\n"
                + "uniform vec2 size;\n"
                + "varying vec2 tc;\n"
                + "vec4 at(float x, float y) {\n"
                + "    return texture2D(tex, vec2((x + 0.5) / size.x, (y + 0.5) / size.y));\n"
                + "}\n"
                + "float chroma(float b, float plane) {\n"
                + "    float cw = size.x * 0.5;\n"
                + "    float row = floor(b / cw);\n"
                + "    vec4 c = at((b - row * cw) * 2.0, row * 2.0);\n"
                + "    return plane < 0.5 ? c.g : c.b;\n"
                + "}\n"
                + "void main() {\n"
                + "    float ox = floor(gl_FragCoord.x) * 4.0;\n"
                + "    float oy = floor(gl_FragCoord.y);\n"
                + "    if (oy < size.y) {\n"
                + "        gl_FragColor = vec4(at(ox, oy).r, at(ox + 1.0, oy).r, at(ox + 2.0, oy).r, at(ox + 3.0, oy).r);\n"
                + "    } else {\n"
                + "        float plane = oy < size.y * 1.25 ? 0.0 : 1.0;\n"
                + "        float b = (oy - size.y - plane * size.y * 0.25) * size.x + ox;\n"
                + "        gl_FragColor = vec4(chroma(b, plane), chroma(b + 1.0, plane), chroma(b + 2.0, plane),\n"
                + "                chroma(b + 3.0, plane));\n"
                + "    }\n"
                + "}\n");
    }

    @Override
    public int getOutputTexWidth() {
        // Each RGBA texel holds four bytes, so a 640-wide frame needs 640/4 = 160 texels per row;
        // this is integer division.
        return outputWidth / 4;
    }

    @Override
    public int getOutputTexHeight() {
        // Rows 0 to height-1 hold Y, the next height/4 rows hold U and the last height/4 rows hold
        // V; for example, 480 source rows give 720.
        return outputHeight * 3 / 2;
    }

    @Override
    public void onDrawerDrawing(GLProgram program, float[] matrix, int contentWidth, int contentHeight,
            int scissorStartX, int scissorStartY, int scissorWidth, int scissorHeight) {
        // size is the source size in pixels. The shader uses it to sample source texels at their
        // centres and to find where the Y, U and V planes begin.
        program.setVec2("size", outputWidth, outputHeight);
    }

    @Override
    public int[] process(int[] inputTextures, GLFrameBuffer fb) {
        // Overrides the base process so that it draws at the packed texture size instead of the
        // frame size.
        runPendingTask();
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, fb.getFrameBuffer());
        // Viewport and scissor both cover the whole packed texture, for example 160 by 720 for a
        // 640x480 frame.
        drawer.draw(inputTextures[0], drawerMatrix, getOutputTexWidth(), getOutputTexHeight(), 0, 0,
                getOutputTexWidth(), getOutputTexHeight());
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        if (procEndCallback != null) {
            procEndCallback.onFilterProcessEnd(fb.getFrameBuffer(), fb.getTexture());
        }
        retTex[0] = fb.getTexture();
        return retTex;
    }
}
