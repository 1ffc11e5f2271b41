/* Stand-in for DT Exchange's error codes (an ad service's SDK, not served). */
package com.fyber.inneractive.sdk.external;

public enum InneractiveErrorCode
{
    NO_FILL, USED_SPOT_ID_NOT_CONFIGURED, SDK_NOT_INITIALIZED, CONNECTION_ERROR, CONNECTION_TIMEOUT, CLIENT_NOT_BUILT,
    EXCEPTION_ON_CLIENT_LEVEL, SDK_DISABLED, COPPA_APP_ENLISTED, CREATIVE_NOT_RESPONSIVE, NO_APP_ID, SDK_SPOT_NULL, UNKNOWN
}
