/*
 * Declares a deprecated abstract client type, two deprecated callback interfaces that only extend
 * internal connection interfaces, and a static set of client instances.
 */
package app.api;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

import javax.annotation.concurrent.GuardedBy;

import internal.ConnectionCallbacks;
import internal.ConnectionFailedListener;

@Deprecated
public abstract class ApiClient {
    /**
     * The set wraps a WeakHashMap, so entries are held weakly and can drop out once garbage
     * collected; access is meant to synchronize on the set itself.
     */
    @GuardedBy("clients")
    private static final Set<ApiClient> clients = Collections.newSetFromMap(new WeakHashMap<ApiClient, Boolean>());

    @Deprecated
    public interface ClientConnectionCallbacks extends ConnectionCallbacks {
    }

    @Deprecated
    public interface ClientConnectionFailedListener extends ConnectionFailedListener {
    }
}
