/*
 * Stand-in for UMP's consent information (see UserMessagingPlatform): the update answers at once
 * from the device's consent state and the requested debug geography.
 */
package com.google.android.ump;

import android.app.Activity;

public class ConsentInformation
{
    public static final class ConsentStatus
    {
        public static final int UNKNOWN = 0;
        public static final int NOT_REQUIRED = 1;
        public static final int REQUIRED = 2;
        public static final int OBTAINED = 3;
    }

    public interface OnConsentInfoUpdateSuccessListener
    {
        void onConsentInfoUpdateSuccess();
    }

    public interface OnConsentInfoUpdateFailureListener
    {
        void onConsentInfoUpdateFailure(FormError error);
    }

    public int getConsentStatus()
    {
        return UserMessagingPlatform.status;
    }

    public boolean isConsentFormAvailable()
    {
        return getConsentStatus() != ConsentStatus.UNKNOWN;
    }

    public void requestConsentInfoUpdate(Activity activity, ConsentRequestParameters params,
                                         OnConsentInfoUpdateSuccessListener success, OnConsentInfoUpdateFailureListener failure)
    {
        if (UserMessagingPlatform.status != ConsentStatus.OBTAINED)
            UserMessagingPlatform.status = params.geography == 2 ? ConsentStatus.NOT_REQUIRED : ConsentStatus.REQUIRED;
        success.onConsentInfoUpdateSuccess();
    }
}
