// Stand-in for the ad SDK's interstitial load callback.
package interstitial;

import ads.LoadAdError;

/**
 * Both methods are abstract here, while the SDK's load callback gives them empty default bodies.
 */
public abstract class InterstitialAdLoadCallback {
    public abstract void onAdLoaded(InterstitialAd ad);

    public abstract void onAdFailedToLoad(LoadAdError adError);
}
