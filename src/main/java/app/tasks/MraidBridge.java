package app.tasks;

import android.graphics.Rect;
import android.webkit.WebView;

import com.explorestack.iab.mraid.MraidPlacementType;

import java.util.Locale;

/**
 * The bridge between an MRAID ad's view and its page: what the view applies is sent to the page's
 * mraid object as calls.
 */
public class MraidBridge {
    public final WebView webView;
    public final MraidDisplayState displayState;
    public boolean useCustomClose;

    public MraidBridge(WebView webView, MraidDisplayState displayState) {
        this.webView = webView;
        this.displayState = displayState;
    }

    public void setEnvironment(MraidEnvironment environment) {
        evaluateJs("mraid.setEnvironment(" + environment.toJson() + ");");
    }

    public void setPlacementType(MraidPlacementType placementType) {
        // Root locale, so INTERSTITIAL becomes 'interstitial' whatever the device language.
        evaluateJs("mraid.setPlacementType('" + placementType.name().toLowerCase(Locale.ROOT) + "');");
    }

    /** Tells the page which MRAID features it may use. */
    public void setSupports(String[] features) {
        StringBuilder supports = new StringBuilder();
        for (String feature : features) {
            // Comma before every entry but the first: {"sms","tel"} gives {sms:true,tel:true}.
            supports.append(supports.length() == 0 ? "" : ",").append(feature).append(":true");
        }
        evaluateJs("mraid.setSupports({" + supports + "});");
    }

    /** Sends the screen size, the maximum size and the current and default positions. */
    public void updateMetrics(DensityRectConverter metrics) {
        // Sizes are width then height; positions send left and top first, then width and height.
        evaluateJs("mraid.setScreenSize(" + size(metrics.screenRect) + ");"
                + "mraid.setMaxSize(" + size(metrics.maxSizeRect) + ");"
                + "mraid.setCurrentPosition(" + metrics.currentRect.left + "," + metrics.currentRect.top + "," + size(metrics.currentRect) + ");"
                + "mraid.setDefaultPosition(" + metrics.defaultRect.left + "," + metrics.defaultRect.top + "," + size(metrics.defaultRect) + ");");
    }

    /** Runs the script in the page and logs it to the MRAID log; a null script runs nothing. */
    public void evaluateJs(String js) {
        // A null script is dropped without logging.
        if (js != null) {
            AdLogger.debug("MraidBridge", "%s", js);
            // No result callback: the script's return value is not read.
            webView.evaluateJavascript(js, null);
        }
    }

    private static String size(Rect rect) {
        return rect.width() + "," + rect.height();
    }
}
