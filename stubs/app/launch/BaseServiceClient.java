// Stand-in for the client library's service client: connect binds the service of the start
// action and keeps the interface that createInterface makes of its binder.
package app.launch;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;

import app.api.Api;

import apisupport.ConnectionCallbacks;
import apisupport.ConnectionFailedListener;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.Feature;

public abstract class BaseServiceClient implements Api.Client, ServiceConnection {
    private final Context context;
    private final ConnectionFailedListener connectionFailedListener;
    private final ConnectionCallbacks connectionCallbacks;
    private IInterface service;

    /**
     * The looper, service id and settings are ignored here.
     */
    protected BaseServiceClient(Context context, Looper looper, int serviceId, ClientSettings clientSettings,
            ConnectionFailedListener connectionFailedListener, ConnectionCallbacks connectionCallbacks) {
        this.context = context;
        this.connectionFailedListener = connectionFailedListener;
        this.connectionCallbacks = connectionCallbacks;
    }

    protected abstract String getServiceDescriptor();

    protected abstract String getStartAction();

    protected abstract boolean usesLocalBinding();

    public abstract int getMinApkVersion();

    protected abstract IInterface createInterface(IBinder binder);

    public abstract Feature[] getFeatures();

    protected abstract Bundle buildServiceExtras();

    @Override
    public void connect() {
        Intent intent = new Intent(getStartAction()).setPackage("com.google.android.gms").putExtras(buildServiceExtras());
        if (!context.bindService(intent, this, Context.BIND_AUTO_CREATE)) {
            connectionFailedListener.onConnectionFailed(new ConnectionResult(ConnectionResult.SERVICE_MISSING));
        }
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder binder) {
        service = createInterface(binder);
        if (service == null) {
            connectionFailedListener.onConnectionFailed(new ConnectionResult(ConnectionResult.SERVICE_MISSING));
        } else {
            connectionCallbacks.onConnected();
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        // Only clears the service, while the library's clients also report the lost connection as
        // suspended.
        service = null;
    }

    public IInterface getService() {
        return service;
    }
}
