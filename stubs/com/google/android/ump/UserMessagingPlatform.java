/*
 * Stand-in for Google's User Messaging Platform (a consent service, not served). The consent state
 * is the device's: REQUIRED until the user answers a form, NOT_REQUIRED outside a regulated region
 * (debug geography 2). The form is the user's screen: it stays open until a test's own call
 * answer(...) plays the user.
 */
package com.google.android.ump;

import android.app.Activity;
import android.content.Context;

public final class UserMessagingPlatform
{
    public interface OnConsentFormLoadSuccessListener
    {
        void onConsentFormLoadSuccess(ConsentForm form);
    }

    public interface OnConsentFormLoadFailureListener
    {
        void onConsentFormLoadFailure(FormError error);
    }

    static int status = ConsentInformation.ConsentStatus.UNKNOWN;
    private static ConsentForm.OnConsentFormDismissedListener openForm;

    public static ConsentInformation getConsentInformation(Context context)
    {
        return new ConsentInformation();
    }

    public static void loadConsentForm(Context context, OnConsentFormLoadSuccessListener success, OnConsentFormLoadFailureListener failure)
    {
        success.onConsentFormLoadSuccess(new ConsentForm());
    }

    static void open(Activity activity, ConsentForm.OnConsentFormDismissedListener listener)
    {
        openForm = listener;
        android.util.Log.i("UMP", "consent form shown on " + activity.getClass().getSimpleName());
    }

    /** The user answers the open form: consent given or the form just closed. False when no form is open. */
    public static boolean answer(boolean consent)
    {
        ConsentForm.OnConsentFormDismissedListener listener = openForm;
        if (listener == null) return false;
        openForm = null;
        if (consent) status = ConsentInformation.ConsentStatus.OBTAINED;
        listener.onConsentFormDismissed(null);
        return true;
    }
}
