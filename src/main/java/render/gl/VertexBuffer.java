/*
 * Owns one GL vertex buffer and a direct native-order staging buffer sized in 8-float vertices;
 * create must run before upload, which copies, rewinds, binds, sends the data as static (usage 0)
 * or dynamic (usage 1) and unbinds.
 */
package render.gl;

import android.util.Log;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import game.support.GlUtils;

public class VertexBuffer {
    public int handle = 0;
    private FloatBuffer buffer;
    private int capacity;

    public VertexBuffer(int capacity) {
        this.capacity = capacity;
    }

    public void create() {
        int buffers[] = new int[1];
        GlUtils.genBuffer(buffers);
        handle = buffers[0];

        // capacity times 32 bytes is 8 four-byte floats per vertex; QuadVbo(2000) gives 8000
        // vertices, or 64000 floats, the size of GeoBatch.vertices.
        buffer = ByteBuffer.
                allocateDirect(capacity * 32).
                order(ByteOrder.nativeOrder()).
                asFloatBuffer();
    }

    public void upload(float[] src, int vertCount, int usage) {
        // Over-capacity uploads are logged and dropped, leaving the GL buffer unchanged.
        if (vertCount > capacity) {
            Log.e("GeoVbo", "setVerts() vertCount > count");
            return;
        }

        int elementsCount = vertCount * 8;
        ((Buffer) buffer.put(src, 0, elementsCount)).position(0);
        GlUtils.bindVertexBuffer(handle);

        switch (usage) {
            case 0:
                GlUtils.vertexBufferDataStatic(elementsCount, buffer);
                break;
            case 1:
                GlUtils.vertexBufferDataDynamic(elementsCount, buffer);
                break;
        }

        GlUtils.bindVertexBuffer(0);
    }
}
