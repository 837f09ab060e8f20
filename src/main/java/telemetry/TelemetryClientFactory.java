/*
 * Creates the TelemetryService connection for the api; options is cast to ClientOptions, so any
 * other type throws ClassCastException.
 */
package telemetry;

import android.content.Context;
import android.os.Looper;

import app.api.Api;
import app.launch.ClientOptions;
import app.launch.ClientSettings;

import apisupport.ConnectionCallbacks;
import apisupport.ConnectionFailedListener;

final class TelemetryClientFactory extends Api.ClientBuilder
{

  @Override
  public final Api.Client createClient(Context context, Looper looper, ClientSettings clientSettings, Object options, ConnectionFailedListener connectionFailedListener, ConnectionCallbacks connectionCallbacks)
  {
    return new TelemetryService(context, looper, clientSettings, (ClientOptions) options, connectionFailedListener, connectionCallbacks);
  }
}
