/*
 * Reports the outcome of a share as a Status and the chosen target, which may be null.
 */
package games.my.mrgs;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

@SuppressWarnings("unused")
public interface MRGSShareResult {

    enum Status {
        UNKNOWN,
        SHARED,
        NOT_SHARED,
    }

    @NonNull
    Status getStatus();

    @Nullable
    String getChosenTarget();
}
