// Stand-in for the client library's API entry: execute builds the API's client, binds it and runs
// the call against it; a client that can't bind fails the task with ApiStatusException.
package app.api;

import android.content.Context;
import android.os.Looper;

import app.launch.ClientSettings;

import apisupport.ConnectionCallbacks;
import apisupport.ConnectionFailedListener;
import apisupport.TaskApiCall;

import com.google.android.gms.common.api.Status;

import com.google.android.gms.common.ConnectionResult;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

public class GoogleApi<O> {
    private final Context context;
    private final Api<O> api;
    private final O options;

    public GoogleApi(Context context, Api<O> api, O options, Settings settings) {
        this.context = context;
        this.api = api;
        this.options = options;
    }

    public <T> Task<T> execute(TaskApiCall call) {
        Connection<T> connection = new Connection<>(call);
        // A new client is built and connected for each call, and features are never checked, while
        // the library shares one managed connection per API.
        connection.client = api.getClientBuilder().createClient(context, Looper.getMainLooper(), new ClientSettings(),
                options, connection, connection);
        connection.client.connect();
        return connection.source.getTask();
    }

    private static final class Connection<T> implements ConnectionCallbacks, ConnectionFailedListener {
        private final TaskApiCall call;
        private final TaskCompletionSource<T> source = new TaskCompletionSource<>();
        private Api.Client client;

        Connection(TaskApiCall call) {
            this.call = call;
        }

        @Override
        public void onConnected() {
            call.getConsumer().accept(client, source);
        }

        @Override
        public void onConnectionFailed(ConnectionResult result) {
            source.setException(new ApiStatusException(new Status(result.getErrorCode(), result.toString())));
        }
    }

    public static class Settings {
        public static final Settings defaultSettings = new Settings();
    }
}
