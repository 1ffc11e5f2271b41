/*
 * Static helpers for Android privacy-sandbox request builders and for activity transition
 * overrides.
 */
package ads.measurement;

import android.adservices.measurement.DeletionRequest;
import android.adservices.topics.GetTopicsRequest;
import android.app.Activity;

public abstract class MeasurementStubs {
    public static void warmUpCache() {
    }

    public static void disableActivityTransition(Activity activity) {
        // Override type 1 is the close transition, and zero enter and exit resources mean no
        // animation.
        activity.overrideActivityTransition(1, 0, 0);
    }

    public static void releaseCache() {
    }

    public static GetTopicsRequest.Builder newTopicsRequestBuilder() {
        return new GetTopicsRequest.Builder();
    }

    public static GetTopicsRequest.Builder setGoogleAdsSdkName(GetTopicsRequest.Builder builder) {
        // Sets a fixed ads SDK name on the builder and returns it for chaining. The other two name
        // setters differ only in the string and in whether they return the builder.
        return builder.setAdsSdkName("com.google.android.gms.ads");
    }

    public static void newDeletionRequestBuilder() {
        new DeletionRequest.Builder();
    }

    public static void setFyberAdsSdkName(GetTopicsRequest.Builder builder) {
        builder.setAdsSdkName("com.fyber.inneractive.sdk");
    }

    public static void enableActivityTransition(Activity activity) {
        // Override type 0 is the open transition, again with no animation.
        activity.overrideActivityTransition(0, 0, 0);
    }

    public static GetTopicsRequest.Builder setAppLovinAdsSdkName(GetTopicsRequest.Builder builder) {
        return builder.setAdsSdkName("AppLovin");
    }
}
