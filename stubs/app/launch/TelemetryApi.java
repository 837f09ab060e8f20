// Stand-in for the client library's telemetry interface.
package app.launch;

import com.google.android.gms.tasks.Task;

public interface TelemetryApi {
    Task<Void> sendData(TelemetryData data);
}
