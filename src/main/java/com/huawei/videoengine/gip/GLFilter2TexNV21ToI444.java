package com.huawei.videoengine.gip;

/**
 * Takes NV21 as two textures, the Y plane (luminance) and the VU plane (luminance-alpha at half
 * size: V in luminance, U in alpha), and gives (Y, U, V, 1) per pixel.
 */
public class GLFilter2TexNV21ToI444 extends GLFilter {
    public GLFilter2TexNV21ToI444() {
        super("precision mediump float;\n"
                + "uniform sampler2D y_tex;\n"
                + "uniform sampler2D uv_tex;\n"
                + "varying vec2 tc;\n"
                + "void main() {\n"
                + "    float y = texture2D(y_tex, tc).r;\n"
                + "    vec4 vu = texture2D(uv_tex, tc);\n"
                + "    gl_FragColor = vec4(y, vu.a, vu.r, 1.0);\n"
                + "}\n");
    }

    @Override
    public int[] process(int[] inputTextures, GLFrameBuffer fb) {
        return draw(inputTextures, fb, InputDataFormat.NV21);
    }
}
