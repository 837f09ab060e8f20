/*
 * Builds a kl1 from three parts: the a83 held in hm0.a, passed through xr3.b first, plus new
 * values from the timer and dispatcher factories, which are cast to zl1 and em1 before a() is
 * called.
 */
package com.google.android.gms.internal.ads;

public final class ll1 implements pr3<kl1> {
    private final cs3<a83> clockFactory;
    private final cs3<yl1> timerFactory;
    private final cs3<dm1> dispatcherFactory;

    public ll1(cs3<a83> clockFactory, cs3<yl1> timerFactory, cs3<dm1> dispatcherFactory) {
        this.clockFactory = clockFactory;
        this.timerFactory = timerFactory;
        this.dispatcherFactory = dispatcherFactory;
    }

    @Override
    public final kl1 a() {
        a83 clock = hm0.a;
        xr3.b(clock);

        yl1 timer = ((zl1) this.timerFactory).a();
        dm1 dispatcher = ((em1) this.dispatcherFactory).a();
        return new kl1(clock, timer, dispatcher);
    }
}
