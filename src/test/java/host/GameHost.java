/*
 * Builds a running GameActivity under Robolectric and stands in for both the GL thread and the
 * player. The constructor clears the static per-run state, sets the activity up, finds its
 * GameView and sizes a separate GameRenderer. Every input helper then calls frames, which advances
 * game time and drains the main looper after each draw. The gesture helpers build on touch. play,
 * lose and eat read GameState to decide when to stop. Reflection reaches the private statics the
 * tests inspect: the counters, the sound pool and overlay flags.
 */
package host;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.media.SoundPool;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;

import app.assets.SoundManager;

import com.quatetra.pizzasnake.GameActivity;
import com.quatetra.pizzasnake.R;

import engine.Director;
import engine.GameRenderer;
import engine.GameState;
import engine.GameView;

import game.GameController;
import game.render.PieceManager;
import game.support.GameClock;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSoundPool;

/**
 * Runs GameActivity as its host would: Robolectric starts the activity, and this calls the
 * renderer as the GL thread does, with 0.1 s frames on a 1920x1080 surface, and hands it touches
 * and gyroscope readings. It also reads what the game showed the world: started activities, the
 * sounds SoundPool played and the saved prefs.
 */
public class GameHost {
    /**
     * Only these resource ids are counted by soundsPlayed, so a sound missing from this list is
     * never reported.
     */
    public static final int[] SOUNDS = {R.raw.round_end, R.raw.bounce, R.raw.eat, R.raw.star_hit_1,
            R.raw.star_hit_2, R.raw.star_hit_3, R.raw.star_hit_4, R.raw.special, R.raw.menu_move};
    public final ActivityController<GameActivity> controller;
    public final GameActivity activity;
    public final GameView view;
    private final GameRenderer renderer;
    /**
     * Per resource id, the playbacks already reported, so each soundsPlayed call returns only new
     * ones.
     */
    private final Map<Integer, Integer> soundsHeard = new HashMap<>();

    public GameHost() {
        // A new process: the per-run loss count, the last prompt's time and the easter egg start
        // over.
        setField(Director.class, "playCount", 0);
        setField(Director.class, "lastPromptTime", 0L);
        GameController.eggIndex = 0;
        controller = Robolectric.buildActivity(GameActivity.class).setup();
        activity = controller.get();
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The GameView is taken as the first child of the content view's first child, so this
        // depends on that layout.
        view = (GameView) ((ViewGroup) content.getChildAt(0)).getChildAt(0);
        // This renderer is driven by hand with null GL arguments, in the order GLSurfaceView calls
        // them: created, then sized, then drawn.
        renderer = new GameRenderer(activity);
        renderer.onSurfaceCreated(null, null);
        renderer.onSurfaceChanged(null, 1920, 1080);
    }

    public void frames(int count) {
        for (int i = 0; i < count; i++) {
            // Backdating GameClock.currentTime by 100 from now makes each draw see the same step,
            // however long the frame really took.
            GameClock.currentTime = GameClock.now() - 100;
            renderer.onDrawFrame(null);
            // Idling the main looper runs whatever the frame posted to the UI thread before the
            // next frame starts.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    public void touch(int action, float x, float y) {
        long t = SystemClock.uptimeMillis();
        // A single-pointer event with down time and event time both now; it is recycled after use
        // because obtain takes it from a shared pool.
        MotionEvent event = MotionEvent.obtain(t, t, action, x, y, 0);
        view.onTouchEvent(event);
        event.recycle();
    }

    public void tap(float x, float y) {
        touch(MotionEvent.ACTION_DOWN, x, y);
        // A frame between down and up lets the game see the press before the release.
        frames(1);
        touch(MotionEvent.ACTION_UP, x, y);
        frames(1);
    }

    /**
     * Down, a move to the same spot each frame for frames frames, then up.
     */
    public void hold(float x, float y, int frames) {
        touch(MotionEvent.ACTION_DOWN, x, y);
        for (int i = 0; i < frames; i++) {
            touch(MotionEvent.ACTION_MOVE, x, y);
            frames(1);
        }
        touch(MotionEvent.ACTION_UP, x, y);
        frames(1);
    }

    public void swipe(float x1, float y1, float x2, float y2) {
        touch(MotionEvent.ACTION_DOWN, x1, y1);
        frames(1);
        for (int i = 1; i <= 4; i++) {
            // Four moves at quarter steps: from 0 to 400 they land on 100, 200, 300 and 400, so
            // the finger ends on the target before lifting.
            touch(MotionEvent.ACTION_MOVE, x1 + (x2 - x1) * i / 4, y1 + (y2 - y1) * i / 4);
            frames(1);
        }
        touch(MotionEvent.ACTION_UP, x2, y2);
        frames(1);
    }

    /**
     * Taps play (twice from the start screen) and waits out the intro's fade and the countdown.
     */
    public void play() {
        tap(1663, 972);
        // When the first tap leaves state 3, level select in Play's names, a second tap on the
        // same spot is needed to start.
        if (GameState.state == 3) tap(1663, 972);
        frames(45);
    }

    /**
     * Holds the finger at the left edge until the round is lost.
     */
    public void lose() {
        // At most 20 holds of 10 frames each, 200 frames in all, and it stops as soon as the state
        // leaves 8, playing.
        for (int i = 0; i < 20 && GameState.state == 8; i++) {
            hold(5, 540, 10);
        }
    }

    /**
     * Steers toward the first piece, a frame at a time, until the score rises (at most frames).
     */
    public void eat(int frames) {
        int before = GameState.score;
        // The target is recomputed on every move, so the finger follows piece 1 as it moves.
        touch(MotionEvent.ACTION_DOWN, pieceX(), pieceY());
        for (int i = 0; i < frames && GameState.score == before && GameState.state == 8; i++) {
            touch(MotionEvent.ACTION_MOVE, pieceX(), pieceY());
            frames(1);
        }
        touch(MotionEvent.ACTION_UP, pieceX(), pieceY());
        frames(1);
    }

    private static float pieceX() {
        // Converts piece 1's world position to screen pixels by shifting x by 177.78, flipping y
        // about 100 and scaling both by 5.4: world (0, 0) lands at (960, 540), the screen's
        // centre.
        return (PieceManager.pieceBatch.getPositionX(1) + 177.78f) * 5.4f;
    }

    private static float pieceY() {
        return (100f - PieceManager.pieceBatch.getPositionY(1)) * 5.4f;
    }

    public void tilt(float x, float y) {
        // A gyroscope reading with z 0 goes straight to the activity's listener, and a frame
        // follows so the game acts on it.
        activity.onSensorChanged(SensorEventBuilder.newBuilder()
                .setSensor(ShadowSensor.newInstance(Sensor.TYPE_GYROSCOPE))
                .setValues(new float[]{x, y, 0f}).build());
        frames(1);
    }

    public void pause() {
        controller.pause();
        frames(1);
    }

    public void resume() {
        controller.resume();
        frames(1);
    }

    public Map<String, ?> prefs() {
        return activity.getSharedPreferences("PizzaSnakePref", Context.MODE_PRIVATE).getAll();
    }

    public Intent nextStartedActivity() {
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * The raw sounds SoundPool played since the last call, by resource name.
     */
    public List<String> soundsPlayed() {
        List<String> names = new ArrayList<>();
        // The shadow keeps every playback per resource; subtracting the counts already reported
        // turns them into new plays. If eat has played 3 times and 2 were reported, one "eat" is
        // added.
        ShadowSoundPool pool = shadowOf(soundPool());
        for (int id : SOUNDS) {
            int count = pool.getResourcePlaybacks(id).size();
            for (int i = soundsHeard.getOrDefault(id, 0); i < count; i++) {
                names.add(activity.getResources().getResourceEntryName(id));
            }
            soundsHeard.put(id, count);
        }
        return names;
    }

    private static SoundPool soundPool() {
        return (SoundPool) field(SoundManager.class, "soundPool");
    }

    /**
     * A private static field of the program's, as the host can see it and the program shows no other way.
     */
    public static Object field(Class<?> owner, String name) {
        try {
            Field field = owner.getDeclaredField(name);
            field.setAccessible(true);
            // The null receiver works only for static fields.
            return field.get(null);
        } catch (ReflectiveOperationException e) {
            // Failures are rethrown unchecked, so callers need no throws clause.
            throw new IllegalStateException(e);
        }
    }

    private static void setField(Class<?> owner, String name, Object value) {
        try {
            Field field = owner.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, value);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
