// Stand-in for one of the ad SDK's factories: it provides the value it was made with.
package com.google.android.gms.internal.ads;

public final class zl1 implements pr3<yl1> {
    private final yl1 value;

    public zl1(yl1 value) {
        this.value = value;
    }

    @Override
    public yl1 a() {
        return value;
    }
}
