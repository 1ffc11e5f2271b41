/*
 * Tracks whether purchase data reaches the service, either through billing or through addPurchase,
 * and turns that into advice. It adds nothing to the check section.
 */
package games.my.mrgs.internal.integration;

import androidx.annotation.NonNull;

public final class CoreDiagnostic
    extends DiagnosticInfo
{
    private static final String TAG = "MRGService (core)";

    private boolean isBillingEnabled;
    private boolean isAddPurchaseCalled;

    private CoreDiagnostic() {}

    public void addPurchase()
    {
        isAddPurchaseCalled = true;
    }

    public void billingEnabled()
    {
        isBillingEnabled = true;
    }

    @NonNull
    @Override
    public String getIntegrationResult()
    {
        return "";
    }

    /**
     * Either flag suppresses the advice. With neither set, the non-empty text makes the overall
     * status FAILED.
     */
    @NonNull
    @Override
    public String getRecommendations()
    {
//        @formatter:off
        return isBillingEnabled || isAddPurchaseCalled ? "" :
                   "If You are not using MRGS Billing API, please provide purchase info" +
                           " with method MRGSMetrics#addPurchase(MRGSPurchaseEvent).\n";
//        @formatter:on
    }
}
