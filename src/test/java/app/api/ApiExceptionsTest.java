/*
 * Pins the exact messages of three exception types. They are built from a status, a missing
 * feature and a map of per-API connection results.
 */
package app.api;

import static org.junit.Assert.assertEquals;

import collection.KeyValueMap;

import com.google.android.gms.common.api.Status;

import internal.ApiKey;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.Feature;

@RunWith(RobolectricTestRunner.class)
public class ApiExceptionsTest {

    @Test
    public void messagesNameWhatFailed() {
        // A status with no message still gets the colon and the space after its code.
        assertEquals("7: ", new ApiStatusException(new Status(7)).getMessage());
        assertEquals("8: busy", new ApiStatusException(new Status(8, "busy")).getMessage());
        assertEquals("Missing Feature{name=maps, version=2}", new MissingFeatureException(new Feature("maps", 2)).getMessage());

        KeyValueMap<ApiKey<?>, ConnectionResult> results = new KeyValueMap<>();
        results.put(new ApiKey<>("Maps"), new ConnectionResult(1));
        // When every queried result fails, the message opens with None; code 1 prints as
        // SERVICE_MISSING.
        assertEquals("None of the queried APIs are available. "
                + "Maps: ConnectionResult{statusCode=SERVICE_MISSING, resolution=null, message=null}",
                new AvailabilityException(results).getMessage());
        results.put(new ApiKey<>("Fit"), new ConnectionResult(0));
        // One success among the results turns the opening to Some. Entries are joined by "; " in
        // the order they were put, so this text relies on KeyValueMap keeping Maps before Fit.
        assertEquals("Some of the queried APIs are unavailable. "
                + "Maps: ConnectionResult{statusCode=SERVICE_MISSING, resolution=null, message=null}; "
                + "Fit: ConnectionResult{statusCode=SUCCESS, resolution=null, message=null}",
                new AvailabilityException(results).getMessage());
    }
}
