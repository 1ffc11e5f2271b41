package games.my.mrgs;

import androidx.annotation.NonNull;

/**
 * An interface that declares basic features for module parameters.
 */
public interface MRGSModuleParams {

    /**
     * Creates a copy of the parameters.
     *
     * @return the copy of the parameters.
     */
    @NonNull
    MRGSModuleParams copy();

}
