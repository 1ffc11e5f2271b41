/*
 * Stand-in for OMID's session context (a measurement service, not rebuilt): the partner and the web
 * view whose page measures itself.
 */
package com.iab.omid.library.mygames.adsession;

import android.webkit.WebView;

public final class AdSessionContext
{
    public final Partner partner;
    public final WebView webView;

    private AdSessionContext(Partner partner, WebView webView)
    {
        this.partner = partner;
        this.webView = webView;
    }

    public static AdSessionContext createJavascriptAdSessionContext(Partner partner, WebView webView, String contentUrl, String customReferenceData)
    {
        return new AdSessionContext(partner, webView);
    }
}
