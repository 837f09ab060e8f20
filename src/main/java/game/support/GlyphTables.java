/*
 * The static block fills every glyph's width, spacing and quad once, at class load. put then
 * writes a text's glyph ids into row key of textGlyphs, 64 slots a row. It writes the text's
 * length into textLengths, and that length is what tells readers where a row's leftover tail
 * begins.
 */
package game.support;

/**
 * The texts under keys 1 to 50 as glyph ids, and the glyphs' metrics: a monospace grid of 16 x 11
 * cells at the top-left corner of the ui texture, clear of its other regions. Glyph id = character
 * - 33; any other character is the space glyph 175.
 */
public class GlyphTables {
    private static final int GLYPHS = 176;
    private static final int SPACE = 175;
    private static final float WIDTH = 6f;
    private static final float HEIGHT = 9f;

    public static final int[] textLengths = new int[51];
    public static final int[] textGlyphs = new int[51 * 64];
    public static final float[] glyphWidths = new float[GLYPHS];
    public static final float[] glyphSpacing = new float[GLYPHS];
    /**
     * Four corners a glyph, TL, TR, BL, BR, each x, y, u, v.
     */
    public static final float[] glyphQuads = new float[GLYPHS * 16];

    static {
        // Each cell is 1/32 of the texture, so 16 columns take half its width and the 11 rows take
        // 0.34375 of its height. Glyph 32 ('A', character 65) sits at column 0, row 2: u 0, v
        // 0.0625.
        float cell = 0.5f / 16;
        for (int id = 0; id < GLYPHS; id++) {
            glyphWidths[id] = WIDTH;
            glyphSpacing[id] = 0.5f;
            float u = (id % 16) * cell;
            float v = (id / 16) * cell;
            // Corners run down from the origin: y goes from 0 to -HEIGHT while v grows, so the
            // cell's top row lands on the quad's top edge.
            float[] corner = {0f, 0f, u, v, WIDTH, 0f, u + cell, v, 0f, -HEIGHT, u, v + cell, WIDTH, -HEIGHT, u + cell, v + cell};
            System.arraycopy(corner, 0, glyphQuads, id * 16, 16);
        }
    }

    public static void put(int key, String text) {
        // Texts longer than 64 characters are cut. key must be 0 to 50, or the array index throws.
        int length = Math.min(text.length(), 64);
        textLengths[key] = length;
        for (int i = 0; i < length; i++) {
            // A space (32) gives -1, and characters from 208 up give 175 or more; both fall to the
            // space glyph.
            int id = text.charAt(i) - 33;
            textGlyphs[key * 64 + i] = id >= 0 && id < SPACE ? id : SPACE;
        }
    }
}
