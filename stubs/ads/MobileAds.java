// Stand-in for the ad SDK's entry point (an ad service is not rebuilt here): it starts nothing and
// reports that it is ready.
package ads;

import android.content.Context;

import initialization.InitializationStatus;
import initialization.OnInitializationCompleteListener;

public class MobileAds {
    /**
     * Calls the listener before returning, while the SDK calls it later, once its start-up is
     * done.
     */
    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        listener.onInitializationComplete(new InitializationStatus());
    }
}
