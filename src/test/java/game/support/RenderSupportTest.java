/*
 * Checks the math and tables the renderer relies on: the view and projection matrices as the menu
 * builds them, the text and widget range setters, the string-to-glyph tables, glyph atlas cells
 * against the other sprite regions, and the whole-number random helper. Matrices are read as
 * column-major 4x4 arrays, and clip() maps a point through one as OpenGL does, so a result can be
 * checked against the clip volume.
 */
package game.support;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.assets.MathUtil;
import app.assets.QuadBuffer;
import app.assets.TextBuffer;
import app.assets.WidgetBatch;

import game.assets.SpriteRegions;
import game.assets.StringRegistry;

import java.lang.reflect.Field;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RenderSupportTest {

    /**
     * Multiplies a column-major matrix by (x, y, z, 1): element (row, col) sits at col*4+row, so
     * offsets 12 to 15 add the translation. For the identity the result is (x, y, z, 1).
     */
    private static float[] clip(float[] matrix, float x, float y, float z) {
        float[] out = new float[4];
        for (int row = 0; row < 4; row++) {
            out[row] = matrix[row] * x + matrix[4 + row] * y + matrix[8 + row] * z + matrix[12 + row];
        }
        return out;
    }

    /**
     * A point is on screen when w is positive and each of x, y and z lies within plus or minus w,
     * the test made before the divide by w.
     */
    private static void assertInsideClipVolume(float[] c) {
        assertTrue(c[3] > 0f);
        for (int i = 0; i < 3; i++) {
            assertTrue(Math.abs(c[i]) <= c[3]);
        }
    }

    @Test
    public void viewProjectionAsTheMenuBuildsItKeepsTheOriginOnScreen() {
        // GameController.initScene: camera at z 100 looking at the origin, +Y up.
        AspectBounds.setAspect(1920, 1080);
        float[] view = new float[16], projection = new float[16], ortho = new float[16];
        float[] result = new float[16];
        MatrixMath.lookAt(view, new float[]{0f, 0f, 100f}, new float[3], new float[]{0f, 1f, 0f});
        // The ratio comes from the 1920x1080 aspect set above; with near 1 and far 1000, the
        // origin 100 units from the camera falls between the planes.
        MatrixMath.perspective(projection, 53.130104f, AspectBounds.ratio, 1f, 1000f);
        MatrixMath.multiply(result, projection, view);
        assertInsideClipVolume(clip(result, 0f, 0f, 0f));

        // The ortho box spans AspectBounds.left to right across and -100 to 100 up, so HUD units
        // scale with the height.
        MatrixMath.ortho(ortho, AspectBounds.left, AspectBounds.right, -100f, 100f, 1f, 1000f);
        MatrixMath.multiply(result, ortho, view);
        assertInsideClipVolume(clip(result, 0f, 0f, 0f));
        // The HUD's right edge lands on the screen's edge.
        float[] edge = clip(result, AspectBounds.right, 0f, 0f);
        // Dividing x by w gives the normalized coordinate, and 1 there is the right edge of the
        // screen.
        assertEquals(1f, edge[0] / edge[3], 1e-4f);

        // A camera moved off the origin, looking straight ahead, sees its target in the middle.
        MatrixMath.lookAt(view, new float[]{5f, 3f, 100f}, new float[]{5f, 3f, 0f}, new float[]{0f, 1f, 0f});
        // The view matrix alone puts the target at (0, 0, -100): straight down the camera's -Z
        // axis at its distance of 100.
        assertArrayEquals(new float[]{0f, 0f, -100f, 1f}, clip(view, 5f, 3f, 0f), 1e-4f);
    }

    @Test
    public void rangeSettersActOnTheirWholeRangeAndNoFurther() throws ReflectiveOperationException {
        // Two lines of one glyph each; the first already has the alignment and scale asked for.
        TextBuffer text = new TextBuffer(2);
        text.appendNumber(7, 0, 2);
        text.setAlignment(0, 0, 1);
        text.setScale(2f, 0, 1);
        text.setAlignment(0, 0, 2);
        text.setScale(2f, 0, 2);
        text.layout();
        assertArrayEquals(Arrays.copyOfRange(text.vertices, 0, 32), Arrays.copyOfRange(text.vertices, 32, 64), 0f);

        // Resetting widget 0 leaves widget 1's alternate frame alone.
        WidgetBatch widgets = new WidgetBatch(2);
        // The slice from 9*32 to 18*32 is the part this test treats as widget 1's alternate frame;
        // it is copied before widget 0's reset and compared afterwards.
        widgets.fillUvsAlternate(1, 1);
        // quadBuffer is private, so reflection reaches its vertex array.
        Field frames = WidgetBatch.class.getDeclaredField("quadBuffer");
        frames.setAccessible(true);
        float[] vertices = ((QuadBuffer) frames.get(widgets)).vertices;
        float[] alternate = Arrays.copyOfRange(vertices, 9 * 32, 18 * 32);
        widgets.initialize(0, 1);
        assertArrayEquals(alternate, Arrays.copyOfRange(vertices, 9 * 32, 18 * 32), 0f);
    }

    @Test
    public void registeredStringsReachTheGlyphTable() {
        StringRegistry.registerStrings(RuntimeEnvironment.getApplication());
        // Key 15 is "/80": '/' is glyph 14 and the digits are digit + 15, as TextBuffer writes them.
        assertEquals(3, GlyphTables.textLengths[15]);
        // Each key owns a row of 64 glyph slots, so key k's first glyph is at k*64.
        assertEquals(14, GlyphTables.textGlyphs[15 * 64]);
        assertEquals(8 + 15, GlyphTables.textGlyphs[15 * 64 + 1]);
        assertEquals(15, GlyphTables.textGlyphs[15 * 64 + 2]);
        // Level names from the string resources, key = level + 6.
        assertEquals("CLASSIC".length(), GlyphTables.textLengths[6]);
        // Printable characters map to their code minus 33, so 'C' (67) becomes glyph 34.
        assertEquals('C' - 33, GlyphTables.textGlyphs[6 * 64]);

        GlyphTables.put(3, "1:\u00e9 ");
        assertEquals('1' - 33, GlyphTables.textGlyphs[3 * 64]);
        assertEquals(':' - 33, GlyphTables.textGlyphs[3 * 64 + 1]);
        // Both the accented letter and the space come out as glyph 175, not as their code minus
        // 33.
        assertEquals(175, GlyphTables.textGlyphs[3 * 64 + 2]);
        assertEquals(175, GlyphTables.textGlyphs[3 * 64 + 3]);
    }

    @Test
    public void glyphCellsStayClearOfTheOtherUiRegions() {
        float[][] ui = {SpriteRegions.fadeMatrix, SpriteRegions.spriteRegion3, SpriteRegions.spriteRegion4,
                SpriteRegions.scoreRegion(-1), SpriteRegions.scoreRegion(0), SpriteRegions.scoreRegion(3),
                SpriteRegions.rareParticleRegion, SpriteRegions.timerRegion(-1), SpriteRegions.timerRegion(3),
                SpriteRegions.startMarkerRegion, SpriteRegions.spriteRegion17, SpriteRegions.spriteRegion18,
                SpriteRegions.frameRegion(0), SpriteRegions.frameRegion(3), SpriteRegions.frameTopLeft,
                SpriteRegions.frameBottomRight, SpriteRegions.alternateFrameTopLeft,
                SpriteRegions.alternateFrameBottomRight, SpriteRegions.secondaryFrameTopLeft,
                SpriteRegions.secondaryFrameBottomRight, SpriteRegions.spriteRegion63, SpriteRegions.spriteRegion66};
        // Each of the 176 glyphs has 16 floats, four per vertex, so offsets 2 and 3 are the first
        // vertex's u and v, and offsets 14 and 15 are the fourth vertex's.
        for (int id = 0; id < 176; id++) {
            // Corners TL and BR of the glyph's quad give its cell.
            float u0 = GlyphTables.glyphQuads[id * 16 + 2], v0 = GlyphTables.glyphQuads[id * 16 + 3];
            float u1 = GlyphTables.glyphQuads[id * 16 + 14], v1 = GlyphTables.glyphQuads[id * 16 + 15];
            for (float[] r : ui) {
                // Regions are read as (u, v, width, height); two cells are apart when one ends at
                // or before the other starts on either axis, so shared edges pass: a glyph ending
                // at u 0.5 and a region starting at 0.5 count as apart.
                boolean apart = u1 <= r[0] || u0 >= r[0] + r[2] || v1 <= r[1] || v0 >= r[1] + r[3];
                assertTrue("glyph " + id, apart);
            }
        }
    }

    @Test
    public void randomWholeNumbersIncludeBothEnds() {
        // With four equally likely values, 1000 draws miss an end only about 2*(3/4)^1000 of the
        // time, so a failure here points at the bounds rather than at chance.
        boolean sawLow = false, sawHigh = false;
        for (int i = 0; i < 1000; i++) {
            int value = MathUtil.randomInt(4, 7);
            assertTrue(value >= 4 && value <= 7);
            sawLow |= value == 4;
            sawHigh |= value == 7;
        }
        assertTrue(sawLow && sawHigh);
        // Particles asks for randomInt(1, 0) at easy difficulty.
        assertEquals(1, MathUtil.randomInt(1, 0));
    }
}
