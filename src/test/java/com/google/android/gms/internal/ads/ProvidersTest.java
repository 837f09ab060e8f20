/*
 * Checks by identity that objects built through chains of provider factories carry the very
 * instances given to the innermost providers. It also checks that building again gives a new
 * object. The last block pins the name and state of a thread made through a factory.
 */
package com.google.android.gms.internal.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

import org.junit.Test;

public class ProvidersTest {

    @Test
    public void factoriesHandOnTheirProvidersValues() {
        zl0 config = new zl0();
        fo2 scheduler = new fo2();
        zo2 executor = new zo2();
        l11 loader = new l11(new f11(), () -> null, new gu0(config), new p31(scheduler), new q61(executor));
        f11 built = (f11) loader.a();
        assertSame(config, built.config);
        assertSame(scheduler, built.scheduler);
        assertSame(executor, built.executor);
        // A second build must not hand back the first object.
        assertNotSame(built, loader.a());

        yl1 timer = new yl1();
        dm1 dispatcher = new dm1();
        kl1 made = new ll1(() -> hm0.a, new zl1(timer), new em1(dispatcher)).a();
        assertSame(hm0.a, made.clock);
        assertSame(timer, made.timer);
        assertSame(dispatcher, made.dispatcher);

        Thread thread = new ll("any").newThread(() -> { });
        assertEquals("Loader:ExtractorMediaPeriod", thread.getName());
        // NEW means the thread was created but never started.
        assertEquals(Thread.State.NEW, thread.getState());
    }
}
