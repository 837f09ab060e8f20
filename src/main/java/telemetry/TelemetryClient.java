/*
 * Client that sends telemetry data through a bound service. The static api ties its name to
 * TelemetryClientFactory and the client key. sendData wraps the data in a
 * TelemetryRequestListener, builds a task call with the required features and auto resolve off,
 * and passes it to execute, returning that Task.
 */
package telemetry;

import android.content.Context;

import app.api.Api;
import app.api.GoogleApi;
import app.launch.ClientOptions;
import app.launch.TelemetryApi;
import app.launch.TelemetryData;

import apisupport.TaskApiCall;

import features.Features;

import com.google.android.gms.tasks.Task;

public final class TelemetryClient extends GoogleApi<ClientOptions> implements TelemetryApi
{
  private static final Api.ClientKey<TelemetryService> clientKey = new Api.ClientKey<>();
  private static final Api.ClientBuilder<TelemetryService, ClientOptions> clientFactory = new TelemetryClientFactory();

  public static final int defaultFlags = 0;
  private static final Api<ClientOptions> api = new Api<>("ClientTelemetry.API", clientFactory, clientKey);

    public TelemetryClient(Context context, ClientOptions clientOptions)
    {
      super(context, api, clientOptions, GoogleApi.Settings.defaultSettings);
    }

  @Override
  public final Task<Void> sendData(TelemetryData data)
  {
    TaskApiCall.TaskApiCallBuilder builder = TaskApiCall.builder();
    builder.setFeatures(Features.callFeatures);
    builder.setAutoResolve(false);
    builder.setCall(new TelemetryRequestListener(data));
    return execute(builder.build());
  }
}
