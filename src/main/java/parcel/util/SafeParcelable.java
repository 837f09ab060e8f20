/*
 * Extends Parcelable and adds one shared constant string named NULL.
 */
package parcel.util;

import android.os.Parcelable;

import androidx.annotation.RecentlyNonNull;

public interface SafeParcelable extends Parcelable {
    @RecentlyNonNull
    String NULL = "SAFE_PARCELABLE_NULL_STRING";
}
