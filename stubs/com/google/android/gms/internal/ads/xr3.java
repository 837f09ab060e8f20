// Stand-in for the ad SDK's null check on provided values.
package com.google.android.gms.internal.ads;

public final class xr3 {
    public static <T> T b(T value) {
        if (value == null) {
            throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
        }
        return value;
    }
}
