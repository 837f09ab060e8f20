/*
 * Loads the game's textures into static handle fields and routes music and sound-effect requests
 * to the audio layer. loadAssets must run first, with a Context, to fill the texture handles and
 * reset the track state. playTrack keeps one current music track and switches only when the id
 * changes. playEffect and playEffectScaled map small integer effect types to sound or patch
 * playback with randomized parameters, and two of the types share a throttle.
 */
package app.assets;

import android.content.Context;
import android.util.Log;

import audio.AudioEngine;
import game.support.GameClock;
import game.support.GlUtils;

public class AssetLoader {
    /**
     * Each texture field holds the handle returned by GlUtils.loadTexture for the named resource
     * and is assigned in loadAssets; until that runs it holds the int default 0.
     */
    public static int sceneStart;
    public static int sceneStartEasy;
    public static int sceneStartHard;
    public static int sceneStartPro;
    public static int sceneStartEnd;
    public static int sceneStart2;
    public static int sceneStart3;
    public static int startScreenSnakeNiko;
    public static int startScreenSnakeAlain;
    public static int startScreenSnakeIzaro;
    public static int uiSprites;
    public static int pizzaSprites;
    public static int nightSprites;
    public static int snakeNikoHead;
    public static int snakeAlainHead;
    public static int snakeIzaroHead;
    public static int snakeNikoBody;

    public static int snakeNikoBodySpace;
    public static int snakeNikoHeadSpace;
    public static int snakeAlainBody;
    public static int snakeAlainBodySpace;
    public static int snakeAlainHeadSpace;
    public static int snakeIzaroBody;
    public static int snakeIzaroBodySpace;
    public static int snakeIzaroHeadSpace;
    public static int bgClassic;
    public static int bgMidnight;
    public static int bgWinter;
    public static int bgJalapeno;
    public static int bgMaze;
    public static int bgSnooker;
    public static int bgClassicBig;
    public static int bgSpace;
    public static int bgSpace2;
    public static int table1;
    public static int table2;
    public static int table3;
    public static int mazeBlocks;
    public static int mazeShadows;
    public static int mainTrackPatch;
    public static int gameTrackPatch;
    public static int lostTrackPatch;
    public static int effectsPatch;
    /**
     * Id of the track last started by playTrack; loadAssets sets it to -1, so the next playTrack
     * call with any other id starts playback.
     */
    private static int currentTrack;

    /**
     * Time of the last effect that passed a throttle check; cases 1 and 3 read and write this
     * single value, so each can suppress the other.
     */
    private static long lastEffectTime = 0L;

    public static void loadAssets(Context ctx) {
        Log.d("Assets", "started loading");
        currentTrack = -1;
        // Timing covers only the texture loads; the difference is logged in GameClock units.
        long startTime = GameClock.now();
        sceneStart = GlUtils.loadTexture(ctx, "scene_start");
        sceneStartEasy = GlUtils.loadTexture(ctx, "scene_start_easy");
        sceneStartHard = GlUtils.loadTexture(ctx, "scene_start_hard");
        sceneStartPro = GlUtils.loadTexture(ctx, "scene_start_pro");
        sceneStartEnd = GlUtils.loadTexture(ctx, "scene_start_end");
        sceneStart2 = GlUtils.loadTexture(ctx, "scene_start_2");
        sceneStart3 = GlUtils.loadTexture(ctx, "scene_start_3");
        startScreenSnakeNiko = GlUtils.loadTexture(ctx, "start_screen_snake_niko");
        startScreenSnakeAlain = GlUtils.loadTexture(ctx, "start_screen_snake_alain");
        startScreenSnakeIzaro = GlUtils.loadTexture(ctx, "start_screen_snake_izaro");
        uiSprites = GlUtils.loadTexture(ctx, "ui");
        pizzaSprites = GlUtils.loadTexture(ctx, "pizzas");
        nightSprites = GlUtils.loadTexture(ctx, "night");
        snakeNikoBody = GlUtils.loadTexture(ctx, "snake_niko_body");
        snakeNikoHead = GlUtils.loadTexture(ctx, "snake_niko_head");
        snakeNikoBodySpace = GlUtils.loadTexture(ctx, "snake_niko_body_space");
        snakeNikoHeadSpace = GlUtils.loadTexture(ctx, "snake_niko_head_space");
        snakeAlainBody = GlUtils.loadTexture(ctx, "snake_alain_body");
        snakeAlainHead = GlUtils.loadTexture(ctx, "snake_alain_head");
        snakeAlainBodySpace = GlUtils.loadTexture(ctx, "snake_alain_body_space");
        snakeAlainHeadSpace = GlUtils.loadTexture(ctx, "snake_alain_head_space");
        snakeIzaroBody = GlUtils.loadTexture(ctx, "snake_izaro_body");
        snakeIzaroHead = GlUtils.loadTexture(ctx, "snake_izaro_head");
        snakeIzaroBodySpace = GlUtils.loadTexture(ctx, "snake_izaro_body_space");
        snakeIzaroHeadSpace = GlUtils.loadTexture(ctx, "snake_izaro_head_space");
        bgClassic = GlUtils.loadTexture(ctx, "bg_classic");
        bgMidnight = GlUtils.loadTexture(ctx, "bg_midnight");
        bgWinter = GlUtils.loadTexture(ctx, "bg_winter");
        bgJalapeno = GlUtils.loadTexture(ctx, "bg_jalapeno");
        bgMaze = GlUtils.loadTexture(ctx, "bg_maze");
        bgSnooker = GlUtils.loadTexture(ctx, "bg_snooker");
        bgClassicBig = GlUtils.loadTexture(ctx, "bg_classic_big");
        bgSpace = GlUtils.loadTexture(ctx, "bg_space");
        bgSpace2 = GlUtils.loadTexture(ctx, "bg_space_2");
        table1 = GlUtils.loadTexture(ctx, "table_1");
        table2 = GlUtils.loadTexture(ctx, "table_2");
        table3 = GlUtils.loadTexture(ctx, "table_3");
        mazeBlocks = GlUtils.loadTexture(ctx, "maze_blocks");
        mazeShadows = GlUtils.loadTexture(ctx, "maze_shadows");
        long inflateTime = GameClock.now() - startTime;
        Log.d("Assets", "Assets loading time: " + inflateTime);
    }

    /**
     * Starts trackId at the given volume unless it is already current. A repeated call with the
     * same id returns before the volume is applied, so changing the volume of the playing track
     * needs a switch to another id first.
     */
    public static void playTrack(int trackId, float volume) {
        if (trackId == currentTrack) {
            return;
        }
        currentTrack = trackId;
        // stopPatchesById(0) runs before the new track is reset and resumed; resetting before
        // resuming means the patch already has the new volume when it starts.
        AudioEngine.stopPatchesById(0);
        AudioEngine.resetPatch(trackId, volume);
        AudioEngine.resumePatch(trackId);
    }

    /**
     * Plays the effect with rate 1.0, which only case 16 actually uses.
     */
    public static void playEffect(int effectType) {
        playEffectScaled(effectType, 1.0F);
    }

    /**
     * Picks a sound index, a random second argument and a volume for each effect type; rate
     * reaches SoundManager only in case 16 and is ignored by every other case.
     */
    public static void playEffectScaled(int effectType, float rate) {
        float randomness;
        switch (effectType) {
            case 0:
                randomness = MathUtil.randomFloat(0.95F, 1.1F);
                SoundManager.play(3, randomness, 0, 0.7F);
                break;
            case 1:
                // skip if a throttled effect played too recently
                long now = GameClock.now();
                // Example with the shared timestamp: case 3 plays at t=100; case 1 at t=105 is
                // skipped because 5 < 9; case 3 at t=140 is skipped because 40 < 50; case 3 at
                // t=150 plays. The first check compares against the initial 0.
                if (now - lastEffectTime < 9L) {
                    return;
                }
                lastEffectTime = GameClock.now();
                randomness = MathUtil.randomFloat(1.0F, 1.3F);
                SoundManager.play(2, randomness, 0, 1.0F);
                break;
            case 2:
                randomness = MathUtil.randomFloat(0.07F, 0.2F);
                SoundManager.play(2, randomness, 0, 1.0F);
                break;
            case 3:
                long now2 = GameClock.now();
                if (now2 - lastEffectTime < 50L) {
                    return;
                }
                lastEffectTime = GameClock.now();
                // Sound index, second argument and volume are all randomized here, so repeated
                // plays of this type vary in all three.
                int soundIndex = MathUtil.randomInt(4, 7);
                float cr = MathUtil.randomFloat(0.8F, 1.2F);
                float volume2 = MathUtil.randomFloat(0.4F, 0.6F);
                SoundManager.play(soundIndex, cr, 0, volume2);
                break;
            case 4:
                randomness = MathUtil.randomFloat(0.95F, 1.05F);
                SoundManager.play(8, randomness, 0, 1.0F);
                break;
            case 5:
                randomness = MathUtil.randomFloat(0.95F, 1.05F);
                SoundManager.play(1, randomness, 0, 0.8F);
                break;
            case 6:
                randomness = MathUtil.randomFloat(1.0F, 1.3F);
                SoundManager.play(9, randomness, 0, 0.6F);
                break;
            case 7:
                // Types 7 to 11 play effectsPatch with slot arguments 0 to 4 in turn, with no
                // randomization or throttling.
                AudioEngine.playPatch(effectsPatch, 0);
                break;
            case 8:
                AudioEngine.playPatch(effectsPatch, 1);
                break;
            case 9:
                AudioEngine.playPatch(effectsPatch, 2);
                break;
            case 10:
                AudioEngine.playPatch(effectsPatch, 3);
                break;
            case 11:
                AudioEngine.playPatch(effectsPatch, 4);
                break;
            case 12:
                // Types 12 to 15 all play sound 2 at volume 1.0 and differ only in the narrow band
                // of the random second argument.
                randomness = MathUtil.randomFloat(1.0F, 1.05F);
                SoundManager.play(2, randomness, 0, 1.0F);
                break;
            case 13:
                randomness = MathUtil.randomFloat(0.7F, 0.75F);
                SoundManager.play(2, randomness, 0, 1.0F);
                break;
            case 14:
                randomness = MathUtil.randomFloat(1.4F, 1.45F);
                SoundManager.play(2, randomness, 0, 1.0F);
                break;
            case 15:
                randomness = MathUtil.randomFloat(0.5F, 0.6F);
                SoundManager.play(2, randomness, 0, 1.0F);
                break;
            case 16:
                SoundManager.play(9, rate, 0, 1.0F);
                break;
            // Unknown types, including negative ones, play nothing and raise no error.
            default:
                break;
        }
    }
}
