// Stand-in for the ad SDK's full-screen ad callback.
package ads;

/**
 * Every method is abstract here, while the SDK's callback gives its methods empty bodies.
 */
public abstract class FullScreenContentCallback {
    public abstract void onAdDismissed();

    public abstract void onAdFailedToShow(AdError adError);

    public abstract void onAdShown();
}
