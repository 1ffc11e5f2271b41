/*
 * Stand-in for UMP's consent form (see UserMessagingPlatform): showing it leaves it open for the
 * user's answer.
 */
package com.google.android.ump;

import android.app.Activity;

public class ConsentForm
{
    public interface OnConsentFormDismissedListener
    {
        void onConsentFormDismissed(FormError error);
    }

    public void show(Activity activity, OnConsentFormDismissedListener listener)
    {
        UserMessagingPlatform.open(activity, listener);
    }
}
