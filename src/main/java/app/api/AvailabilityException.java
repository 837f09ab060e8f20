/*
 * Reports API availability failures by building its message on demand from a map of API keys to
 * connection results. The message names each API with its result and says whether none or only
 * some of the APIs are available.
 */
package app.api;

import android.text.TextUtils;

import androidx.annotation.RecentlyNonNull;

import com.google.android.gms.common.internal.Preconditions;
import collection.KeyValueMap;
import internal.ApiKey;
import com.google.android.gms.common.ConnectionResult;

import java.util.ArrayList;
import java.util.List;

public class AvailabilityException extends Exception {

    private final KeyValueMap<ApiKey<?>, ConnectionResult> availabilities;

    public AvailabilityException(@RecentlyNonNull KeyValueMap<ApiKey<?>, ConnectionResult> availabilities) {
        this.availabilities = availabilities;
    }

    @Override
    public String getMessage() {
        List<String> messages = new ArrayList<>();

        // Starts true and stays true only while every result fails; one success flips it to false.
        // With an empty map it stays true, so the message says none are available and lists
        // nothing.
        boolean empty = true;

        for (ApiKey<?> key : availabilities.keySet()) {
            // checkNotNull throws if a key maps to null, so getMessage itself can throw on a map
            // that holds null values.
            ConnectionResult result = Preconditions.checkNotNull(availabilities.get(key));

            empty &= !result.isSuccess();
            messages.add(key.getApiName() + ": " + result.toString());
        }

        return (empty ? "None of the queried APIs are available. " : "Some of the queried APIs are unavailable. ") + TextUtils.join("; ", messages);
    }
}
