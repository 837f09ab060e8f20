// Stand-in for the telemetry service on the device's Play services (a server, not rebuilt): a
// Binder that reads the telemetry records it is sent and keeps their config versions.
package telemetry;

import android.os.Binder;
import android.os.Parcel;

import java.util.ArrayList;
import java.util.List;

public class TelemetryServer extends Binder {
    public final List<Integer> received = new ArrayList<>();

    /**
     * Any code is read as telemetry, while Binder's own onTransact returns false for unknown
     * codes.
     */
    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
        data.enforceInterface(TelemetryServiceStub.DESCRIPTOR);
        if (data.readInt() != 0) {
            // The object header with its size, then field 1's header and its int.
            data.readInt();
            data.readInt();
            data.readInt();
            received.add(data.readInt());
        }
        return true;
    }
}
