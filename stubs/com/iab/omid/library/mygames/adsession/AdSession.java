/*
 * Stand-in for an OMID measurement session (a measurement service, not rebuilt): it keeps its ad
 * view and whether it has started or finished; nothing is measured or sent.
 */
package com.iab.omid.library.mygames.adsession;

import android.view.View;

public final class AdSession
{
    private View adView;
    private boolean started;
    private boolean finished;

    public static AdSession createAdSession(AdSessionConfiguration configuration, AdSessionContext context)
    {
        return new AdSession();
    }

    public void registerAdView(View view) { adView = view; }

    public void start() { started = true; }

    public void finish() { finished = true; }
}
