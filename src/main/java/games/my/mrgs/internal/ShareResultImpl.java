/*
 * Immutable share outcome holding a status and the optional target that was chosen, with a
 * readable toString.
 */
package games.my.mrgs.internal;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import games.my.mrgs.MRGSShareResult;

public final class ShareResultImpl implements MRGSShareResult {

    @NonNull
    private final Status status;
    /**
     * May be null; getChosenTarget returns it as given and toString prints it as null.
     */
    @Nullable
    private final String chosenTarget;

    public ShareResultImpl(@NonNull Status status, @Nullable String chosenTarget) {
        this.status = status;
        this.chosenTarget = chosenTarget;
    }

    @Nullable
    @Override
    public String getChosenTarget() {
        return chosenTarget;
    }

    @NonNull
    @Override
    public Status getStatus() {
        return status;
    }

    @NonNull
    @Override
    public String toString() {
        return "MRGSShareResult{" +
                "status=" + status +
                ", chosenTarget='" + chosenTarget + '\'' +
                '}';
    }
}
