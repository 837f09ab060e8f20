/*
 * Runs the game loop as static state shared by the activity, the GL renderer and the touch
 * handler. The render thread calls onContextCreated and resize when the surface appears, then
 * drawFrame on every frame. drawFrame advances the clock, reacts to changes of GameState.state in
 * updateState, and updates and draws either the GameController scene (states up to 7) or
 * GameScreen (later states). It also runs the fade transitions, which end by switching state.
 * Touches are turned into numeric commands by the scene or screen and applied in handleAction,
 * which changes state or sets request flags that GameRenderer consumes before the next frame.
 */
package engine;

import android.content.Context;
import android.util.Log;
import android.view.MotionEvent;

import app.assets.AssetLoader;
import app.assets.FadeRenderer;
import app.assets.SoundManager;
import app.level.GameConfig;
import app.level.LevelConfig;
import app.level.MainLevel;
import app.level.StarsLevel;

import audio.AudioEngine;

import com.quatetra.pizzasnake.R;

import game.GameController;
import game.MenuScreen;
import game.StageScene;
import game.assets.StringRegistry;
import game.play.GameScreen;
import game.play.StageScreen;
import game.support.AspectBounds;
import game.support.GameClock;
import game.support.GlUtils;
import game.support.Prefs;
import game.support.TouchInput;

import render.gl.ShaderHelper;

public class Director {
    /**
     * Starts true, so resize ignores surface changes until GameView.onResume clears it;
     * GameView.onPause sets it again.
     */
    public static boolean paused = true;
    /**
     * Set while an interstitial is on screen. drawFrame skips updates and onTouch drops events
     * until the ad callbacks clear it.
     */
    public static boolean adShowing;
    /**
     * Request flags set by handleAction or updateState. GameRenderer clears each one after acting
     * on it at the start of a frame.
     */
    public static boolean rateRequested;
    public static boolean hdRequested;
    public static boolean fansRequested;
    public static boolean interstitialRequested;
    /**
     * Counts losses since the process started, unlike the persisted total in GameState; nothing
     * resets it.
     */
    private static int playCount;
    /**
     * The GameClock.now() value at the last interstitial request; 0 until the first.
     */
    private static long lastPromptTime;
    /**
     * True only between a successful resize and the next onContextCreated; drawFrame draws nothing
     * while it is false.
     */
    private static boolean initialized;
    /**
     * Frames left in the current fade. transitionLength is the fade's total, so their ratio runs
     * down to 0.
     */
    private static int transitionFrames;
    private static int transitionLength = 16;
    /**
     * The state seen at the end of the previous updateState. It is used both to detect a change
     * and to pick behaviour by the previous state.
     */
    private static int lastState;

    /**
     * Polls current {@link GameState#state} and does required processing such as playing audio tracks
     * and initializing new levels
     */
    private static void updateState() {
        // Captured before the switch, so when a case changes state itself (7 to 8), lastState
        // still records 7 and the next call sees 8 as a change.
        int currentState = GameState.state;
        if (lastState != currentState) {
            GameScreen.renderEffects();
            switch (GameState.state) {
                case 3:
                    // Returning to state 3 from state 8 or higher restarts the main track and
                    // refreshes the HUD. Coming from lower states leaves the music untouched.
                    if (lastState >= 8) {
                        AssetLoader.playTrack(AssetLoader.mainTrackPatch, GameState.scaleFactor);
                        GameController.updateHud();
                    }
                    break;
                case 2:
                    // State 2 follows 0 only on drawFrame's first frame, so this starts the main
                    // track once at launch.
                    if (lastState == 0) {//previous state
                        AssetLoader.playTrack(AssetLoader.mainTrackPatch, GameState.scaleFactor);
                    }
                    break;
                case 12:
                    // A short 6-frame fade; when it runs out, drawFrame moves state 12 to 3.
                    transitionFrames = transitionLength = 6;
                    break;
                case 6:
                case 11:
                    // A 16-frame fade, after which drawFrame moves to state 7.
                    transitionFrames = transitionLength = 16;
                    break;
                case 7:
                    // State 7 lasts for a single update: the frame is set up, the game track
                    // starts, and the state becomes 8 at once.
                    GameScreen.setupFrame();
                    AssetLoader.playTrack(AssetLoader.gameTrackPatch, GameState.scaleFactor);
                    GameState.state = 8;
                    break;
                case 8:
                    // Coming back from the pause state 9 resets the scroll to (0, 2).
                    if (lastState == 9) {
                        GameState.scrollY = 2.0f;
                        GameState.scrollX = 0.0f;
                    }
                    break;
                case 10: //SCREEN_LEVEL_LOST
                    // Each loss raises the session and persisted counters before they are tested.
                    // Example: on the third loss this session with the saved total now 8, an
                    // interstitial is requested if more than 30000 has passed on GameClock.now()
                    // since the last request and at most 4 stars are unlocked. Otherwise, if the
                    // app is not rated, GameScreen.pause runs.
                    playCount++;
                    GameState.incrementGamesLost();
                    if (playCount >= 3 && GameState.getGamesLost() >= 8) {
                        if (GameClock.now() - lastPromptTime > 30000 && GameState.unlockedCount <= 4) {
                            interstitialRequested = true;
                            lastPromptTime = GameClock.now();
                        } else if (!GameState.hasRatedApp()) {
                            GameScreen.pause();
                        }
                    }
                    // The score is saved only if it beats the stored high score; submitScore also
                    // recounts the stars.
                    GameState.submitScore(GameState.score);
                    AssetLoader.playTrack(AssetLoader.lostTrackPatch, GameState.scaleFactor);
                    break;
                case 9:
                    StageScreen.refreshState();
            }
        }
        lastState = currentState;
    }

    /**
     * Must run once before rendering starts. It registers strings, restarts the audio engine,
     * loads the samples and registers the four track patches, and only then sets
     * AudioEngine.ready. After that come sounds, preferences and game state.
     */
    public static void init(Context context) {
        //Initialize global app strings.
        StringRegistry.registerStrings(context);
        //Initialize audio engine.
        AudioEngine.restart();
        // Load samples, parse song and effect patch files.
        AudioEngine.loadSamples(context.getResources().openRawResource(R.raw.aaps1));
        AssetLoader.mainTrackPatch = AudioEngine.addPatch(new MainLevel().getLevel());
        AssetLoader.gameTrackPatch = AudioEngine.addPatch(new GameConfig().getConfig());
        AssetLoader.lostTrackPatch = AudioEngine.addPatch(new LevelConfig().getData());
        AssetLoader.effectsPatch = AudioEngine.addPatch(new StarsLevel().getLevel());
        AudioEngine.ready = true;

        //Loading sounds.
        SoundManager.init(context);
        SoundManager.loadSounds(context);

        //Setup user preferences.
        Prefs.init(context);
        //Automatically adjust settings based on persisted values
        GameState.reset();
        // GameState.reset restores defaults with state 0. These three calls then read the
        // persisted values and push them back through their setters, so audio muting and tempo
        // match the saved settings.
        GameState.setSoundOn(GameState.isSoundOn());
        GameState.setMusicOn(GameState.isMusicOn());
        GameState.setDifficulty(GameState.getDifficulty());


        // trueBoxed is true, so this disables animations only when slow motion is on.
        if (!BooleanConstants.trueBoxed || GameState.slowMotion) {
            GameState.animationsEnabled = false;
        }

        FadeRenderer.init();

        GameController.initScene();
        GameScreen.initialize();

        // Starting from 0 lets the first drawFrame's switch to state 2 register as a change, which
        // starts the main track.
        lastState = 0;
    }

    public static void destroy() {
        AudioEngine.onSuspend();
        SoundManager.release();
    }

    /**
     * Updates and draws one frame.
     */
    public static void drawFrame() {
        //Skip frame if not initialized.
        if (!initialized) return;
        // Update game state and determine processing time.
        if (GameState.state == 0) {
            // State 0 marks the first frame. Clock times are reset instead of advanced, so the
            // first delta does not span the loading time, and the state goes to 2.
            Log.i("Director Free", "First Draw");
            GameClock.resetTimes();
            GameState.state = 2;
        } else {
            GameClock.advance();
        }
        // updateState runs both before the update and after drawing, so a change made by a touch,
        // the update or the rendering is handled within the same frame, before the fade check.
        updateState();
        // The clock difference is scaled by 0.001, quartered in slow motion and capped at 0.1. A
        // gap of 250 gives 0.25, capped to 0.1; in slow motion a gap of 200 gives 0.05.
        float delta = .001f * (GameClock.currentTime - GameClock.previousTime);
        if (GameState.slowMotion) delta *= .25f;
        //Limit maximum update
        if (delta > 0.1f) {
            Log.i("Director Free", "limiting update speed");
            delta = 0.1f;
        }
        //Update game objects.
        if (!adShowing && (!GameState.slowMotion || TouchInput.touching)) {
            // States up to 7 belong to GameController and the rest to GameScreen, except state 9,
            // which gets no update, so play freezes while paused. In slow motion, objects update
            // only while the screen is touched.
            if (GameState.state <= 7) {
                GameController.updateFrame(delta);
            } else if (GameState.state != 9) {
                GameScreen.update(delta);
            }
        }
        //Calculate lag and start measuring frame drawing
        GameClock.beginSection();
        //Clear back buffer at the beginning of every frame.
        GlUtils.clear();
        //Render the new frame.
        if (GameState.state <= 7) {
            ShaderHelper.setQuality(-0.8f);
            GameController.drawScene();
        } else {
            ShaderHelper.setQuality(0.0f);
            GameScreen.render();
        }
        updateState();
        //Apply fade transition.
        if (transitionFrames > 0) {
            // The pre-decrement means that with a length of 16 the fade values run from 15/16 down
            // to 0/16 over 16 frames.
            FadeRenderer.applyFade((float) (--transitionFrames) / transitionLength);
        }
        // States 6 and 11 move to 7, and 12 moves to 3, once their fade has run out. updateState
        // arms that fade earlier in the same frame the state is entered, so the fade always plays
        // first.
        if (transitionFrames == 0) {
            if (GameState.state == 6 || GameState.state == 11)
                GameState.state = 7;
            else if (GameState.state == 12)
                GameState.state = 3;
        }
        GameClock.tick();
    }

    /**
     * Called from onPause. It stops audio and moves active play to the pause screen, so play
     * doesn't continue when the activity returns.
     */
    public static void pauseGame() {
        AudioEngine.stop();
        if (GameState.state == 8) GameState.state = 9; //Switch to pause screen
    }

    public static void resume() {
        AudioEngine.start();
    }

    public static void start() {
        AudioEngine.onResume();
    }

    public static void stop() {
        AudioEngine.onPause();
    }

    /**
     * Ignored while the GL view is paused. Otherwise it sets the viewport and aspect, resizes the
     * fades, rebuilds the scene views and restarts the play screen, and only then enables drawing
     * by setting initialized.
     */
    public static  void resize(int width, int height) {
        //Set new viewport size.
        if (paused) {
            Log.d("Director Free", "onSurfaceChanged() surface paused");
            return;
        }
        GlUtils.viewport(0, 0, width, height);
        AspectBounds.setAspect(width, height);
        FadeRenderer.resize();
        GameController.resetView();
        GameScreen.restart();
        initialized = true;
    }

    /**
     * Runs on the render thread whenever a new GL context is created. GPU objects from an old
     * context are invalid, so assets and shaders are reloaded and drawing stays off until the next
     * resize.
     */
    public static void onContextCreated(Context context) {
        GlUtils.clearColor(0.0f, 0.0f, 0.0f, 1.0f);
        GlUtils.setupRenderState();
        // Layer objects must be recreated.
        initialized = false;
        // Reload assets as the GL context may have been lost.
        AssetLoader.loadAssets(context);
        // Create opengl shaders
        ShaderHelper.initShaders();
        //Reset fades
        FadeRenderer.flush();
        //Reset and dispose scenes.
        GameController.hideAll();
        GameScreen.dispose();
    }

    public static void onTilt(float x, float y) {
        GameController.shiftCamera(x, y);
    }

    /**
     * Runs on the UI thread and drops events while an ad shows. The state is read before
     * TouchInput interprets the event, so routing follows the state at touch time: below 6 goes to
     * GameController, the rest to GameScreen. A command of 0 means nothing to do; any other
     * command is applied and the owning screen refreshed.
     */
    public static void onTouch(MotionEvent event) {
        if (adShowing) return;
        int currentState = GameState.state;
        //Process raw touch events and get interpreted result.
        int action = TouchInput.onTouchEvent(event);

        if (currentState < 6) {
            int command = GameController.handleTouch(action);
            if (command != 0) {
                //Process touch command if it isn't empty.
                handleAction(command);
                MenuScreen.applyGameState();
            }
        } else {
            int command = GameScreen.handleCommand(action);
            if (command != 0) {
                //Process touch command if it isn't empty.
                handleAction(command);
                StageScreen.refreshState();
            }
        }
    }

    /**
     * Called by showInterstitialAd so play pauses behind the ad; once the ad is dismissed, the
     * player sees the pause screen.
     */
    public static void advanceAfterAd() {
        if (GameState.state == 8) GameState.state = 9; //Switch to pause screen
    }

    /**
     * Applies a touch command; values outside 1 to 12 are ignored. Commands 1, 8 and 9 act
     * differently depending on the current state.
     */
    private static void handleAction(int action) {
        switch (action) {
            case 1:
                if (GameState.state == 2) {
                    GameState.state = 1;
                }
                return;
            case 2:
                GameState.toggleMusic();
                return;
            case 3:
                GameState.toggleSound();
                return;
            case 4:
                // Above state 2, setDifficulty keeps only 1 and 2, so this alternates between
                // them; in other states it cycles 0, 1, 2, 3, 0.
                GameState.setDifficulty(GameState.difficulty + 1);
                StageScene.updateScene();
                return;
            case 5:
                GameController.previousState();
                return;
            case 6:
                GameController.nextState();
                return;
            case 7:
                GameController.advanceLevel();
                return;
            case 8:
                // Resumes from pause, sends the lost screen into fade 11 (then state 7), starts
                // fade 6 from state 3 unless selectedLevel is 8, or advances from state 2.
                if (GameState.state == 9) {//resume
                    GameState.state = 8;
                } else if (GameState.state == 10) {
                    GameState.state = 11;
                } else if (GameState.state == 3 && GameState.selectedLevel != 8) {
                    GameState.state = 6;
                } else if (GameState.state == 2) {
                    GameController.nextState();
                }
                return;
            case 9:
                // Also resumes from pause, but from the lost screen it goes to state 12, whose
                // short fade ends in state 3.
                if (GameState.state == 9) {//resume
                    GameState.state = 8;
                } else if (GameState.state == 10) {
                    GameState.state = 12;
                }
                return;
            case 10:
                // These requests need the activity, so only flags are set here; GameRenderer acts
                // on them before the next frame.
                rateRequested = true;
                return;
            case 11:
                hdRequested = true;
                return;
            case 12:
                fansRequested = true;
                return;
        }
    }
}
