package host;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.quatetra.pizzasnake.GameActivity;

import engine.GameRenderer;
import engine.GameState;
import engine.GameView;

import game.render.PieceManager;
import game.support.GameClock;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/**
 * Runs GameActivity as its host would: Robolectric starts the activity, and this calls the
 * renderer as the GL thread does, with 0.1 s frames on a 1920x1080 surface, and hands it touches.
 */
public class GameHost {
    public final ActivityController<GameActivity> controller;
    public final GameActivity activity;
    public final GameView view;
    private final GameRenderer renderer;

    public GameHost() {
        controller = Robolectric.buildActivity(GameActivity.class).setup();
        activity = controller.get();
        ViewGroup content = activity.findViewById(android.R.id.content);
        view = (GameView) ((ViewGroup) content.getChildAt(0)).getChildAt(0);
        renderer = new GameRenderer(activity);
        renderer.onSurfaceCreated(null, null);
        renderer.onSurfaceChanged(null, 1920, 1080);
    }

    public void frames(int count) {
        for (int i = 0; i < count; i++) {
            GameClock.currentTime = GameClock.now() - 100;
            renderer.onDrawFrame(null);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    public void touch(int action, float x, float y) {
        long t = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(t, t, action, x, y, 0);
        view.onTouchEvent(event);
        event.recycle();
    }

    public void tap(float x, float y) {
        touch(MotionEvent.ACTION_DOWN, x, y);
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

    /**
     * Steers toward the first piece, a frame at a time, until the score rises (at most frames).
     */
    public void eat(int frames) {
        int before = GameState.score;
        touch(MotionEvent.ACTION_DOWN, pieceX(), pieceY());
        for (int i = 0; i < frames && GameState.score == before && GameState.state == 8; i++) {
            touch(MotionEvent.ACTION_MOVE, pieceX(), pieceY());
            frames(1);
        }
        touch(MotionEvent.ACTION_UP, pieceX(), pieceY());
        frames(1);
    }

    private static float pieceX() {
        return (PieceManager.pieceBatch.getPositionX(1) + 177.78f) * 5.4f;
    }

    private static float pieceY() {
        return (100f - PieceManager.pieceBatch.getPositionY(1)) * 5.4f;
    }
}
