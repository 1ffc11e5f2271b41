/* Stand-in for the Google Mobile Ads response info (an ad service's SDK, not served). */
package com.google.android.gms.ads;

public class ResponseInfo
{
    private final String responseId;

    public ResponseInfo(String responseId) { this.responseId = responseId; }

    public String getResponseId() { return responseId; }
}
