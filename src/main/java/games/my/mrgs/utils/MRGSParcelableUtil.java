/*
 * Single-purpose helper around a pooled Parcel.
 */
package games.my.mrgs.utils;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

public final class MRGSParcelableUtil {

    private MRGSParcelableUtil() {
    }

    /**
     * Rebuilds a Parcelable from the raw bytes of a marshalled Parcel.
     */
    @NonNull
    public static <T> T unmarshall(@NonNull byte[] bytes, @NonNull Parcelable.Creator<T> creator) {
        Parcel parcel = Parcel.obtain();
        try {
            parcel.unmarshall(bytes, 0, bytes.length);
            // unmarshall leaves the read position at the end; rewinding lets the creator read from
            // the first byte.
            parcel.setDataPosition(0);
            return creator.createFromParcel(parcel);
        } finally {
            // The parcel returns to the pool even when the creator throws.
            parcel.recycle();
        }
    }
}
