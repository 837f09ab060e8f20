package app.api;

import androidx.annotation.RecentlyNonNull;

import com.google.android.gms.common.api.Status;

public class ApiStatusException extends Exception {
    @Deprecated
    @RecentlyNonNull
    protected final Status status;

    public ApiStatusException(@RecentlyNonNull Status status) {
        super(describe(status));
        this.status = status;
    }

    /**
     * Formats "<code>: <message>", treating a null message as empty. For example, code 7 with no
     * message gives "7: ".
     */
    private static String describe(Status status) {
        String statusMessage = status.getStatusMessage() != null ? status.getStatusMessage() : "";
        return status.getStatusCode() + ": " + statusMessage;
    }

    public Status getStatus() {
        return status;
    }

    public int getStatusCode() {
        return status.getStatusCode();
    }
}
