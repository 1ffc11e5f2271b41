/* Stand-in for the Google Ad Manager banner view (an ad service's SDK, not served): an AdView. */
package com.google.android.gms.ads.admanager;

import android.content.Context;
import com.google.android.gms.ads.AdView;

public class AdManagerAdView extends AdView
{
    public AdManagerAdView(Context context) { super(context); }
}
