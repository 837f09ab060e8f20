// Stand-in for the ad SDK's ad listener.
package adsdk;

public abstract class AdListener {
}
