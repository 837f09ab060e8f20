/*
 * Sets up the single GL program and keeps its attribute and uniform locations in static fields
 * that the batch classes read. initShaders compiles the program, looks up locations, enables the
 * three attributes, activates the program and finally runs GeoBatch.init, so it must be called
 * once with a current context before anything draws. The remaining helpers write into one shared
 * vertex layout, 8 floats per vertex (position 3, normal 3, tex coord 2) and 32 per quad, or send
 * uniforms to the active program.
 */
package render.gl;

import game.support.GlUtils;

public class ShaderHelper {

    /**
     * The program id and all locations stay 0 until initShaders fills them.
     */
    public static int program = 0;

    public static int uColor = 0;
    public static int aPosition = 0;
    public static int aNormal = 0;
    public static int aTexCoord = 0;
    public static int uTexture = 0;
    public static int uLightDirection = 0;
    /**
     * Last texture bound through setActiveTexture; only binds made there keep it current.
     */
    private static int activeTextureUnit = 0;
    public static int uViewProjection = 0;
    public static int uQuality = 0;

    public static void resetColor() {
        // Opaque white leaves texture colors scaled only by the lighting term.
        GlUtils.uniform4f(uColor, 1.0f, 1.0f, 1.0f, 1.0f);
    }

    public static void setColor(float r, float g, float b, float a) {
        GlUtils.uniform4f(uColor, r, g, b, a);
    }

    public static void initShaders() {
        GlUtils.activateTexture0();

        // The fragment shader scales color by 0.8 plus 0.2 times the clamped light dot product, so
        // brightness stays between 0.8 and 1.0; a dot of 0.5 gives 0.9. u_Quality is passed as
        // texture2D's bias, and alpha comes from u_Color times the texture.
        program = GlUtils.loadProgram(
                "attribute vec4 a_Position;" +
                        "attribute vec3 a_Normal;" +
                        "attribute vec2 a_TexCoord;" +
                        "varying vec3 v_Normal;" +
                        "varying vec2 v_TexCoord;" +
                        "uniform mat4 u_ViewProjection;" +
                        "void main() {" +
                        "  v_Normal = a_Normal;" +
                        "  v_TexCoord = a_TexCoord;" +
                        "  gl_Position = u_ViewProjection * a_Position;" +
                        "}",
                "precision mediump float;" +
                        "uniform sampler2D u_Texture;" +
                        "uniform float u_Quality;" +
                        "uniform vec3 u_LightDirection;" +
                        "uniform vec4 u_Color;" +
                        "varying vec3 v_Normal;" +
                        "varying vec2 v_TexCoord;" +
                        "void main() {" +
                        "  vec4 texColor = texture2D(u_Texture, v_TexCoord, u_Quality);" +
                        "  float intensity = max(dot(u_LightDirection, v_Normal), 0.0);" +
                        "  intensity = (0.2 * intensity) + 0.8;" +
                        "  gl_FragColor = vec4(u_Color.rgb * intensity, u_Color.a) * texColor;" +
                        "}"
        );

        aPosition = GlUtils.getAttribLocation(program, "a_Position");
        aNormal = GlUtils.getAttribLocation(program, "a_Normal");
        aTexCoord = GlUtils.getAttribLocation(program, "a_TexCoord");
        uColor = GlUtils.getUniformLocation(program, "u_Color");
        uLightDirection =
                GlUtils.getUniformLocation(program, "u_LightDirection");
        uViewProjection = GlUtils.getUniformLocation(program, "u_ViewProjection");
        uTexture = GlUtils.getUniformLocation(program, "u_Texture");
        uQuality = GlUtils.getUniformLocation(program, "u_Quality");

        // Attributes are enabled once here; their pointers are set per draw by enableAttributes.
        GlUtils.enableVertexAttribArray(aPosition);
        GlUtils.enableVertexAttribArray(aNormal);
        GlUtils.enableVertexAttribArray(aTexCoord);

        GlUtils.useProgram(program);

        // GeoBatch buffers are created here, so initShaders is also the batch setup step.
        GeoBatch.init();
    }

    public static void setLightDirection(float x, float y, float z) {
        GlUtils.uniform3f(uLightDirection, x, y, z);
    }

    public static void setQuality(float quality) {
        // Sent to u_Quality, which the fragment shader passes as the texture lookup's bias.
        GlUtils.uniform1f(uQuality, quality);
    }

    public static void fillBooleans(boolean[] a, boolean value, int offset, int count) {
        // Sets a[offset] through a[offset + count - 1]; a count of 0 changes nothing. The other
        // one-dimensional fill helpers work the same way.
        for (int i = offset; i < offset + count; ++i) {
            a[i] = value;
        }
    }

    public static void fillFloats(float[] a, float value, int offset, int count) {
        for (int i = offset; i < offset + count; ++i) {
            a[i] = value;
        }
    }

    public static void fillInts(int[] a, int value, int offset, int count) {
        for (int i = offset; i < offset + count; ++i) {
            a[i] = value;
        }
    }

    public static void fillLongs(long[] a, long value, int offset, int count) {
        for (int i = offset; i < offset + count; ++i) {
            a[i] = value;
        }
    }

    public static void fillFloat2D(float[][] a, float value, int offset, int count, int length) {
        // Sets the first length entries of each row from offset to offset + count - 1; each of
        // those rows must hold at least length entries.
        for (int i = offset; i < offset + count; ++i) {
            for (int j = 0; j < length; ++j) {
                a[i][j] = value;
            }
        }
    }

    public static void fillInt2D(int[][] a, int value, int offset, int count, int length) {
        for (int i = offset; i < offset + count; ++i) {
            for (int j = 0; j < length; ++j) {
                a[i][j] = value;
            }
        }
    }

    public static void setActiveTexture(int texture) {
        // Skips redundant binds; because the cache starts at 0, a first call with 0 binds nothing.
        if (texture == activeTextureUnit) {
            return;
        }
        GlUtils.bindTexture(texture);
        activeTextureUnit = texture;
    }

    public static void enableAttributes() {
        // Stride and offsets are in bytes: 32 bytes is one 8-float vertex, with the normal at byte
        // 12 (float 3) and the tex coord at byte 24 (float 6).
        int STRIDE = 32;

        GlUtils.vertexAttribPointer(aPosition, 3, STRIDE, 0);
        GlUtils.vertexAttribPointer(aNormal, 3, STRIDE, 12);
        GlUtils.vertexAttribPointer(aTexCoord, 2, STRIDE, 24);
    }

    /**
     * Each step moves 32 floats, so startQuad and quadCount count quads. The source holds 12
     * floats per quad: four x, then four y, then four z. These go to floats 0-2 of each of the 4
     * vertices, the slot read as a_Position.
     */
    public static void interleavePositions(
            float[] dst, float[] corners, int startQuad, int quadCount) {
        for (int i = startQuad; i < startQuad + quadCount; ++i) {
            int dstIndex = i * 32;
            int srcIndex = i * 12;

            // Quad 2, for example, reads corners 24 to 35 and writes floats 64-66, 72-74, 80-82
            // and 88-90; the normal and tex coord slots between are left untouched.
            dst[dstIndex + 0] = corners[srcIndex + 0];
            dst[dstIndex + 1] = corners[srcIndex + 4];
            dst[dstIndex + 2] = corners[srcIndex + 8];
            dst[dstIndex + 8] = corners[srcIndex + 1];
            dst[dstIndex + 9] = corners[srcIndex + 5];
            dst[dstIndex + 10] = corners[srcIndex + 9];
            dst[dstIndex + 16] = corners[srcIndex + 2];
            dst[dstIndex + 17] = corners[srcIndex + 6];
            dst[dstIndex + 18] = corners[srcIndex + 10];
            dst[dstIndex + 24] = corners[srcIndex + 3];
            dst[dstIndex + 25] = corners[srcIndex + 7];
            dst[dstIndex + 26] = corners[srcIndex + 11];
        }
    }

    public static void fillUnitQuads(float[] vertices, int startVertex, int vertexCount) {
        // Corner order is top-left, top-right, bottom-left, bottom-right, which the GeoBatch
        // indices join as triangles (0, 2, 1) and (1, 2, 3).
        final float positions[] = {
                -1, 1, 1, 1, -1, -1, 1, -1
        };
        final float texCoords[] = {
                0, 0, 1, 0, 0, 1, 1, 1
        };
        // startVertex and vertexCount count 32-float quads here, not single vertices; each record
        // gets z 0, normal (0, 0, 1) and tex coords spanning 0 to 1.
        for (int i = startVertex * 32; i < startVertex * 32 + vertexCount * 32; i += 32) {
            vertices[i + 0] = positions[0];
            vertices[i + 1] = positions[1];
            vertices[i + 2] = 0;
            vertices[i + 3] = 0;
            vertices[i + 4] = 0;
            vertices[i + 5] = 1;
            vertices[i + 6] = texCoords[0];
            vertices[i + 7] = texCoords[1];

            vertices[i + 8] = positions[2];
            vertices[i + 9] = positions[3];
            vertices[i + 10] = 0;
            vertices[i + 11] = 0;
            vertices[i + 12] = 0;
            vertices[i + 13] = 1;
            vertices[i + 14] = texCoords[2];
            vertices[i + 15] = texCoords[3];

            vertices[i + 16] = positions[4];
            vertices[i + 17] = positions[5];
            vertices[i + 18] = 0;
            vertices[i + 19] = 0;
            vertices[i + 20] = 0;
            vertices[i + 21] = 1;
            vertices[i + 22] = texCoords[4];
            vertices[i + 23] = texCoords[5];

            vertices[i + 24] = positions[6];
            vertices[i + 25] = positions[7];
            vertices[i + 26] = 0;
            vertices[i + 27] = 0;
            vertices[i + 28] = 0;
            vertices[i + 29] = 1;
            vertices[i + 30] = texCoords[6];
            vertices[i + 31] = texCoords[7];
        }
    }

    public static void writeQuadTexCoords(
            float[] vertices, float[] texCoords, int startQuad, int numQuads) {
        // texCoords holds u, v, width, height, and every quad in the range gets the same
        // rectangle. Example: {0.25, 0.5, 0.25, 0.25} gives corners (0.25, 0.5), (0.5, 0.5),
        // (0.25, 0.75) and (0.5, 0.75).
        for (int i = startQuad * 32; i < startQuad * 32 + numQuads * 32; i += 32) {
            vertices[i + 6] = texCoords[0];
            vertices[i + 7] = texCoords[1];
            vertices[i + 14] = texCoords[0] + texCoords[2];
            vertices[i + 15] = texCoords[1];
            vertices[i + 22] = texCoords[0];
            vertices[i + 23] = texCoords[1] + texCoords[3];
            vertices[i + 30] = texCoords[0] + texCoords[2];
            vertices[i + 31] = texCoords[1] + texCoords[3];
        }
    }

    public static void writeSingleQuadTexCoords(float[] vertices, float[] texCoords, int quad) {
        // Same rectangle rule as writeQuadTexCoords, applied to one quad only.
        int i = quad * 32;
        vertices[i + 6] = texCoords[0];
        vertices[i + 7] = texCoords[1];
        vertices[i + 14] = texCoords[0] + texCoords[2];
        vertices[i + 15] = texCoords[1];
        vertices[i + 22] = texCoords[0];
        vertices[i + 23] = texCoords[1] + texCoords[3];
        vertices[i + 30] = texCoords[0] + texCoords[2];
        vertices[i + 31] = texCoords[1] + texCoords[3];
    }

    public static void interleaveTexCoords(
            float[] dst, float[] texCoords, int startVertex, int vertexCount) {
        // Counts quads in 12-float source groups but reads only the first 8 of each, four u values
        // then four v values; floats 8 to 11 are skipped.
        for (int i = startVertex; i < startVertex + vertexCount; ++i) {
            int dstIndex = i * 32;
            int srcIndex = i * 12;

            dst[dstIndex + 6] = texCoords[srcIndex + 0];
            dst[dstIndex + 7] = texCoords[srcIndex + 4];
            dst[dstIndex + 14] = texCoords[srcIndex + 1];
            dst[dstIndex + 15] = texCoords[srcIndex + 5];
            dst[dstIndex + 22] = texCoords[srcIndex + 2];
            dst[dstIndex + 23] = texCoords[srcIndex + 6];
            dst[dstIndex + 30] = texCoords[srcIndex + 3];
            dst[dstIndex + 31] = texCoords[srcIndex + 7];
        }
    }

    public static void setViewProjectionMatrix(float m[]) {
        // m must hold the 16 floats of a 4x4 matrix; the vertex shader multiplies each position by
        // it.
        GlUtils.uniformMatrix4fv(uViewProjection, m);
    }
}
