/*
 * AndroidX WebKit's feature checks, named as the merged code names them: hands on to the real one
 */
package app.webmessage;

import androidx.webkit.WebViewFeature;

public final class WebFeatures
{
    public static final Feature arrayBuffer = new Feature(WebViewFeature.WEB_MESSAGE_ARRAY_BUFFER);

    public static final class Feature
    {
        private final String name;

        Feature(String name)
        {
            this.name = name;
        }

        public boolean isSupported()
        {
            return WebViewFeature.isFeatureSupported(name);
        }
    }
}
