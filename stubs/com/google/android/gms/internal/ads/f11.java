// Stand-in for the ad SDK's module: f builds the object from the context and the three parts.
package com.google.android.gms.internal.ads;

import android.content.Context;

public final class f11 {
    public final Context context;
    public final zl0 config;
    public final fo2 scheduler;
    public final zo2 executor;

    public f11() {
        this(null, null, null, null);
    }

    private f11(Context context, zl0 config, fo2 scheduler, zo2 executor) {
        this.context = context;
        this.config = config;
        this.scheduler = scheduler;
        this.executor = executor;
    }

    public static f11 f(Context context, zl0 config, fo2 scheduler, zo2 executor) {
        return new f11(context, config, scheduler, executor);
    }
}
