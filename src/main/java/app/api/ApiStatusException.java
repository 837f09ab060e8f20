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
     * message gives "7: ". The capacity is only a starting size.
     */
    private static String describe(Status status) {
        int statusCode = status.getStatusCode();
        String statusMessage = status.getStatusMessage() != null ? status.getStatusMessage() : "";
        int messageLen = String.valueOf(statusMessage).length();

        // room for the longest int code plus ": "
        int totalLen = messageLen + 13;

        StringBuilder sb = new StringBuilder(totalLen);
        sb.append(statusCode).append(": ").append(statusMessage);
        return sb.toString();
    }

    public Status getStatus() {
        return status;
    }

    public int getStatusCode() {
        return status.getStatusCode();
    }
}
