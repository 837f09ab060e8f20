/*
 * Owns one GL index buffer and a direct native-order staging buffer of capacity shorts; create
 * must run before upload, which sends indices as static (usage 0) or dynamic (usage 1), and any
 * other usage sends nothing.
 */
package render.gl;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.ShortBuffer;

import game.support.GlUtils;

public class IndexBuffer {
    public int handle = 0;
    private ShortBuffer buffer;
    private int capacity;

    public IndexBuffer(int capacity) {
        this.capacity = capacity;
    }

    public void create() {
        int buffers[] = new int[1];
        GlUtils.genBuffer(buffers);
        handle = buffers[0];

        buffer = ByteBuffer.allocateDirect(capacity * 2).order(ByteOrder.nativeOrder()).asShortBuffer();
    }

    /**
     * Copies length shorts into the staging buffer and rewinds it, since put advances the
     * position; the rewind lets GL read from the start and makes the next upload overwrite rather
     * than append.
     */
    public void upload(short[] data, int length, int usage) {
        ((Buffer) buffer.put(data, 0, length)).position(0);
        GlUtils.bindIndexBuffer(handle);

        switch (usage) {
            case 0:
                GlUtils.indexBufferDataStatic(length, buffer);
                break;
            case 1:
                GlUtils.indexBufferDataDynamic(length, buffer);
                break;
        }

        GlUtils.bindIndexBuffer(0);
    }
}
