// Stand-in for the client library's telemetry service proxy: it sends the data through the binder
// under the service's descriptor.
package telemetry;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import app.launch.TelemetryData;

public class TelemetryServiceStub implements IInterface {
    public static final String DESCRIPTOR = "com.google.android.gms.common.internal.service.IClientTelemetryService";
    private final IBinder remote;

    public TelemetryServiceStub(IBinder remote) {
        this.remote = remote;
    }

    @Override
    public IBinder asBinder() {
        return remote;
    }

    public void sendTelemetry(TelemetryData data) {
        Parcel parcel = Parcel.obtain();
        try {
            parcel.writeInterfaceToken(DESCRIPTOR);
            parcel.writeInt(1);
            data.writeToParcel(parcel, 0);
            remote.transact(IBinder.FIRST_CALL_TRANSACTION, parcel, null, IBinder.FLAG_ONEWAY);
        } catch (RemoteException e) {
            // A RemoteException becomes an unchecked IllegalStateException, while a generated AIDL
            // proxy declares and throws RemoteException itself.
            throw new IllegalStateException(e);
        } finally {
            parcel.recycle();
        }
    }
}
