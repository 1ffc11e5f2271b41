/*
 * Stand-in for the AppsFlyer SDK's listener of a request to its server.
 */
package com.appsflyer.attribution;

public interface AppsFlyerRequestListener
{
    void onSuccess();

    void onError(int errorCode, String errorDescription);
}
