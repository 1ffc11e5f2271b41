/*
 * Reads the server's answer to the check request into fixed fields once, at construction, and
 * keeps the whole map for callers that need more. The two flags and two strings feed the server
 * checks and recommendations of the integration report.
 */
package games.my.mrgs.internal.integration;

import androidx.annotation.NonNull;

import games.my.mrgs.MRGSMap;

public final class CheckIntegrationResult
{
    static final String INVALID_PLATFORM_KEY = "ivalid_platform";
    static final String EMPTY_PAYMENTS_SECRET_KEY = "empty_payments_secret";
    static final String INVALID_PAYMENTS_SETTINGS_KEY = "invalid_payments_settings";
    static final String BUNDLE_ID_KEY = "bundle_id";

    /**
     * A missing key and an explicit 0 both read as false; any other integer reads as true.
     */
    private static final int FALSE_DEFAULT = 0;

    private final boolean isInvalidPlatform;
    private final boolean isEmptyPaymentsSecret;
    @NonNull
    private final String invalidPaymentsSettings;

    @NonNull
    private final String applicationId;

    @NonNull
    private final MRGSMap originalResponse;

    @NonNull
    public static CheckIntegrationResult fromMap(@NonNull MRGSMap map)
    {
        return new CheckIntegrationResult(map);
    }

    public CheckIntegrationResult(@NonNull MRGSMap response)
    {
        // The casts expect an int under each flag key and a string under each text key; a value of
        // another type would throw ClassCastException here.
        isInvalidPlatform = (int) response.get(INVALID_PLATFORM_KEY, FALSE_DEFAULT) != FALSE_DEFAULT;
        isEmptyPaymentsSecret = (int) response.get(EMPTY_PAYMENTS_SECRET_KEY, FALSE_DEFAULT) != FALSE_DEFAULT;
        // Empty means the server found no payment settings problem; a non-empty value is printed
        // in the recommendations as the problem text.
        invalidPaymentsSettings = (String) response.get(INVALID_PAYMENTS_SETTINGS_KEY, "");

        applicationId = (String) response.get(BUNDLE_ID_KEY, "");

        originalResponse = response;
    }

    @NonNull
    public String getApplicationId()
    {
        return applicationId;
    }

    public boolean isEmptyPaymentsSecret()
    {
        return isEmptyPaymentsSecret;
    }

    @NonNull
    public String getInvalidPaymentsSettings()
    {
        return invalidPaymentsSettings;
    }

    public boolean isInvalidPlatform()
    {
        return isInvalidPlatform;
    }

    @NonNull
    public MRGSMap getOriginalResponse()
    {
        return originalResponse;
    }
}
