/*
 * Runs one send: casts the client to reach its service stub, sends the stored data, then completes
 * the task source with null; if sending throws, no result is set.
 */
package telemetry;

import app.launch.TelemetryData;

import apisupport.ResultConsumer;

import com.google.android.gms.tasks.TaskCompletionSource;

final class TelemetryRequestListener implements ResultConsumer
{

  private final TelemetryData data;

  TelemetryRequestListener(TelemetryData data)
  {
    this.data = data;
  }

  @Override
  public final void accept(Object client, Object taskSource)
  {
    ((TelemetryServiceStub)((TelemetryService)client).getService()).sendTelemetry(data);
    ((TaskCompletionSource)taskSource).setResult(null);
  }
}
