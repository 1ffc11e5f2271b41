/* Stand-in for InMobi's request status (an ad service's SDK, not served). */
package com.inmobi.ads;

public class InMobiAdRequestStatus
{
    public enum StatusCode
    {
        NO_ERROR, NETWORK_UNREACHABLE, NO_FILL, REQUEST_INVALID, REQUEST_PENDING, REQUEST_TIMED_OUT, INTERNAL_ERROR,
        SERVER_ERROR, AD_ACTIVE, MISSING_REQUIRED_DEPENDENCIES, GDPR_COMPLIANCE_ENFORCED, MONETIZATION_DISABLED
    }

    private final StatusCode code;

    public InMobiAdRequestStatus(StatusCode code) { this.code = code; }

    public StatusCode getStatusCode() { return code; }

    public String getMessage() { return code == StatusCode.NO_FILL ? "No fill" : code.name(); }
}
