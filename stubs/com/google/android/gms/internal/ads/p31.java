// Stand-in for one of the ad SDK's factories: it provides the value it was made with.
package com.google.android.gms.internal.ads;

public final class p31 implements pr3<fo2> {
    private final fo2 value;

    public p31(fo2 value) {
        this.value = value;
    }

    public fo2 b() {
        return value;
    }

    @Override
    public fo2 a() {
        return b();
    }
}
