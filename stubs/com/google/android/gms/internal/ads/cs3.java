// Stand-in for the ad SDK's provider type.
package com.google.android.gms.internal.ads;

public interface cs3<T> {
    T a();
}
