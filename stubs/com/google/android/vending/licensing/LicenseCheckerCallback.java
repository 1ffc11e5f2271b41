/*
 * Stand-in for the licence library's callback of a check.
 */
package com.google.android.vending.licensing;

public interface LicenseCheckerCallback
{
    int ERROR_MISSING_PERMISSION = 6;

    void allow(int reason);

    void dontAllow(int reason);

    void applicationError(int errorCode);
}
