/*
 * Keeps one static batch of quads: a 64000-float array holding 2000 quads of 32 floats, an index
 * buffer with two triangles per quad, and a QuadVbo that draws them. init needs a current GL
 * context and must run before drawing. Callers append with addQuadVertices, draw with flush, then
 * reset with clear, since flush leaves the counts unchanged.
 */
package render.gl;

import game.support.GlUtils;

public class GeoBatch {
    public static float[] vertices;
    private static final IndexBuffer indexBuffer;
    private static final QuadVbo quadBuffer;

    private static int quadCount;
    private static int floatCount;

    static {
        indexBuffer = new IndexBuffer(12000);
        vertices = new float[64000];
        quadBuffer = new QuadVbo(2000);
    }

    public static void init() {
        quadBuffer.create();
        indexBuffer.create();

        int i = 0;
        short[] indices = new short[12000];
        // Quad vertices v to v+3 become triangles (v, v+2, v+1) and (v+1, v+2, v+3); for v = 4
        // that is 4, 6, 5, 5, 6, 7. 2000 quads fill the 12000 indices.
        for (int v = 0; v < 8000; v += 4) {
            indices[i + 0] = (short) (v + 0);
            indices[i + 1] = (short) (v + 2);
            indices[i + 2] = (short) (v + 1);
            indices[i + 3] = (short) (v + 1);
            indices[i + 4] = (short) (v + 2);
            indices[i + 5] = (short) (v + 3);
            i += 6;
        }

        indexBuffer.upload(indices, indices.length, 0);
        // Here the count is in 32-float records, so 2000 fills the whole array with unit quads.
        ShaderHelper.fillUnitQuads(vertices, 0, 2000);
    }

    public static void addQuadVertices(float[] src, int startQuad, int quadCount) {
        // Appends after quads already added; floatCount plus quadCount times 32 must stay within
        // 64000.
        GeoBatch.quadCount += quadCount;
        for (int i = startQuad; i < startQuad + quadCount; ++i) {
            for (int j = 0; j < 32; ++j) {
                vertices[floatCount++] = src[i * 32 + j];
            }
        }
    }

    public static void flush() {
        if (quadCount <= 0) {
            return;
        }
        quadBuffer.setVertices(vertices, quadCount, 1);
        quadBuffer.draw(0, quadCount);
    }

    public static void clear() {
        quadCount = 0;
        floatCount = 0;
    }

    public static void clearCounts() {
        quadCount = 0;
        floatCount = 0;
    }

    public static void drawQuads(int startQuad, int quadCount) {
        quadBuffer.draw(startQuad, quadCount);
    }

    public static void bindIndexBuffer() {
        GlUtils.bindIndexBuffer(indexBuffer.handle);
    }

    public static void setVertices(float[] src, int quadCount) {
        quadBuffer.setVertices(src, quadCount, 1);
    }
}
