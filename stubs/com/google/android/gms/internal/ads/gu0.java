// Stand-in for one of the ad SDK's factories: it provides the value it was made with.
package com.google.android.gms.internal.ads;

public final class gu0 implements pr3<zl0> {
    private final zl0 value;

    public gu0(zl0 value) {
        this.value = value;
    }

    public zl0 b() {
        return value;
    }

    @Override
    public zl0 a() {
        return b();
    }
}
