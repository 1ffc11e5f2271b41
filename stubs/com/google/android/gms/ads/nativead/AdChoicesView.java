/* Stand-in for the Google Mobile Ads ad choices view (an ad service's SDK, not served): an empty frame. */
package com.google.android.gms.ads.nativead;

import android.content.Context;
import android.widget.FrameLayout;

public class AdChoicesView extends FrameLayout
{
    public AdChoicesView(Context context) { super(context); }
}
