/*
 * Checks GameState's scoring, unlock, difficulty and post-loss prompt rules against the same
 * preferences file the game saves to. The first three tests call Prefs.init and GameState.reset
 * themselves and drive GameState directly. The last two build a full GameHost and play through
 * taps, and the After hook tears that activity down only when one was made. Scores are seeded
 * straight into the prefs before each count, so the expected star totals follow from those seeded
 * values alone.
 */
package engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import game.MenuScreen;
import game.play.StageScreen;
import game.support.Prefs;

import host.GameHost;
import host.HostAudioTrack;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

/**
 * The rules the game's jobs rest on: stars, unlocks, high-score keys, difficulties and the prompts
 * after losses.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = HostAudioTrack.class)
public class GameRulesTest {
    private GameHost game;

    /**
     * Opens the file GameState writes high scores to, so a test can seed scores before a recount
     * and read back what was stored.
     */
    private static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("PizzaSnakePref", Context.MODE_PRIVATE);
    }

    @After
    public void stop() {
        // Pauses, stops and destroys in lifecycle order; tests that never build a host leave game
        // null and skip this.
        if (game != null) game.controller.pause().stop().destroy();
    }

    @Test
    public void aStarCountsFromItsThresholdOn() {
        Prefs.init(RuntimeEnvironment.getApplication());
        GameState.reset();
        // Level 0 sits exactly on its threshold and level 1 one point below it, both asked with
        // the same (2, 1) arguments, so the expected total of 5 rests on the threshold itself
        // counting.
        prefs().edit().putInt("highScoreLevel 0", GameState.getThreshold(0, 2, 1))
                .putInt("highScoreLevel 1", GameState.getThreshold(1, 2, 1) - 1).commit();
        GameState.recountProgress();
        assertEquals(5, GameState.starsEarned);
        assertEquals(5, GameState.starsByDifficulty[1]);
        assertEquals(0, GameState.clearedGrid[1][0]);
        assertFalse(GameState.bonusUnlocked);
    }

    @Test
    public void eachDifficultyKeepsItsHighScoreUnderItsKey() {
        Prefs.init(RuntimeEnvironment.getApplication());
        GameState.reset();
        GameState.setDifficulty(2);
        GameState.submitScore(300);
        // The lower second score leaves the saved 300 in place, so only a higher score replaces
        // the stored one.
        GameState.submitScore(200);
        assertEquals(300, prefs().getInt("highScoreLevel 0 hard", -1));
        // Easy, normal and pro share the plain key.
        GameState.setDifficulty(3);
        GameState.submitScore(150);
        assertEquals(150, prefs().getInt("highScoreLevel 0", -1));
    }

    @Test
    public void difficultyWrapsOnTheStartScreenAndIsForcedOnLevels() {
        Prefs.init(RuntimeEnvironment.getApplication());
        GameState.reset();
        // State 2 is the start screen in Play's names, where 4 wraps to 0 and 3 is kept; on state
        // 3 only 2 survives, and both 3 and 0 become 1.
        GameState.state = 2;
        GameState.setDifficulty(4);
        assertEquals(0, GameState.difficulty);
        GameState.setDifficulty(3);
        assertEquals(3, GameState.difficulty);
        GameState.state = 3;
        GameState.setDifficulty(3);
        assertEquals(1, GameState.difficulty);
        GameState.setDifficulty(0);
        assertEquals(1, GameState.difficulty);
        GameState.setDifficulty(2);
        assertEquals(2, GameState.difficulty);
    }

    @Test
    public void hardLevelsUnlockAtSixteenStars() {
        SharedPreferences.Editor saved = prefs().edit();
        // Three levels at 5000 each give the 15 stars asserted below, 5 per level.
        for (int level = 0; level < 3; level++) saved.putInt("highScoreLevel " + level, 5000);
        saved.commit();
        game = new GameHost();
        game.frames(1);
        game.tap(175, 297);
        game.tap(1663, 972);
        assertEquals(2, GameState.difficulty);
        assertEquals(15, GameState.starsEarned);
        assertTrue(MenuScreen.menuButtons.active[11]);
        game.tap(108, 648);
        // Seeding level 3 at its threshold adds the sixteenth star; the following tap makes the
        // game recount, after which buttons 5 and 11 swap their active states.
        prefs().edit().putInt("highScoreLevel 3", GameState.getThreshold(3, 0, 1)).commit();
        game.tap(1663, 972);
        assertEquals(16, GameState.starsEarned);
        assertTrue(MenuScreen.menuButtons.active[5]);
        assertFalse(MenuScreen.menuButtons.active[11]);
    }

    private void loseARound() {
        // State 10 is a lost round: one tap there and 45 frames of waiting bring the next round,
        // while any other state starts one through play.
        if (GameState.state == 10) {
            game.tap(1650, 972);
            game.frames(45);
        } else {
            game.play();
        }
        game.lose();
        // Two frames after the loss let the game run its end-of-round handling before the test
        // checks the log or the overlay.
        game.frames(2);
    }

    private static boolean adAsked() {
        // Whether an interstitial was asked for is read from GameActivity's log, where this
        // message marks an attempt made while no ad was loaded.
        return ShadowLog.getLogsForTag("GameActivity").stream()
                .anyMatch(log -> log.msg.equals("The interstitial ad wasn't ready yet."));
    }

    private static boolean rateShown() {
        // overlayOn is a private static, read by reflection.
        return (boolean) GameHost.field(StageScreen.class, "overlayOn");
    }

    @Test
    public void promptsFollowLossesAndStopOnceRated() {
        // Four losses before this run, so the fourth round lost here is the eighth in all and the
        // first to ask for an ad.
        prefs().edit().putInt("gamesLost", 4).commit();
        game = new GameHost();
        game.frames(1);
        // Three losses in this run, but only seven in all on the third.
        for (int i = 0; i < 3; i++) loseARound();
        assertFalse(adAsked());
        loseARound();
        assertTrue(adAsked());
        assertFalse(rateShown());
        // Within 30 s of the ad the rate button shows instead, until the player rates.
        loseARound();
        assertTrue(rateShown());
        // Tapping the rate button saves the flag and starts a view intent, which the shadow keeps
        // for nextStartedActivity.
        game.tap(960, 985);
        game.frames(1);
        assertTrue(prefs().getBoolean("userHasRatedApp", false));
        assertEquals("market://details?id=com.quatetra.pizzasnake", game.nextStartedActivity().getDataString());
        // Once rated, a later loss no longer shows the rate overlay.
        loseARound();
        assertFalse(rateShown());
    }
}
