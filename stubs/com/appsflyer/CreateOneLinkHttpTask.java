// Stand-in for the AppsFlyer SDK's link callback holder (see AppsFlyerLib and share.LinkGenerator).
package com.appsflyer;

public final class CreateOneLinkHttpTask {

    private CreateOneLinkHttpTask() {
    }

    public interface ResponseListener {
        void onResponse(String link);

        void onResponseError(String error);
    }
}
