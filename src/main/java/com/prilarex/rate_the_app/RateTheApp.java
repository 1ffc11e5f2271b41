package com.prilarex.rate_the_app;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import com.prilarex.core.BlitzActivity;

public class RateTheApp {
    private BlitzActivity activity;

    /**
     * The argument must be a BlitzActivity or the cast throws ClassCastException here, not on
     * first use.
     */
    public RateTheApp(Object _Activity) {
        this.activity = (BlitzActivity) _Activity;
    }

    // helper to build market intent for url
    private Intent rateIntentForUrl(String url) {
        // The package name becomes the id query parameter, so both the market scheme and the web
        // URL open this app's own store page.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(String.format("%s?id=%s", url, this.activity.getPackageName())));
        // These flags keep the store page out of this app's back stack and let it open as its own
        // task or document.
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_MULTIPLE_TASK | Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
        return intent;
    }

    /**
     * Opens Google Play store's page of the app, so the user can rate the app
     */
    public void rateApp() {

        try {//check if play store is installed on the device
            Intent intent = rateIntentForUrl("market://details");
            this.activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {//if play store not installed, open a web link
            Intent intent = rateIntentForUrl("https://play.google.com/store/apps/details");
            this.activity.startActivity(intent);
        }
    }

}
