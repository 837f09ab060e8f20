/*
 * Draws the stage scene: a row of five block quads, five mainGrid quads at the same x, four
 * bottom-row quads and two text buffers. setupScene must run first, because it creates the three
 * quad buffers. updateScene rewrites sprites, positions and HUD text from GameState, and
 * renderStage rebuilds the vertex data each frame and draws it for states 3, 6 and 4. shiftGrid
 * changes the mainGrid offsets that renderStage feeds into its X rotation.
 */
package game;

import app.assets.AssetLoader;
import app.assets.ParticleBuffer;
import app.assets.QuadBuffer;
import app.assets.SpriteTables;
import app.assets.TextBuffer;
import engine.GameState;
import game.assets.SpriteRegions;
import game.support.MatrixMath;
import render.gl.GeoBatch;
import render.gl.ShaderHelper;

public class StageScene {
    private static QuadBuffer blockRow;
    private static ParticleBuffer mainGrid;
    private static QuadBuffer bottomRow;
    /**
     * One slot per block column. Each slot shows getThreshold for that slot and sits 8 units below
     * its block (y -20 against -12).
     */
    private static final TextBuffer effects = new TextBuffer(5);
    /**
     * Slot 0 is the title, 1 the high-score line (replaced in state 4), 2 the level line, 3 the
     * difficulty name and 4 the snake name.
     */
    private static final TextBuffer hudLayer = new TextBuffer(5);

    /**
     * Only states 3, 6 and 4 draw anything.
     */
    public static void renderStage() {
        switch (GameState.state) {
            case 3, 6 -> {
                ShaderHelper.setActiveTexture(AssetLoader.uiSprites);
                // Each buffer goes through the same chain: corners from sizes or halfSizes, an
                // optional X rotation, translation, then interleaving before upload. Each step reads the
                // array the step before it wrote, so the order can't change.
                MatrixMath.fillQuadCorners(mainGrid.corners, mainGrid.sizes, 0, 5);
                MatrixMath.rotateAroundXBatch(mainGrid.corners, mainGrid.offsets, 0, 5);
                MatrixMath.addVertexOffsets(mainGrid.corners, mainGrid.positions, 0, 5);
                ShaderHelper.interleavePositions(mainGrid.meshVertices, mainGrid.corners, 0, 5);
                GeoBatch.setVertices(mainGrid.meshVertices, 5);
                // The count passed here follows GameState.levelStars instead of a fixed
                // number like the other draws.
                GeoBatch.drawQuads(0, GameState.levelStars);
                MatrixMath.fillQuadCorners(bottomRow.corners, bottomRow.halfSizes, 0, 4);
                MatrixMath.addVertexOffsets(bottomRow.corners, bottomRow.positions, 0, 4);
                ShaderHelper.interleavePositions(bottomRow.vertices, bottomRow.corners, 0, 4);
                GeoBatch.setVertices(bottomRow.vertices, 4);
                // The bottom row is drawn only in states 3 and 6.
                GeoBatch.drawQuads(1, 2);
                MatrixMath.fillQuadCorners(blockRow.corners, blockRow.halfSizes, 0, 5);
                MatrixMath.addVertexOffsets(blockRow.corners, blockRow.positions, 0, 5);
                ShaderHelper.interleavePositions(blockRow.vertices, blockRow.corners, 0, 5);
                GeoBatch.setVertices(blockRow.vertices, 5);
                GeoBatch.drawQuads(0, 5);
                effects.draw();
                hudLayer.draw();
            }
            // State 4 skips the bottom row and the effects text. Five quads are built but four are
            // drawn, matching the four rows that updateScene fills for this state.
            case 4 -> {
                ShaderHelper.setActiveTexture(AssetLoader.uiSprites);
                // Corners are rebuilt from sizes every frame, because the previous frame's
                // rotation and translation were written into the same corners array.
                MatrixMath.fillQuadCorners(mainGrid.corners, mainGrid.sizes, 0, 5);
                MatrixMath.rotateAroundXBatch(mainGrid.corners, mainGrid.offsets, 0, 5);
                MatrixMath.addVertexOffsets(mainGrid.corners, mainGrid.positions, 0, 5);
                ShaderHelper.interleavePositions(mainGrid.meshVertices, mainGrid.corners, 0, 5);
                GeoBatch.setVertices(mainGrid.meshVertices, 5);
                GeoBatch.drawQuads(0, 4);
                MatrixMath.fillQuadCorners(blockRow.corners, blockRow.halfSizes, 0, 5);
                MatrixMath.addVertexOffsets(blockRow.corners, blockRow.positions, 0, 5);
                ShaderHelper.interleavePositions(blockRow.vertices, blockRow.corners, 0, 5);
                GeoBatch.setVertices(blockRow.vertices, 5);
                GeoBatch.drawQuads(0, 4);
                hudLayer.draw();
            }
            default -> {
            }
        }
    }

    public static void flushLayers() {
        effects.clear();
        hudLayer.clear();
    }

    /**
     * Creates the buffers that renderStage and updateScene use. Per-slot values set here are later
     * overwritten by updateScene for each state.
     */
    public static void setupScene() {
        bottomRow = new QuadBuffer(4);
        ShaderHelper.writeQuadTexCoords(bottomRow.vertices, SpriteRegions.spriteRegion13, 0, 4);
        bottomRow.setPosition3(0.0F, 6.5F, 20.0F, 0, 4);
        bottomRow.setHalfSize(2.6F, 2.6F, 0, 4);

        // The x values come out as -9, -3, 3 and 9, spaced 6 apart and centred on 0.
        for (int i = 0; i < 4; i++) {
            bottomRow.setPosition3(-9.0F + (float) i * 6.0F, 6.5F, 20.0F, i, 1);
        }

        blockRow = new QuadBuffer(5);
        mainGrid = new ParticleBuffer(5);
        ShaderHelper.writeQuadTexCoords(blockRow.vertices, SpriteRegions.spriteRegion5, 0, 5);
        blockRow.setHalfSize(5.0F, 5.0F, 0, 5);
        ShaderHelper.writeQuadTexCoords(mainGrid.meshVertices, SpriteRegions.spriteRegion16, 0, 5);
        mainGrid.setSize(9.0F, 9.0F, 0, 5);
        mainGrid.setSpeedZ(0.025F, 0, 5);

        // The x values come out as -28, -14, 0, 14 and 28. mainGrid sits at z 19.8 here, and
        // updateScene later sets it to 19.0.
        for (int i = 0; i < 5; i++) {
            float x = -28.0F + (float) i * 14.0F;
            blockRow.setPosition3(x, -12.0F, 20.0F, i, 1);
            mainGrid.setPosition3(x, -12.0F, 19.8F, i, 1);
            effects.setColor(x, -20.0F, 20.0F, i, 1);
            effects.setScale(0.42F, i, 1);
            effects.setAlignment(1, i, 1);
        }

        // Alignment 0 is paired with a left x (-32), 2 with a right x (32) and 1 with x 0.
        hudLayer.setScale(0.6F, 0, 1);
        hudLayer.setColor(0.0F, 19.0F, 20.0F, 0, 1);
        hudLayer.setAlignment(1, 0, 1);
        hudLayer.setScale(0.35F, 2, 1);
        hudLayer.setColor(0.0F, 13.0F, 20.0F, 2, 1);
        hudLayer.setAlignment(1, 2, 1);
        hudLayer.setScale(0.45F, 3, 1);
        hudLayer.setColor(-32.0F, 10.0F, 20.0F, 3, 1);
        hudLayer.setAlignment(0, 3, 1);
        hudLayer.setScale(0.45F, 4, 1);
        hudLayer.setColor(32.0F, 10.0F, 20.0F, 4, 1);
        hudLayer.setAlignment(2, 4, 1);
        hudLayer.setGlyphsFromTable(43, 1, 1);
        hudLayer.setColor(-32.5F, 3.0F, 18.0F, 1, 1);
        hudLayer.setAlignment(0, 1, 1);
    }

    /**
     * Slots 0, 1 and 2 are reset to their base values every call, because the state-4 branch moves
     * them, rescales them or disables them. Without the reset, a switch from state 4 back to 3
     * would keep those changes.
     */
    public static void updateScene() {
        for (int slot = 0; slot < 5; slot++) {
            effects.setText(GameState.getThreshold(GameState.selectedLevel, slot, GameState.difficulty), slot, 1);
        }

        hudLayer.setColor(0.0F, 19.0F, 20.0F, 0, 1);
        hudLayer.setAlignment(1, 0, 1);
        // The title key follows the level. Example: selectedLevel 2 gives table entry 8.
        hudLayer.setGlyphsFromTable(GameState.selectedLevel + 6, 0, 1);
        hudLayer.setColor(0.0F, 13.0F, 20.0F, 2, 1);
        hudLayer.setAlignment(1, 2, 1);
        hudLayer.setGlyphsFromTable(0, 2, 1);
        hudLayer.prependGlyph(24, 2, 1);
        hudLayer.prependGlyph(14, 2, 1);
        // Slot 2 is built front-first. Level 2 ends as glyph 18, then 14, then 24, then table text
        // 0.
        hudLayer.prependGlyph(GameState.selectedLevel + 1 + 15, 2, 1);
        hudLayer.setGlyphsFromTable(SpriteTables.difficultyNameKey(GameState.difficulty), 3, 1);
        hudLayer.setGlyphsFromTable(SpriteTables.snakeNameKey(GameState.variant), 4, 1);
        hudLayer.setColor(0.0F, 0.0F, 18.0F, 1, 1);
        hudLayer.setScale(0.5F, 1, 1);
        hudLayer.setAlignment(1, 1, 1);
        hudLayer.setGlyphsFromTable(43, 1, 1);
        hudLayer.appendGlyph(25, 1, 1);
        hudLayer.appendGlyph(175, 1, 1);
        // The high score is appended after table text 43 and glyphs 25 and 175.
        hudLayer.appendNumber(GameState.highScore, 1, 1);
        hudLayer.setEnabled(true, 3, 1);
        hudLayer.setEnabled(true, 4, 1);
        hudLayer.setEnabled(true, 2, 1);

        int i;
        switch (GameState.state) {
            case 3:
            case 6:
                for (i = 0; i < 5; i++) {
                    ShaderHelper.writeQuadTexCoords(mainGrid.meshVertices, SpriteRegions.spriteRegion16, i, 1);
                    // Blocks with an index below levelStars get the difficulty sprite. For
                    // example, levelStars 2 marks slots 0 and 1.
                    if (GameState.levelStars > i) {
                        ShaderHelper.writeQuadTexCoords(blockRow.vertices, SpriteRegions.scoreRegion(GameState.difficulty), i, 1);
                    } else {
                        ShaderHelper.writeQuadTexCoords(blockRow.vertices, SpriteRegions.spriteRegion5, i, 1);
                    }

                    // Repeated every call because the state-4 branch shifts these x values.
                    blockRow.setPosition3(-28.0F + (float) i * 14.0F, -12.0F, 20.0F, i, 1);
                    mainGrid.setPosition3(-28.0F + (float) i * 14.0F, -12.0F, 19.0F, i, 1);
                    effects.setColor(-28.0F + (float) i * 14.0F, -20.0F, 20.0F, i, 1);
                }

                // Bottom quad i is read from clearedGrid[i][selectedLevel]: any positive value
                // gives timerRegion(i), and otherwise region 11.
                for (i = 0; i < 4; i++) {
                    if (GameState.clearedGrid[i][GameState.selectedLevel] > 0) {
                        ShaderHelper.writeQuadTexCoords(bottomRow.vertices, SpriteRegions.timerRegion(i), i, 1);
                    } else {
                        ShaderHelper.writeQuadTexCoords(bottomRow.vertices, SpriteRegions.spriteRegion11, i, 1);
                    }
                }

                // Returns with HUD slots 2, 3 and 4 still enabled from above.
                return;
            case 4:
                // State 4 reuses slots 0 and 1 with new positions and table text, so the
                // high-score line is replaced by entry 31.
                hudLayer.setColor(0.0F, 21.0F, 20.0F, 0, 1);
                hudLayer.setAlignment(1, 0, 1);
                hudLayer.setGlyphsFromTable(30, 0, 1);
                hudLayer.setColor(0.0F, -22.0F, 18.0F, 1, 1);
                hudLayer.setScale(0.7F, 1, 1);
                hudLayer.setAlignment(1, 1, 1);
                hudLayer.setGlyphsFromTable(31, 1, 1);

                // Each of the four rows counts its positive entries across all 9 levels. Example:
                // 7 positive entries in clearedGrid[2] give block 2 scoreRegion(2) and grid quad 2
                // region 16. Fewer give regions 5 and 3.
                for (i = 0; i < 4; i++) {
                    ShaderHelper.writeQuadTexCoords(blockRow.vertices, SpriteRegions.spriteRegion5, i, 1);
                    ShaderHelper.writeQuadTexCoords(mainGrid.meshVertices, SpriteRegions.spriteRegion3, i, 1);
                    int clearedCount = 0;

                    for (int cols = 0; cols < 9; cols++) {
                        if (GameState.clearedGrid[i][cols] > 0) {
                            clearedCount++;
                        }
                    }

                    // At least 7 of the 9 entries cleared switches to the highlighted sprites
                    if (clearedCount >= 7) {
                        ShaderHelper.writeQuadTexCoords(blockRow.vertices, SpriteRegions.scoreRegion(i), i, 1);
                        ShaderHelper.writeQuadTexCoords(mainGrid.meshVertices, SpriteRegions.spriteRegion16, i, 1);
                    }
                }

                // The x values come out as -21, -7, 7, 21 and 35. The four drawn quads are centred
                // on 0, and the fifth, at 35, is built but not drawn in state 4.
                for (i = 0; i < 5; i++) {
                    blockRow.setPosition3(-21.0F + (float) i * 14.0F, -12.0F, 20.0F, i, 1);
                    mainGrid.setPosition3(-21.0F + (float) i * 14.0F, -12.0F, 19.0F, i, 1);
                    effects.setColor(-21.0F + (float) i * 14.0F, -20.0F, 20.0F, i, 1);
                }

                // These stay off until the next updateScene call re-enables them at the top.
                hudLayer.setEnabled(false, 3, 1);
                hudLayer.setEnabled(false, 4, 1);
                hudLayer.setEnabled(false, 2, 1);
                break;
            // State 5 and any other state change only the shared text set before the switch.
            case 5:
            default:
                break;
        }
    }

    /**
     * Applies delta to all five mainGrid offsets. renderStage reads these offsets in its
     * X-rotation step, so the change shows on the next draw in states 3, 6 or 4.
     */
    public static void shiftGrid(float delta) {
        mainGrid.advanceOffsets(delta, 0, 5);
    }
}
