// Stand-in for the client library's feature tables.
package features;

import com.google.android.gms.common.Feature;

public final class Features {
    public static final Feature[] callFeatures = {new Feature("CLIENT_TELEMETRY", 1)};
    public static final Feature[] apiFeatures = callFeatures;
}
