/*
 * Lays out and draws count lines of text, each a list of up to 64 glyph ids, as textured quads in
 * one shared vertex buffer. The append, prepend and set methods edit glyph lists or per-line
 * settings over a range of lines and mark changed lines dirty. draw runs layout once over every
 * line when any line is dirty, uploads the vertices, then draws all quads after passing
 * AssetLoader.uiSprites to setActiveTexture. Layout packs lines one after another, and quadOffsets
 * records where each line's quads start.
 */
package app.assets;

import game.support.GlyphTables;
import render.gl.QuadVbo;
import render.gl.ShaderHelper;

public class TextBuffer {

    public int count;

    public float[] vertices;
    public int[] quadOffsets;
    public int[] glyphCounts;

    private final int[][] glyphs;
    private final float[] lineWidths;
    private final float[][] colors;
    private final float[] scales;
    private final int[] alignments;
    private final boolean[] dirty;
    private final QuadVbo mesh;
    private int quadCount;
    private final boolean[] enabled;

    public TextBuffer(int count) {
        this.count = count;
        this.quadCount = 0;
        this.quadOffsets = new int[this.count];
        // Room for 64 quads of 32 floats per line, matching the 64-glyph cap, so a full layout
        // stays inside the array.
        this.vertices = new float[this.count * 32 * 64];

        this.mesh = new QuadVbo(this.count * 64);

        this.count = count;
        this.enabled = new boolean[this.count];
        this.glyphs = new int[this.count][64];
        this.lineWidths = new float[this.count];
        this.glyphCounts = new int[this.count];
        this.colors = new float[this.count][3];
        this.scales = new float[this.count];
        this.alignments = new int[this.count];
        this.dirty = new boolean[this.count];

        reset(0, this.count);
    }

    public void appendGlyph(int glyphId, int start, int count) {
        for (int i = start; i < start + count; i++) {
            // A full line ends the loop with break, so lines after it in the range get nothing.
            if (this.glyphCounts[i] + 1 > 64) {
                break;
            }

            this.glyphCounts[i] += 1;
            this.glyphs[i][this.glyphCounts[i] - 1] = glyphId;
            this.dirty[i] = true;
        }
    }

    public void appendNumber(int number, int start, int count) {
        int length = MathUtil.countDigits(number);

        for (int i = start; i < start + count; i++) {
            if (this.glyphCounts[i] + length > 64) {
                break;
            }

            this.glyphCounts[i] += length;

            for (int j = 0; j < length; j++) {
                // Digits are written backward from the new end, so j = 0 puts the units digit
                // last; each glyph id is the digit plus 15. Example: 42 with a length of 2
                // appended to 3 glyphs sets glyphs[4] to 17 and glyphs[3] to 19.
                this.glyphs[i][this.glyphCounts[i] - j - 1] = (int) (number / Math.pow(10, j) % 10) + 15;
            }

            this.dirty[i] = true;
        }
    }

    public void draw() {
        // layout rebuilds every line, so one dirty line is enough to trigger it and the loop stops
        // there.
        for (int i = 0; i < this.count; i++) {
            if (!this.dirty[i]) {
                continue;
            }

            this.layout();

            // With no quads nothing is uploaded, and the early return below skips drawing.
            if (quadCount > 0) {
                this.mesh.setVertices(this.vertices, this.quadCount, 0);
            }

            break;
        }

        if (this.quadCount == 0) {
            return;
        }

        ShaderHelper.setActiveTexture(AssetLoader.uiSprites);
        this.mesh.draw(0, this.quadCount);
    }

    public void clear() {
        this.mesh.create();
    }

    public void prependGlyph(int glyphId, int start, int count) {
        for (int i = start; i < start + count; i++) {
            if (this.glyphCounts[i] + 1 > 64) {
                break;
            }

            this.glyphCounts[i] += 1;

            // Shifts the existing glyphs one place right, starting from the end, so nothing is
            // overwritten before it is copied.
            for (int j = this.glyphCounts[i] - 1; j >= 1; j--) {
                this.glyphs[i][j] = this.glyphs[i][j - 1];
            }

            this.glyphs[i][0] = glyphId;
            this.dirty[i] = true;
        }
    }

    public void prependNumber(int number, int start, int count) {
        int length = MathUtil.countDigits(number);

        for (int i = start; i < start + count; i++) {
            if (this.glyphCounts[i] + length > 64) {
                break;
            }

            this.glyphCounts[i] += length;

            // Same right shift, by length places; the digits then fill slots 0 to length - 1, most
            // significant first.
            for (int j = this.glyphCounts[i] - 1; j >= length; j--) {
                this.glyphs[i][j] = this.glyphs[i][j - length];
            }

            for (int j = 0; j < length; j++) {
                this.glyphs[i][length - j - 1] = (int) (number / Math.pow(10, j) % 10) + 15;
            }

            this.dirty[i] = true;
        }
    }

    /**
     * Defaults: quad offset -1, enabled, empty glyph list, colors triple zero, scale 1, alignment
     * 1, and dirty so the next draw lays the line out.
     */
    public void reset(int startIndex, int length) {
        ShaderHelper.fillInts(this.quadOffsets, -1, startIndex, length);
        ShaderHelper.fillBooleans(this.enabled, true, startIndex, length);
        ShaderHelper.fillInt2D(this.glyphs, 0, startIndex, length, 64);
        ShaderHelper.fillFloats(this.lineWidths, 0.5f, startIndex, length);
        ShaderHelper.fillInts(this.glyphCounts, 0, startIndex, length);
        ShaderHelper.fillFloat2D(this.colors, 0.0f, startIndex, length, 3);
        ShaderHelper.fillFloats(this.scales, 1.0f, startIndex, length);
        ShaderHelper.fillInts(this.alignments, 1, startIndex, length);
        ShaderHelper.fillBooleans(this.dirty, true, startIndex, length);
    }

    /**
     * Lines that already have this value are skipped and stay clean. The same holds for setScale.
     */
    public void setAlignment(int alignment, int startIndex, int length) {
        for (int i = startIndex; i < startIndex + length; i++) {
            if (this.alignments[i] == alignment) {
                continue;
            }

            this.alignments[i] = alignment;
            this.dirty[i] = true;
        }
    }

    public void setScale(float scale, int startIndex, int length) {
        for (int i = startIndex; i < startIndex + length; i++) {
            if (this.scales[i] == scale) {
                continue;
            }

            this.scales[i] = scale;
            this.dirty[i] = true;
        }
    }

    public void setGlyphsFromTable(int texTableIndex, int startIndex, int length) {
        for (int i = startIndex; i < startIndex + length; i++) {
            // Replaces the line's glyphs with row texTableIndex of GlyphTables.textGlyphs, whose
            // rows are 64 entries apart, keeping at most 64.
            this.glyphCounts[i] = Math.min(GlyphTables.textLengths[texTableIndex], 64);

            for (int j = 0; j < this.glyphCounts[i]; j++) {
                this.glyphs[i][j] = GlyphTables.textGlyphs[(texTableIndex * 64) + j];
            }

            this.dirty[i] = true;
        }
    }

    public void setText(int text, int startIndex, int length) {
        for (int i = startIndex; i < startIndex + length; i++) {
            this.glyphCounts[i] = 0;
            this.appendNumber(text, i, 1);
        }
    }

    public void setColor(float red, float green, float blue, int startIndex, int length) {
        for (int i = startIndex; i < startIndex + length; i++) {
            // The triple is stored in every case, but dirty is raised only when it differs.
            if (this.colors[i][0] != red || this.colors[i][1] != green || this.colors[i][2] != blue) {
                this.dirty[i] = true;
            }

            this.colors[i][0] = red;
            this.colors[i][1] = green;
            this.colors[i][2] = blue;
        }
    }

    public void setEnabled(boolean enabled, int startIndex, int length) {
        for (int i = startIndex; i < startIndex + length; i++) {
            this.enabled[i] = enabled;
            this.dirty[i] = true;
        }
    }

    public void layout() {
        // Rebuilds every line, not only dirty ones, packing quads from vertex 0 with no gap for
        // disabled or empty lines, which keep quadOffset -1.
        this.quadCount = 0;
        int vertIdx = 0;

        for (int i = 0; i < this.count; i++) {
            this.quadOffsets[i] = -1;
            if (!this.enabled[i] || this.glyphCounts[i] == 0) {
                continue;
            }

            this.quadOffsets[i] = this.quadCount;
            this.lineWidths[i] = 0;

            for (int j = 0; j < this.glyphCounts[i]; j++) {
                // The sum counts glyph widths only, not spacing, and alignment uses that sum.
                this.lineWidths[i] += GlyphTables.glyphWidths[this.glyphs[i][j]];
            }

            float shift = 0f;

            // alignment 1 centers the line, alignment 2 right-aligns it
            if (this.alignments[i] == 1) {
                // Example: a width sum of 20 starts a centred line at -10 and a right-aligned one
                // at -20; any other alignment starts at 0.
                shift = -this.lineWidths[i] * 0.5f;
            } else if (this.alignments[i] == 2) {
                shift = -this.lineWidths[i];
            }

            for (int j = 0; j < this.glyphCounts[i]; j++) {
                // Each glyph reads 16 floats from glyphQuads, four per corner as x, y, u, v. The
                // colors triple is added to x and y and used as z; x adds the quad x, pen shift
                // and spacing, y adds 9 and the quad y, both times scale, and the normal is (0, 0,
                // 1).
                for (int k = 0; k < 16; k += 4) {
                    this.vertices[vertIdx + 0] = this.colors[i][0] + (GlyphTables.glyphQuads[(this.glyphs[i][j] * 16) + k + 0] + shift + GlyphTables.glyphSpacing[this.glyphs[i][j]]) * this.scales[i];
                    this.vertices[vertIdx + 1] = this.colors[i][1] + (9 * this.scales[i]) + (GlyphTables.glyphQuads[(this.glyphs[i][j] * 16) + k + 1] * this.scales[i]);
                    this.vertices[vertIdx + 2] = this.colors[i][2];
                    this.vertices[vertIdx + 3] = 0f;
                    this.vertices[vertIdx + 4] = 0f;
                    this.vertices[vertIdx + 5] = 1f;
                    this.vertices[vertIdx + 6] = GlyphTables.glyphQuads[(this.glyphs[i][j] * 16) + k + 2];
                    this.vertices[vertIdx + 7] = GlyphTables.glyphQuads[(this.glyphs[i][j] * 16) + k + 3];

                    vertIdx += 8;
                }

                shift += GlyphTables.glyphWidths[this.glyphs[i][j]] + GlyphTables.glyphSpacing[this.glyphs[i][j]];

                this.quadCount += 1;
            }

            this.dirty[i] = false;
        }
    }
}
