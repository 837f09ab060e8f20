/*
 * Creates a GLES 2.0 surface drawn continuously by a GameRenderer, mirrors its pause state into
 * Director.paused, and hands every touch to Director.
 */
package engine;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.Log;
import android.view.MotionEvent;

/**
 * GLSurfaceView implementation to setup a GLES 2.0 context. It also passes touch events to {@link Director}.
 */
public class GameView extends GLSurfaceView {

    /**
     * The renderer receives this same Context and casts it to GameActivity, so only that activity
     * may create this view.
     */
    public GameView(Context context) {
        super(context);
        Log.d("GameGLSurfaceView", "GameGLSurfaceView()");
        // Create an OpenGL ES 2.0 context.
        setEGLContextClientVersion(2);
        // Keep the EGL context while paused.
        setPreserveEGLContextOnPause(true);
        // Set the Renderer for drawing on the GLSurfaceView.
        setRenderer(new GameRenderer(context));
        // Render the view continuously.
        setRenderMode(RENDERMODE_CONTINUOUSLY);
    }

    @Override
    public void onPause() {
        Log.d("GameGLSurfaceView", "onPause()");
        super.onPause();
        // Set after the render thread pauses, so Director.resize ignores surface changes until
        // onResume clears the flag.
        Director.paused = true;
    }

    @Override
    public void onResume() {
        Log.d("GameGLSurfaceView", "onResume()");
        super.onResume();
        Director.paused = false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Director.onTouch(event);
        // Returning true claims every touch, so the rest of each gesture keeps arriving here.
        return true;
    }
}
