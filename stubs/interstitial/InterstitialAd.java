// Stand-in for the ad SDK's interstitial ad (no ad service here): every load answers, on the main
// looper, that there is no ad to fill.
package interstitial;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import ads.AdRequest;
import ads.FullScreenContentCallback;
import ads.LoadAdError;

public class InterstitialAd {
    public static final int ERROR_CODE_NO_FILL = 3;
    private FullScreenContentCallback callback;

    /**
     * Never requests an ad: every load fails with no fill, while the SDK asks its ad server.
     */
    public static void load(Context context, String adUnitId, AdRequest request, InterstitialAdLoadCallback loadCallback) {
        new Handler(Looper.getMainLooper()).post(() ->
                loadCallback.onAdFailedToLoad(new LoadAdError(ERROR_CODE_NO_FILL, "No fill for " + adUnitId)));
    }

    public void setImmersiveMode(boolean immersive) {
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.callback = callback;
    }

    public void show(Activity activity) {
        callback.onAdShown();
        callback.onAdDismissed();
    }
}
