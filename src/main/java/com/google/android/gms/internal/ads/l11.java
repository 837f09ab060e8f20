/*
 * Supplies a value by passing four things to the static f11.f: the context from contextFactory,
 * plus the b() results of the other three factories, which are cast to gu0, p31 and q61.
 */
package com.google.android.gms.internal.ads;

import android.content.Context;

public final class l11 implements pr3 {
    private final f11 module;
    private final cs3<Context> contextFactory;
    private final cs3<zl0> configFactory;
    private final cs3<fo2> schedulerFactory;
    private final cs3<zo2> executorFactory;

    public l11(f11 module, cs3<Context> contextFactory, cs3<zl0> configFactory, cs3<fo2> schedulerFactory, cs3<zo2> executorFactory) {
        this.module = module;
        this.contextFactory = contextFactory;
        this.configFactory = configFactory;
        this.schedulerFactory = schedulerFactory;
        this.executorFactory = executorFactory;
    }

    @Override
    public final Object a() {
        return f11.f(this.contextFactory.a(), ((gu0) this.configFactory).b(), ((p31) this.schedulerFactory).b(), ((q61) this.executorFactory).b());
    }
}
