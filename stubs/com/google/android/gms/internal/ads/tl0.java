// Stand-in for the ad SDK's logger.
package com.google.android.gms.internal.ads;

import android.util.Log;

public final class tl0 {
    public static void d(String message, Throwable throwable) {
        Log.d("Ads", message, throwable);
    }
}
