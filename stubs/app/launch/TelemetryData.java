// Stand-in for the client library's telemetry record: a safe parcel with the config version.
package app.launch;

import android.os.Parcel;

import parcel.util.SafeParcelWriter;
import parcel.util.SafeParcelable;

public class TelemetryData implements SafeParcelable {
    private final int telemetryConfigVersion;

    public TelemetryData(int telemetryConfigVersion) {
        this.telemetryConfigVersion = telemetryConfigVersion;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // Writes field 1 only, while the library's TelemetryData also writes its method
        // invocations as field 2.
        int header = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeInt(parcel, 1, telemetryConfigVersion);
        SafeParcelWriter.finishObjectHeader(parcel, header);
    }
}
