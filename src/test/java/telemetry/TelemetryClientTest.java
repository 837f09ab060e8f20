/*
 * Runs TelemetryClient.sendData once against an in-process TelemetryServer bound through
 * Robolectric and once against an action that can't bind. Idling the main looper lets the binding
 * and the send run before the task is checked. Success must deliver the config version to the
 * server, and failure must end the task with ApiStatusException.
 */
package telemetry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.os.Looper;

import app.api.ApiStatusException;
import app.launch.ClientOptions;
import app.launch.TelemetryData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.google.android.gms.tasks.Task;

@RunWith(RobolectricTestRunner.class)
public class TelemetryClientTest {
    private static final String START = "com.google.android.gms.common.telemetry.service.START";

    @Test
    public void sendDataReachesTheBoundService() {
        Application app = RuntimeEnvironment.getApplication();
        TelemetryServer server = new TelemetryServer();
        // Robolectric answers bindService with this name and binder, so the client reaches
        // TelemetryServer in the same process.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName("com.google.android.gms", "Telemetry"), server);

        Task<Void> task = new TelemetryClient(app, new ClientOptions("game")).sendData(new TelemetryData(42));
        // Robolectric posts service connections to the main looper, so nothing is bound until this
        // runs.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(task.isSuccessful());
        assertEquals(42, (int) server.received.get(0));
    }

    @Test
    public void sendDataFailsWhenNothingAnswers() {
        Application app = RuntimeEnvironment.getApplication();
        // Robolectric's bindService now returns false for this action.
        shadowOf(app).declareActionUnbindable(START);

        Task<Void> task = new TelemetryClient(app, new ClientOptions("game")).sendData(new TelemetryData(1));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(task.isComplete());
        assertFalse(task.isSuccessful());
        assertTrue(task.getException() instanceof ApiStatusException);
    }
}
