// Stand-in for the ad SDK's object built from a clock, a timer and a dispatcher.
package com.google.android.gms.internal.ads;

public final class kl1 {
    public final a83 clock;
    public final yl1 timer;
    public final dm1 dispatcher;

    public kl1(a83 clock, yl1 timer, dm1 dispatcher) {
        this.clock = clock;
        this.timer = timer;
        this.dispatcher = dispatcher;
    }
}
