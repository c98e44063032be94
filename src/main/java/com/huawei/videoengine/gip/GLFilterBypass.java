/*
 * Builds a pass-through filter whose fragment shader samples either an OES texture or a 2D
 * texture, and passes the matching input format to the base draw.
 */
package com.huawei.videoengine.gip;

/**
 * Copies its input unchanged; with oes set the input is an external OES texture (camera).
 */
public class GLFilterBypass extends GLFilter {
    /**
     * Decides both the shader source at construction and the input format in process, so the two
     * always agree.
     */
    private final boolean oesInput;

    public GLFilterBypass(boolean oesInput) {
        // The OES variant needs the extension directive first and the samplerExternalOES type;
        // apart from that, both shaders are the same.
        super(oesInput ? "#extension GL_OES_EGL_image_external : require\n"
                + "precision mediump float;\n"
                + "uniform samplerExternalOES tex;\n"
                + "varying vec2 tc;\n"
                + "void main() {\n"
                + "    gl_FragColor = texture2D(tex, tc);\n"
                + "}\n"
                : "precision mediump float;\n"
                + "uniform sampler2D tex;\n"
                + "varying vec2 tc;\n"
                + "void main() {\n"
                + "    gl_FragColor = texture2D(tex, tc);\n"
                + "}\n");
        this.oesInput = oesInput;
    }

    @Override
    public int[] process(int[] inputTextures, GLFrameBuffer fb) {
        return draw(inputTextures, fb, oesInput ? InputDataFormat.OES : InputDataFormat.RGBA);
    }
}
