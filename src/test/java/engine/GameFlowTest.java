package engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import host.GameHost;
import host.HostAudioTrack;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = HostAudioTrack.class)
public class GameFlowTest {
    private final GameHost game = new GameHost();

    @After
    public void stop() {
        game.controller.pause().stop().destroy();
    }

    @Test
    public void startPlayAndLoseARound() {
        game.frames(1);
        assertEquals(2, GameState.state);
        game.tap(1663, 972);
        assertEquals(3, GameState.state);
        game.tap(1663, 972);
        game.frames(30);
        assertEquals(8, GameState.state);
        assertEquals(0, GameState.score);
        game.eat(200);
        assertTrue(GameState.score > 0);
        for (int i = 0; i < 300 && GameState.state == 8; i++) {
            game.hold(5, 540, 10);
        }
        assertEquals(10, GameState.state);
        int saved = game.activity.getSharedPreferences("PizzaSnakePref", Context.MODE_PRIVATE)
                .getInt("highScoreLevel 0", -1);
        assertEquals(GameState.score, saved);
    }

    @Test
    public void backFromLevelSelectAndChangeTheVariant() {
        game.frames(1);
        game.tap(1663, 972);
        assertEquals(3, GameState.state);
        game.tap(108, 648);
        assertEquals(2, GameState.state);
        game.tap(175, 972);
        assertEquals(1, GameState.variant);
        assertTrue(GameState.state == 2);
    }
}
