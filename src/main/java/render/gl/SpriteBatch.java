/*
 * Keeps a second static vertex and index buffer pair, separate from GeoBatch, that callers fill
 * with dynamic uploads; init needs a current GL context before any upload or draw.
 */
package render.gl;

import game.support.GlUtils;

public class SpriteBatch {
    private static VertexBuffer vbo = new VertexBuffer(6002);
    private static IndexBuffer ibo = new IndexBuffer(36012);

    public static void draw(int quadCount) {
        GlUtils.bindVertexBuffer(vbo.handle);
        ShaderHelper.enableAttributes();
        GlUtils.bindIndexBuffer(ibo.handle);
        // quadCount is passed unchanged as the count, starting at index 0.
        GlUtils.drawTriangles(0, quadCount);
        GlUtils.bindVertexBuffer(0);
        GlUtils.bindIndexBuffer(0);
    }

    public static void init() {
        ibo.create();
        vbo.create();
    }


    public static void setIndices(short[] src, int quadCount) {
        ibo.upload(src, quadCount * 6, 1);
    }

    public static void setVertices(float[] src, int quadCount) {
        // Uploads quadCount times 2 records of 8 floats, limited to 6002 records.
        vbo.upload(src, quadCount * 2, 1);
    }
}
