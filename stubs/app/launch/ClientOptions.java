// Stand-in for the client library's telemetry options: they go to the service as extras.
package app.launch;

import android.os.Bundle;

public class ClientOptions {
    private final String api;

    public ClientOptions(String api) {
        this.api = api;
    }

    public Bundle toBundle() {
        Bundle bundle = new Bundle();
        bundle.putString("api", api);
        return bundle;
    }
}
