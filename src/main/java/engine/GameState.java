/*
 * Holds the game's progress and settings as static fields shared by Director, the scenes and the
 * renderer. It persists high scores, audio switches, difficulty, the rated flag and the loss count
 * through Prefs. Star thresholds come from SpriteTables.STAR_SCORES, scaled by divisor and
 * increment, and recountProgress derives star totals and cleared levels from the saved high
 * scores. reset only restores defaults; the setters recompute the derived fields and adjust the
 * audio, which is why Director.init calls them right after it.
 */
package engine;

import app.assets.AssetLoader;
import app.assets.SoundManager;
import app.assets.SpriteTables;

import audio.AudioEngine;

import game.support.Prefs;

import render.gl.ShaderHelper;

public class GameState {
    // Preferences for base game level data.
    // Contains preference keys and preference read/write methods.
    private static final String KEY_SCORE = "highScoreLevel ";
    private static final String KEY_MUSIC = "musicOn";
    private static final String KEY_SOUND = "soundOn";
    private static final String KEY_USER_RATED_APP = "userHasRatedApp";
    private static final String KEY_GAMES_LOST = "gamesLost";
    private static final String KEY_DIFFICULTY = "difficulty";
    /**
     * The current phase number, read and written by Director, GameController and GameScreen.
     */
    public static int state;
    /**
     * Suffix added to high-score keys, indexed by difficulty. Only difficulty 2 differs, so 0, 1
     * and 3 read and write the same keys.
     */
    public static final String[] levelLabels = {"", "", " hard", ""};
    public static int variant;
    public static final String[] emptySuffixes = {"", "", "", "", ""};
    public static int selectedLevel;
    public static int difficulty;
    public static int starsEarned;
    public static int maxStars;
    public static int[] starsByDifficulty = new int[4];
    /**
     * clearedGrid[difficulty][level] is 1 once the level's fifth star is reached; recountProgress
     * fills only rows 1 and 2 and levels 0 to 7.
     */
    public static int[][] clearedGrid = new int[4][9];
    public static int stepCounter;
    public static boolean bonusUnlocked;
    public static float speedScale;
    /**
     * Raw points are integer-divided by divisor and then multiplied by increment; reset sets these
     * to 2 and 5.
     */
    public static int divisor;
    public static int increment;
    public static float scrollX;
    public static float scrollY;
    public static int animatedScore;
    public static int score;
    public static int highScore;
    public static int levelStars;
    /**
     * Stars the current score has reached on the selected level, kept up to date by
     * updateScoreAnim.
     */
    public static int unlockedCount;
    /**
     * Score needed for the next star; once all five are reached, the larger of score and
     * highScore.
     */
    public static int nextThreshold;
    public static float pendingScroll;
    /**
     * Tempo multiplier set from difficulty and variant, also passed whenever a track starts.
     */
    public static float scaleFactor = 1.0f;
    public static boolean slowMotion;
    public static boolean animationsEnabled = true;

    /**
     * With divisor 2 and increment 5, a value of 7 adds floor(3.5) * 5 = 15.
     */
    public static void addScore(int value) {
        score = (int) (score + Math.floor((float) value / divisor) * increment);
        updateScoreAnim();
    }

    public static int getGamesLost() {
        return Prefs.readInt(KEY_GAMES_LOST, 0);
    }

    /**
     * Reads, adds one and writes back; called once per lost game.
     */
    public static void incrementGamesLost() {
        int lossCount = Prefs.readInt(KEY_GAMES_LOST, 0);
        Prefs.writeInt(KEY_GAMES_LOST, lossCount + 1);
    }

    public static int getDifficulty() {
        return Prefs.readInt(KEY_DIFFICULTY, 1);
    }

    /**
     * The key is the prefix (which ends in a space), then the level, then the difficulty suffix.
     * Level 3 gives "highScoreLevel 3 hard" at difficulty 2 and "highScoreLevel 3" at difficulty
     * 1. An unsaved score reads as 0.
     */
    private static int getHighScore(int level, int difficulty) {
        return Prefs.readInt(KEY_SCORE + level + levelLabels[difficulty], 0);
    }

    public static boolean isMusicOn() {
        return Prefs.readBoolean(KEY_MUSIC, true);
    }

    /**
     * Music switches audio patch 0 and is saved, so the setting survives restarts.
     */
    public static void setMusicOn(boolean enable) {
        if (enable) AudioEngine.unmutePatch(0);
        else AudioEngine.mutePatch(0);
        Prefs.writeBoolean(KEY_MUSIC, enable);
    }

    public static boolean isSoundOn() {
        return Prefs.readBoolean(KEY_SOUND, true);
    }

    /**
     * Sound switches both the SoundManager volume and audio patch 1.
     */
    public static void setSoundOn(boolean enable) {
        if (enable) {
            SoundManager.setVolume(1.0f);
            AudioEngine.unmutePatch(1);
        } else {
            SoundManager.setVolume(0.0f);
            AudioEngine.mutePatch(1);
        }
        Prefs.writeBoolean(KEY_SOUND, enable);
    }

    public static void setRatedApp(boolean enable) {
        Prefs.writeBoolean(KEY_USER_RATED_APP, enable);
    }

    /**
     * Divides before multiplying: a table entry of 101 with the defaults gives 50 * 5 = 250, in
     * the same units as score.
     */
    public static int getThreshold(int level, int star, int difficulty) {
        return (SpriteTables.STAR_SCORES[difficulty][level][star] / divisor) * increment;
    }

    public static boolean hasRatedApp() {
        return Prefs.readBoolean(KEY_USER_RATED_APP, false);
    }

    /**
     * Counts five stars for each of levels 0 to 7 on difficulties 1 and 2, so at most 80, matching
     * maxStars. The bonus unlocks once either difficulty reaches 35. levelStars then counts the
     * selected level's stars from its saved high score.
     */
    public static void recountProgress() {
        starsEarned = 0;
        ShaderHelper.fillInts(starsByDifficulty, 0, 0, starsByDifficulty.length);
        ShaderHelper.fillInt2D(clearedGrid, 0, 0, 4, 9);
        bonusUnlocked = false;
        levelStars = 0;
        for (int i = 0; i < 8; i++) {
            for (int j = 1; j < 3; j++) {
                int score = getHighScore(i, j);
                for (int k = 0; k < 5; k++) {
                    if (score >= getThreshold(i, k, j)) {
                        starsEarned++;
                        starsByDifficulty[j]++;
                    }
                }
                if (score >= getThreshold(i, 4, j)) {
                    clearedGrid[j][i] = 1;
                }
                if (starsByDifficulty[j] >= 35) {
                    bonusUnlocked = true;
                }
            }
        }
        int highScore = getHighScore(selectedLevel, difficulty);
        for (int i = 0; i < 5; i++) {
            if (highScore >= getThreshold(selectedLevel, i, difficulty))
                levelStars++;
        }
    }

    /**
     * Restores defaults only; the high score, stars, thresholds and scaleFactor are not recomputed
     * here.
     */
    public static void reset() {
        variant = 0;
        selectedLevel = 0;
        difficulty = 1;
        state = 0;
        starsEarned = 0;
        maxStars = 80;
        ShaderHelper.fillInts(starsByDifficulty, 0, 0, starsByDifficulty.length);
        ShaderHelper.fillInt2D(clearedGrid, 0, 0, 4, 9);
        stepCounter = 0;
        bonusUnlocked = false;
        speedScale = 1.0f;
        divisor = 2;
        increment = 5;
        animatedScore = 0;
        score = 0;
        highScore = 0;
        levelStars = 0;
        unlockedCount = 0;
        nextThreshold = 0;
        scrollX = 0;
        scrollY = 0;
        pendingScroll = 0;
    }

    public static void resetScore() {
		animatedScore = 0;
		score = 0;
		updateScoreAnim();
	}

    /**
     * Sets the current difficulty level.
     *
     * @param val new difficulty, wrapped to the range 0..3
     */
    public static void setDifficulty(int val) {
        // Wraps non-negative input into 0 to 3, so 4 gives 0. Above state 2 only 1 and 2 are kept,
        // and 0 or 3 becomes 1.
        difficulty = val % 4;
        if (state > 2) {
            if (difficulty < 1) difficulty = 1;
            if (difficulty > 2) difficulty = 1;
        }
        Prefs.writeInt(KEY_DIFFICULTY, difficulty);
        // A new difficulty reloads the high score and stars for it and resets the star counter and
        // next threshold.
        highScore = getHighScore(selectedLevel, difficulty);
        recountProgress();
        nextThreshold = getThreshold(selectedLevel, 0, difficulty);
        unlockedCount = 0;
        switch (difficulty) {
            default:
                scaleFactor = 1.0f;
                break;
            case 0:
                scaleFactor = 0.7f;
                break;
            case 2:
                scaleFactor = 1.45f;
                break;
            case 3:
                scaleFactor = 1.75f;
                break;
        }
        // Variant 1 slows a further 10%: difficulty 2 then gives 1.45 * 0.9 = 1.305.
        if (variant == 1) scaleFactor *= 0.9f;
        AudioEngine.setTempo(scaleFactor);
    }

    /**
     * Writes only on a strictly higher score. The recount happens either way, so levelStars always
     * reflects the stored value.
     */
    public static void submitScore(int value) {
        if (value > getHighScore(selectedLevel, difficulty)) {
            highScore = value;
            Prefs.writeInt(KEY_SCORE + selectedLevel + levelLabels[difficulty], value);
        }
		recountProgress();
    }

    public static void setLevel(int level) {
		selectedLevel = level;
        highScore = getHighScore(level, difficulty);
        recountProgress();
        nextThreshold = getThreshold(selectedLevel, 0, difficulty);
        unlockedCount = 0;
    }

    public static void setScore(int value) {
		score = value;
        updateScoreAnim();
    }

    /**
     * Values outside 0 to 2 fall back to 0.
     */
    public static void setVariant(int value) {
        variant = value;
        if (variant >= 3) variant = 0;
        if (variant < 0) variant = 0;
    }

    public static void toggleMusic() {
		setMusicOn(!isMusicOn());
	}

    public static void toggleSound() {
        setSoundOn(!isSoundOn());
    }

    /**
     * Runs after each score change. animatedScore rises by one increment per call without passing
     * score: at 10 with score 13 it becomes 13, not 15. Stars are then counted in order until the
     * first unmet threshold, which becomes nextThreshold. Each met star sets the game track tempo
     * to 380 + 40 × count, so three met stars leave it at 500.
     */
    public static void updateScoreAnim() {
        //Animate score
        if (animatedScore < score) {
            animatedScore += increment;
            if (animatedScore > score)
                animatedScore = score;
        }
        //Find number of unlocked stars
        unlockedCount = 0;
        nextThreshold = 0;
        for (int i = 0; i < 5; i++) {
            if (score < getThreshold(selectedLevel, i, difficulty)) {
                nextThreshold = getThreshold(selectedLevel, i, difficulty);
                break;
            }
            unlockedCount++;
            AudioEngine.setPatchTempo(AssetLoader.gameTrackPatch, 380 + (unlockedCount * 40), scaleFactor);
		}
        if (unlockedCount == 5) nextThreshold = Math.max(score, highScore);
    }
}
