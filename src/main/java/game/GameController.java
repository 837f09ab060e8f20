/*
 * Runs the game's camera, projection matrices, screen-state steps and touch handling, all through
 * static state shared by every call. initScene must run before drawing, because it sets the camera
 * eye and up vector and builds the perspective, orthographic and HUD matrices; resetView rebuilds
 * those matrices later from AspectBounds. Each frame, updateFrame eases the camera toward the
 * touch point and advances the view modules, then drawScene rebuilds the view matrix from the
 * camera and draws the layers. nextState and previousState move GameState.state among 2, 3, 4 and
 * 5 and adjust the level, the music patches and the Progress page target. handleTouch turns a
 * touch phase code into an action code.
 */
package game;

import android.util.Log;

import app.assets.AssetLoader;
import audio.AudioEngine;
import engine.GameState;
import render.gl.ShaderHelper;
import game.support.AspectBounds;
import game.support.GameClock;
import game.support.MatrixMath;
import game.support.TouchInput;
import view.Background;
import view.Effects;
import view.Progress;
import view.ScoreView;
import view.StageView;

/**
 * GameController -- main game logic, state management, camera, touch input.
 */
public class GameController {
    /**
     * Toggles between 0 and 1 each time ten quick taps land in the lower-left area during state 2;
     * updateFrame passes it to ObstacleSpawner.updateParticles as the spawn mode.
     */
    public static int eggIndex = 0;

    /**
     * Counts the taps in handleTouch that arrive less than 0.4 s apart; lastTapTime holds the
     * GameClock.now() value of the latest qualifying tap, and the 0.001 factor turns differences
     * into seconds.
     */
    private static int tapCount = 0;
    private static long lastTapTime;

    /**
     * The camera eye, the look-at target and the up vector; the target starts at the origin, and
     * initScene puts the eye at z = 100 with +Y up.
     */
    private static final float[] cameraPos = new float[3];
    private static final float[] cameraTarget = new float[3];
    private static final float[] cameraUp = new float[3];

    /**
     * Working matrices; viewProjMatrix is the product of the projection and view matrices that is
     * handed to the shader.
     */
    private static final float[] viewMatrix = new float[16];
    private static final float[] projectionMatrix = new float[16];
    private static final float[] orthoMatrix = new float[16];
    private static final float[] viewProjMatrix = new float[16];

    /**
     * The orthographic matrix times the view matrix. It is rebuilt only in initScene and
     * resetView, not every frame, so it keeps the camera position from the moment it was built.
     */
    public static float[] hudMatrix = new float[16];

    // --- Drawing ---

    public static void drawScene() {
        // The view matrix is rebuilt every frame because followCamera moves cameraPos, and the
        // product must reach the shader before any layer below draws.
        MatrixMath.lookAt(viewMatrix, cameraPos, cameraTarget, cameraUp);
        MatrixMath.multiply(viewProjMatrix, projectionMatrix, viewMatrix);
        ShaderHelper.setViewProjectionMatrix(viewProjMatrix);

        // The layers are called in a fixed order: background and particles, then the stage view,
        // score, progress and stage scene, and the menu last.
        StageView.setDifficulty(GameState.difficulty);
        Background.show();
        ObstacleSpawner.drawParticles();

        StageView.setMode(GameState.difficulty);
        StageView.enter();
        StageView.show();
        StageView.hide();
        StageView.refresh();

        ScoreView.showVariant(GameState.variant);
        Progress.enter();

        StageScene.renderStage();
        // Effects draw only in state 5, which nextState reaches after the last level or from the
        // bonus state 4.
        if (GameState.state == 5) {
            Effects.show();
        }
        MenuScreen.renderMenu();
    }

    public static void hideAll() {
        StageView.reset();
        MenuScreen.releaseMenu();
        ScoreView.hideAll();
        Progress.exit();
        StageScene.flushLayers();
        Effects.hide();
    }

    // --- Initialization ---

    public static void initScene() {
        // The arrays start as zeros, so the up vector must be set before lookAt runs below; the
        // eye sits 100 units out on +Z, facing the origin.
        cameraPos[2] = 100f;
        cameraUp[1] = 1f;

        Background.hide();
        // ObstacleSpawner.init allocates the particle buffer that drawScene and updateFrame read
        // afterwards.
        ObstacleSpawner.init();
        StageView.shiftView(35f, -10f);
        MenuScreen.layoutMenu();
        ScoreView.setupVariant(GameState.variant);

        Progress.begin();
        StageScene.setupScene();
        Effects.reset();

        MatrixMath.lookAt(viewMatrix, cameraPos, cameraTarget, cameraUp);
        // The perspective uses AspectBounds.ratio with a near plane of 1 and a far plane of 1000;
        // the ortho volume spans AspectBounds.left to right and -100 to 100 vertically, so HUD
        // positions are given in those units.
        MatrixMath.perspective(projectionMatrix, 53.130104f, AspectBounds.ratio, 1f, 1000f);
        MatrixMath.multiply(viewProjMatrix, projectionMatrix, viewMatrix);
        MatrixMath.ortho(orthoMatrix, AspectBounds.left, AspectBounds.right, -100f, 100f, 1f, 1000f);
        MatrixMath.multiply(hudMatrix, orthoMatrix, viewMatrix);
    }

    private static void showHud() {
        // Runs at the start of every handleTouch call and reapplies the main track tempo from
        // GameState.scaleFactor.
        AudioEngine.setPatchTempo(AssetLoader.mainTrackPatch, 380, GameState.scaleFactor);
        ScoreView.refresh();
    }

    // --- State transitions ---

    public static void nextState() {
        // Page 11 is the default. State 5 keeps it, states 2 to 4 overwrite it with a level or
        // bonus page, and any other state falls to page 0.
        int targetPage = 11;
        GameState.setVariant(0);
        ScoreView.update(0, GameState.state == 2, 0f);

        // A difficulty outside 1..2 is forced to 1, so both 0 and 3 become 1.
        if (GameState.difficulty < 1) GameState.setDifficulty(1);
        if (GameState.difficulty > 2) GameState.setDifficulty(1);

        // Below state 5 a forward step plays effect 6 and refreshes the menu and scene; in state 5
        // it only re-targets Progress to page 11 and updates the score view.
        if (GameState.state < 5) {
            AssetLoader.playEffect(6);
            updateHud();
        }

        switch (GameState.state) {
            case 2:
                GameState.state = 3;
                GameState.setLevel(0);
                // A level always maps to page selectedLevel + 1, so entering the levels from state
                // 2 targets page 1 after setLevel(0).
                targetPage = GameState.selectedLevel + 1;
                break;

            case 3:
                // Levels up to 8 step forward, for example level 7 to 8 on page 9. Past level 8
                // the game enters the bonus state 4 on page 10 if it is unlocked; otherwise it
                // goes straight to state 5 with both tracks stopped.
                if (GameState.selectedLevel < 8) {
                    GameState.setLevel(GameState.selectedLevel + 1);
                    targetPage = GameState.selectedLevel + 1;
                } else if (GameState.bonusUnlocked) {
                    // The bonus switch runs in order: stop the main track, start the other patch,
                    // reset it to -0.3, then resume it.
                    AudioEngine.stopPatch(AssetLoader.mainTrackPatch);
                    AssetLoader.playTrack(AssetLoader.lostTrackPatch, -0.3f);
                    AudioEngine.resetPatch(AssetLoader.lostTrackPatch, -0.3f);
                    AudioEngine.resumePatch(AssetLoader.lostTrackPatch);
                    GameState.state = 4;
                    targetPage = 10;
                } else {
                    AudioEngine.stopPatch(AssetLoader.mainTrackPatch);
                    AudioEngine.stopPatch(AssetLoader.lostTrackPatch);
                    GameState.state = 5;
                }
                break;

            case 4:
                AudioEngine.stopPatch(AssetLoader.mainTrackPatch);
                AudioEngine.stopPatch(AssetLoader.lostTrackPatch);
                GameState.state = 5;
                break;

            case 5:
                break;

            default:
                targetPage = 0;
                break;
        }

        Progress.setTarget(targetPage, 0f);
        ScoreView.update(GameState.variant, GameState.state == 2, 0f);
        StageScene.updateScene();
    }

    public static void previousState() {
        // Page 0 stays as the target for state 2 and below, which no case matches, so stepping
        // back there only moves Progress to page 0.
        int targetPage = 0;

        if (GameState.state >= 3) {
            AssetLoader.playEffect(6);
            updateHud();
        }

        switch (GameState.state) {
            case 3:
                // At level 0 the game leaves the levels for state 2 on page 0; otherwise it goes
                // down one level, for example level 3 becomes level 2 on page 3.
                if (GameState.selectedLevel <= 0) {
                    GameState.state = 2;
                    GameState.setLevel(0);
                    targetPage = 0;
                } else {
                    GameState.setLevel(GameState.selectedLevel - 1);
                    targetPage = GameState.selectedLevel + 1;
                }
                break;

            case 5:
                // Without bonusUnlocked this falls through to case 4 and lands on level 8, page 9.
                if (GameState.bonusUnlocked) {
                    // Only the bonus patch resumes; the main track stays stopped, as nextState
                    // left it when entering state 5.
                    AudioEngine.resumePatch(AssetLoader.lostTrackPatch);
                    GameState.state = 4;
                    targetPage = 10;
                    break;
                }
                // without the bonus, go back to the last level
            case 4:
                // Going back from the bonus state restores the music: the bonus patch stops and
                // the main track resumes.
                AudioEngine.stopPatch(AssetLoader.lostTrackPatch);
                AudioEngine.resumePatch(AssetLoader.mainTrackPatch);
                GameState.state = 3;
                GameState.setLevel(8);
                targetPage = GameState.selectedLevel + 1;
                break;
        }

        Progress.setTarget(targetPage, 0f);
        ScoreView.update(GameState.variant, GameState.state == 2, 0f);
        StageScene.updateScene();
    }

    // --- Input ---

    public static int handleTouch(int touchState) {
        // Case 1 handles a tap, case 2 a drag measured from startPosition, and case 3 the end of a
        // gesture; any other value only runs showHud and returns 0.
        showHud();
        int result = 0;
        switch (touchState) {
            case 1:
                MenuScreen.handleInput();
                // A tap counts only at x < 0 and y < -50 in state 2. A tap within 0.4 s of the
                // previous one increments tapCount, and the tenth resets the count and flips
                // eggIndex.
                if (TouchInput.position[0] < 0f && TouchInput.position[1] < -50f && GameState.state == 2) {
                    if ((GameClock.now() - lastTapTime) * 0.001f < 0.4f) {
                        ++tapCount;
                        if (tapCount >= 10) {
                            tapCount = 0;
                            eggIndex = (eggIndex + 1) % 2;
                            Log.i("Start", "easter egg " + eggIndex + "!");
                            if (eggIndex > 1) {
                                AssetLoader.playEffect(5);
                            } else {
                                AssetLoader.playEffect(6);
                            }
                        }
                    }
                    // Each qualifying tap adds 0.2 to Progress.progress, capped at 2, so ten taps
                    // from 0 reach the cap.
                    Progress.progress += 0.2f;
                    if (Progress.progress > 2f) {
                        Progress.progress = 2f;
                    }
                    // This is updated even after a slow tap, so a slow tap is not counted but
                    // starts a fresh 0.4 s window.
                    lastTapTime = GameClock.now();
                }
                // Any tap handled more than 0.4 s after the last qualifying tap drops the pending
                // count to 0.
                if ((GameClock.now() - lastTapTime) * 0.001f > 0.4f && tapCount > 0) {
                    if (tapCount > 10) {
                        tapCount = 10;
                    }
                    tapCount = 0;
                }
                break;

            case 2:
                MenuScreen.clearSelection();
                float dragX = TouchInput.position[0] - TouchInput.startPosition[0];
                // The horizontal drag is scaled by 0.3 and clamped to ±6; for example, a 30-unit
                // drag gives 9, which is clamped to 6.
                float pageTarget = Math.max(-6f, Math.min(6f, 0.3f * dragX));
                // Positive offsets are zeroed in state 2 and below and negative ones in state 5
                // and above, so the first and last states can't be dragged past.
                if (GameState.state <= 2 && pageTarget > 0f) {
                    pageTarget = 0f;
                }
                if (GameState.state >= 5 && pageTarget < 0f) {
                    pageTarget = 0f;
                }
                // Progress keeps its level and receives only the offset; the score view receives
                // half of it.
                Progress.setTarget(Progress.level, pageTarget);
                ScoreView.update(GameState.variant, GameState.state == 2, pageTarget * 0.5f);
                break;

            case 3:
                result = MenuScreen.clickedAction();
                // The drag offset returns to 0 on release so the page settles.
                Progress.setTarget(Progress.level, 0f);
                ScoreView.update(GameState.variant, GameState.state == 2, 0f);
                // A menu action wins. A swipe counts only when clickedAction returns 0 and the
                // gesture began at least 30 units inside both side edges and above y = -80.
                if (result == 0) {
                    boolean inBounds = TouchInput.startPosition[0] > AspectBounds.left + 30f
                            && TouchInput.startPosition[0] < AspectBounds.right - 30f
                            && TouchInput.startPosition[1] > -80f;
                    if (inBounds) {
                        // A move of more than 20 units right gives 5 and more than 20 left gives
                        // 6; for example, start x 10 and end x 35 gives 5, while a 15-unit move
                        // stays 0.
                        if (TouchInput.position[0] > TouchInput.startPosition[0] + 20f) {
                            result = 5;
                        } else if (TouchInput.position[0] < TouchInput.startPosition[0] - 20f) {
                            result = 6;
                        }
                    }
                }
                updateHud();
                break;
        }
        return result;
    }

    // --- HUD / scene updates ---

    public static void updateHud() {
        MenuScreen.applyGameState();
        StageScene.updateScene();
    }

    // --- Camera ---

    public static void shiftCamera(float dx, float dy) {
        // Moves the camera against the delta at half scale, so dx = 4 moves it 2 units toward -X;
        // the next followCamera call clamps it to ±9 and ±6.
        float factor = 0.5f;
        cameraPos[0] -= dx * factor;
        cameraPos[1] -= dy * factor;
    }

    // --- View reset ---

    public static void resetView() {
        // Rebuilds everything that depends on AspectBounds: the spawn rows, the stage layers, the
        // progress count and both projection chains.
        MenuScreen.layoutWidgets();
        ObstacleSpawner.computeTrajectories();
        StageView.clearLayers();
        GameState.recountProgress();
        updateHud();

        // The view matrix is reused as last computed, so hudMatrix captures the camera as it
        // stands at this call.
        MatrixMath.perspective(projectionMatrix, 53.130104f, AspectBounds.ratio, 1f, 1000f);
        MatrixMath.multiply(viewProjMatrix, projectionMatrix, viewMatrix);
        MatrixMath.ortho(orthoMatrix, AspectBounds.left, AspectBounds.right, -100f, 100f, 1f, 1000f);
        MatrixMath.multiply(hudMatrix, orthoMatrix, viewMatrix);

        ShaderHelper.setLightDirection(0f, 0f, 1f);
        ShaderHelper.resetColor();
    }

    public static void advanceLevel() {
        // Steps the variant up by one and pushes it to the score view and scene, without touching
        // the state or level.
        GameState.setVariant(GameState.variant + 1);
        ScoreView.update(GameState.variant, GameState.state == 2, 0f);
        StageScene.updateScene();
        updateHud();
    }

    // --- Per-frame update ---

    public static void updateFrame(float dt) {
        // Camera easing runs first, then each module advances by dt, with eggIndex choosing the
        // particle spawn mode.
        followCamera(dt);
        ScoreView.animate(GameState.variant, dt, GameState.state == 2);
        Progress.advance(dt);
        Background.scroll(dt, GameState.slowMotion);
        ObstacleSpawner.updateParticles(dt, eggIndex);
        StageScene.shiftGrid(dt);
        StageView.advance(dt, GameState.state);
        // In the menu states, while the first button's timer is positive, the strip's target Y
        // rises from -10 by twice the timer; for example, a timer of 0.5 gives -9.
        if (GameState.state <= 2 && MenuScreen.menuButtons.timer[0] > 0f) {
            StageView.strip.setTargetY(-10f + 2f * MenuScreen.menuButtons.timer[0]);
        }
    }

    private static void followCamera(float dt) {
        // speed is the fraction of the remaining gap covered each frame: at dt = 0.016 it is 0.16,
        // and a gap under 0.05 snaps straight to the target.
        float speed = 10f * dt;
        if (TouchInput.touching) {
            // The target is the touch point scaled by -0.05, so a touch at x = 100 moves the
            // camera toward -5.
            float targetX = -0.05f * TouchInput.position[0];
            float dx = targetX - cameraPos[0];
            if (dx != 0f) {
                cameraPos[0] = Math.abs(dx) < 0.05f ? targetX : cameraPos[0] + speed * dx;
            }
            float targetY = -0.05f * TouchInput.position[1];
            float dy = targetY - cameraPos[1];
            if (dy != 0f) {
                cameraPos[1] = Math.abs(dy) < 0.05f ? targetY : cameraPos[1] + speed * dy;
            }
        } else {
            // Two seconds after TouchInput.downTime with no touch, the camera decays toward the
            // origin by speed × 5 % of its offset per frame, about 0.8 % at dt = 0.016.
            float idleTime = (GameClock.now() - TouchInput.downTime) * 0.001f;
            if (idleTime > 2f) {
                cameraPos[0] -= speed * cameraPos[0] * 0.05f;
                cameraPos[1] -= speed * cameraPos[1] * 0.05f;
            }
        }
        // The ±9 horizontal and ±6 vertical clamp applies on every path, which also limits the
        // moves made by shiftCamera.
        cameraPos[0] = Math.min(Math.max(cameraPos[0], -9f), 9f);
        cameraPos[1] = Math.min(Math.max(cameraPos[1], -6f), 6f);
    }
}
