/*
 * Each test builds a GameHost, steps frames and taps screen points, then reads GameState statics,
 * the game's preference file, and private fields fetched through GameHost.field. The states the
 * tests rely on are: 0 before the first frame, 2 the start screen, 1 menu hidden, 3 level select,
 * 4 bonus page, 5 last page. During a round: 6 starting, 8 playing, 9 paused, 10 lost, 11
 * restarting, 12 quitting. The After method pauses, stops and destroys the controller so one
 * game's audio doesn't run on into the next test.
 */
package engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.MotionEvent;

import app.assets.AssetLoader;
import app.assets.MathUtil;
import app.assets.WidgetBatch;

import audio.Patch;

import game.GameController;
import game.MenuScreen;
import game.play.StageScreen;
import game.render.Board;
import game.render.PieceManager;
import game.render.RaceTrack;
import game.render.ShipRenderer;
import game.render.StarField;

import host.GameHost;
import host.HostAudioTrack;

import java.util.List;
import java.util.Random;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

/**
 * One test a game job (G1 to G27), played through GameActivity as the start plays it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = HostAudioTrack.class)
public class GameJobsTest {
    /**
     * Button centres in screen pixels, tapped on the running view; the second group belongs to the
     * lost and paused screens.
     */
    private static final float[] HIDE = {960, 119}, MUSIC = {94, 94}, SOUND = {256, 94}, BACK = {108, 648},
            NEXT = {1812, 648}, PLAY = {1663, 972}, VARIANT = {175, 972}, DIFFICULTY = {175, 297},
            FANS = {378, 985}, RATE = {1540, 985}, HD = {1480, 972};
    private static final float[] QUIT = {270, 972}, RESTART = {1650, 972}, RESUME = {960, 594},
            HD_ON_LOST = {1480, 108};
    private GameHost game;

    private GameHost start() {
        game = new GameHost();
        // One frame takes the game from state 0 to the start screen, state 2.
        game.frames(1);
        return game;
    }

    private static SharedPreferences prefs() {
        // The same preference file the game saves to, so tests can seed it before start and read
        // back what the game wrote.
        return RuntimeEnvironment.getApplication().getSharedPreferences("PizzaSnakePref", Context.MODE_PRIVATE);
    }

    private void tap(float[] button) {
        game.tap(button[0], button[1]);
    }

    /**
     * Eats a piece, starting the round again when the snake crashes on its way (the boards are
     * random); scoreBefore is the score each try starts from.
     */
    private void eat(int scoreBefore) {
        // Five tries at most; if none raises the score, the method returns quietly and the
        // caller's own assertion fails.
        for (int attempt = 0; attempt < 5; attempt++) {
            // Resetting the score each try keeps points from an earlier try out of the check
            // below.
            GameState.setScore(scoreBefore);
            game.eat(300);
            if (GameState.score > scoreBefore) return;
            tap(RESTART);
            // 45 frames carry the restart through its countdown before the next try.
            game.frames(45);
        }
    }

    private static Patch patch(int index) {
        // The patches array is private, so it is read by reflection.
        return ((Patch[]) GameHost.field(audio.AudioEngine.class, "patches"))[index];
    }

    private static void sleep(int millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            // Turns the checked interruption into an unchecked one for tests that don't declare
            // it.
            throw new IllegalStateException(e);
        }
    }

    private static double listen() throws InterruptedException {
        HostAudioTrack.takeRms();
        // The first take drops what built up before; the second covers 600 ms of output.
        Thread.sleep(600);
        return HostAudioTrack.takeRms();
    }

    @After
    public void stop() {
        // game is still null when a test failed before starting one.
        if (game != null) game.controller.pause().stop().destroy();
    }

    @Test
    public void g01StartsToTheStartScreenWithItsMusic() throws InterruptedException {
        game = new GameHost();
        assertEquals(0, GameState.state);
        game.frames(1);
        assertEquals(2, GameState.state);
        assertTrue(patch(AssetLoader.mainTrackPatch).state.active);
        assertEquals("main", patch(AssetLoader.mainTrackPatch).info.title);
    }

    @Test
    public void g02HidesAndShowsTheMenu() {
        start();
        tap(HIDE);
        assertEquals(1, GameState.state);
        // A tap away from the buttons brings the menu back.
        game.tap(1000, 500);
        assertEquals(2, GameState.state);
    }

    @Test
    public void g03TurnsTheMusicOffAndOn() {
        start();
        tap(MUSIC);
        assertFalse(prefs().getBoolean("musicOn", true));
        // Slot 0 is the music patch's mute flag.
        boolean[] muted = (boolean[]) GameHost.field(audio.AudioEngine.class, "patchMuted");
        assertTrue(muted[0]);
        game.play();
        game.lose();
        // The music button also works from the lost screen, at the same spot.
        tap(MUSIC);
        assertTrue(prefs().getBoolean("musicOn", false));
        assertFalse(muted[0]);
    }

    @Test
    public void g04TurnsTheSoundOffAndOn() {
        start();
        tap(SOUND);
        assertFalse(prefs().getBoolean("soundOn", true));
        // The sound volume drops to exactly 0, and patch 1 is muted along with it.
        assertEquals(0f, (float) GameHost.field(app.assets.SoundManager.class, "volume"), 0f);
        assertTrue(((boolean[]) GameHost.field(audio.AudioEngine.class, "patchMuted"))[1]);
        game.play();
        game.lose();
        // This is the SOUND button's point, tapped this time on the lost screen.
        game.tap(256, 94);
        assertTrue(prefs().getBoolean("soundOn", false));
        assertEquals(1f, (float) GameHost.field(app.assets.SoundManager.class, "volume"), 0f);
    }

    @Test
    public void g05ChangesTheDifficulty() {
        start();
        // Expected scale factor after each of four taps: hard, pro, easy, then normal again.
        float[] scales = {1.45f, 1.75f, 0.7f, 1f};
        for (int i = 0; i < 4; i++) {
            tap(DIFFICULTY);
            // Difficulty starts at 1, so (i + 2) % 4 walks 2, 3, 0, 1.
            assertEquals((i + 2) % 4, prefs().getInt("difficulty", -1));
            assertEquals(scales[i], GameState.scaleFactor, 1e-6f);
            // Easy and pro are in the HD version only: its banner shows instead of play.
            boolean proOnly = GameState.difficulty == 0 || GameState.difficulty == 3;
            assertEquals(proOnly, MenuScreen.menuButtons.active[10]);
            assertEquals(!proOnly, MenuScreen.menuButtons.active[5]);
        }
        // After four taps the game is back at normal; one more goes to hard, whose music steps
        // must be shorter.
        int normalStep = patch(AssetLoader.gameTrackPatch).state.stepLength;
        tap(DIFFICULTY);
        assertTrue(patch(AssetLoader.gameTrackPatch).state.stepLength < normalStep);
    }

    @Test
    public void g06ChoosesTheSnakeVariant() {
        start();
        // Three taps cycle the variant 1, 2, then back to 0.
        for (int expected : new int[]{1, 2, 0}) {
            tap(VARIANT);
            assertEquals(expected, GameState.variant);
        }
    }

    @Test
    public void g07PagesThroughTheMenu() {
        start();
        tap(PLAY);
        tap(NEXT);
        assertEquals(1, GameState.selectedLevel);
        // A drag from right to left moves one page on, and the opposite drag moves one page back.
        game.swipe(1200, 540, 900, 540);
        assertEquals(2, GameState.selectedLevel);
        game.swipe(900, 540, 1200, 540);
        assertEquals(1, GameState.selectedLevel);
        tap(BACK);
        assertEquals(0, GameState.selectedLevel);
        // BACK from level 0 leaves level select for the start screen.
        tap(BACK);
        assertEquals(2, GameState.state);
    }

    @Test
    public void g08StartsALevel() {
        start();
        tap(PLAY);
        assertEquals(3, GameState.state);
        // The first PLAY opens level select; the second starts the level in state 6, which turns
        // into 8 within 30 frames.
        tap(PLAY);
        assertEquals(6, GameState.state);
        game.frames(30);
        assertEquals(8, GameState.state);
        assertEquals(0, GameState.score);
        // A piece lands clear of the snake's start whenever one of its tries finds a clear spot.
        PieceManager.count = 1;
        // With one piece, each launch places piece 1 again. It counts as over the snake when a
        // circle with the piece's x size as radius meets one of radius gapDepth around the snake's
        // head.
        int overSnake = 0;
        for (int i = 0; i < 300; i++) {
            PieceManager.launch(0, 0);
            if (MathUtil.intersects(PieceManager.pieceBatch.getPositionX(1), PieceManager.pieceBatch.getPositionY(1),
                    PieceManager.pieceBatch.getSizeX(1), RaceTrack.getCarX(), RaceTrack.getCarY(), PieceManager.gapDepth)) {
                overSnake++;
            }
        }
        // Fewer than 8 of 300 (under 3 percent) may land on the snake, allowing for launches whose
        // tries all failed.
        assertTrue(overSnake < 8);
    }

    @Test
    public void g09KeepsALockedLevelLocked() {
        start();
        tap(PLAY);
        tap(NEXT);
        // Two NEXTs select level 2.
        tap(NEXT);
        // Level 2 on normal asks for one star.
        assertTrue(MenuScreen.menuButtons.active[11]);
        assertFalse(MenuScreen.menuButtons.active[5]);
        tap(PLAY);
        game.frames(5);
        // Five frames later the game is still on level select, so the locked level never started.
        assertEquals(3, GameState.state);
    }

    @Test
    public void g10SteersTheSnakeTowardTheFinger() {
        start();
        game.play();
        float headingBefore = RaceTrack.getHeading();
        // toCentre is the heading from the snake's head to the origin, and the hold at the screen
        // centre must turn the snake toward it.
        game.hold(960, 540, 3);
        float toCentre = (float) Math.atan2(-RaceTrack.getCarY(), -RaceTrack.getCarX());
        assertNotEquals(headingBefore, RaceTrack.getHeading(), 1e-4f);
        assertTrue(angle(RaceTrack.getHeading(), toCentre) < angle(headingBefore, toCentre));
    }

    private static float angle(float a, float b) {
        // Folds the difference into one turn, then takes the shorter way round: 0.1 and 6.2 differ
        // by 6.1, so the angle is about 0.18.
        float d = Math.abs(a - b) % 6.2831855f;
        return Math.min(d, 6.2831855f - d);
    }

    @Test
    public void g11CountsDownBeforeMoving() {
        start();
        tap(PLAY);
        tap(PLAY);
        // 18 frames already reach state 8, but the snake must stay put for the next 5.
        game.frames(18);
        assertEquals(8, GameState.state);
        float x = RaceTrack.getCarX(), y = RaceTrack.getCarY();
        game.frames(5);
        assertEquals(x, RaceTrack.getCarX(), 0f);
        assertEquals(y, RaceTrack.getCarY(), 0f);
        // Within 20 more frames the countdown is over and the snake has moved.
        game.frames(20);
        assertTrue(x != RaceTrack.getCarX() || y != RaceTrack.getCarY());
    }

    @Test
    public void g12EatsAPiece() {
        start();
        // Pieces fall at random; from this seed none lies on the snake's first straight run, so it
        // is still 40 long when the boost starts.
        ((Random) GameHost.field(MathUtil.class, "random")).setSeed(1);
        game.play();
        // A boost at the starting length of 40 widens the trail by finite amounts.
        assertEquals(40, RaceTrack.segmentCount);
        // boostLeft is set directly, not earned by play.
        RaceTrack.boostLeft = 10;
        game.frames(3);
        float[] track = (float[]) GameHost.field(RaceTrack.class, "trackData");
        // The track keeps six floats per segment; only the sixth of each of the 40 is checked.
        for (int i = 0; i < 40; i++) assertTrue(Float.isFinite(track[i * 6 + 5]));
        eat(0);
        assertTrue(GameState.score > 0);
        // The piece's bonus adds a segment each step, several steps a frame, so by the frame after
        // the eat the snake is longer.
        assertTrue(RaceTrack.segmentCount > 40);
    }

    @Test
    public void g13EarnsStarsDuringARound() {
        start();
        game.play();
        // The track's step length before the star, kept to compare with afterwards.
        int step = patch(AssetLoader.gameTrackPatch).state.stepLength;
        // One piece short of the first star.
        eat(GameState.getThreshold(0, 0, 1) - 1);
        assertEquals(1, GameState.unlockedCount);
        // Earning the star must shorten the game track's steps and start the effects patch.
        assertTrue(patch(AssetLoader.gameTrackPatch).state.stepLength < step);
        assertTrue(patch(AssetLoader.effectsPatch).state.active);
    }

    @Test
    public void g14SavesTheHighScoreOnLosing() {
        start();
        game.play();
        eat(0);
        // Read before losing, so the check below is relative to whatever earlier runs left in the
        // file.
        int lost = prefs().getInt("gamesLost", 0);
        game.lose();
        assertEquals(10, GameState.state);
        // On normal the key is "highScoreLevel " plus the level number, with no suffix; hard adds
        // " hard", as the next test seeds.
        assertEquals(GameState.score, prefs().getInt("highScoreLevel 0", -1));
        assertEquals(lost + 1, prefs().getInt("gamesLost", 0));
    }

    @Test
    public void g15CountsStarsAndUnlocksTheBonus() {
        SharedPreferences.Editor saved = prefs().edit();
        // Seeds normal high scores of 5000 for levels 0 to 6, plus one hard score for level 0
        // exactly at a threshold, before start reads them.
        for (int level = 0; level < 7; level++) saved.putInt("highScoreLevel " + level, 5000);
        saved.putInt("highScoreLevel 0 hard", GameState.getThreshold(0, 1, 2)).commit();
        start();
        // 37 is 35 normal stars from the seven seeded levels plus 2 hard ones.
        assertEquals(37, GameState.starsEarned);
        assertEquals(35, GameState.starsByDifficulty[1]);
        assertEquals(2, GameState.starsByDifficulty[2]);
        assertEquals(1, GameState.clearedGrid[1][6]);
        // Row 1 is normal: level 6 counts as cleared, while level 7, never seeded, does not.
        assertEquals(0, GameState.clearedGrid[1][7]);
        assertTrue(GameState.bonusUnlocked);
        tap(PLAY);
        for (int i = 0; i < 9; i++) tap(NEXT);
        // Nine NEXTs from level 0 reach page 10, the bonus page. With the bonus locked, the same
        // taps reach the last page, as goToTheLastPage shows.
        assertEquals(4, GameState.state);
    }

    @Test
    public void g16RestartsAfterLosing() {
        start();
        game.play();
        eat(0);
        game.lose();
        tap(RESTART);
        // A restart passes through state 11 and reaches play within 20 frames, with the score back
        // at 0.
        assertEquals(11, GameState.state);
        game.frames(20);
        assertEquals(8, GameState.state);
        assertEquals(0, GameState.score);
    }

    @Test
    public void g17QuitsToLevelSelect() {
        start();
        game.play();
        game.lose();
        tap(QUIT);
        assertEquals(12, GameState.state);
        game.frames(10);
        assertEquals(3, GameState.state);
        // Quitting brings the menu music back.
        assertTrue(patch(AssetLoader.mainTrackPatch).state.active);
    }

    @Test
    public void g18PausesAndResumes() {
        start();
        game.play();
        game.pause();
        assertEquals(9, GameState.state);
        // The host resumes first, and only then does the RESUME button return the game to play.
        game.resume();
        tap(RESUME);
        assertEquals(8, GameState.state);
        assertTrue(GameState.scrollX < GameState.scrollY);
    }

    private void goToTheLastPage() {
        tap(PLAY);
        // A fresh game has the bonus locked, so nine NEXTs from level 0 land on the last page.
        for (int i = 0; i < 9; i++) tap(NEXT);
        assertEquals(5, GameState.state);
    }

    @Test
    public void g19RatesTheApp() {
        start();
        goToTheLastPage();
        tap(RATE);
        // The store opens on the next frame, not during the tap.
        game.frames(1);
        Intent store = game.nextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.quatetra.pizzasnake", store.getDataString());
        // The rating is remembered in the preferences.
        assertTrue(prefs().getBoolean("userHasRatedApp", false));
    }

    @Test
    public void g20OpensTheHdVersion() {
        start();
        // Variant 1 is chosen before the HD button is tapped; two more taps bring the variant back
        // to 0 before the round.
        tap(VARIANT);
        tap(HD);
        game.frames(1);
        assertEquals("market://details?id=com.quatetra.pizzasnakehd", game.nextStartedActivity().getDataString());
        tap(VARIANT);
        tap(VARIANT);
        game.play();
        game.lose();
        // The lost screen has its own HD button.
        tap(HD_ON_LOST);
        game.frames(1);
        assertEquals("market://details?id=com.quatetra.pizzasnakehd", game.nextStartedActivity().getDataString());
    }

    @Test
    public void g21OpensTheFansPage() {
        start();
        goToTheLastPage();
        tap(FANS);
        game.frames(1);
        Intent fans = game.nextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, fans.getAction());
        assertEquals("https://www.game-site.example/fans", fans.getDataString());
    }

    @Test
    public void g22AsksForAnAdAfterLosses() {
        // Eight earlier losses are seeded, and three more rounds are lost below.
        prefs().edit().putInt("gamesLost", 8).commit();
        start();
        for (int round = 0; round < 3; round++) {
            // Every round after the first starts from the lost screen with RESTART.
            if (round > 0) tap(RESTART);
            game.play();
            game.lose();
        }
        // Two frames give the activity its chance at an ad; both the not-ready message and a No
        // fill message must be logged.
        game.frames(2);
        assertTrue(ShadowLog.getLogsForTag("GameActivity").stream()
                .anyMatch(log -> log.msg.equals("The interstitial ad wasn't ready yet.")));
        assertTrue(ShadowLog.getLogsForTag("GameActivity").stream()
                .anyMatch(log -> log.msg.startsWith("No fill")));
    }

    @Test
    public void g23TogglesTheEasterEgg() {
        start();
        int before = GameController.eggIndex;
        // The first tap starts the streak; the ten quick ones after it count.
        for (int i = 0; i < 11; i++) game.tap(690, 918);
        // The eleven taps flip the index between 0 and 1 exactly once.
        assertEquals((before + 1) % 2, GameController.eggIndex);
    }

    @Test
    public void g24PlaysEachLevelByItsRules() {
        SharedPreferences.Editor saved = prefs().edit();
        // Seeds normal scores for levels 0 to 7, so each level can be played in turn.
        for (int level = 0; level < 8; level++) saved.putInt("highScoreLevel " + level, 5000);
        saved.commit();
        start();
        tap(PLAY);
        for (int level = 0; level < 8; level++) {
            if (level > 0) {
                // Between levels: quit, wait ten frames for level select, then move on one level.
                tap(QUIT);
                game.frames(10);
                tap(NEXT);
            }
            assertEquals(level, GameState.selectedLevel);
            game.play();
            assertEquals(8, GameState.state);
            // Snooker's cushions bounce the snake back; every other board ends the round at its
            // edge.
            if (level == 5) {
                // Holding at the left edge (x 5) steers the snake left until its head passes x
                // -130, for at most 100 frames.
                game.touch(MotionEvent.ACTION_DOWN, 5, 540);
                for (int i = 0; i < 100 && RaceTrack.getCarX() > -130f; i++) {
                    game.touch(MotionEvent.ACTION_MOVE, 5, 540);
                    game.frames(1);
                }
                game.frames(3);
                assertEquals(8, GameState.state);
                // Three frames later the round must still be on, with the head no further left
                // than -146.
                assertTrue(RaceTrack.getCarX() > -146f);
                game.touch(MotionEvent.ACTION_UP, 5, 540);
            }
            // A flake that was hit plays its effect once, not again while it shrinks.
            if (level == 2) {
                // Flake 0 is given a size of 5 so it can be hit at its own position.
                float[] flakes = (float[]) GameHost.field(StarField.class, "positions");
                ((float[]) GameHost.field(StarField.class, "sizes"))[0] = 5f;
                // Drains the sounds played so far, so the counts below start from nothing.
                game.soundsPlayed();
                // The 60 ms waits put real time between the calls and the counts.
                sleep(60);
                StarField.checkHit(flakes[0], flakes[1], 1f);
                assertEquals(1, game.soundsPlayed().size());
                sleep(60);
                StarField.checkHit(flakes[0], flakes[1], 1f);
                assertTrue(game.soundsPlayed().isEmpty());
            }
            // The maze is made up to its cap of 14 columns by 9 rows.
            if (level == 4) Board.generateBoard(2, 14, 9, 140f, 86.1f);
            // The snake without a shadow still gets its body's normals.
            if (level == 6) assertEquals(0.1f, ShipRenderer.shipBatch.vertices[32 + 5], 0f);
            game.lose();
            assertEquals(10, GameState.state);
            // One frame on the lost screen before moving on to the next level.
            game.frames(1);
        }
    }
    @Test
    public void g25PlaysTheMusic() throws InterruptedException {
        start();
        // Above 1000 RMS means the main track is audible.
        assertTrue(listen() > 1000);
    }

    @Test
    public void g26PlaysTheSoundEffects() {
        start();
        // Drains the start screen's sounds, so only the ones below count.
        game.soundsPlayed();
        tap(PLAY);
        assertTrue(game.soundsPlayed().contains("menu_move"));
        game.play();
        eat(0);
        game.lose();
        List<String> heard = game.soundsPlayed();
        assertTrue(heard.contains("eat"));
        assertTrue(heard.contains("round_end"));
    }

    @Test
    public void g27TiltsTheMenuCamera() {
        start();
        float[] camera = (float[]) GameHost.field(GameController.class, "cameraPos");
        // Zeroing the camera leaves only the tilt's effect in the check: a tilt of (4, -2) must
        // give (-2, 1).
        camera[0] = camera[1] = 0f;
        game.tilt(4f, -2f);
        // The camera moves against the turn, at half its rate.
        assertEquals(-2f, camera[0], 0.1f);
        assertEquals(1f, camera[1], 0.1f);
    }
}
