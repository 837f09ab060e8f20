/*
 * Wraps a SizeSpec and offers preset sizes as shared constants. Width, height, equality, hash code
 * and text all delegate to the wrapped spec, so two instances are equal exactly when their specs
 * are equal, whichever constructor built them.
 */
package ads.size;

import androidx.annotation.RecentlyNonNull;

import sizing.SizeSpec;

@Deprecated
public final class AdSize {
    @RecentlyNonNull
    public static final AdSize SMART_BANNER = new AdSize(-1, -2, "mb");
    @RecentlyNonNull
    public static final AdSize BANNER = new AdSize(320, 50, "mb");
    @RecentlyNonNull
    public static final AdSize IAB_MRECT = new AdSize(300, 250, "as");
    @RecentlyNonNull
    public static final AdSize IAB_BANNER = new AdSize(468, 60, "as");
    @RecentlyNonNull
    public static final AdSize IAB_LEADERBOARD = new AdSize(728, 90, "as");
    @RecentlyNonNull
    public static final AdSize IAB_WIDE_SKYSCRAPER = new AdSize(160, 600, "as");
    private final SizeSpec adSize;

    private AdSize(int width, int height, String tag) {
        this(new SizeSpec(width, height));
    }

    public AdSize(@RecentlyNonNull SizeSpec adSize) {
        this.adSize = adSize;
    }

    public int getWidth() {
        return adSize.getWidth();
    }

    public int getHeight() {
        return adSize.getHeight();
    }

    @Override
    public boolean equals(@RecentlyNonNull Object other) {
        // A null argument fails this check, so equals returns false for null instead of throwing.
        if (!(other instanceof AdSize)) {
            return false;
        }
        AdSize otherAdSize = (AdSize) other;
        // Equality and hashCode both come from the spec alone, which keeps them consistent for use
        // as map keys.
        return adSize.equals(otherAdSize.adSize);
    }

    @Override
    public int hashCode() {
        return adSize.hashCode();
    }

    @Override
    @RecentlyNonNull
    public String toString() {
        return adSize.toString();
    }


}
