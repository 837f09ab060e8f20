// Stand-in for the ad SDK's factory type.
package com.google.android.gms.internal.ads;

public interface pr3<T> extends cs3<T> {
}
