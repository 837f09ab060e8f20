/*
 * Connects the GL view's render thread to Director. Surface creation and size changes go to
 * onContextCreated and resize. Each frame first carries out requests flagged in Director, then
 * draws. The context passed in must be a GameActivity, because every request casts it to one.
 */
package engine;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.Log;

import com.quatetra.pizzasnake.GameActivity;

import game.play.GameScreen;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class GameRenderer implements GLSurfaceView.Renderer {
    private final Context context;

    public GameRenderer(Context context) {
        this.context = context;
    }

    /**
     * Each flag is cleared after its action, so a request runs once. The interstitial is posted to
     * the UI thread to run showInterstitialAd there, while the other actions call the activity
     * from this thread.
     */
    private void processPendingActions() {
        if (Director.rateRequested) {
            ((GameActivity) context).openStorePage();
            GameScreen.renderEffects();
            Director.rateRequested = false;
            // The persisted rated flag stops Director's lost-game branch from calling
            // GameScreen.pause again.
            GameState.setRatedApp(true);
        }
        if (Director.fansRequested) {
            ((GameActivity) context).openFansPage();
            Director.fansRequested = false;
        }
        if (Director.hdRequested) {
            ((GameActivity) context).openHdGame();
            Director.hdRequested = false;
        }
        if (Director.interstitialRequested) {
            // Show the ad.
            ((GameActivity) context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ((GameActivity) context).showInterstitialAd();
                }
            });
            Director.interstitialRequested = false;
        }
    }

    public void onDrawFrame(GL10 gl) {
        processPendingActions();
        //Draw the new frame.
        Director.drawFrame();
    }

    public void onSurfaceChanged(GL10 gl, int width, int height) {
        Log.d("GameRenderer", "onSurfaceChanged()");
        Director.resize(width, height);
    }

    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        Log.d("GameRenderer", "onSurfaceCreated()");
        Director.onContextCreated(context);
    }

}
