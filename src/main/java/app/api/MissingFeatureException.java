/*
 * Signals an unsupported operation caused by a missing feature; the message is "Missing " followed
 * by the feature's string form.
 */
package app.api;

import androidx.annotation.RecentlyNonNull;

import com.google.android.gms.common.Feature;

public final class MissingFeatureException extends UnsupportedOperationException {

    private final Feature feature;

    public MissingFeatureException(@RecentlyNonNull Feature feature) {
        this.feature = feature;
    }

    @RecentlyNonNull
    @Override
    public String getMessage() {
        return "Missing " + feature;
    }
}
