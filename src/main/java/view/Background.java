/*
 * Keeps one shared ParticleBuffer of 60 specks: hide creates and scatters it, scroll moves it each
 * frame, and show rebuilds the quads and draws them. hide must run first, because the other two
 * use the buffer it creates. Calling hide again starts a fresh random layout.
 */
package view;

import app.assets.AssetLoader;
import app.assets.MathUtil;
import app.assets.ParticleBuffer;
import game.assets.SpriteRegions;
import game.support.MatrixMath;
import render.gl.GeoBatch;
import render.gl.ShaderHelper;

/**
 * The menu's far backdrop: specks of the space texture drifting down behind the scene.
 */
public class Background {
    private static final int COUNT = 60;
    private static final float TOP = 160f;
    private static ParticleBuffer specks;

    /**
     * Lays the specks out on the CPU side; GeoBatch uploads them when they are drawn.
     */
    public static void hide() {
        specks = new ParticleBuffer(COUNT);
        // Texture coordinates never change, so they are written once here rather than on every
        // show.
        ShaderHelper.writeQuadTexCoords(specks.meshVertices, SpriteRegions.fullRegion, 0, COUNT);
        for (int i = 0; i < COUNT; i++) {
            float size = MathUtil.randomFloat(0.6f, 2.2f);
            specks.setSize(size, size, i, 1);
            // Specks start spread over x -280 to 280 and y -160 to 160, all at depth -150.
            specks.setPosition3(MathUtil.randomFloat(-280f, 280f), MathUtil.randomFloat(-TOP, TOP), -150f, i, 1);
            specks.setVelocity(0f, -MathUtil.randomFloat(4f, 12f), i, 1);
        }
    }

    public static void scroll(float dt, boolean slowMotion) {
        // Slow motion runs the specks at a quarter of their speed.
        specks.advancePosition(slowMotion ? dt * 0.25f : dt, 0, COUNT);
        for (int i = 0; i < COUNT; i++) {
            if (specks.getPositionY(i) < -TOP) {
                // Wrapping by the full 320 height keeps x and speed: a speck at y -161 reappears
                // at 159.
                specks.positions[i * 3 + 1] += 2f * TOP;
            }
        }
    }

    public static void show() {
        // Corners come from the sizes, are then moved by the positions, and are then interleaved
        // into the mesh, so each draw follows this frame's scroll.
        MatrixMath.fillQuadCorners(specks.corners, specks.sizes, 0, COUNT);
        MatrixMath.addVertexOffsets(specks.corners, specks.positions, 0, COUNT);
        ShaderHelper.interleavePositions(specks.meshVertices, specks.corners, 0, COUNT);
        ShaderHelper.setActiveTexture(AssetLoader.bgSpace2);
        GeoBatch.setVertices(specks.meshVertices, COUNT);
        GeoBatch.drawQuads(0, COUNT);
    }
}
