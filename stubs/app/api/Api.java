// Stand-in for the client library's API description: a name, the builder of its client and the
// client's key.
package app.api;

import android.content.Context;
import android.os.Looper;

import app.launch.ClientSettings;

import apisupport.ConnectionCallbacks;
import apisupport.ConnectionFailedListener;

public final class Api<O> {
    private final String name;
    private final ClientBuilder<?, O> clientBuilder;
    private final ClientKey<?> clientKey;

    public <C extends Client> Api(String name, ClientBuilder<C, O> clientBuilder, ClientKey<C> clientKey) {
        this.name = name;
        this.clientBuilder = clientBuilder;
        this.clientKey = clientKey;
    }

    ClientBuilder<?, O> getClientBuilder() {
        return clientBuilder;
    }

    /**
     * Has only connect(), with no argument; the library's Api.Client also has disconnect,
     * isConnected and more.
     */
    public interface Client {
        void connect();
    }

    public static final class ClientKey<C extends Client> {
    }

    public abstract static class ClientBuilder<C extends Client, O> {
        public abstract C createClient(Context context, Looper looper, ClientSettings clientSettings, O options,
                ConnectionFailedListener connectionFailedListener, ConnectionCallbacks connectionCallbacks);
    }
}
