package app.tasks;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The MRAID environment the page reads: MRAID version, the SDK and its version, the app id.
 */
public final class MraidEnvironment {
    public final String sdk;
    public final String sdkVersion;
    public final String appId;

    public MraidEnvironment(String sdk, String sdkVersion, String appId) {
        this.sdk = sdk;
        this.sdkVersion = sdkVersion;
        this.appId = appId;
    }

    public String toJson() {
        try {
            // Version is always "3.0"; a null sdk, sdkVersion or appId leaves that key out, as
            // JSONObject.put removes it.
            return new JSONObject().put("version", "3.0").put("sdk", sdk)
                    .put("sdkVersion", sdkVersion).put("appId", appId).toString();
        } catch (JSONException e) {
            // The keys are fixed strings, so the checked exception is wrapped rather than
            // declared.
            throw new IllegalStateException(e);
        }
    }
}
