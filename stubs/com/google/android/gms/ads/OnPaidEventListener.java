/* Stand-in for the Google Mobile Ads paid event listener (an ad service's SDK, not served). */
package com.google.android.gms.ads;

public interface OnPaidEventListener
{
    void onPaidEvent(AdValue value);
}
