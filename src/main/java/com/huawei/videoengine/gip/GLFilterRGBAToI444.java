package com.huawei.videoengine.gip;

/**
 * Converts RGB to full-range BT.601 YUV, one pixel each, stored as (Y, U, V, 1) in RGBA. With oes
 * set the input is an external OES texture (camera).
 */
public class GLFilterRGBAToI444 extends GLFilter {
    private static final String CONVERT = "varying vec2 tc;\n"
            + "void main() {\n"
            + "    vec3 c = texture2D(tex, tc).rgb;\n"
            + "    float y = dot(c, vec3(0.299, 0.587, 0.114));\n"
            + "    float u = dot(c, vec3(-0.168736, -0.331264, 0.5)) + 0.5;\n"
            + "    float v = dot(c, vec3(0.5, -0.418688, -0.081312)) + 0.5;\n"
            + "    gl_FragColor = vec4(y, u, v, 1.0);\n"
            + "}\n";
    private final boolean oesInput;

    public GLFilterRGBAToI444(boolean oesInput) {
        super(oesInput ? "#extension GL_OES_EGL_image_external : require\n"
                + "precision mediump float;\n"
                + "uniform samplerExternalOES tex;\n" + CONVERT
                : "precision mediump float;\n"
                + "uniform sampler2D tex;\n" + CONVERT);
        this.oesInput = oesInput;
    }

    @Override
    public int[] process(int[] inputTextures, GLFrameBuffer fb) {
        return draw(inputTextures, fb, oesInput ? InputDataFormat.OES : InputDataFormat.RGBA);
    }
}
