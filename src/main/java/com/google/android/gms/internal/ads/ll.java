/*
 * Thread factory whose threads all carry the fixed name assigned in the constructor.
 */
package com.google.android.gms.internal.ads;

import java.util.concurrent.ThreadFactory;

final class ll implements ThreadFactory {
    final String name;

    ll(String name) {
        this.name = "Loader:ExtractorMediaPeriod";
    }

    @Override
    public final Thread newThread(Runnable runnable) {
        return new Thread(runnable, this.name);
    }
}
