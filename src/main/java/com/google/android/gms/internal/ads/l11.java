package com.google.android.gms.internal.ads;

import android.content.Context;

public final class l11 implements pr3 {
    private final f11 a;
    private final cs3<Context> b;
    private final cs3<zl0> c;
    private final cs3<fo2> d;
    private final cs3<zo2> e;

    public l11(f11 module, cs3<Context> contextFactory, cs3<zl0> configFactory, cs3<fo2> schedulerFactory, cs3<zo2> executorFactory) {
        this.a = module;
        this.b = contextFactory;
        this.c = configFactory;
        this.d = schedulerFactory;
        this.e = executorFactory;
    }

    /**
     * Each call builds a new object; the config, scheduler and executor providers are cast to
     * specific classes, so other implementations throw ClassCastException.
     */
    @Override
    public final Object a() {
        return f11.f(this.b.a(), ((gu0) this.c).b(), ((p31) this.d).b(), ((q61) this.e).b());
    }
}
