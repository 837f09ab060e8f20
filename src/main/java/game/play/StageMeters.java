/*
 * Draws a row of five meter cells, each a flat bar quad under a spinning overlay quad, with a
 * threshold label beneath it. load() must run first: it creates both static buffers, places the
 * cells 40 units apart and then calls layout(). layout() rebuilds the labels and chooses each
 * bar's texture from GameState.unlockedCount. Each frame draw(deltaTime) advances the overlay
 * rotation offsets and update() reads them to rebuild and draw the quads; both do nothing while
 * GameState.state is below 10.
 */
package game.play;

import app.assets.ParticleBuffer;
import app.assets.QuadBuffer;
import app.assets.TextBuffer;
import engine.GameState;
import game.assets.SpriteRegions;
import game.support.MatrixMath;
import render.gl.GeoBatch;
import render.gl.ShaderHelper;

/**
 * Row of five meter cells with labels, shown from state 10 on.
 */
public class StageMeters {
    /**
     * Flat square backgrounds with half-size 17. Their texture is chosen per cell in layout(): the
     * difficulty score region for unlocked cells, spriteRegion5 otherwise.
     */
    private static QuadBuffer bars;
    /**
     * Overlay quads, 30 by 30, whose per-cell offsets grow in draw() and act as the rotation angle
     * in update().
     */
    private static ParticleBuffer meters;
    private static final TextBuffer cells = new TextBuffer(5);

    public static void update() {
        // Below state 10 the meters are hidden, and the buffers may not have been created by
        // load() yet.
        if(GameState.state < 10) return;
        
        cells.draw();
        
        // The order matters: corners are built around the origin, rotated about X by each cell's
        // offset, and only then moved to the cell position, so every quad turns about its own
        // centre rather than the screen centre.
        MatrixMath.fillQuadCorners(meters.corners, meters.sizes, 0, 5);
        
        MatrixMath.rotateAroundXBatch(meters.corners, meters.offsets, 0, 5);
        
        MatrixMath.addVertexOffsets(meters.corners, meters.positions, 0, 5);
        
        ShaderHelper.interleavePositions(meters.meshVertices, meters.corners, 0, 5);
        
        GeoBatch.setVertices(meters.meshVertices, 5);
        
        // Only the unlocked cells get the rotating overlay.
        GeoBatch.drawQuads(0, GameState.unlockedCount);
        
        // Bars take the same path but skip the rotation step, so they stay flat, and all five are
        // drawn.
        MatrixMath.fillQuadCorners(bars.corners, bars.halfSizes, 0, 5);
        
        MatrixMath.addVertexOffsets(bars.corners, bars.positions, 0, 5);
        
        ShaderHelper.interleavePositions(bars.vertices, bars.corners, 0, 5);
        
        GeoBatch.setVertices(bars.vertices, 5);
        
        GeoBatch.drawQuads(0, 5);
    }

    public static void release() {
        cells.clear();
    }

    public static void load() {
        bars   = new QuadBuffer(5);
        meters = new ParticleBuffer(5);
        
        // Sets the same Z speed on all five overlays; draw() advances their offsets by this speed.
        meters.setSpeedZ(0.025f, 0, 5);
        
        // x = -80 + step, where step grows by 40, gives the cell centres -80, -40, 0, 40 and 80 at
        // y = -5.
        float step = 0.0f;
        for(int i = 0; i < 5; i ++) {
            bars.setPosition3(-80.0f + step, -5.0f, 0.0f, i, 1);
            bars.setHalfSize(17.0f,17.0f,i,1);
            
            meters.setPosition3(-80.0f + step, -5.0f, 0.0f, i, 1);
            meters.setSize(30.0f, 30.0f, i, 1);
            step += 40.0f;
        }
        
        ShaderHelper.writeQuadTexCoords(bars.vertices,  SpriteRegions.spriteRegion5, 0, 5);
        ShaderHelper.writeQuadTexCoords(meters.meshVertices,  SpriteRegions.spriteRegion16, 0, 5);
        layout();
    }

    public static void layout() {
        for(int i = 0; i < 5; i ++) {
            //rebuild text
            cells.setGlyphsFromTable(0,i,1);
            // Each label shows the threshold for its cell index at the selected level and
            // difficulty.
            cells.setText(GameState.getThreshold(GameState.selectedLevel, i, GameState.difficulty),i,1);
            // The label shares its cell's x (-80 + i*40) and sits at y = -30, 25 units below the
            // cell centre.
            cells.setColor(-80.0f + i * 40.0f, -30.0f, 0.0f,i,1);
            cells.setScale(1.0f,i,1);
            cells.setAlignment(1,i,1);
            
            //empty or bar
            if(i < GameState.unlockedCount) ShaderHelper.writeQuadTexCoords(bars.vertices,  SpriteRegions.scoreRegion(GameState.difficulty), i, 1);
            else                             ShaderHelper.writeQuadTexCoords(bars.vertices,  SpriteRegions.spriteRegion5, i, 1);
        }
    }

    public static void draw(float deltaTime) {
        if(GameState.state < 10) return;
        // Only moves the rotation offsets forward; the quads themselves are rebuilt and drawn in
        // update().
        meters.advanceOffsets(deltaTime, 0, 5); 
    }
}
