/*
 * Keeps a pool of up to 300 falling sprite particles in one ParticleBuffer, with live slots filled
 * from index 0 upward. init allocates the buffer, and computeTrajectories sets the start and end
 * rows that spread particles by slot index; both must run before updateParticles. Each update adds
 * at most two slots, moves all live ones and respawns any that fall below their slot's floor.
 * drawParticles then builds rotated quads for the live slots and draws them with the UI sprite
 * texture. The spawn cap and the sprite choice depend on GameState stars, state, bonus flag and
 * the mode passed in.
 */
package game;

import app.assets.AssetLoader;
import app.assets.MathUtil;
import app.assets.ParticleBuffer;
import engine.GameState;
import render.gl.GeoBatch;
import render.gl.ShaderHelper;
import game.assets.SpriteRegions;
import game.support.AspectBounds;
import game.support.MatrixMath;

/**
 * ObstacleSpawner -- particle spawning, update and drawing.
 */
public class ObstacleSpawner {
    /**
     * spawnCount is the number of live slots, indices 0 to spawnCount-1; maxSpawn is the cap,
     * recomputed on each update.
     */
    private static int spawnCount = 0;
    private static int maxSpawn = 0;

    /**
     * Spawn rows from computeTrajectories: index 0 is the horizontal half-spread, index 2 a base
     * coordinate passed to setPosition3, and index 3 the floor Y below which a slot respawns.
     */
    private static final float[] startPos = new float[4];
    private static final float[] endPos = new float[4];
    private static ParticleBuffer particles;

    // --- Drawing ---

    public static void drawParticles() {
        // Returns before touching particles, so nothing happens until the first spawn.
        if (spawnCount <= 0)
            return;
        // Corners are built from each slot's size, rotated about X, Y and Z by the offsets, ages
        // and rotations arrays in that order, then moved to the positions; a different order would
        // give a different orientation.
        MatrixMath.fillQuadCorners(particles.corners, particles.sizes, 0, spawnCount);
        MatrixMath.rotateAroundXBatch(particles.corners, particles.offsets, 0, spawnCount);
        MatrixMath.rotateAroundYBatch(particles.corners, particles.ages, 0, spawnCount);
        MatrixMath.rotateAroundZBatch(particles.corners, particles.rotations, 0, spawnCount);
        MatrixMath.addVertexOffsets(particles.corners, particles.positions, 0, spawnCount);
        // Positions are interleaved into meshVertices, whose texture coordinates drawSprite wrote
        // at spawn time.
        ShaderHelper.interleavePositions(particles.meshVertices, particles.corners, 0, spawnCount);
        ShaderHelper.setActiveTexture(AssetLoader.uiSprites);
        GeoBatch.setVertices(particles.meshVertices, spawnCount);
        GeoBatch.drawQuads(0, spawnCount);
    }

    // --- Particle spawning ---

    private static int randomType() {
        // A roll of 8 is tested before the < 800 rule, so among low rolls only 8 gives a non-zero
        // type (1 to 3). Other rolls under 800 give 0, and rolls from 800 up draw from 1 to the
        // ceiling of mapRange over starsEarned and maxStars.
        int roll = MathUtil.randomInt(0, 999);
        int max;
        if (roll == 8) {
            max = 3;
        } else {
            if (roll < 800) return 0;
            max = (int) Math.ceil(MathUtil.mapRange(0f, 1f, GameState.maxStars, 3f, GameState.starsEarned));
        }
        return MathUtil.randomInt(1, max);
    }

    public static void init() {
        spawnCount = 0;
        maxSpawn = 0;
        // A fresh 300-slot buffer replaces any earlier one, with every slot sized 7 by 7, and both
        // counters restart at 0.
        particles = new ParticleBuffer(300);
        particles.setSize(7f, 7f, 0, 300);
    }

    private static void spawnParticle(int idx, int mode) {
        // In state 5 the slot is left as it was; updateParticles still advances spawnCount past
        // it.
        if (GameState.state == 5) return;

        // The trailing idx, 1 arguments limit each write to this slot, matching the start/count
        // pairs used elsewhere.
        particles.setPhases(
                MathUtil.randomFloat(-0.028f, 0.028f), MathUtil.randomFloat(-0.028f, 0.028f),
                MathUtil.randomFloat(0f, 1f), idx, 1);

        particles.setSpeedZ(MathUtil.randomFloat(-0.22f, 0.22f), idx, 1);

        // spread and height are interpolated between the start and end rows by slot index
        float stepX = (endPos[0] - startPos[0]) / 300f;
        float spreadX = startPos[0] + stepX * idx;
        float stepZ = (endPos[2] - startPos[2]) / 300f;

        // For example, with startPos[0] = 100 and endPos[0] = 40, slot 150 gets spreadX = 100 -
        // 0.2·150 = 70, so x is random within ±70; the third coordinate is -350 plus the slot
        // index.
        particles.setPosition3(
                MathUtil.randomFloat(-spreadX, spreadX),
                startPos[2] + stepZ * idx,
                -350f + 1f * idx, idx, 1);

        // The sideways velocity is random within ±8, and the second component is always negative,
        // between -50 and -35.
        particles.setVelocity(
                MathUtil.randomFloat(-8f, 8f),
                -MathUtil.randomFloat(35f, 50f), idx, 1);

        // The bonus state 4 uses only the basic sprite and skips the bonus override below.
        if (GameState.state == 4) {
            drawSprite(idx, 0);
            return;
        }

        int spriteType;
        switch (mode) {
            case 0:
                // With every star earned, the tiered roll in randomType is bypassed in favor of a
                // fixed mix of types 3, 2 and 0.
                if (GameState.starsEarned == GameState.maxStars) {
                    int choice = MathUtil.randomInt(0, 4);
                    if (choice == 0) spriteType = 3;
                    else if (choice == 1) spriteType = 2;
                    else spriteType = 0;
                    drawSprite(idx, spriteType);
                } else {
                    spriteType = randomType();
                    drawSprite(idx, spriteType);
                }
                break;
            case 1:
                // Mode 1 applies while eggIndex is 1; r values 0 and 1 pick types 0 and 2, and
                // every other value picks type 3.
                int r = MathUtil.randomInt(0, 6);
                if (r == 0) spriteType = 0;
                else if (r == 1) spriteType = 2;
                else spriteType = 3;
                drawSprite(idx, spriteType);
                break;
        }

        // After bonusUnlocked, the sprite chosen above may be replaced by the bonus sprite.
        if (GameState.bonusUnlocked) {
            // drawSprite overwrites the slot's texture coordinates, so the bonus sprite replaces
            // the earlier choice instead of adding to it.
            if (MathUtil.randomInt(0, 10) == 8) {
                drawSprite(idx, 4);
            }
        }
    }

    private static void drawSprite(int idx, int spriteType) {
        // Only rewrites the slot's texture coordinates in meshVertices; type 0 and any value not
        // listed fall to the basic sprite.
        switch (spriteType) {
            case 1:
                ShaderHelper.writeSingleQuadTexCoords(particles.meshVertices, SpriteRegions.tierOneParticle, idx);
                break;
            case 2:
                ShaderHelper.writeSingleQuadTexCoords(particles.meshVertices, SpriteRegions.tierTwoParticle, idx);
                break;
            case 3:
                ShaderHelper.writeSingleQuadTexCoords(particles.meshVertices, SpriteRegions.tierThreeParticle, idx);
                break;
            case 4:
                ShaderHelper.writeSingleQuadTexCoords(particles.meshVertices, SpriteRegions.bonusParticle, idx);
                break;
            default:
                ShaderHelper.writeSingleQuadTexCoords(particles.meshVertices, SpriteRegions.basicParticle, idx);
                break;
        }
    }

    // --- Trajectory computation ---

    public static void computeTrajectories() {
        // Both rows come from the same formula, with base -350 for the start row and -50 for the
        // end row. Index 0 scales the base by half the aspect ratio and a row factor, index 2 by
        // minus one half and a factor, and index 3 by one half and a factor, so resetView makes
        // the spawn geometry follow the aspect ratio.
        double bottom = Math.sin(26.565052032470703) * -350.0 - 200.0;
        startPos[0] = (float) (bottom * AspectBounds.ratio * 0.5 * 1.0);
        startPos[1] = -startPos[0];
        startPos[2] = (float) (-bottom * 0.5 * 1.1);
        startPos[3] = (float) (bottom * 0.5 * 0.75);

        double mid = Math.sin(26.565052032470703) * -50.0 - 200.0;
        endPos[0] = (float) (mid * AspectBounds.ratio * 0.5 * 0.8);
        endPos[1] = -endPos[0];
        endPos[2] = (float) (-mid * 0.5 * 0.9);
        endPos[3] = (float) (mid * 0.5 * 0.6);
    }

    // --- Per-frame particle update ---

    static void updateParticles(float dt, int mode) {
        // Mode > 0 lifts the cap to the full 300; otherwise the cap is starsEarned^1.5, so 16
        // stars allow 64 particles and 45 stars give 301, clamped to 300.
        if (mode > 0) {
            maxSpawn = 300;
        } else {
            maxSpawn = (int) Math.min(300.0, Math.pow(GameState.starsEarned, 1.5));
        }

        // At most two new slots are added per update, so the pool fills gradually; reaching 64
        // takes 32 updates.
        for (int i = 0; i < 2 && spawnCount < maxSpawn; ++i) {
            spawnParticle(spawnCount, mode);
            spawnCount++;
        }

        particles.advancePosition(dt, 0, spawnCount);
        particles.advanceOffsets(dt, 0, spawnCount);

        for (int i = 0; i < spawnCount; ++i) {
            // Each slot's floor is interpolated from startPos[3] at slot 0 toward endPos[3], in
            // the same way as the spawn spread.
            float occluderMaxY = startPos[3] + (endPos[3] - startPos[3]) / 300f * i;
            float posY = particles.getPositionY(i);
            // A slot below its floor is moved with setPosition, then respawned while spawnCount is
            // within the cap. When spawnCount exceeds the cap, for example after the mode goes
            // from 1 to 0, the count shrinks by one instead.
            if (posY < occluderMaxY) {
                particles.setPosition(0f, occluderMaxY - 10f, i, 1);
                if (spawnCount <= maxSpawn) {
                    spawnParticle(i, mode);
                } else {
                    spawnCount--;
                }
            }
        }
    }
}
