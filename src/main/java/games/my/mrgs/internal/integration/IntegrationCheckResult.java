/*
 * Immutable holder that pairs a check status with its report text, exposed through the
 * MRGSIntegrationCheckResult interface.
 */
package games.my.mrgs.internal.integration;

import androidx.annotation.NonNull;

import games.my.mrgs.MRGSIntegrationCheckResult;

@SuppressWarnings("Convert2Diamond")
public final class IntegrationCheckResult
    implements MRGSIntegrationCheckResult
{
    @NonNull
    private final Status status;

    @NonNull
    private final String checkResult;

    public IntegrationCheckResult(@NonNull Status status, @NonNull String checkResult)
    {
        this.status = status;
        this.checkResult = checkResult;
    }

    /**
     * Returns the interface type, so callers get the result without the concrete class;
     * description becomes the check result text.
     */
    @NonNull
    public static MRGSIntegrationCheckResult newInstance(@NonNull Status status, @NonNull String description)
    {
        return new IntegrationCheckResult(status, description);
    }

    @NonNull
    @Override
    public String getCheckResult()
    {
        return checkResult;
    }

    @NonNull
    @Override
    public Status getStatus()
    {
        return status;
    }

    /**
     * Quotes the report text, which may span many lines.
     */
    @Override
    public @NonNull String toString()
    {
        return "MRGSIntegrationCheckResult{" +
                "status=" + status +
                ", checkResult='" + checkResult + '\'' +
                '}';
    }
}
