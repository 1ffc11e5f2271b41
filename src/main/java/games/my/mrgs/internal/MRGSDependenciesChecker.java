package games.my.mrgs.internal;

import androidx.annotation.NonNull;

/**
 * Checks that the dependencies bundled with the core are the ones it was built against.
 */
final class MRGSDependenciesChecker {

    /**
     * Version of the dependencies bundled in this build.
     */
    static final String DEPENDENCIES_VERSION = "6.17.3";

    private MRGSDependenciesChecker() {
    }

    static boolean hasSameVersion(@NonNull String coreVersion) {
        return DEPENDENCIES_VERSION.equals(coreVersion);
    }
}
