package games.my.mrgs;

import androidx.annotation.NonNull;

/**
 * Outcome of {@link MRGService#checkIntegration()}.
 */
public interface MRGSIntegrationCheckResult {

    enum Status {
        /** every check passed */
        PASSED,
        /** at least one check failed or has a recommendation */
        FAILED,
        /** the check runs only in debug mode */
        DISABLED
    }

    /**
     * DISABLED is reported outside debug mode, so only FAILED means a check found something.
     */
    @NonNull
    Status getStatus();

    /**
     * @return the full report text
     */
    @NonNull
    String getCheckResult();
}
