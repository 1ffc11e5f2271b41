/*
 * Guard helpers that check an argument and hand it back, so a check can sit inline in an
 * assignment or call.
 */
package games.my.mrgs.internal.utils;

import androidx.annotation.NonNull;

import games.my.mrgs.utils.MRGSStringUtils;

public final class Preconditions {
    private Preconditions() {
    }

    @NonNull
    public static <T> T checkNotNull(T reference, Object errorMessage) {
        if (reference == null) {
            // String.valueOf turns a null message into the text "null" instead of failing.
            throw new NullPointerException(String.valueOf(errorMessage));
        }
        return reference;
    }

    @NonNull
    public static <T extends CharSequence> T checkStringNotEmpty(T reference, Object errorMessage) {
        // A null reference also fails here, with IllegalArgumentException rather than
        // NullPointerException, as long as MRGSStringUtils.isEmpty treats null as empty.
        if (MRGSStringUtils.isEmpty(reference)) {
            throw new IllegalArgumentException(String.valueOf(errorMessage));
        }
        return reference;
    }
}
