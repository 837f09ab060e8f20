/*
 * Simulates and draws a segmented body that moves across a bounded field, keeping every point in
 * one static float array of six values per point. stepPhysics adds to distance from the capped
 * speed terms. update uses up one segmentLength of that distance: it shifts the body back by one
 * slot and advances the logical head in point 1. placeHead then sets the drawn head in point 0
 * between steps. bounceOffWalls reflects the head or wraps it through corner and centre gates,
 * writing the entry point into point 2 and queuing impact quads whose timers update counts down.
 * reset picks per-level tuning, scales it and rebuilds a straight body through buildTrack and
 * setScale, and render turns the points into a textured strip, an optional offset backdrop and the
 * impact quads.
 */
package game.render;

import app.assets.AssetLoader;
import app.assets.MathUtil;
import app.assets.QuadBuffer;
import game.assets.SpriteRegions;
import game.support.MatrixMath;
import render.gl.GeoBatch;
import render.gl.ShaderHelper;
import render.gl.SpriteBatch;

/**
 * All state is static, so there is one body per process; the constructor creates nothing and every
 * method works on the shared arrays.
 */
public class RaceTrack {

    /**
     * Spacing between neighbouring points and the distance the head moves on each update; distance
     * is divided by it to get the fraction of the next step already covered.
     */
    public static float segmentLength = 2.0f;

    /**
     * Length of the start-up speed ramp in stepPhysics; buildTrack sets it to 1.5 and resets
     * elapsed, which restarts the ramp.
     */
    public static float pauseLimit = 0f;

    /**
     * When false, render skips the offset backdrop strip; reset clears it for levels 6 and 8.
     */
    public static boolean showBackdrop = true;

    /**
     * Progress toward the next step: stepPhysics adds to it, update subtracts segmentLength, and
     * placeHead and render read the remainder to place the head, the tail and the texture offset.
     */
    public static float distance = 0f;

    /**
     * Number of live points; render, update and hasObstacleAhead work on indices below it, and
     * update raises it by one per pending bonus step until it reaches maxSegments.
     */
    public static int segmentCount = 0;

    /**
     * Capacity that sizes the static arrays; segmentCount stops growing at this value.
     */
    public static int maxSegments = 3000;

    /**
     * Angle in radians derived from scale by setScale.
     */
    public static float curveStep;

    /**
     * Half-width multiplier for the body: a point's width times scale is its edge offset from the
     * centre line in render and its collision radius in hasObstacleAhead.
     */
    public static float scale;

    /**
     * Base forward speed, capped at topSpeed in stepPhysics; reset starts it at the first
     * breakpoint times the reset scale.
     */
    public static float speed;

    public static float topSpeed;

    /**
     * Extra speed added by addHeat in steps of accel, capped at heatLimit and decaying in
     * stepPhysics; on level 3 it also tints the body.
     */
    public static float heat;

    public static float heatLimit;

    public static float inertia;

    public static float accel;

    /**
     * Drift and slip are further speed terms summed into combinedSpeed after capping; reset and
     * buildTrack zero them.
     */
    public static float drift;

    public static float driftLimit;

    public static float gripFactor;

    public static float slip;

    public static float slipLimit;

    public static float turnRate;

    public static float scoreRate;

    /**
     * Speed actually applied to distance on the last stepPhysics call.
     */
    public static float combinedSpeed;

    /**
     * Six per-level speed thresholds, multiplied by the reset scale; the first one is also the
     * starting speed.
     */
    public static float[] breakpoints;

    public static float rateScale;

    /**
     * Pending growth: each update spends one to add a point, and while it is nonzero render
     * neither pulls back the tail point nor offsets the taper.
     */
    public static int bonusSteps;

    /**
     * Remaining updates of the width bulge at the logical head; boostCount counts updates already
     * spent, and update combines both to shape the bulge.
     */
    public static int boostLeft;

    public static int boostCount;

    /**
     * While positive, update ignores the turn passed to it; bounceOffWalls sets it on a crash.
     */
    public static int crashTicks;

    /**
     * While positive, update shifts the body but leaves the head where it is.
     */
    public static int stallTicks;

    public static int sampleCount;

    static {
        // Every array is sized for maxSegments + 1 points: six track floats, two vertices of eight
        // floats in each vertex array, and six triangle indices per point.
        trackData = new float[(maxSegments + 1) * 6];
        roadVertices = new float[(maxSegments + 1) * 2 * 8];
        breakpoints = new float[6];
        roadNormals = new float[(maxSegments + 1) * 2 * 8];
        triangleIndices = new short[(maxSegments + 1) * 6];
    }

    /**
     * Time since buildTrack, used by stepPhysics only until it reaches pauseLimit.
     */
    private static float elapsed = 0.0f;

    // Six floats per segment: x, y, angle, normal x, normal y, width.
    private static final float[] trackData;

    /**
     * Two triangles per gap between neighbouring vertex pairs; render fills them and passes the
     * running count vi as the number to draw.
     */
    private static final short[] triangleIndices;

    /**
     * Body strip vertices, eight floats each: position x, y, z, normal x, y, z, texture u, v; each
     * point contributes a left then a right vertex.
     */
    private static final float[] roadVertices;

    /**
     * Offset copy of the strip in the same layout, so it shares the same indices; its vertices are
     * pushed right and down, set at z = -1 and given a flat normal.
     */
    private static final float[] roadNormals;

    /**
     * Eight impact quads; reset writes their texture coordinates and normals, bounceOffWalls their
     * positions and render their sizes.
     */
    private static final QuadBuffer spriteBatch = new QuadBuffer(8);

    /**
     * Countdown per impact quad in updates; 0 marks a free slot, and render compares the value
     * with segmentCount to size the quad.
     */
    private static final int[] slotTimers = new int[8];

    private static int flushCount;

    public RaceTrack() {
    }

    public static void addSpeed(float delta) {
        speed += delta;
    }

    /**
     * Draws in three passes: the backdrop strip when showBackdrop is set, then the impact quads
     * through GeoBatch, then the body strip over them.
     */
    public static void render(int level, int variant) {
        ShaderHelper.setLightDirection(1.1f, -1.1f, 0.8f);
        if (level == 6) {
            // Level 6 draws the body black; other levels start from the default colour.
            ShaderHelper.setColor(0.0f, 0.0f, 0.0f, 1.0f);
        } else {
            ShaderHelper.resetColor();
        }
        if (level == 3) {
            // Tints toward red as heat builds: (1,1,1) at none, (2,0,0) at heatLimit.
            float warmth = 1.0f - heat / heatLimit;
            ShaderHelper.setColor(heat / heatLimit + 1.0f, warmth, warmth, 1.0f);
        }
        // The body texture depends on variant (1, 2 or any other value) and on whether the level
        // is 8, which selects the alternate set.
        ShaderHelper.setActiveTexture(variant == 1 ? (level == 8 ? AssetLoader.snakeAlainBodySpace : AssetLoader.snakeAlainBody) : (variant == 2 ? (level == 8 ? AssetLoader.snakeIzaroBodySpace : AssetLoader.snakeIzaroBody) : (level == 8 ? AssetLoader.snakeNikoBodySpace : AssetLoader.snakeNikoBody)));
        flushCount = 0;
        float anchorX = Math.min((float) segmentCount, 1200f) * segmentLength;
        // The length used for spanH is the body length capped at 1200 points, plus the partial
        // step while the body is growing.
        float anchorY = bonusSteps == 0 ? anchorX : Math.min((float) segmentCount, 1200f) * segmentLength + distance;
        // Texture advance per point, derived from that length and scale through MathUtil.mapRange.
        float spanH = MathUtil.mapRange(40f * segmentLength, 1f / (2.5f * scale), segmentLength * 1200f, 1f / (scale * 8f), anchorY);
        // The starting v shifts with the part of the step already covered, so the texture slides
        // with the head between updates instead of jumping once per step.
        float stripHead = distance / segmentLength * spanH + 0.5f;
        // The taper start grows by 0.04 for each full step of progress, so the rounded tail moves
        // smoothly; while growing it stays at 1.
        float edgeTaper = bonusSteps == 0 ? distance / segmentLength * 0.04f + 1f : 1f;
        int cache = 0;
        int vi = 0;
        int wi = 0;
        int lastIdx = 0;
        // Rounds off the last 29 points: the final two get zero width, the third from last is
        // pulled back along its angle by the part of a step not yet covered, and the rest follow
        // sqrt(1 - t²) as t falls by 0.04 per point.
        if (segmentCount > 30) {
            for (int i = segmentCount - 1; i > segmentCount - 30; --i) {
                if (i > segmentCount - 3) {
                    trackData[i * 6 + 5] = 0f;
                    continue;
                }
                if (i == segmentCount - 3) {
                    int base = i * 6;
                    if (bonusSteps == 0) {
                        trackData[base + 0] = trackData[(i - 1) * 6 + 0] - (float) Math.cos(trackData[base + 2]) * (segmentLength - distance);
                        trackData[base + 1] = trackData[(i - 1) * 6 + 1] - (float) Math.sin(trackData[base + 2]) * (segmentLength - distance);
                    }
                    trackData[base + 5] = 0f;
                } else {
                    // With t at 0.96 the width is sqrt(0.0784) = 0.28, at 0.5 it is about 0.87,
                    // and once t is clamped to 0 it is 1.
                    trackData[i * 6 + 5] = (float) Math.sqrt(1f - edgeTaper * edgeTaper);
                }
                edgeTaper -= 0.04f;
                if (edgeTaper < 0f) {
                    edgeTaper = 0f;
                }
            }
        }
        // Point 0 is skipped; each later point emits a left and a right vertex, offset along its
        // normal by width times scale.
        for (int i = 1; i < segmentCount; ++i) {
            float lightDot = trackData[i * 6 + 3];
            float faceDot = trackData[i * 6 + 4];
            float frustumExtent = trackData[i * 6 + 5];
            float per2Offset = scale * frustumExtent;
            float rawOffX = lightDot * per2Offset;
            float rawOffY = per2Offset * faceDot;
            float centreX = trackData[i * 6 + 0];
            float leftX = centreX + rawOffX;
            float centreY = trackData[i * 6 + 1];
            float leftY = centreY + rawOffY;
            float rightX = centreX - rawOffX;
            float rightY = centreY - rawOffY;
            // Backdrop offset is 2.2 units, shrunk in step with the width where the tail narrows.
            float handleHalf = frustumExtent < 1f ? frustumExtent * 2.2f : 2.2f;
            roadVertices[cache++] = leftX;
            roadVertices[cache++] = leftY;
            roadVertices[cache++] = 0f;
            roadVertices[cache++] = -lightDot;
            roadVertices[cache++] = -faceDot;
            roadVertices[cache++] = 0.1f;
            roadVertices[cache++] = 0f;
            roadVertices[cache++] = stripHead;
            roadVertices[cache++] = rightX;
            roadVertices[cache++] = rightY;
            roadVertices[cache++] = 0f;
            roadVertices[cache++] = lightDot;
            roadVertices[cache++] = faceDot;
            roadVertices[cache++] = 0.1f;
            roadVertices[cache++] = 0.25f;
            roadVertices[cache++] = stripHead;
            // The backdrop pair goes to the same offsets as the body pair just written, so one
            // index array serves both strips.
            wi = cache - 16;
            roadNormals[wi++] = leftX + handleHalf;
            roadNormals[wi++] = leftY - handleHalf;
            roadNormals[wi++] = -1f;
            roadNormals[wi++] = 0f;
            roadNormals[wi++] = 0f;
            roadNormals[wi++] = 1f;
            roadNormals[wi++] = 0.25f;
            roadNormals[wi++] = stripHead;
            roadNormals[wi++] = rightX + handleHalf;
            roadNormals[wi++] = rightY - handleHalf;
            roadNormals[wi++] = -1f;
            roadNormals[wi++] = 0f;
            roadNormals[wi++] = 0f;
            roadNormals[wi++] = 1f;
            roadNormals[wi++] = 0.5f;
            roadNormals[wi++] = stripHead;
            // The gap before the pulled-back tail point is shorter, so its texture advance is
            // scaled by the same fraction of a step.
            if (i == segmentCount - 3 - 1) {
                stripHead += spanH * ((segmentLength - distance) / segmentLength);
            } else {
                stripHead += spanH;
            }
            // No triangles across a jump where the track wraps to the opposite edge.
            if (!(trackData[i * 6 + 1] * trackData[(i + 1) * 6 + 1] < -10f) || i >= segmentCount - 1) {
                // Quad between this vertex pair (lastIdx, lastIdx + 1) and the next (lastIdx + 2,
                // lastIdx + 3), split into two triangles.
                triangleIndices[vi++] = (short) (lastIdx + 0);
                triangleIndices[vi++] = (short) (lastIdx + 2);
                triangleIndices[vi++] = (short) (lastIdx + 3);
                triangleIndices[vi++] = (short) (lastIdx + 3);
                triangleIndices[vi++] = (short) (lastIdx + 1);
                triangleIndices[vi++] = (short) (lastIdx + 0);
            }
            lastIdx += 2;
        }
        // Drops the last three quads (18 indices) from the count that is drawn.
        vi -= 18;
        SpriteBatch.setIndices(RaceTrack.triangleIndices, segmentCount);
        if (RaceTrack.showBackdrop) {
            SpriteBatch.setVertices(roadNormals, segmentCount);
            SpriteBatch.draw(vi);
        }
        GeoBatch.clearCounts();
        // A busy quad is sized from its timer: above segmentCount it uses MathUtil.mapRange on the
        // excess, capped at scale; otherwise it takes the width of point segmentCount - timer, the
        // point that has shifted back from the head once per update since the quad was placed.
        for (int i = 0; i < 8; ++i) {
            if (slotTimers[i] <= 0) continue;
            float spinScale = segmentCount - slotTimers[i];
            float workScale = spinScale < 0f ? Math.min(1f, MathUtil.mapRange(0f, 1f, 8f, 0f, -spinScale)) * scale : trackData[Math.max(0, segmentCount - slotTimers[i]) * 6 + 5] * scale;
            spriteBatch.setHalfSize(workScale, workScale, i, 1);
            MatrixMath.fillQuadCorners(spriteBatch.corners, spriteBatch.halfSizes, i, 1);
            MatrixMath.addVertexOffsets(spriteBatch.corners, spriteBatch.positions, i, 1);
            ShaderHelper.interleavePositions(spriteBatch.vertices, spriteBatch.corners, i, 1);
            GeoBatch.addQuadVertices(spriteBatch.vertices, i, 1);
        }
        // Impact quads are flushed before the body is drawn, so the body covers them.
        GeoBatch.flush();
        SpriteBatch.setVertices(roadVertices, segmentCount);
        SpriteBatch.draw(vi);
    }

    /**
     * Returns the first slot whose timer is 0, or -1 when all eight are busy, in which case
     * callers place no quad.
     */
    private static int findFreeSlot() {
        for (int i = 0; i < 8; ++i) {
            if (slotTimers[i] != 0) continue;
            return i;
        }
        return -1;
    }

    /**
     * Angle of point 0, the drawn head, as set by placeHead.
     */
    public static float getSegmentAngle() {
        return RaceTrack.trackData[2];
    }

    public static void flush() {
        SpriteBatch.init();
    }

    /**
     * The parameter scale multiplies the speed tuning and breakpoints; the field scale is set
     * separately from the level's intensity by setScale at the end.
     */
    public static void reset(int routeChoice, int level, float scale) {
        speed = 0.0f;
        topSpeed = 200.0f;
        heat = 0.0f;
        heatLimit = 120.0f;
        inertia = 1.6f;
        accel = 12.0f;
        drift = 0.0f;
        driftLimit = 80.0f;
        gripFactor = 1.15f;
        slip = 0.0f;
        slipLimit = 80.0f;
        turnRate = 1.65f;
        scoreRate = 1.0f;
        sampleCount = 8;
        RaceTrack.breakpoints[0] = 70.0f;
        RaceTrack.breakpoints[1] = 80.0f;
        RaceTrack.breakpoints[2] = 90.0f;
        RaceTrack.breakpoints[3] = 100.0f;
        RaceTrack.breakpoints[4] = 110.0f;
        RaceTrack.breakpoints[5] = 125.0f;
        rateScale = 0.5f;
        boostLeft = 0;
        bonusSteps = 0;
        boostCount = 0;
        crashTicks = 0;
        stallTicks = 0;
        RaceTrack.showBackdrop = true;
        // Prepares all eight impact quads and frees their slots.
        ShaderHelper.writeQuadTexCoords(spriteBatch.vertices, SpriteRegions.impactRegion, 0, 8);
        spriteBatch.setNormals(0.7f, 0.1f, 0, 8);
        ShaderHelper.fillInts(slotTimers, 0, 0, 8);
        // Defaults for levels without a case: 40 points and intensity 3.5.
        int segments = 40;
        float intensity = 3.5f;
        switch (level) {
            case 3: {
                RaceTrack.breakpoints[0] = 80.0f;
                RaceTrack.breakpoints[1] = 90.0f;
                RaceTrack.breakpoints[2] = 100.0f;
                RaceTrack.breakpoints[3] = 110.0f;
                RaceTrack.breakpoints[4] = 120.0f;
                RaceTrack.breakpoints[5] = 130.0f;
                scoreRate = 0.95f;
                break;
            }
            // Level 4 uses 80 points, a lower top speed and falling breakpoints, which fall
            // further on route 1.
            case 4: {
                if (routeChoice == 1) {
                    RaceTrack.breakpoints[0] = 70.0f;
                    RaceTrack.breakpoints[1] = 65.0f;
                    RaceTrack.breakpoints[2] = 40.0f;
                    RaceTrack.breakpoints[3] = 30.0f;
                    RaceTrack.breakpoints[4] = 20.0f;
                    RaceTrack.breakpoints[5] = 10.0f;
                } else {
                    RaceTrack.breakpoints[0] = 70.0f;
                    RaceTrack.breakpoints[1] = 65.0f;
                    RaceTrack.breakpoints[2] = 55.0f;
                    RaceTrack.breakpoints[3] = 50.0f;
                    RaceTrack.breakpoints[4] = 40.0f;
                    RaceTrack.breakpoints[5] = 35.0f;
                }
                rateScale = 1.0f;
                segments = 80;
                topSpeed = 150.0f;
                break;
            }
            case 5: {
                RaceTrack.breakpoints[0] = 60.0f;
                RaceTrack.breakpoints[1] = 70.0f;
                RaceTrack.breakpoints[2] = 80.0f;
                RaceTrack.breakpoints[3] = 90.0f;
                RaceTrack.breakpoints[4] = 100.0f;
                RaceTrack.breakpoints[5] = 115.0f;
                break;
            }
            case 6: {
                RaceTrack.showBackdrop = false;
                break;
            }
            case 7: {
                RaceTrack.breakpoints[0] = 75.0f;
                RaceTrack.breakpoints[1] = 85.0f;
                RaceTrack.breakpoints[2] = 95.0f;
                RaceTrack.breakpoints[3] = 110.0f;
                RaceTrack.breakpoints[4] = 120.0f;
                RaceTrack.breakpoints[5] = 130.0f;
                rateScale = 0.2f;
                intensity = 2.5f;
                break;
            }
            // Level 8 is the last case, so the missing break has no effect.
            case 8: {
                RaceTrack.showBackdrop = false;
                intensity = 3.0f;
            }
        }
        // Scaling runs after every level override, so the overrides are in unscaled units: level 3
        // with scale 2 starts at 80 × 2 = 160.
        speed = RaceTrack.breakpoints[0] * scale;
        topSpeed *= scale;
        heat *= scale;
        heatLimit *= scale;
        accel *= scale;
        drift *= scale;
        driftLimit *= scale;
        slip *= scale;
        slipLimit *= scale;
        RaceTrack.breakpoints[0] = RaceTrack.breakpoints[0] * scale;
        RaceTrack.breakpoints[1] = RaceTrack.breakpoints[1] * scale;
        RaceTrack.breakpoints[2] = RaceTrack.breakpoints[2] * scale;
        RaceTrack.breakpoints[3] = RaceTrack.breakpoints[3] * scale;
        RaceTrack.breakpoints[4] = RaceTrack.breakpoints[4] * scale;
        RaceTrack.breakpoints[5] = RaceTrack.breakpoints[5] * scale;
        rateScale *= scale;
        // Straight start at (-60, -20) facing 45 degrees; setScale runs after it, so intensity 3.5
        // gives curveStep = 40 / 3.5 degrees, about 0.1995 radians.
        buildTrack(segments, -60.0f, -20.0f, 45.0f);
        setScale(intensity);
    }

    /**
     * One step: ages impact timers, grows by a pending bonus point, sets the head bulge, shifts
     * points 2 and up back by one, then turns point 1 by cameraZ and moves it segmentLength along
     * its heading; returns distance after removing one segmentLength.
     */
    public static float update(float cameraZ) {
        if (crashTicks > 0) {
            cameraZ = 0.0f;
        }
        for (int i = 0; i < 8; ++i) {
            if (slotTimers[i] <= 0) continue;
            int n = i;
            slotTimers[n] = slotTimers[n] - 1;
        }
        // A growth step also adds one to every busy timer, so segmentCount - timer still names the
        // same point.
        if (bonusSteps > 0 && segmentCount < maxSegments) {
            --bonusSteps;
            // The shift below then copies the old last point into the new one.
            ++segmentCount;
            for (int i = 0; i < 8; ++i) {
                if (slotTimers[i] == 0) continue;
                int n = i;
                slotTimers[n] = slotTimers[n] + 1;
            }
        }
        // Point 1 bulges while boostLeft counts down: starting from boostLeft 5 and boostCount 0,
        // its width goes 1.0, 1.14, 1.21, 1.21, 1.14, then back to 1.
        if (boostLeft > 0) {
            trackData[11] = boostLeft * boostCount * 0.035f + 1.0f;
            --boostLeft;
            ++boostCount;
        } else {
            trackData[11] = 1.0f;
            boostLeft = 0;
            boostCount = 0;
        }
        // Decay per update for widths above 1: with segmentCount 140 it is 1/100 = 0.01. At 40
        // segments or below the 0.002 floor applies.
        float alphaBase = segmentCount > 40 ? Math.max(0.002f, 1f / ((float) segmentCount - 40f)) : 0.002f;
        // Runs from the tail toward the head, so each point copies its predecessor before that
        // predecessor is overwritten; widths above 1 shrink by alphaBase, and any other width
        // becomes 1, which also clears the taper render wrote.
        for (int i = segmentCount - 1; i > 1; --i) {
            trackData[i * 6 + 0] = trackData[(i - 1) * 6 + 0];
            trackData[i * 6 + 1] = trackData[(i - 1) * 6 + 1];
            trackData[i * 6 + 2] = trackData[(i - 1) * 6 + 2];
            trackData[i * 6 + 3] = trackData[(i - 1) * 6 + 3];
            trackData[i * 6 + 4] = trackData[(i - 1) * 6 + 4];
            trackData[i * 6 + 5] = trackData[(i - 1) * 6 + 5];
            if (trackData[i * 6 + 5] > 1f) {
                trackData[i * 6 + 5] = trackData[i * 6 + 5] - alphaBase;
                continue;
            }
            trackData[i * 6 + 5] = 1f;
        }
        // A stall returns before the head moves, so the body keeps shifting toward the frozen head
        // while distance still drops by one step.
        if (stallTicks > 0) {
            --stallTicks;
            return distance -= segmentLength;
        }
        // cameraZ is this step's turn, already zeroed while crashTicks is positive.
        trackData[8] = trackData[8] + cameraZ;
        trackData[6] = trackData[6] + (float) Math.cos(trackData[8]) * segmentLength;
        trackData[7] = trackData[7] + (float) Math.sin(trackData[8]) * segmentLength;
        // The normal is the heading rotated by a quarter turn; render offsets the strip edges
        // along it.
        trackData[9] = (float) Math.cos(trackData[8] + 1.5707964f);
        trackData[10] = (float) Math.sin(trackData[8] + 1.5707964f);
        distance -= segmentLength;
        // Heading is wrapped into [0, 2π].
        while (trackData[8] < 0.0f) {
            trackData[8] = trackData[8] + 6.2831855f;
        }
        while (trackData[8] > 6.2831855f) {
            trackData[8] = trackData[8] - 6.2831855f;
        }
        // crashTicks counts down only on steps that are not stalled.
        if (crashTicks > 0) {
            --crashTicks;
        }
        return distance;
    }

    /**
     * Lays out a straight line of points behind the start, each segmentLength further back against
     * startAngle (in degrees), filling slots up to maxSegments - 2 whatever segments is, then
     * resets the step, ramp, boost and crash state.
     */
    public static void buildTrack(int segments, float startX, float startY, float startAngle) {
        segmentCount = segments;
        float radianHeading = startAngle * 0.017453292f;
        for (int i = 0; i < maxSegments - 1; ++i) {
            trackData[i * 6 + 0] = startX - (float) Math.cos(radianHeading) * segmentLength * (float) i;
            trackData[i * 6 + 1] = startY - (float) Math.sin(radianHeading) * segmentLength * (float) i;
            trackData[i * 6 + 2] = radianHeading;
            trackData[i * 6 + 3] = (float) Math.cos(radianHeading + 1.5707964f);
            trackData[i * 6 + 4] = (float) Math.sin(radianHeading + 1.5707964f);
            trackData[i * 6 + 5] = 1.0f;
        }
        // The drawn head starts on point 1; with no turn, the first update moves point 1 forward
        // onto the start position.
        trackData[0] = trackData[6];
        trackData[1] = trackData[7];
        distance = 0.0f;
        elapsed = 0.0f;
        boostLeft = 0;
        boostCount = 0;
        crashTicks = 0;
        stallTicks = 0;
        pauseLimit = 1.5f;
        heat = 0.0f;
        drift = 0.0f;
        slip = 0.0f;
    }

    public static float getCarX() {
        return trackData[6];
    }

    public static float getCarY() {
        return trackData[7];
    }

    public static float getDrawX() {
        return trackData[0];
    }

    public static float getDrawY() {
        return trackData[1];
    }

    /**
     * Position of point 5 of the body.
     */
    public static float getTrailX() {
        return trackData[30];
    }

    public static float getTrailY() {
        return trackData[31];
    }

    // Places the drawn head between the last step and the next one.
    public static void placeHead(float turn) {
        // distance / segmentLength is the fraction of the next step covered; the head turns by
        // that fraction of turn and sits distance along the heading from point 1, while its normal
        // keeps the unturned heading. With turn 0.2 halfway through a step it adds 0.1 rad.
        float heading = trackData[8];
        trackData[2] = turn * (distance / segmentLength) + heading;
        trackData[0] = trackData[6] + (float) Math.cos(heading) * distance;
        trackData[1] = trackData[7] + (float) Math.sin(trackData[8]) * distance;
        trackData[3] = (float) Math.cos(trackData[8] + 1.5707964f);
        trackData[4] = (float) Math.sin(trackData[8] + 1.5707964f);
        trackData[5] = 1.0f;
    }

    /**
     * Tests the logical head against its own body: every 10th point from 25 to segmentCount - 15
     * is a sample, and when the head is inside a 40-unit box around it, every second point from 10
     * before to 8 after is tested against a circle of width × scale × 1.3, about 4.55 at width 1
     * and scale 3.5.
     */
    public static boolean hasObstacleAhead() {
        float scaleFactor = 1.3f;
        boolean found = false;
        for (int i = 25; i < segmentCount - 14; i += 10) {
            if (!(trackData[6] > trackData[i * 6 + 0] - 20.0f && trackData[6] < trackData[i * 6 + 0] + 20.0f && trackData[7] > trackData[i * 6 + 1] - 20.0f && trackData[7] < trackData[i * 6 + 1] + 20.0f)) continue;
            for (int j = i - 10; j < i + 10; j += 2) {
                float collisionDist = trackData[j * 6 + 5] * scale * scaleFactor;
                float deltaX = trackData[6] - trackData[j * 6];
                float deltaY = trackData[7] - trackData[j * 6 + 1];
                if (!(collisionDist * collisionDist > deltaX * deltaX + deltaY * deltaY)) continue;
                found = true;
                // Only the inner loop stops; the remaining samples are still checked.
                break;
            }
        }
        // The point five from the tail is always tested, whatever the sampling found.
        float collisionDist = trackData[(segmentCount - 5) * 6 + 5] * scale * scaleFactor;
        float deltaX = trackData[6] - trackData[(segmentCount - 5) * 6];
        float deltaY = trackData[7] - trackData[(segmentCount - 5) * 6 + 1];
        return found || collisionDist * collisionDist > deltaX * deltaX + deltaY * deltaY;
    }

    public static void addBonus(float amount) {
        // Truncation happens after adding: bonusSteps 0, amount 3 and scoreRate 0.95 give 2.85,
        // stored as 2.
        bonusSteps = (int)((float) bonusSteps + amount * scoreRate);
    }

    public static float getHeading() {
        return trackData[8];
    }

    public static void setScale(float value) {
        scale = value;
        // curveStep is 40 / value degrees, converted to radians.
        curveStep = 40f / scale * 0.017453292f;
    }

    public static void addHeat() {
        heat += accel;
    }

    public static boolean isOffScreen(float halfWidth, float halfHeight) {
        // Strict tests on point 0, so a head exactly on an edge still counts as on screen.
        return trackData[0] > halfWidth || trackData[0] < -halfWidth || trackData[1] > halfHeight || trackData[1] < -halfHeight;
    }

    public static float stepPhysics(float dt) {
        // Each term is capped only from above before the sum; combinedSpeed times dt then goes
        // into distance, which is returned.
        speed = Math.min(topSpeed, speed);
        heat = Math.min(heatLimit, heat);
        drift = Math.min(driftLimit, drift);
        slip = Math.min(slipLimit, slip);
        combinedSpeed = speed + heat + drift + slip;
        // Until elapsed reaches pauseLimit, combinedSpeed is speed × elapsed / pauseLimit,
        // ignoring heat, drift and slip: at 0.75 of 1.5, half speed.
        if (elapsed < pauseLimit) {
            combinedSpeed = ((elapsed += dt) / pauseLimit) * speed;
        }
        distance += combinedSpeed * dt;
        if (heat > 0.0f) {
            // Heat decays at accel / inertia per unit time, 7.5 × scale after reset, and is
            // clamped at 0.
            heat -= accel / inertia * dt;
        }
        heat = Math.max(0.0f, heat);
        return distance;
    }

    /**
     * Keeps the logical head inside ±halfX by ±halfY. Side walls, and top and bottom away from the
     * gates, reflect it; near the four corner gates and the 20-wide centre gates in the top and
     * bottom walls, the heading is first aimed at a point just outside, and once the head passes
     * it the head wraps to the opposite side with a crash.
     */
    public static void bounceOffWalls(float halfX, float halfY) {
        while (trackData[2] < 0.0f) {
            trackData[2] = trackData[2] + 6.2831855f;
        }
        while (trackData[2] > 6.2831855f) {
            trackData[2] = trackData[2] - 6.2831855f;
        }
        while (trackData[8] < 0.0f) {
            trackData[8] = trackData[8] + 6.2831855f;
        }
        while (trackData[8] > 6.2831855f) {
            trackData[8] = trackData[8] - 6.2831855f;
        }
        float posA = trackData[8];
        float posX = trackData[6];
        float posY = trackData[7];
        // Slots 12 to 14 hold point 2's x, y and angle; a wrap overwrites them with the entry
        // point, so the point behind the head stays at the wall the head left through.
        float velX = trackData[12];
        float velY = trackData[13];
        float velA = trackData[14];
        boolean cornerBounce = false;
        // Crash sound volume is derived from speed through MathUtil.mapRange.
        float soundVolume = MathUtil.mapRange(65f, 0.25f, 300f, 2f, speed);
        float leftWall = -halfX - 6f;
        float rightWall = halfX + 6f;
        float lowerWall = -halfY - 6f;
        float upperWall = halfY + 6f;
        // Near the top-left corner with a heading between 0 and 3π/2, the heading is aimed at the
        // corner point 6 units beyond both walls, and cornerBounce turns off plain reflection for
        // this call.
        if (MathUtil.circlesOverlap(posX, posY, 0f, -halfX, halfY, 8f) && posA > 0f && posA < 4.712389f) {
            posA = (float)Math.atan2(upperWall - posY, leftWall - posX);
            cornerBounce = true;
        }
        // Past both outer walls: crash for 5 updates and stall for 9, place impact quads at the
        // entry corner (timer segmentCount) and the exit corner (timer segmentCount + 7), and move
        // the head to the bottom-right corner, still heading 3π/4.
        if (posX < leftWall && posY > upperWall) {
            crashTicks = 5;
            stallTicks = 9;
            AssetLoader.playEffectScaled(16, soundVolume);
            int slot = findFreeSlot();
            if (slot >= 0) {
                spriteBatch.setPosition(leftWall, upperWall, slot, 1);
                slotTimers[slot] = segmentCount;
            }
            if ((slot = findFreeSlot()) >= 0) {
                spriteBatch.setPosition(rightWall, lowerWall, slot, 1);
                slotTimers[slot] = segmentCount + 9 - 2;
            }
            velX = leftWall;
            posX = rightWall;
            velY = upperWall;
            posY = lowerWall;
            posA = 2.3561945f;
            velA = 2.3561945f;
        }
        // Same steering for the bottom-left corner, for headings between π/2 and 2π.
        if (MathUtil.circlesOverlap(posX, posY, 0f, -halfX, -halfY, 8f) && posA > 1.5707964f && posA < 6.2831855f) {
            posA = (float)Math.atan2(lowerWall - posY, leftWall - posX);
            cornerBounce = true;
        }
        // A wrap from the bottom-left lands at the top-right corner, heading 5π/4.
        if (posX < leftWall && posY < lowerWall) {
            posA = 3.926991f;
            velA = 3.926991f;
            crashTicks = 5;
            stallTicks = 9;
            AssetLoader.playEffectScaled(16, soundVolume);
            int slot = findFreeSlot();
            if (slot >= 0) {
                spriteBatch.setPosition(leftWall, lowerWall, slot, 1);
                slotTimers[slot] = segmentCount;
            }
            if ((slot = findFreeSlot()) >= 0) {
                spriteBatch.setPosition(rightWall, upperWall, slot, 1);
                slotTimers[slot] = segmentCount + 9 - 2;
            }
            velX = leftWall;
            posX = rightWall;
            velY = lowerWall;
            posY = upperWall;
        }
        if (MathUtil.circlesOverlap(posX, posY, 0f, halfX, halfY, 8f) && (posA > 4.712389f || posA < 3.1415927f)) {
            posA = (float)Math.atan2(upperWall - posY, rightWall - posX);
            cornerBounce = true;
        }
        // A wrap from the top-right lands at the bottom-left corner, heading π/4.
        if (posX > rightWall && posY > upperWall) {
            posA = 0.7853982f;
            velA = 0.7853982f;
            crashTicks = 5;
            stallTicks = 9;
            AssetLoader.playEffectScaled(16, soundVolume);
            int slot = findFreeSlot();
            if (slot >= 0) {
                spriteBatch.setPosition(rightWall, upperWall, slot, 1);
                slotTimers[slot] = segmentCount;
            }
            if ((slot = findFreeSlot()) >= 0) {
                spriteBatch.setPosition(leftWall, lowerWall, slot, 1);
                slotTimers[slot] = segmentCount + 9 - 2;
            }
            velX = rightWall;
            posX = leftWall;
            velY = upperWall;
            posY = lowerWall;
        }
        if (MathUtil.circlesOverlap(posX, posY, 0f, halfX, -halfY, 8f) && (posA > 3.1415927f || posA < 1.5707964f)) {
            posA = (float)Math.atan2(lowerWall - posY, rightWall - posX);
            cornerBounce = true;
        }
        // A wrap from the bottom-right lands at the top-left corner, heading 7π/4.
        if (posX > rightWall && posY < lowerWall) {
            posA = 5.4977875f;
            velA = 5.4977875f;
            crashTicks = 5;
            stallTicks = 9;
            AssetLoader.playEffectScaled(16, soundVolume);
            int slot = findFreeSlot();
            if (slot >= 0) {
                spriteBatch.setPosition(rightWall, lowerWall, slot, 1);
                slotTimers[slot] = segmentCount;
            }
            if ((slot = findFreeSlot()) >= 0) {
                spriteBatch.setPosition(leftWall, upperWall, slot, 1);
                slotTimers[slot] = segmentCount + 9 - 2;
            }
            velX = rightWall;
            posX = leftWall;
            velY = lowerWall;
            posY = upperWall;
        }
        // Centre gate in the top wall, for an upward heading within 10 units of the centre: past
        // halfY + 5.8 the head wraps to the bottom centre heading π/2 with a one-update crash;
        // before that it is aimed at (0, upperWall).
        if (posY > halfY && posX > -10f && posX < 10f && posA > 0f && posA < 3.1415927f) {
            if (posY > halfY + 5.8f) {
                crashTicks = 1;
                stallTicks = 9;
                AssetLoader.playEffectScaled(16, soundVolume);
                int slot = findFreeSlot();
                if (slot >= 0) {
                    spriteBatch.setPosition(0f, upperWall, slot, 1);
                    slotTimers[slot] = segmentCount;
                }
                if ((slot = findFreeSlot()) >= 0) {
                    spriteBatch.setPosition(0f, lowerWall, slot, 1);
                    slotTimers[slot] = segmentCount + 9 - 2;
                }
                posX = 0f;
                velX = 0f;
                velY = upperWall;
                posY = lowerWall;
                velA = 1.5707964f;
                posA = 1.5707964f;
            } else {
                posA = (float)Math.atan2(upperWall - posY, 0f - posX);
                cornerBounce = true;
            }
        }
        // Mirror of the top gate: the head wraps to the top centre heading 3π/2, or is aimed at
        // (0, lowerWall).
        if (posY < -halfY && posX > -10f && posX < 10f && posA > 3.1415927f && posA < 6.2831855f) {
            if (posY < -halfY - 5.8f) {
                crashTicks = 1;
                stallTicks = 9;
                AssetLoader.playEffectScaled(16, soundVolume);
                int slot = findFreeSlot();
                if (slot >= 0) {
                    spriteBatch.setPosition(0f, lowerWall, slot, 1);
                    slotTimers[slot] = segmentCount;
                }
                if ((slot = findFreeSlot()) >= 0) {
                    spriteBatch.setPosition(0f, upperWall, slot, 1);
                    slotTimers[slot] = segmentCount + 9 - 2;
                }
                posX = 0f;
                velX = 0f;
                velY = lowerWall;
                posY = upperWall;
                velA = 4.712389f;
                posA = 4.712389f;
            } else {
                posA = (float)Math.atan2(lowerWall - posY, 0f - posX);
                cornerBounce = true;
            }
        }
        // Plain reflection skips the 8 units next to each corner and the centre gates: side walls
        // mirror x and turn the heading to π - angle, while top and bottom mirror y and negate it;
        // heading 0.5 against the right wall becomes about 2.64.
        if (!cornerBounce) {
            if (posX < -halfX && posY > -halfY + 8f && posY < halfY - 8f) {
                posX = -halfX + (-halfX - posX);
                posA = 3.1415927f - posA;
                AssetLoader.playEffect(15);
            }
            if (posX > halfX && posY > -halfY + 8f && posY < halfY - 8f) {
                posA = 3.1415927f - posA;
                AssetLoader.playEffect(15);
                posX = halfX - (posX - halfX);
            }
            if (posY > halfY && (posX > -halfX + 8f && posX < -10f || posX > 10f && posX < halfX - 8f)) {
                posY = halfY - (posY - halfY);
                posA = -posA;
                AssetLoader.playEffect(15);
            }
            if (posY < -halfY && (posX > -halfX + 8f && posX < -10f || posX > 10f && posX < halfX - 8f)) {
                posY = -halfY + (-halfY - posY);
                posA = -posA;
                AssetLoader.playEffect(15);
            }
        }
        // Reflection can leave angles outside [0, 2π], so both stored angles are wrapped again
        // after the write-back.
        trackData[6] = posX;
        trackData[7] = posY;
        trackData[8] = posA;
        trackData[12] = velX;
        trackData[13] = velY;
        trackData[14] = velA;
        while (trackData[2] < 0.0f) {
            trackData[2] = trackData[2] + 6.2831855f;
        }
        while (trackData[2] > 6.2831855f) {
            trackData[2] = trackData[2] - 6.2831855f;
        }
        while (trackData[8] < 0.0f) {
            trackData[8] = trackData[8] + 6.2831855f;
        }
        while (trackData[8] > 6.2831855f) {
            trackData[8] = trackData[8] - 6.2831855f;
        }
    }

}
