package app.tasks;

import android.content.Context;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.explorestack.iab.mraid.MraidPlacementType;
import com.explorestack.iab.mraid.MraidViewState;

import app.iab.view.ViewUtils;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * An MRAID ad's view: a web view whose page talks to it through the bridge, the state last applied
 * to it, and what its listener has been told.
 */
public class MraidAdView {
    public MraidDisplayState displayState;
    public MraidViewState viewState = MraidViewState.LOADING;
    public final AtomicBoolean pageLoaded = new AtomicBoolean();
    public final AtomicBoolean readyEventFired = new AtomicBoolean();
    public final AtomicBoolean shownReported = new AtomicBoolean();
    public final MraidPlacementType placementType;
    public final MraidViewListener listener;
    public final MraidBridge bridge;
    public MraidBridge secondaryBridge;
    public MraidEnvironment environment;
    /** The content waiting to be loaded once the view is set up, and whether the view is destroyed. */
    public String pendingContent;
    public final AtomicBoolean destroyed = new AtomicBoolean();
    private final String baseUrl;

    /** The page's loads end in the bridge's page-loaded call. */
    public MraidAdView(Context context, MraidAdConfig config, MraidEnvironment environment) {
        this.placementType = config.placementType;
        this.listener = config.listener;
        this.environment = environment;
        this.baseUrl = config.baseUrl;
        WebView webView = new WebView(context);
        bridge = new MraidBridge(webView, new MraidDisplayState(context));
        bridge.useCustomClose = config.useCustomClose;
        // Page-finished events go through this one listener, built once and shared by every load.
        final MraidEventListener pageListener = new MraidEventListener(this, 0);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // Called once per finished page load, with that page's url.
                pageListener.setUnitId(url);
            }
        });
    }

    /** Loads the ad's markup against the config's base url. */
    public void loadContent(String html) {
        // Relative links resolve against baseUrl; a null baseUrl gives about:blank.
        bridge.webView.loadDataWithBaseURL(baseUrl, html, "text/html", "UTF-8", null);
    }

    public void updateDisplayState(MraidDisplayState state) {
        // Only stored; nothing is sent to the page here.
        displayState = state;
    }

    public void setViewState(MraidViewState state) {
        viewState = state;
        // Root locale, so EXPANDED becomes 'expanded' whatever the device language.
        bridge.evaluateJs("mraid.setState('" + state.name().toLowerCase(java.util.Locale.ROOT) + "');");
    }

    public void postAction(Runnable action) {
        // Always posted to the main looper, even when called on the main thread; it never runs
        // inline.
        ViewUtils.mainHandler.post(action);
    }
}
