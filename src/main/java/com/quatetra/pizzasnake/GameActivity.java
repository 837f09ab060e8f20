/*
 * Hosts the game: it builds a full-screen window holding the OpenGL GameView, forwards lifecycle
 * events to the static Director, passes gyroscope readings to it as tilt, and carries out requests
 * the game raises from its render thread, such as opening store or web pages and showing
 * interstitial ads. onCreate must run Director.init before the view exists. onStart and onStop
 * resume and pause the GL view and the audio engine, while onResume and onPause register the
 * sensors and pause play. The ad code shares the static interstitialAd reference and
 * Director.adShowing: a loaded ad is kept until it is shown, and every dismissal or show failure
 * starts loading the next one.
 */
package com.quatetra.pizzasnake;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.PixelFormat;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import ads.AdError;
import ads.AdRequest;
import ads.FullScreenContentCallback;
import ads.LoadAdError;
import ads.MobileAds;

import engine.Director;
import engine.GameView;

import initialization.InitializationStatus;
import initialization.OnInitializationCompleteListener;

import interstitial.InterstitialAd;
import interstitial.InterstitialAdLoadCallback;

import java.lang.reflect.Method;

public class GameActivity extends Activity implements SensorEventListener {

    /**
     * Built once in onCreate and reused by every interstitial load; it is static, so all instances
     * share it.
     */
    public static AdRequest adRequest;
    /**
     * Holds a loaded ad that has not been shown yet. It is null while loading, after a failed
     * load, and once an ad has been shown.
     */
    public static InterstitialAd interstitialAd;
    // Set when the display is rotated by 270 degrees; inverts the gyroscope input
    private boolean rotated = false;
    // Immersive mode
    private boolean immersive = false;
    /**
     * The same object as the GameView, kept so onStart and onStop can resume and pause its render
     * thread.
     */
    private GLSurfaceView glView;
    private SensorManager sensorManager;

    /**
     * Opens marketUri in the store app by pinning the intent to that app's package. When no
     * activity can handle it, startActivity throws ActivityNotFoundException, and the fallback
     * opens in any viewer instead, unless the fallback is empty.
     */
    private void openStoreUrl(String marketUri, String fallbackUri) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(marketUri));
        intent.setPackage("com.android.vending");
        // NO_HISTORY keeps the opened store activity out of the back stack, so leaving it does not
        // return to it.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET |
                Intent.FLAG_ACTIVITY_NO_HISTORY |
                Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            if (!fallbackUri.isEmpty()) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(fallbackUri)));
            }
        }
    }

    /**
     * Starts an asynchronous load. The result arrives later through the callback, which stores the
     * ad in the static field or clears it on failure. It is called at startup, after each
     * dismissal or show failure, and whenever a show is attempted while no ad is ready.
     */
    public void loadInterstitialAd() {
        InterstitialAd.load(this,
                "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX",
                adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError adError) {
                        String message = adError.getMessage();
                        Log.i("GameActivity", message);
                        interstitialAd = null;
                    }

                    @Override
                    public void onAdLoaded(InterstitialAd ad) {
                        interstitialAd = ad;
                        // Uses the immersive flag as onWindowFocusChanged last set it, so the ad
                        // matches the game's system UI state at load time.
                        ad.setImmersiveMode(immersive);
                        interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdDismissed() {
                                // Clearing adShowing lets Director resume updating frames and
                                // accepting touches.
                                Director.adShowing = false;
                                loadInterstitialAd();
                                Log.i("GameActivity", "The ad was dismissed.");
                            }

                            @Override
                            public void onAdFailedToShow(AdError adError) {
                                Director.adShowing = false;
                                loadInterstitialAd();
                                Log.i("GameActivity", "The ad failed to show.");
                            }

                            @Override
                            public void onAdShown() {
                                // Drops the reference once the ad is displayed, so the same ad is
                                // never shown twice; the next load starts on dismissal.
                                interstitialAd = null;
                                Log.i("GameActivity", "The ad was shown.");
                            }
                        });
                        // Ad loaded.
                    }
                });
    }

    /**
     * Runs on the UI thread, where GameRenderer posts it when Director requests an interstitial.
     * Before the ad shows, advanceAfterAd moves state 8 to the pause state 9, and adShowing blocks
     * updates and touches until the ad callbacks clear it.
     */
    public void showInterstitialAd() {
        if (interstitialAd != null) {
            Director.advanceAfterAd();
            Director.adShowing = true;
            interstitialAd.show(GameActivity.this);
        } else {
            // With no ad ready, the request is dropped rather than retried, and a fresh load
            // begins for the next request.
            loadInterstitialAd();
            Log.i("GameActivity", "The interstitial ad wasn't ready yet.");
        }
    }

    /**
     * Launches the other app directly when the package manager returns a launch intent for it. A
     * null intent means it is not installed, so its store page opens instead.
     */
    public void openHdGame() {
        PackageManager packageManager = getPackageManager();
        Intent intent = packageManager.getLaunchIntentForPackage("com.quatetra.pizzasnakehd");
        if (intent != null) {
            // NEW_TASK starts the other app in its own task rather than on top of this one.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } else {
            openStoreUrl("market://details?id=com.quatetra.pizzasnakehd",
                    "http://play.google.com/store/apps/details?id=com.quatetra.pizzasnakehd");
        }
    }

    public void openFansPage() {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.game-site.example/fans"));
        startActivity(intent);
    }

    public void openStorePage() {
        openStoreUrl("market://details?id=com.quatetra.pizzasnake",
                "http://play.google.com/store/apps/details?id=com.quatetra.pizzasnake");
    }

    /**
     * Required by SensorEventListener; accuracy changes are only logged.
     */
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
        Log.d("GameActivity", "onAccuracyChanged()");
    }

    protected void onCreate(Bundle icicle) {
        Log.d("GameActivity", "onCreate()");
        super.onCreate(icicle);
        getWindow().setFormat(PixelFormat.RGBA_8888);

        // Must come before setContentView, because window features can't be requested once content
        // has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        ViewGroup layoutView = new RelativeLayout(this);

        sensorManager = (SensorManager) this.getSystemService(SENSOR_SERVICE);

        // Runs before the GameView is built, so strings, audio patches, sounds and saved settings
        // are ready before the view's renderer calls into Director.
        Director.init(this);
        GameView gameView = new GameView(this);
        glView = gameView;
        layoutView.addView(gameView);

        setContentView(layoutView);

        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {}
        });
        // The single request object reused by every loadInterstitialAd call. The first load
        // follows immediately.
        adRequest = new AdRequest.Builder()
                .build();
        loadInterstitialAd();
    }

    public void onDestroy() {
        Log.d("GameActivity", "onDestroy()");
        // Suspends the audio engine and releases sounds before the activity is torn down.
        Director.destroy();
        super.onDestroy();
    }

    protected void onPause() {
        Log.d("GameActivity", "onPause()");
        // Stops sensor callbacks while the activity is in the background; onResume registers them
        // again. pauseGame then stops audio and moves active play (state 8) to the pause screen
        // (9).
        sensorManager.unregisterListener(this);
        Director.pauseGame();
        super.onPause();
    }

    protected void onResume() {
        super.onResume();
        Log.d("GameActivity", "onResume()");
        // Gyroscope events drive tilt at game rate. Accelerometer events only refresh the rotation
        // flag, so a slower rate is enough.
        sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE), SensorManager.SENSOR_DELAY_GAME);
        sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_NORMAL);

        // Hardware volume keys adjust the music stream while this activity is shown.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        Director.resume();
    }

    /**
     * Passes the gyroscope's first two axis values to Director.onTilt. They are negated when the
     * display is rotated 270 degrees, so a reading of (0.2, -0.1) becomes (-0.2, 0.1). Other
     * sensor types produce no tilt.
     */
    public void onSensorChanged(SensorEvent event) {
        float x = 0, y = 0;
        switch (event.sensor.getType()) {
            case Sensor.TYPE_GYROSCOPE:
                if (rotated) {
                    x = -event.values[0];
                    y = -event.values[1];
                } else {
                    x = event.values[0];
                    y = event.values[1];
                }
                Director.onTilt(x, y);
                break;
            case Sensor.TYPE_ACCELEROMETER:
                // The accelerometer's values are never read; each event only rechecks the display
                // rotation.
                rotated = getWindowManager().getDefaultDisplay().getRotation() == Surface.ROTATION_270;
                break;
        }
    }

    /**
     * Resumes the audio engine and the GL render thread. GameView.onResume also clears
     * Director.paused, which resize needs in order to finish setup.
     */
    public void onStart() {
        super.onStart();
        Log.d("GameActivity", "onStart()");
        Director.start();
        glView.onResume();
    }

    public void onStop() {
        Log.d("GameActivity", "onStop()");
        // Reverses onStart. Pausing the GL view sets Director.paused, so surface changes are
        // ignored until the next start.
        Director.stop();
        glView.onPause();
        super.onStop();
    }

    /**
     * Reapplies the immersive system UI flags on every focus change, calling through reflection so
     * that any failure is caught. On success it returns without logging; on failure or an older
     * platform, immersive becomes false, and later ad loads pick that up.
     */
    public synchronized void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        String text;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            View decorView = getWindow().getDecorView();
            try {
                Method setUiOptions = View.class.getMethod("setSystemUiVisibility", Integer.TYPE);
                setUiOptions.invoke(decorView, View.SYSTEM_UI_FLAG_FULLSCREEN |
                        View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY |
                        View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
                        View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                        View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                immersive = true;
                return;
            } catch (Exception e) {
                immersive = false;
                text = "Can't set immersive mode";
            }
        } else {
            immersive = false;
            text = "Android version too low for immersive mode";
        }
        Log.i("GameActivity", text);

    }
}
