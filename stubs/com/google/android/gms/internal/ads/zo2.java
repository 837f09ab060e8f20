// Stand-in for a value that the ad SDK's factories hand on.
package com.google.android.gms.internal.ads;

public final class zo2 {
}
