package game.play;

import app.assets.QuadBuffer;
import app.assets.SpriteTables;
import app.assets.TextBuffer;
import engine.GameState;
import game.assets.SpriteRegions;
import game.support.AspectBounds;
import game.support.MatrixMath;
import render.gl.GeoBatch;
import render.gl.ShaderHelper;

/** Handles the in-game HUD overlay (status text, score footer, and start countdown).
 * Owns three text/icon buffers. */
public class Hud {

    /** Five progress icons. */
    private static final QuadBuffer icons = new QuadBuffer(5);

    /** HUD text layer: five labels. */
    private static final TextBuffer labels = new TextBuffer(5);
    /**
     * This is the single countdown text slot.
     */
    private static final TextBuffer gauge = new TextBuffer(1);

    /**
     * This holds the high score at round start. drawFooter compares the live score against it.
     */
    private static int cachedScore;

    /** Draw the start countdown: 3, 2, 1 and then a final label,
     * each fading out while it grows and rises.*/
    public static void drawMeter() {
        TextBuffer g = gauge;
        int textIdx = 0;
        // Glyphs are reset each frame before setText, since the last step replaces them with a
        // table entry.
        g.setGlyphsFromTable(0, 0, 1);

        // Progress through the current countdown step (0 to 1).
        float colorProgress;
        // Step 1: "3"
        if (GameState.scrollX < (GameState.scrollY / 3)) {
            // The countdown splits scrollY into thirds. With scrollY 2, "3" shows for [0, 0.67),
            // "2" for [0.67, 1.33) and "1" for [1.33, 2).
            colorProgress = GameState.scrollX / (GameState.scrollY / 3);
            g.setText(3, textIdx, 1);
        // Step 2: "2"
        } else if (GameState.scrollX < (GameState.scrollY / 1.5f)) {
            float range = (GameState.scrollY / 3);
            float progress = (GameState.scrollX - (GameState.scrollY / 3)) / range;
            colorProgress = progress;
            g.setText(2, textIdx, 1);
        // Step 3: "1"
        } else if (GameState.scrollX < GameState.scrollY) {
            float range = (GameState.scrollY / 3);
            float progress = (GameState.scrollX - (GameState.scrollY / 1.5f)) / range;
            colorProgress = progress;
            g.setText(1, textIdx, 1);
        // Step 4: final label
        } else if (GameState.scrollX < (GameState.scrollY + GameState.speedScale)) {
            // The final label lasts speedScale, matching render's condition for calling this
            // method.
            float range = GameState.speedScale;
            float progress = (GameState.scrollX - GameState.scrollY) / range;
            colorProgress = progress;
            g.setGlyphsFromTable(44, 0, 1);
        } else {
            // render stops calling this at scrollY + speedScale, so render never reaches this
            // branch.
            colorProgress = GameState.scrollX;
        }

        float r, g1, b;
        // Within each step, progress runs from 0 to 1. The scale grows from 2.0 to 2.5 while the
        // shader tint fades color and alpha from 1 to 0.
        float scaleX = 2.0f + (colorProgress * 0.5f);
        // This value goes into the setColor slot that drawHud fills with a y coordinate, so each
        // number rises from 30 to 35.
        float alpha = 30 + (colorProgress * 5);
        r = 1.0f - colorProgress; g1 = 1.0f - colorProgress; b = 1.0f - colorProgress;
        // Apply fade/visibility
        ShaderHelper.setColor(r, g1, b, 1.0f - colorProgress);
        g.setColor(0, alpha, 1, textIdx, 1);
        g.setScale(scaleX, textIdx, 1);
        g.draw();
        // This keeps the tint off later HUD draws.
        ShaderHelper.resetColor();
    }

    public static void drawIcons() {
        QuadBuffer f = icons;
        // Quad sizes come from the 6 x 6 halfSizes set in drawHud. Positions are added after the
        // corners are built.
        MatrixMath.fillQuadCorners(f.corners, f.halfSizes, 0, 5);
        MatrixMath.addVertexOffsets(f.corners, f.positions, 0, 5);
        ShaderHelper.interleavePositions(f.vertices, f.corners, 0, 5);

        GeoBatch.setVertices(f.vertices, 5);
        GeoBatch.drawQuads(0, 5);
    }

    public static void flushLabels() {
        TextBuffer t = labels;
        // Labels 3 and 4 are hidden while paused (state 9).
        t.setEnabled(GameState.state != 9, 3, 2);
        t.draw();
    }

    public static void dispose() {
        labels.clear();
        gauge.clear();
    }

    public static void resetGauge() {
        gauge.setColor(0.0f, 10.0f, 0.0f, 0, 1);
    }

    /** Draw the 5 icons, filled or empty
     * based on current unlock progress for the current scoreRegion tier.*/
    public static void drawLives() {
        // Remember the high score at round start.
        cachedScore = GameState.highScore;
        TextBuffer txt = labels;
        QuadBuffer ic = icons;

        // Labels 3 and 4.
        txt.setGlyphsFromTable(SpriteTables.difficultyNameKey(GameState.difficulty), 3, 1);
        txt.setGlyphsFromTable(45, 4, 1);

        // Write texture coordinates for each icon (5 total).
        for (int i = 0; i < 5; i++) {
            // Icon i is filled when unlockedCount > i. For example, 2 unlocks fill icons 0 and 1.
            if (GameState.unlockedCount > i) {
                // Unlocked; show full scoreRegion.
                ShaderHelper.writeQuadTexCoords(ic.vertices, SpriteRegions.scoreRegion(GameState.difficulty), i, 1);
            } else {
                // Locked; show the empty icon instead.
                ShaderHelper.writeQuadTexCoords(ic.vertices, SpriteRegions.emptyIconRegion, i, 1);
            }
        }
    }

    public static void drawHud() {
        TextBuffer text = labels;
        // Top-left: scoring label
        text.setColor(AspectBounds.left + AspectBounds.offsetY + 5.0f, AspectBounds.top - 7.5f, 0, 0, 1);
        // Labels 0 to 4 are placed through the first two arguments of setColor, relative to the
        // aspect bounds and offsetY.
        text.setAlignment(0, 0, 1);
        text.setScale(1.1f, 0, 1);

        // Top-right: threshold label
        text.setColor(AspectBounds.right - AspectBounds.offsetY - 70.0f, AspectBounds.top - 7.5f, 0, 1, 1);
        text.setAlignment(2, 1, 1);
        text.setScale(1.3f, 1, 1);

        // Top center: status label
        text.setColor(0, AspectBounds.top - 7.5f, 0, 2, 1);
        text.setAlignment(1, 2, 1);
        text.setScale(1.0f, 2, 1);

        // Second row, right
        text.setColor(AspectBounds.right - AspectBounds.offsetY - 5.0f, AspectBounds.top - 20.0f, 0, 3, 1);
        text.setAlignment(2, 3, 1);
        text.setScale(.8f, 3, 1);

        // Second row, left
        text.setColor(AspectBounds.left + AspectBounds.offsetY + 5.0f, AspectBounds.top - 20.0f, 0, 4, 1);
        text.setAlignment(0, 4, 1);
        text.setScale(.8f, 4, 1);

        // Score footer indicator icons: start all empty, then fill as milestones are reached.
        QuadBuffer fx = icons;
        // All five icons start empty. drawLives and drawFooter fill them.
        ShaderHelper.writeQuadTexCoords(fx.vertices, SpriteRegions.emptyIconRegion, 0, 5);
        fx.setHalfSize(6, 6, 0, 5);

        // Lay out the 5 icons in a row near the top right.
        for (int i = 0; i < 5; i++) {
            // Icons are spaced 13 units apart, starting at right - offsetY - 60, so the last one
            // sits 8 units in from that edge.
            fx.setPosition3(AspectBounds.right - AspectBounds.offsetY - 60 + (i * 13), AspectBounds.top - 7.5f, 0, i, 1);
        }
    }

    public static void drawStatus(int k, int count) {
        TextBuffer b = labels;
        // The status label is visible only on level 4. A count below 0 leaves only the base glyph.
        b.setEnabled(GameState.selectedLevel == 4, 2, 1);
        b.setGlyphsFromTable(k + 6, 2, 1);
        if (count >= 0) {
            b.appendGlyph(25, 2, 1);
            b.appendGlyph(175, 2, 1);
            b.appendNumber(count, 2, 1);
        }
    }

    public static void drawFooter(float deltaTime) {
        TextBuffer txt = labels;
        QuadBuffer ic = icons;

        // Rebuild the scoring label every frame.
        txt.setGlyphsFromTable(42, 0, 1);
        // The label is rebuilt from scratch each frame, so appended glyphs never accumulate.
        txt.appendGlyph(25, 0, 1);
        txt.appendGlyph(175, 0, 1);
        txt.appendNumber(GameState.animatedScore, 0, 1);

        // The extra glyphs appear only once the score beats the high score cached in drawLives.
        if (GameState.score > cachedScore) {
            txt.appendGlyph(175, 0, 1);
            txt.appendGlyph(0, 0, 1);
            txt.appendGlyph(0, 0, 1);
            txt.appendGlyph(0, 0, 1);
        }

        // The threshold text freezes once the round is over (state 10 and up).
        if (GameState.state < 10) {
            txt.setText(GameState.nextThreshold, 1, 1);
        }

        // Icons are refreshed every frame, so an unlock mid-round shows immediately.
        for (int i = 0; i < 5; i++) {
            if (GameState.unlockedCount > i) {
                // Unlocked; show full scoreRegion.
                ShaderHelper.writeQuadTexCoords(ic.vertices, SpriteRegions.scoreRegion(GameState.difficulty), i, 1);
            } else {
                // Locked; show the empty icon instead.
                ShaderHelper.writeQuadTexCoords(ic.vertices, SpriteRegions.emptyIconRegion, i, 1);
            }
        }
    }
}
