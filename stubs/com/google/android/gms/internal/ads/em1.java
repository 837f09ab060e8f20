// Stand-in for one of the ad SDK's factories: it provides the value it was made with.
package com.google.android.gms.internal.ads;

public final class em1 implements pr3<dm1> {
    private final dm1 value;

    public em1(dm1 value) {
        this.value = value;
    }

    @Override
    public dm1 a() {
        return value;
    }
}
