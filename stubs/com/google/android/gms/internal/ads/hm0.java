// Stand-in for the ad SDK's holder of the shared clock.
package com.google.android.gms.internal.ads;

public final class hm0 {
    public static final a83 a = new a83();
}
