package game.play;

import app.assets.MathUtil;
import app.assets.ParticleBuffer;
import engine.GameState;
import game.assets.SpriteRegions;
import game.support.AspectBounds;
import game.support.MatrixMath;
import render.gl.GeoBatch;
import render.gl.ShaderHelper;

/** Handles the animated particles
 * representing falling pieces and other visual details. */
public class Particles {

    /** Number of currently active particles. */
    private static int particleCount;

    /** Pre-allocated buffer for particle geometry and motion data (256 particles max). */
    private static final ParticleBuffer particles = new ParticleBuffer(256);

    /** Render all active particles to the GeoBatch. 
     * This compiles per-particle quad geometry and then applies their own rotations.*/
    public static void render() {
        ParticleBuffer p = particles;
        // Corners are built from sizes and rotated about X, Y and Z. They are moved to their
        // positions last, so each quad spins about its own center.
        MatrixMath.fillQuadCorners(p.corners, p.sizes, 0, particleCount);
        MatrixMath.rotateAroundXBatch(p.corners, p.offsets, 0, particleCount);
        MatrixMath.rotateAroundYBatch(p.corners, p.ages, 0, particleCount);
        MatrixMath.rotateAroundZBatch(p.corners, p.rotations, 0, particleCount);
        MatrixMath.addVertexOffsets(p.corners, p.positions, 0, particleCount);
        ShaderHelper.interleavePositions(p.meshVertices, p.corners, 0, particleCount);

        GeoBatch.setVertices(p.meshVertices, particleCount);
        GeoBatch.drawQuads(0, particleCount);
    }

    /** Initialize a single particle with randomized size, position, and velocity.
     * Rarely picks a special sprite; otherwise selects a random piece type.*/
    private static void spawnParticle(int i) {
        // Size grows with the slot index as 5 + r·i/60. Slot 0 is 5, and slot 120 with r 1.0 is 7.
        float size = 5.0f + (MathUtil.randomFloat(0.9f, 1.2f) * 0.016666668f * i);
        particles.setSize(size, size, i, 1);

        float ratio = AspectBounds.ratio;
        // Particles spawn 12 units above the top edge, so new ones fall into view.
        particles.setPosition(MathUtil.randomFloat(-100f*ratio, 100f*ratio), AspectBounds.top + 12f, i, 1);
        particles.setVelocity(MathUtil.randomFloat(-10f, 10f), MathUtil.randomFloat(-40f, -20f), i, 1);
        particles.setPhases(MathUtil.randomFloat(-.028f, .028f), MathUtil.randomFloat(-.028f, .028f),
                            MathUtil.randomFloat(-.014f, .014f), i, 1);
        particles.setSpeedZ(MathUtil.randomFloat(-.22f, .22f), i, 1);
        if (MathUtil.randomInt(0,49) == 8) {
            ShaderHelper.writeQuadTexCoords(particles.meshVertices, SpriteRegions.rareParticleRegion, i, 1);
        }
        else {
            int piece = MathUtil.randomInt(1, GameState.difficulty);
            ShaderHelper.writeQuadTexCoords(particles.meshVertices, SpriteRegions.scoreRegion(piece), i, 1);
        }
    }

    /** Clear the particle buffer, setting count to 0. */
    public static void reset() {
        // Only the count is cleared. Slot data stays and is overwritten by spawnParticle.
        particleCount = 0;
    }

    public static void update(float deltaTime) {
        // Spawn new particles if needed for the current unlock count
        int max = (int) (5 + (Math.pow(GameState.unlockedCount, 3) * 2));
        // The target count is 5 + 2·u³. u 0 gives 5, 2 gives 21, 4 gives 133 and 5 gives 255, all
        // within the 256 slots. The count only grows here; it never shrinks.
        while (particleCount < max) {
            spawnParticle(particleCount);
            float ratio = AspectBounds.ratio;
            // The initial fill replaces the spawn height with a value from 10 to 120, so the first
            // batch is spread down the screen.
            particles.setPosition3(MathUtil.randomFloat(-100f*ratio, 100f*ratio), MathUtil.randomFloat(10f, 120f), 0, particleCount, 1);
            particleCount += 1;
        }

        // Step all particle motion/rotation data forward.
        particles.advancePosition(deltaTime, 0, particleCount);
        particles.advanceOffsets(deltaTime, 0, particleCount);

        // Respawn any particles that fell past the bottom boundary.
        for (int i = 0; i < particleCount; i++) {
            // A particle 15 units below the bottom edge is respawned in its own slot, keeping the
            // count fixed.
            if (particles.getPositionY(i) < (AspectBounds.bottom - 15)) {
                spawnParticle(i);
            }
        }
    }
}
