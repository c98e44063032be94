package com.huawei.videoengine.gip;

/**
 * Skin smoothing on (Y, U, V) input: the luma is averaged over a 5x5 neighbourhood, weighting
 * neighbours by how close their luma is (edges keep their contrast), and mixed with the original.
 * Chroma passes through.
 */
public class GLFilterFaceBeauty extends GLFilter {
    public GLFilterFaceBeauty() {
        super("precision mediump float;\n"
                + "uniform sampler2D tex;\n"
                + "uniform vec2 texel;\n"
                + "varying vec2 tc;\n"
                + "void main() {\n"
                + "    vec4 c = texture2D(tex, tc);\n"
                + "    float sum = 0.0;\n"
                + "    float weight = 0.0;\n"
                + "    for (int i = -2; i <= 2; i++) {\n"
                + "        for (int j = -2; j <= 2; j++) {\n"
                + "            float y = texture2D(tex, tc + vec2(float(i), float(j)) * texel).r;\n"
                + "            float w = 1.0 - smoothstep(0.0, 0.12, abs(y - c.r));\n"
                + "            sum += y * w;\n"
                + "            weight += w;\n"
                + "        }\n"
                + "    }\n"
                + "    gl_FragColor = vec4(mix(c.r, sum / weight, 0.6), c.g, c.b, 1.0);\n"
                + "}\n");
    }

    @Override
    public void onDrawerDrawing(GLProgram program, float[] matrix, int contentWidth, int contentHeight,
            int scissorStartX, int scissorStartY, int scissorWidth, int scissorHeight) {
        program.setVec2("texel", 1.0f / Math.max(outputWidth, 1), 1.0f / Math.max(outputHeight, 1));
    }
}
