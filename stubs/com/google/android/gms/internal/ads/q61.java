// Stand-in for one of the ad SDK's factories: it provides the value it was made with.
package com.google.android.gms.internal.ads;

public final class q61 implements pr3<zo2> {
    private final zo2 value;

    public q61(zo2 value) {
        this.value = value;
    }

    public zo2 b() {
        return value;
    }

    @Override
    public zo2 a() {
        return b();
    }
}
