/*
 * Stand-in for Google Sign-In's status codes (play-services-auth; a sign-in service, not rebuilt).
 */
package com.google.android.gms.auth.api.signin;

import com.google.android.gms.common.api.CommonStatusCodes;

public final class GoogleSignInStatusCodes extends CommonStatusCodes
{
    /**
     * Lacks the SDK's SIGN_IN_FAILED (12500) and SIGN_IN_CURRENTLY_IN_PROGRESS (12502).
     */
    public static final int SIGN_IN_CANCELLED = 12501;

    public static String getStatusCodeString(int statusCode)
    {
        return statusCode == SIGN_IN_CANCELLED ? "SIGN_IN_CANCELLED" : CommonStatusCodes.getStatusCodeString(statusCode);
    }
}
