/*
 * Draws ranges of quads from its own vertex buffer, sized at 4 vertices per quad, using the shared
 * index buffer from GeoBatch with 6 indices per quad.
 */
package render.gl;

import android.util.Log;

import game.support.GlUtils;

public class QuadVbo {
    public int count;
    private final VertexBuffer vertexBuffer;

    public QuadVbo(int count) {
        this.count = count;
        vertexBuffer = new VertexBuffer(count * 4);
    }

    public void draw(int startQuad, int quadCount) {
        if (quadCount == 0) {
            return;
        }

        int endQuad = startQuad + quadCount;

        // Ranges ending past count are logged and dropped rather than drawn.
        if (endQuad > count) {
            Log.e("GeoQuadVbo", "draw() quadCount > count: " + endQuad + " > " + count);
            return;
        }

        GlUtils.bindVertexBuffer(vertexBuffer.handle);
        ShaderHelper.enableAttributes();

        GeoBatch.bindIndexBuffer();
        // Example: startQuad 10, quadCount 3 draws 18 indices starting at index 60.
        GlUtils.drawTriangles(startQuad * 6, quadCount * 6);
        GlUtils.bindVertexBuffer(0);
        GlUtils.bindIndexBuffer(0);
    }

    public void create() {
        vertexBuffer.create();
    }

    public void setVertices(float[] src, int quadCount, int usage) {
        if (quadCount > count) {
            Log.e("GeoQuadVbo", "setVerts() quadCount > count");
            return;
        }
        vertexBuffer.upload(src, quadCount * 4, usage);
    }
}
