/*
 * Runs one play session through the shared integer GameState.state: 8 is playing, 9 is paused, and
 * 10 to 12 mean the round is over (only 10 is set here). initialize is called once to create
 * sprites, buffers and the camera vectors. setupFrame then builds the matrices and resets level
 * state for each round. Each frame, update advances the clock in GameState.scrollX and moves the
 * track one segment at a time, running applyTurnAngle and then checkCollisions for each step. A
 * collision may call endRound, or on level 4 call loadLevel to lay out a new board. render draws
 * whatever the current state calls for, and GameState.selectedLevel picks the level-specific
 * helpers throughout.
 */
package game.play;

import app.assets.AssetLoader;
import app.assets.MathUtil;
import app.assets.ModelMatrix;
import engine.GameState;
import game.assets.SpriteRegions;
import game.render.Board;
import game.render.HudController;
import game.render.ParticleSystem;
import game.render.PieceManager;
import game.render.RaceTrack;
import game.render.RingRenderer;
import game.render.ShipRenderer;
import game.render.StarField;
import game.support.AspectBounds;
import game.support.MatrixMath;
import game.support.TouchInput;
import render.gl.ShaderHelper;

/** Owns the game behavior (levels, HUD, physics, rendering, collision). */
public class GameScreen {

    // Core gameplay coordinates (world space).
    private static float arenaHalfWidth;
    /**
     * Arena half sizes bound the off-screen and wall-bounce checks. setupFrame sets them to 140 x
     * 90, or 140 x 80 on level 5, and on level 4 loadLevel replaces them for each board.
     */
    private static float arenaHalfHeight;

    // Current level stage.
    private static int stage;

    // Clamped turn (radians) for the next track step.
    public static float turnAngle;

    // Pre-allocated camera and matrix arrays (avoid GC pressure in render loop).
    private static final float[] cameraPos = new float[3];
    /**
     * The target stays at the origin, so with the position (0, 0, 100) and up (0, 1, 0) set in
     * initialize, the view looks straight down the negative Z axis.
     */
    private static final float[] cameraTarget = new float[3];
    private static final float[] cameraUp = new float[3];
    private static final float[] viewMatrix = new float[16];
    /**
     * setupFrame builds this matrix and hudProjectionMatrix from identical ortho arguments, so the
     * world and HUD passes each keep their own array of the same values.
     */
    private static final float[] projectionMatrix = new float[16];
    private static final float[] hudProjectionMatrix = new float[16];
    private static final float[] viewProjectionMatrix = new float[16];
    private static final float[] hudViewProjectionMatrix = new float[16];

    // Overlay sprite faded out over the ship at the start of a round.
    private static ModelMatrix player;

    // Compute how sharply the ship should turn to track the touch position.
    private static void applyTurnAngle() {
        // With no touch the turn is zero, so the ship keeps its current heading.
        turnAngle = 0;
        if (TouchInput.touching) {
            // This is the vector from the trail point to the finger, and atan2 gives its angle in
            // world space.
            float dx = TouchInput.position[0] - RaceTrack.getTrailX();
            float dy = TouchInput.position[1] - RaceTrack.getTrailY();
            float desired = (float) Math.atan2(dy, dx);
            // The raw difference can approach plus or minus 2π. For example, a heading of 2.967
            // and a target of -2.967 give -5.934, which wraps to 0.349, a small left turn instead
            // of a near-full right turn. The clamp below then limits one step to plus or minus
            // curveStep.
            float diff = desired - RaceTrack.getHeading();

            // Wrap into [-PI, PI] so the ship always turns the shortest way.
            while (diff > 3.1415927f) diff -= 6.2831855f;
            while (diff < -3.1415927f) diff += 6.2831855f;

            // Clamp to the maximum turn rate for this difficulty/world.
            turnAngle = (diff > 0) ? Math.min(diff, RaceTrack.curveStep) : Math.max(diff, -RaceTrack.curveStep);
        }
    }

    /**
     * Each world pass sets viewProjectionMatrix before drawing and each HUD pass sets
     * hudViewProjectionMatrix. Only the playing and paused cases break to the label and icon draw
     * at the end; the round-over cases return early and skip it.
     */
    public static void render() {
        switch (GameState.state) {
            case 8:
                // Playing: draw world + HUD.
                ShaderHelper.setViewProjectionMatrix(viewProjectionMatrix);
                renderWorld();
                ShaderHelper.setViewProjectionMatrix(hudViewProjectionMatrix);
                // The countdown meter stays visible until scrollX passes scrollY + speedScale,
                // which covers the 3-2-1 steps plus the final label period.
                if (GameState.scrollX < GameState.scrollY + GameState.speedScale) {
                    Hud.drawMeter();
                }
                break;
            case 9:
                // Paused: show world + pause menu.
                ShaderHelper.setViewProjectionMatrix(viewProjectionMatrix);
                renderWorld();
                ShaderHelper.setViewProjectionMatrix(hudViewProjectionMatrix);
                StageScreen.draw();
                break;
            case 10:
            case 11:
            case 12:
                // Round over: falling particles, the world for a few more seconds, then the stage screen.
                Particles.render();
                // pendingScroll holds scrollX from the moment endRound fired, so this difference
                // is the time since the round ended. After 4 units of it, the world is no longer
                // drawn.
                if (GameState.scrollX - GameState.pendingScroll > 4.0f) {
                    // Switch to UI-only rendering (skip world) once enough scroll time passes.
                    ShaderHelper.setActiveTexture(AssetLoader.uiSprites);
                    ShaderHelper.setViewProjectionMatrix(hudViewProjectionMatrix);
                } else {
                    ShaderHelper.setViewProjectionMatrix(viewProjectionMatrix);
                    renderWorld();
                    ShaderHelper.setViewProjectionMatrix(hudViewProjectionMatrix);
                }
                StageScreen.draw();
                return;
            default:
                return;
        }
        // Only states 8 and 9 reach this point.
        Hud.flushLabels();
        Hud.drawIcons();
    }

    /** Render background, track, entities, and effects for the current level. */
    private static void renderWorld() {
        // Draw order is layer order: the level screen and overlay (board tiles on level 4) come
        // first, then pieces, level effects, the track and the ship head, with the start marker
        // last on top.
        int level = GameState.selectedLevel;
        HudController.showScreen(level);
        if (level != 4) {
            HudController.showOverlay(GameState.selectedLevel);
        } else {
            Board.drawTiles();
        }

        ShaderHelper.setActiveTexture(AssetLoader.pizzaSprites);
        if (GameState.selectedLevel == 6) ParticleSystem.render();
        PieceManager.draw();

        if (GameState.selectedLevel == 2) {
            StarField.draw();
        }

        // Draw level bonus overlay, then dynamic elements.
        HudController.showBonus(GameState.selectedLevel);
        if (GameState.selectedLevel == 4) Board.drawWalls();

        RaceTrack.render(GameState.selectedLevel, 0);

        if (GameState.selectedLevel == 6) {
            // On level 6 the head is drawn every frame with both flags false. On other levels it
            // is drawn only while stallTicks is zero, with both flags true.
            ShipRenderer.drawHead(RaceTrack.getDrawX(), RaceTrack.getDrawY(),
                    RaceTrack.getSegmentAngle(), false, false,
                    GameState.selectedLevel, 0, 1.0f, 1.0f);
        } else if (RaceTrack.stallTicks == 0) {
            ShipRenderer.drawHead(RaceTrack.getDrawX(), RaceTrack.getDrawY(),
                    RaceTrack.getSegmentAngle(), true, true,
                    GameState.selectedLevel, 0, 1.0f, 1.0f);
        }
        int lvl = GameState.selectedLevel;
        if (lvl == 6 || lvl == 3) ShaderHelper.resetColor();
        ShaderHelper.setLightDirection(0,0,1);
        if (GameState.selectedLevel == 1) {
            ShaderHelper.setActiveTexture(AssetLoader.nightSprites);
            RingRenderer.drawRing(RaceTrack.getDrawX(), RaceTrack.getDrawY(), RaceTrack.getSegmentAngle());
            RingRenderer.renderBase();
        }

        ShaderHelper.setActiveTexture(AssetLoader.uiSprites);
        // The start marker fades over the first 5 units of play with alpha = 1 - scrollX / 5; for
        // example, scrollX 2 gives 0.6. The color is reset afterwards so later draws are not
        // tinted.
        if (GameState.scrollX < 5.0f && GameState.state == 8) {
            float a = 1.0f - (GameState.scrollX / 5.0f);
            ShaderHelper.setColor(a, a, a, a);
            player.setPosition(RaceTrack.getDrawX(), RaceTrack.getDrawY(), 0);
            player.draw();
            ShaderHelper.resetColor();
        }
    }

    public static void renderEffects() {
        StageScreen.hideOverlay();
    }

    /** Release resources and reset level-owned state. */
    public static void dispose() {
        HudController.resetSprites();
        RaceTrack.flush();
        Hud.dispose();
        StageScreen.release();
        Board.refreshBuffers();
        player.clear();
    }

    /**
     * This must run before setupFrame, because it sets the camera vectors that setupFrame's lookAt
     * reads and creates player, which renderWorld and update use.
     */
    public static void initialize() {
        // Reset camera state and build reusable vertex/texture buffers.
        cameraPos[2] = 100.0f;
        cameraUp[1] = 1.0f;
        turnAngle = 0;

        HudController.createSprites();
        Hud.resetGauge();
        StageScreen.load();
        RingRenderer.initialize();
        Board.init();
        StarField.initBuffers();

        player = new ModelMatrix(SpriteRegions.startMarkerRegion);
        player.setScale(80, 80);
        player.setSpin(0.05f);

        // Clear particle system state.
        ParticleSystem.reset();
    }

    /** Set up camera, projections, and initialize level data from scratch. */
    public static void setupFrame() {
        // A stage of -1 makes drawStatus show the bare level label, since it appends a number only
        // for counts of zero or more. Level 4 sets it to 0 below, and loadLevel raises it to 1.
        stage = -1;
        ShaderHelper.resetColor();

        // The view depends only on the camera vectors from initialize, and both the world and HUD
        // products share it. The ortho height is fixed at plus or minus 100, while the width
        // follows AspectBounds.
        MatrixMath.lookAt(viewMatrix, cameraPos, cameraTarget, cameraUp);

        // Create orthographic projections using the current world bounds.
        MatrixMath.ortho(projectionMatrix, AspectBounds.left, AspectBounds.right, -100f, 100f, 1f, 1000f);
        MatrixMath.multiply(viewProjectionMatrix, projectionMatrix, viewMatrix);

        MatrixMath.ortho(hudProjectionMatrix, AspectBounds.left, AspectBounds.right, -100f, 100f, 1f, 1000f);
        MatrixMath.multiply(hudViewProjectionMatrix, hudProjectionMatrix, viewMatrix);

        // Reset gameplay variables to level defaults.
        GameState.scrollY = 2;
        // Physics only runs once scrollX passes scrollY, so a value of 2 gives a countdown of two
        // clock units from the fresh zero.
        GameState.scrollX = 0;
        GameState.resetScore();
        arenaHalfWidth = 140f;
        arenaHalfHeight = 90f;

        int lvl = GameState.selectedLevel;
        if (lvl == 5) arenaHalfHeight = 80f;

        StageScreen.showNumber(lvl, stage);
        Hud.drawStatus(GameState.selectedLevel, stage);

        HudController.layoutSprites(GameState.selectedLevel);
        RaceTrack.reset(0, GameState.selectedLevel, GameState.scaleFactor);

        PieceManager.start(GameState.selectedLevel, arenaHalfWidth, arenaHalfHeight, GameState.scaleFactor);
        if (GameState.selectedLevel != 1) {
            RingRenderer.renderAt(RaceTrack.getDrawX(), RaceTrack.getDrawY(), RaceTrack.getHeading());
        }
        // Initialize star background if applicable
        if (GameState.selectedLevel == 2) StarField.restart(GameState.scaleFactor);

        // On level 4, loadLevel replaces the arena sizes set above with per-board values (cases 0
        // to 4 set every size, other counts only scrollY) and builds the first board.
        if (GameState.selectedLevel == 4) {
            stage = 0;
            loadLevel();
        }

        if (GameState.selectedLevel == 6) {
            ParticleSystem.initialize(GameState.scaleFactor);
        }

        // Ship size is always 2.7 times the track scale, and loadLevel repeats this after it
        // rescales the track.
        ShipRenderer.setSize(RaceTrack.scale * 2.7f);
        Hud.drawLives();
        StageScreen.start();
    }

    private static void endRound() {
        // The guard means only the first endRound of a round changes state, even if several checks
        // fire in the same collision pass.
        if (GameState.state != 8) return;

        // Transition into stage end; animation runs elsewhere.
        GameState.state = 10;
        // This value is saved so that render can time the 4-unit world fade-out from this moment.
        GameState.pendingScroll = GameState.scrollX;
        AssetLoader.playEffect(5);
        StageScreen.refresh();
    }

    /**
     * Commands 1 and 2 scroll the stage screen and return 0. Command 3 returns the active kind,
     * and any other command also returns 0.
     */
    public static int handleCommand(int command) {
        switch (command) {
            case 1: StageScreen.scrollUp(); break;
            case 2: StageScreen.scrollDown(); break;
            case 3: return StageScreen.activeKind();
        }
        return 0;
    }

    /** Load the next board layout for the current level. */
    private static void loadLevel() {
        // setupFrame starts stage at 0, so the first board is numbered 1.
        stage++;
        StageScreen.showNumber(GameState.selectedLevel, stage);
        Hud.drawStatus(GameState.selectedLevel, stage);

        PieceManager.reset();

        // Board difficulty follows unlockedCount: higher counts give more steps, smaller gaps, a
        // shorter gapDepth and a longer scrollY delay. Counts of 5 or more keep the previous sizes
        // and only set scrollY to 5.
        switch (GameState.unlockedCount) {
            case 0:
                PieceManager.gapDepth = 120f;
                arenaHalfWidth = 140f;
                arenaHalfHeight = 84f;
                Board.stepCount = 5;
                Board.maxSteps = 3;
                PieceManager.gapWidth = 20f;
                PieceManager.gapHeight = 20f;
                GameState.scrollY = 2;
                break;
            case 1:
                PieceManager.gapDepth = 110f;
                arenaHalfWidth = 135f;
                arenaHalfHeight = 90f;
                Board.stepCount = 6;
                Board.maxSteps = 4;
                PieceManager.gapWidth = 16f;
                PieceManager.gapHeight = 16f;
                GameState.scrollY = 2;
                break;
            case 2:
                // Tighten layout as unlocks increase.
                PieceManager.gapDepth = 100f;
                arenaHalfWidth = 140f;
                arenaHalfHeight = 87.5f;
                Board.stepCount = 8;
                Board.maxSteps = 5;
                PieceManager.gapWidth = 12f;
                PieceManager.gapHeight = 12f;
                GameState.scrollY = 2.5f;
                break;
            case 3:
                PieceManager.gapDepth = 90f;
                arenaHalfWidth = 140f;
                arenaHalfHeight = 84f;
                Board.stepCount = 10;
                Board.maxSteps = 6;
                PieceManager.gapWidth = 10f;
                PieceManager.gapHeight = 10f;
                GameState.scrollY = 3;
                break;
            case 4:
                // Tighten layout as unlocks increase.
                PieceManager.gapDepth = 80f;
                arenaHalfWidth = 140f;
                arenaHalfHeight = 86.1f;
                Board.stepCount = 13;
                Board.maxSteps = 8;
                PieceManager.gapWidth = 8f;
                PieceManager.gapHeight = 8f;
                GameState.scrollY = 4;
                break;
            default:
                GameState.scrollY = 5;
                break;
        }

        // Update spawner bounds for obstacles/pickups.
        PieceManager.setOrigin(arenaHalfWidth, arenaHalfHeight);

        // Scale track and ship size based on grid density.
        RaceTrack.setScale(arenaHalfWidth / Board.stepCount / 6.222f);
        ShipRenderer.setSize(RaceTrack.scale * 2.7f);

        // Randomize board layout and place an initial track seed.
        int shape = MathUtil.randomInt(0, 3);
        Board.generateBoard(shape, Board.stepCount, Board.maxSteps, arenaHalfWidth, arenaHalfHeight);
        switch (shape) {
            case 0: RaceTrack.buildTrack(RaceTrack.segmentCount, -arenaHalfWidth + 10f, arenaHalfHeight - 10f, 315); break;
            case 1: RaceTrack.buildTrack(RaceTrack.segmentCount, -arenaHalfWidth + 10f, -arenaHalfHeight + 10f, 45); break;
            case 2: RaceTrack.buildTrack(RaceTrack.segmentCount, arenaHalfWidth - 10f, -arenaHalfHeight + 10f, 135); break;
            case 3: RaceTrack.buildTrack(RaceTrack.segmentCount, arenaHalfWidth - 10f, arenaHalfHeight - 10f, 225); break;
        }

        // Resetting the clock means each new board replays the countdown before the track moves
        // again.
        GameState.scrollX = 0;
        PieceManager.launch(0, 0);
        PieceManager.count = 1;
    }

    public static void restart() {
        // Re-lay out the stage screen and the HUD.
        StageScreen.updateLayout();
        Hud.drawHud();
    }

    public static void pause() {
        StageScreen.showOverlay();
    }

    /** Advance core simulation, physics, and HUD animation for one frame. */
    public static void update(float deltaTime) {
        // seen records unlockedCount before any scoring this frame, so an unlock from
        // checkCollisions or updateScoreAnim is detected below.
        int seen = GameState.unlockedCount;
            if (TouchInput.touching) {
                // Touching during the countdown speeds it up three times, or twice on level 4.
                // Touching in the 1.5 units after it sets the track's pause limit instead.
                if (GameState.scrollX < GameState.scrollY) {
                    deltaTime *= (GameState.selectedLevel == 4) ? 2 : 3;
                } else if (GameState.scrollX < (GameState.scrollY + 1.5f)) {
                    if (GameState.selectedLevel != 4) RaceTrack.pauseLimit = .3f;
                    else RaceTrack.pauseLimit = 1.5f;
                }
            }

            // Frame time is clamped after scaling, so a 0.5 second frame counts as 0.1 and cannot
            // push the track many segments in one update.
            if (deltaTime > 0.1f) deltaTime = 0.1f;
            GameState.scrollX += deltaTime;

            PieceManager.update(deltaTime);
            if (GameState.selectedLevel == 2) StarField.update(deltaTime);
            if (GameState.selectedLevel == 6) ParticleSystem.update(deltaTime);

            if (GameState.scrollX < 5.0f && GameState.state == 8) {
                player.update(deltaTime);
            }

            if (GameState.state == 8 && GameState.scrollX > GameState.scrollY) {
                // Each full segmentLength of distance runs its own turn and collision check, and
                // the loop stops as soon as the state leaves 8. The leftover distance places the
                // head partway, and that position is checked only if no full step ran this frame.
                float remaining = RaceTrack.stepPhysics(deltaTime);
                int steps = 0;
                while (GameState.state == 8 && remaining > RaceTrack.segmentLength) {
                    applyTurnAngle();
                    remaining = RaceTrack.update(turnAngle);
                    checkCollisions();
                    steps++;
                }
                if (GameState.state == 8) {
                    applyTurnAngle();
                    RaceTrack.placeHead(turnAngle);
                    if (steps == 0) checkCollisions();
                }
            }

            GameState.updateScoreAnim();
            if (seen != GameState.unlockedCount) {
                // Speed jumps to the breakpoint for the new count, and the effect played is
                // unlockedCount + 6; for example, the first unlock plays effect 7.
                RaceTrack.speed = RaceTrack.breakpoints[GameState.unlockedCount];
                AssetLoader.playEffect(GameState.unlockedCount + 7 - 1);
            }
            StageScreen.animate(deltaTime);
            Hud.drawFooter(deltaTime);
    }

    /** Run collision checks and end-of-round triggers. */
    private static void checkCollisions() {
        // The checks run in order within one call. After one of them ends the round, any later
        // endRound calls return at their own guard.
        if (GameState.state != 8) return;
        // Wall/edge collision: out-of-bounds for most levels, bounce in corridor.
        if (GameState.selectedLevel != 5) {
            // The round ends when RaceTrack.isOffScreen returns true for the arena half sizes.
            // Level 5 bounces off the walls instead.
            if (RaceTrack.isOffScreen(arenaHalfWidth, arenaHalfHeight)) endRound();
        } else {
            RaceTrack.bounceOffWalls(arenaHalfWidth, arenaHalfHeight);
        }

        if (RaceTrack.hasObstacleAhead()) endRound();

        if (GameState.selectedLevel == 4 && Board.hitsWall(RaceTrack.getCarX(), RaceTrack.getCarY(), RaceTrack.scale)) endRound();

        // Pickups are probed one scale length ahead of the car along its heading, with radius
        // scale + 1. For example, scale 4.5 at heading 0 probes x + 4.5 with a radius of 5.5.
        float radius = (RaceTrack.scale + 1.0f);
        float nextX = RaceTrack.getCarX() + ((float) Math.cos(RaceTrack.getHeading()) * RaceTrack.scale);
        float nextY = RaceTrack.getCarY() + ((float) Math.sin(RaceTrack.getHeading()) * RaceTrack.scale);
        
        int kind = PieceManager.checkHits(nextX, nextY, radius);
        if (kind > 0) {
            GameState.addScore(kind);
            // On level 4, every scoring hit lays out the next board at once, which also resets
            // scrollX.
            if (GameState.selectedLevel == 4) loadLevel();
        }
        
        if (GameState.selectedLevel == 2) StarField.checkHit(nextX, nextY, radius);
        if (GameState.selectedLevel == 6) ParticleSystem.onTouch(nextX, nextY, radius);
    }
}
