package app.assets;

import game.assets.SpriteRegions;
import game.support.GameClock;
import game.support.MatrixMath;
import game.support.TouchInput;
import render.gl.GeoBatch;
import render.gl.QuadVbo;
import render.gl.ShaderHelper;

/**
 * Shared vertex batch for all active widgets.
 *
 * Rebuilds nine-slice frame quads, point quads and optional text geometry into one
 * shared buffer. Owns pointer interaction state (press/hover detection with margins
 * and larger hit areas) and a short press effect driven by {@link #timer}. All
 * updates are gated by {@link #needsRebuild} to avoid unnecessary vertex writes.
 *
 * Each widget slot keeps a start/count range ({@link #ranges}) into the shared buffer.
 */
public class WidgetBatch {
    /**
     * Set by consumeClick and consumed by the next rebuild that finds a decaying press timer. It
     * is shared by all widgets, so the sound goes to the first such widget by index. If that
     * widget is muted, the sound is dropped.
     */
    private boolean soundPending = false;
    public int count;
    private int drawCount;
    /**
     * Per widget: [start, count] in quads within the shared buffer. Both values stay -1 for
     * inactive widgets. For hidden widgets only the start is set.
     */
    private final int[][] ranges;
    private final TextBuffer particles;
    private final QuadVbo batch;
    private final QuadBuffer quadBuffer;
    private final QuadBuffer pointBuffer;
    public boolean[] active;
    public boolean[] pressed;
    public boolean[] inside;
    public boolean[] canToggle;
    public boolean[] toggled;
    public boolean[] hidden;
    public boolean[] muted;
    public boolean[] hasShadow;
    public boolean[] hasEffect;
    private final long[] timestamps;
    private final float[][] positions;
    private final float[][] sizes;
    private final float[] marginX;
    private final float[] marginY;
    private final float[] hitMarginX;
    private final float[] hitMarginY;
    private final float[] radius;
    /**
     * Press growth in world units, added to every frame extent. It is set to 2.4 on press and
     * drops by 0.4 per rebuild once the pointer is outside.
     */
    public float[] timer;
    /**
     * One active widget with this flag set makes draw rebuild every widget, not just that one.
     */
    private final boolean[] needsRebuild;

    /** Allocates buffers for {@code size} widgets and initializes defaults. */
    public WidgetBatch(int size) {
        count = size;
        drawCount = 0;
        ranges = new int[count][2];
        particles = new TextBuffer(count);
        // Room for nine frame quads per widget plus twenty more quads per widget for shadow and
        // text.
        batch = new QuadVbo(count * 9 + count * 20);
        quadBuffer = new QuadBuffer(count * 9);
        pointBuffer = new QuadBuffer(count);
        active = new boolean[count];
        pressed = new boolean[count];
        inside = new boolean[count];
        canToggle = new boolean[count];
        toggled = new boolean[count];
        hidden = new boolean[count];
        muted = new boolean[count];
        hasShadow = new boolean[count];
        hasEffect = new boolean[count];
        timestamps = new long[count];
        positions = new float[count][2];
        sizes = new float[count][2];
        marginX = new float[count];
        marginY = new float[count];
        hitMarginX = new float[count];
        hitMarginY = new float[count];
        radius = new float[count];
        timer = new float[count];
        needsRebuild = new boolean[count];
        // Runs last because it writes into every array allocated above.
        initialize(0, count);
    }

    /** Hover test using the widget's base extents plus per-axis margins. */
    private void checkHover(int idx) {
        // Edges are strict, so a pointer exactly on the border is outside. With the defaults
        // (centre 0, size 20, margin 2.5), x must lie in (-12.5, 12.5).
        inside[idx] = TouchInput.position[0] > positions[idx][0]
                - sizes[idx][0] / 2.0f - marginX[idx]
                && TouchInput.position[0] < positions[idx][0]
                + sizes[idx][0] / 2.0f + marginX[idx]
                && TouchInput.position[1] > positions[idx][1]
                - sizes[idx][1] / 2.0f - marginY[idx]
                && TouchInput.position[1] < positions[idx][1]
                + sizes[idx][1] / 2.0f + marginY[idx];
    }

    /** Hover test using expanded hit margins (used for release/activate). */
    private void checkHoverExpanded(int idx) {
        // With the default hit margin of 20 and size 20, x may lie anywhere in (-30, 30). Once
        // pressed, the widget therefore tolerates far more drift than checkHover allows.
        inside[idx] = TouchInput.position[0] > positions[idx][0]
                - sizes[idx][0] / 2.0f - hitMarginX[idx]
                && TouchInput.position[0] < positions[idx][0]
                + sizes[idx][0] / 2.0f + hitMarginX[idx]
                && TouchInput.position[1] > positions[idx][1]
                - sizes[idx][1] / 2.0f - hitMarginY[idx]
                && TouchInput.position[1] < positions[idx][1]
                + sizes[idx][1] / 2.0f + hitMarginY[idx];
    }

    /** Assigns the default frame UVs to a range of widgets. */
    private void fillFrameUvs(int offset, int length) {
        int end = offset + length;
        for (int w = offset; w < end; w++) {
            // Nine consecutive quads per widget, top-left to bottom-right by rows. This order must
            // match the positions written in rebuildBuffers.
            int slot = w * 9;
            ShaderHelper.writeQuadTexCoords(quadBuffer.vertices, SpriteRegions.frameTopLeft, slot + 0, 1);
            ShaderHelper.writeQuadTexCoords(quadBuffer.vertices, SpriteRegions.frameTop, slot + 1, 1);
            ShaderHelper.writeQuadTexCoords(quadBuffer.vertices, SpriteRegions.frameTopRight, slot + 2, 1);
            ShaderHelper.writeQuadTexCoords(quadBuffer.vertices, SpriteRegions.frameLeft, slot + 3, 1);
            ShaderHelper.writeQuadTexCoords(quadBuffer.vertices, SpriteRegions.frameCenter, slot + 4, 1);
            ShaderHelper.writeQuadTexCoords(quadBuffer.vertices, SpriteRegions.frameRight, slot + 5, 1);
            ShaderHelper.writeQuadTexCoords(quadBuffer.vertices, SpriteRegions.frameBottomLeft, slot + 6, 1);
            ShaderHelper.writeQuadTexCoords(quadBuffer.vertices, SpriteRegions.frameBottom, slot + 7, 1);
            ShaderHelper.writeQuadTexCoords(quadBuffer.vertices, SpriteRegions.frameBottomRight, slot + 8, 1);
        }
    }

    /** Restarts the press effect timer and requests a rebuild. */
    private void resetTimer(int idx) {
        timestamps[idx] = GameClock.now();
        // At 0.4 per rebuild, the timer takes about six rebuilds to decay back to zero.
        timer[idx] = 2.4f;
        needsRebuild[idx] = true;
    }

    /** Rebuilds all active widgets into the shared vertex buffer and uploads to GPU. */
    private void rebuildBuffers() {
        int i;
        drawCount = 0;
        GeoBatch.clearCounts();
        // Text layout runs once for all widgets, and only when one has text. It must run before
        // quadOffsets and glyphCounts are read below.
        for (i = 0; i < count; i++) {
            if (hasEffect[i]) {
                particles.layout();
                break;
            }
        }
        for (i = 0; i < count; i++) {
            ranges[i][0] = -1;
            ranges[i][1] = -1;
            if (!active[i]) {
                // Inactive widgets lose any press so they cannot be clicked while off.
                pressed[i] = false;
            } else {
                // Cleared first; a still-decaying timer sets it again so draw keeps rebuilding
                // each frame until the timer reaches zero.
                needsRebuild[i] = false;
                ranges[i][0] = drawCount;
                // Decay only happens while the pointer is outside; updateRelease keeps resetting
                // the timer while it stays inside. Clamping stops float rounding from leaving a
                // negative growth.
                if (timer[i] > 0 && !inside[i]) {
                    timer[i] -= 0.4f;
                    if (timer[i] < 0.0f) timer[i] = 0.0f;
                    needsRebuild[i] = true;
                    if (soundPending) {
                        if (!muted[i]) {
                            AssetLoader.playEffect(14);
                        }
                        soundPending = false;
                    }
                }
                if (!hidden[i]) {
                    float r = radius[i];
                    float t = timer[i];
                    // Taking setHalfSize values as half-extents (setScale passes width / 2): size
                    // 20, radius 8, timer 0 gives corners at ±6 spanning 2..10 and edges spanning
                    // -2..2, so the frame covers exactly -10..10. A timer t widens the whole frame
                    // by 2t per side.
                    float halfW = sizes[i][0] / 2.0f - r / 2.0f + t;
                    float halfH = sizes[i][1] / 2.0f - r / 2.0f + t;
                    float innerW = sizes[i][0] / 2.0f - r + t;
                    float innerH = sizes[i][1] / 2.0f - r + t;
                    float corner = r / 2.0f + t;
                    int base = i * 9;
                    // Nine-slice layout: top row, middle row, bottom row around the widget position.
                    quadBuffer.setHalfSize(corner, corner, base + 0, 1);
                    quadBuffer.setPosition(positions[i][0] - halfW, positions[i][1] + halfH, base + 0, 1);
                    quadBuffer.setHalfSize(innerW, corner, base + 1, 1);
                    quadBuffer.setPosition(positions[i][0], positions[i][1] + halfH, base + 1, 1);
                    quadBuffer.setHalfSize(corner, corner, base + 2, 1);
                    quadBuffer.setPosition(positions[i][0] + halfW, positions[i][1] + halfH, base + 2, 1);
                    quadBuffer.setHalfSize(corner, innerH, base + 3, 1);
                    quadBuffer.setPosition(positions[i][0] - halfW, positions[i][1], base + 3, 1);
                    quadBuffer.setHalfSize(innerW, innerH, base + 4, 1);
                    quadBuffer.setPosition(positions[i][0], positions[i][1], base + 4, 1);
                    quadBuffer.setHalfSize(corner, innerH, base + 5, 1);
                    quadBuffer.setPosition(positions[i][0] + halfW, positions[i][1], base + 5, 1);
                    quadBuffer.setHalfSize(corner, corner, base + 6, 1);
                    quadBuffer.setPosition(positions[i][0] - halfW, positions[i][1] - halfH, base + 6, 1);
                    quadBuffer.setHalfSize(innerW, corner, base + 7, 1);
                    quadBuffer.setPosition(positions[i][0], positions[i][1] - halfH, base + 7, 1);
                    quadBuffer.setHalfSize(corner, corner, base + 8, 1);
                    quadBuffer.setPosition(positions[i][0] + halfW, positions[i][1] - halfH, base + 8, 1);
                    // Order matters: corners are built from the extents, then shifted by the
                    // positions, then interleaved with the texture coordinates already in
                    // vertices, and only then appended.
                    MatrixMath.fillQuadCorners(quadBuffer.corners, quadBuffer.halfSizes, base, 9);
                    MatrixMath.addVertexOffsets(quadBuffer.corners, quadBuffer.positions, base, 9);
                    ShaderHelper.interleavePositions(quadBuffer.vertices, quadBuffer.corners, base, 9);
                    GeoBatch.addQuadVertices(quadBuffer.vertices, base, 9);
                    // Overwrites the -1 set above; shadow and text quads are added to this count.
                    ranges[i][1] = 9;
                    drawCount += 9;
                    if (hasShadow[i]) {
                        // Shadow quads use one slot per widget, so they are indexed by i, not by
                        // the frame base.
                        MatrixMath.fillQuadCorners(pointBuffer.corners, pointBuffer.halfSizes, i, 1);
                        MatrixMath.addVertexOffsets(pointBuffer.corners,
                                pointBuffer.positions, i, 1);
                        ShaderHelper.interleavePositions(pointBuffer.vertices, pointBuffer.corners, i, 1);
                        GeoBatch.addQuadVertices(pointBuffer.vertices, i, 1);
                        ranges[i][1]++;
                        drawCount++;
                    }
                    // Text is appended only when layout gave this widget a placement and at least
                    // one glyph.
                    if (hasEffect[i] && particles.quadOffsets[i] != -1
                            && particles.glyphCounts[i] > 0) {
                        GeoBatch.addQuadVertices(particles.vertices, particles.quadOffsets[i],
                                particles.glyphCounts[i]);
                        ranges[i][1] += particles.glyphCounts[i];
                        drawCount += particles.glyphCounts[i];
                    }
                }
            }
        }
        // Uploads exactly the quads appended in this pass.
        batch.setVertices(GeoBatch.vertices, drawCount, 0);
        GeoBatch.clear();
    }

    /** Draws the combined batch using the shared UI texture. */
    public void draw() {
        int i;
        for (i = 0; i < count; i++) {
            // Clearing active does not by itself cause a rebuild, since inactive slots are skipped
            // here.
            if (active[i] && needsRebuild[i]) {
                rebuildBuffers();
                break;
            }
        }
        if (drawCount == 0) return;
        ShaderHelper.setActiveTexture(AssetLoader.uiSprites);
        batch.draw(0, drawCount);
    }

    /** Disposes GPU buffers and clears optional particle text state. */
    public void dispose() {
        batch.create();
        particles.clear();
    }

    /** Assigns the alternate UV frame to a range of widgets. */
    public void fillUvsAlternate(int offset, int length) {
        int start = offset;
        int end = offset + length;
        for (int w = start; w < end; w++) {
            int slot = w * 9;
            ShaderHelper.writeQuadTexCoords(quadBuffer.vertices, SpriteRegions.alternateFrameTopLeft, slot + 0, 1);
            ShaderHelper.writeQuadTexCoords(quadBuffer.vertices, SpriteRegions.alternateFrameTop, slot + 1, 1);
            ShaderHelper.writeQuadTexCoords(quadBuffer.vertices, SpriteRegions.alternateFrameTopRight, slot + 2, 1);
            ShaderHelper.writeQuadTexCoords(quadBuffer.vertices, SpriteRegions.alternateFrameLeft, slot + 3, 1);
            ShaderHelper.writeQuadTexCoords(quadBuffer.vertices, SpriteRegions.alternateFrameCenter, slot + 4, 1);
            ShaderHelper.writeQuadTexCoords(quadBuffer.vertices, SpriteRegions.alternateFrameRight, slot + 5, 1);
            ShaderHelper.writeQuadTexCoords(quadBuffer.vertices, SpriteRegions.alternateFrameBottomLeft, slot + 6, 1);
            ShaderHelper.writeQuadTexCoords(quadBuffer.vertices, SpriteRegions.alternateFrameBottom, slot + 7, 1);
            ShaderHelper.writeQuadTexCoords(quadBuffer.vertices, SpriteRegions.alternateFrameBottomRight, slot + 8, 1);
        }
    }

    /** Assigns the secondary UV frame to a range of widgets. */
    public void fillUvsOther(int offset, int length) {
        int start = offset;
        int end = offset + length;
        for (int w = start; w < end; w++) {
            int slot = w * 9;
            ShaderHelper.writeQuadTexCoords(quadBuffer.vertices, SpriteRegions.secondaryFrameTopLeft, slot + 0, 1);
            ShaderHelper.writeQuadTexCoords(quadBuffer.vertices, SpriteRegions.secondaryFrameTop, slot + 1, 1);
            ShaderHelper.writeQuadTexCoords(quadBuffer.vertices, SpriteRegions.secondaryFrameTopRight, slot + 2, 1);
            ShaderHelper.writeQuadTexCoords(quadBuffer.vertices, SpriteRegions.secondaryFrameLeft, slot + 3, 1);
            ShaderHelper.writeQuadTexCoords(quadBuffer.vertices, SpriteRegions.secondaryFrameCenter, slot + 4, 1);
            ShaderHelper.writeQuadTexCoords(quadBuffer.vertices, SpriteRegions.secondaryFrameRight, slot + 5, 1);
            ShaderHelper.writeQuadTexCoords(quadBuffer.vertices, SpriteRegions.secondaryFrameBottomLeft, slot + 6, 1);
            ShaderHelper.writeQuadTexCoords(quadBuffer.vertices, SpriteRegions.secondaryFrameBottom, slot + 7, 1);
            ShaderHelper.writeQuadTexCoords(quadBuffer.vertices, SpriteRegions.secondaryFrameBottomRight, slot + 8, 1);
        }
    }

    /** Writes texture coordinates for the point quads of a range of widgets. */
    public void setColors(float[] colors, int offset, int length) {
        // Rebuild is requested for the range because the point-quad texture coordinates changed.
        ShaderHelper.writeQuadTexCoords(pointBuffer.vertices, colors, offset, length);
        int start = offset;
        int end = offset + length;
        for (int w = start; w < end; w++) {
            needsRebuild[w] = true;
        }
    }

    /**
     * Press handling for active widgets that are currently not pressed.
     * Plays a sound on entry to hover and starts the press timer.
     */
    public void updatePress(int offset, int length) {
        int i;
        for (i = offset; i < offset + length; i++) {
            // Only unpressed widgets can start a press, and only inside the base area plus
            // margins.
            if (active[i] && !pressed[i]) {
                pressed[i] = false;
                if (active[i]) {
                    checkHover(i);
                    if (inside[i]) {
                        pressed[i] = true;
                        resetTimer(i);
                        if (!muted[i]) {
                            AssetLoader.playEffect(12);
                        }
                    }
                }
            }
        }
    }

    /**
     * Release handling for active widgets that were previously pressed.
     * Keeps the press timer alive while the pointer remains inside.
     */
    public void updateRelease(int offset, int length) {
        int i;
        for (i = offset; i < offset + length; i++) {
            if (active[i] && pressed[i]) {
                boolean wasInside = inside[i];
                // A pressed widget is tracked with the larger hit area.
                checkHoverExpanded(i);
                if (inside[i]) {
                    // Restarting the timer here keeps the frame at full growth while the pointer
                    // stays inside.
                    resetTimer(i);
                    if (!wasInside && !muted[i]) {
                        AssetLoader.playEffect(12);
                    }
                } else if (wasInside) {
                    if (!muted[i]) {
                        AssetLoader.playEffect(13);
                    }
                    needsRebuild[i] = true;
                }
            }
        }
    }

    /**
     * Consumes a click on a specific widget.
     *
     * @return true when the widget was pressed+inside and is therefore activated
     */
    public boolean consumeClick(int index) {
        // The click uses the expanded area and needs an earlier press, so a release without a
        // press never triggers.
        checkHoverExpanded(index);
        boolean triggered = active[index] && inside[index] && pressed[index];
        if (triggered) {
            if (canToggle[index]) {
                toggled[index] = !toggled[index];
            }
            resetTimer(index);
            soundPending = true;
        }
        // Press and hover are cleared even on a miss, so a release outside cancels the press.
        pressed[index] = false;
        inside[index] = false;
        return triggered;
    }

    /** Initializes a range of per-widget state and buffers to defaults. */
    public void initialize(int offset, int length) {
        ShaderHelper.fillInt2D(ranges, -1, offset, length, 2);
        ShaderHelper.fillBooleans(active, true, offset, length);
        ShaderHelper.fillBooleans(pressed, false, offset, length);
        ShaderHelper.fillBooleans(inside, false, offset, length);
        ShaderHelper.fillBooleans(canToggle, false, offset, length);
        // Toggle state starts true.
        ShaderHelper.fillBooleans(toggled, true, offset, length);
        ShaderHelper.fillBooleans(hidden, false, offset, length);
        ShaderHelper.fillBooleans(muted, false, offset, length);
        ShaderHelper.fillBooleans(hasShadow, false, offset, length);
        ShaderHelper.fillBooleans(hasEffect, false, offset, length);
        ShaderHelper.fillLongs(timestamps, 0L, offset, length);
        ShaderHelper.fillFloat2D(positions, 0.0f, offset, length, 2);
        // Defaults: a 20×20 widget with corner radius 8, hover margin 2.5 and hit margin 20.
        ShaderHelper.fillFloat2D(sizes, 20.0f, offset, length, 2);
        ShaderHelper.fillFloats(marginX, 2.5f, offset, length);
        ShaderHelper.fillFloats(marginY, 2.5f, offset, length);
        ShaderHelper.fillFloats(hitMarginX, 20.0f, offset, length);
        ShaderHelper.fillFloats(hitMarginY, 20.0f, offset, length);
        ShaderHelper.fillFloats(radius, 8.0f, offset, length);
        ShaderHelper.fillFloats(timer, 0.0f, offset, length);
        ShaderHelper.fillBooleans(needsRebuild, true, offset, length);
        // Frame UVs and shadow quads of the range are reset too; other widgets keep theirs.
        fillFrameUvs(offset, length);
        ShaderHelper.writeQuadTexCoords(pointBuffer.vertices, SpriteRegions.shadow, offset, length);
        pointBuffer.setPosition(0.0f, 0.0f, offset, length);
        pointBuffer.setHalfSize(8.0f, 8.0f, offset, length);
    }

    /** Sets the position of a range of widgets, including their attached text. */
    public void setPosition(float x, float y, int offset, int length) {
        pointBuffer.setPosition(x, y, offset, length);
        // The text call receives y raised by 0.5.
        particles.setColor(x, y + 0.5f, 0.0f, offset, length);
        int end = offset + length;
        for (int w = offset; w < end; w++) {
            positions[w][0] = x;
            positions[w][1] = y;
            needsRebuild[w] = true;
        }
    }

    /** Sets the point quad size for a range of widgets. */
    public void setScale(float width, float height, int offset, int length) {
        int end = offset + length;
        for (int w = offset; w < end; w++) {
            // Halved because the point-quad extents are stored as half sizes.
            pointBuffer.setHalfSize(width / 2.0f, height / 2.0f, w, 1);
            needsRebuild[w] = true;
        }
    }

    /** Assigns table text to a range of widgets and enables it. */
    public void setEffectRange(int text, int offset, int length) {
        particles.setGlyphsFromTable(text, offset, length);
        int end = offset + length;
        for (int w = offset; w < end; w++) {
            hasEffect[w] = true;
            needsRebuild[w] = true;
        }
    }

    /** Sets the text scale for a range of widgets. */
    public void setEffectScale(float scale, int offset, int length) {
        particles.setScale(scale, offset, length);
        int end = offset + length;
        for (int w = offset; w < end; w++) {
            needsRebuild[w] = true;
        }
    }

    /** Assigns variable text to a range of widgets and enables it. */
    public void setEffectRangeAlt(int text, int offset, int length) {
        particles.setText(text, offset, length);
        int end = offset + length;
        for (int w = offset; w < end; w++) {
            hasEffect[w] = true;
            needsRebuild[w] = true;
        }
    }

    /** Sets hover padding used by {@link #checkHover(int)}. */
    public void setMargins(float x, float y, int offset, int length) {
        int end = offset + length;
        for (int w = offset; w < end; w++) {
            marginX[w] = x;
            marginY[w] = y;
            needsRebuild[w] = true;
        }
    }

    /** Sets the widget size and resizes its point quad to fit. */
    public void setSize(float width, float height, int offset, int length) {
        int end = offset + length;
        for (int w = offset; w < end; w++) {
            sizes[w][0] = width;
            sizes[w][1] = height;
            // The shadow quad is square and based only on height. Example: height 20 and radius 8
            // give 20/2 - 8/2 - 2 = 4. This replaces any size set by setScale.
            float u = height / 2.0f - radius[w] / 2.0f - 2.0f;
            pointBuffer.setHalfSize(u, u, w, 1);
            needsRebuild[w] = true;
        }
    }
}
