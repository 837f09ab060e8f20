/*
 * Connects to the client telemetry service and gives the base client what it needs: the interface
 * descriptor and start action, the required features, a minimum version, and extras built from the
 * options. createInterface turns the binder into the TelemetryServiceStub that
 * TelemetryRequestListener sends through.
 */
package telemetry;

import android.content.Context;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;

import app.launch.BaseServiceClient;
import app.launch.ClientOptions;
import app.launch.ClientSettings;

import apisupport.ConnectionCallbacks;
import apisupport.ConnectionFailedListener;

import features.Features;

import com.google.android.gms.common.Feature;

public final class TelemetryService extends BaseServiceClient
{
  private final ClientOptions options;

  public TelemetryService(Context context, Looper looper, ClientSettings clientSettings, ClientOptions options, ConnectionFailedListener connectionFailedListener, ConnectionCallbacks connectionCallbacks)
  {
    super(context, looper, 270, clientSettings, connectionFailedListener, connectionCallbacks);
    this.options = options;
  }

  @Override
  protected final String getServiceDescriptor()
  {
    return "com.google.android.gms.common.internal.service.IClientTelemetryService";
  }

  @Override
  protected final String getStartAction()
  {
    return "com.google.android.gms.common.telemetry.service.START";
  }

  @Override
  protected final boolean usesLocalBinding()
  {
    return true;
  }

  @Override
  public final int getMinApkVersion()
  {
    return 203390000;
  }

  /**
   * A null binder gives null. queryLocalInterface returns the in-process object registered under
   * the descriptor; anything that is not a stub, null included, gets wrapped in a new stub over
   * the binder.
   */
  @Override
  protected final IInterface createInterface(IBinder iBinder)
  {
    TelemetryServiceStub service = null;
    if(iBinder != null)
    {
      IInterface localService = iBinder.queryLocalInterface("com.google.android.gms.common.internal.service.IClientTelemetryService");
      if(localService instanceof TelemetryServiceStub)
        service = (TelemetryServiceStub) localService;
      else
        service = new TelemetryServiceStub(iBinder);
    }

    return service;
  }

  @Override
  public final Feature[] getFeatures()
  {
    return Features.apiFeatures;
  }

  @Override
  protected final Bundle buildServiceExtras()
  {
    // options must be non-null here, since toBundle is called on it.
    return options.toBundle();
  }
}
