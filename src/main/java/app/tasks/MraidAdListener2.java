/*
 * Callback contract for an MRAID ad's lifecycle: load success or failure, show success or failure,
 * close, expiry, and requests to play a video or open a URL in a browser.
 */
package app.tasks;

import app.iab.errors.AdError;
import app.iab.view.BrowserCallback;

public interface MraidAdListener2 {

    void onLoaded(MraidAd mraidAd);

    void onLoadFailed(MraidAd mraidAd, AdError downloadError);

    void onShown(MraidAd mraidAd);

    void onShowFailed(MraidAd mraidAd, AdError showError);

    void onClose(MraidAd mraidAd);

    void onExpired(MraidAd mraidAd, AdError error);

    void onPlayVideo(MraidAd mraidAd, String url);

    void onOpenBrowser(MraidAd mraidAd, String url, BrowserCallback displayDestination);
}
