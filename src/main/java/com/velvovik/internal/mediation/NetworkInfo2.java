package com.velvovik.internal.mediation;

import org.json.JSONObject;

/**
 * One network of the mediation configuration: its name, a label that tells its units apart, the
 * priority level of its waterfall pass, and its own settings (placement ids and such).
 */
public class NetworkInfo2
{
    public final String network;
    public final String label;
    public final int level;
    public JSONObject settings;
    /** Settings an adapter prepared from [settings]; dropped once its agents are built. */
    public JSONObject parsedSettings;

    public NetworkInfo2()
    {
        // Empty name and label at level 0, with empty settings rather than null.
        this("", "", 0);
    }

    public NetworkInfo2(String network, String label, int level)
    {
        this.network = network;
        this.label = label;
        this.level = level;
        this.settings = new JSONObject();
    }

    public NetworkInfo2(JSONObject json)
    {
        // optString and optInt give "" and 0 for missing keys, so a partial entry still builds.
        this(json.optString("network"), json.optString("label"), json.optInt("level"));
        JSONObject settings = json.optJSONObject("settings");
        // Settings that are missing or not an object leave the empty ones in place.
        if (settings != null) this.settings = settings;
    }

    public String getNet() { return network; }

    public int getPriority() { return level; }

    public JSONObject getSettings() { return settings; }

    /** The network with its label, as logs name a unit. */
    public String getFullName() { return label.isEmpty() ? network : network + "_" + label; }

    public String getIdentifier() { return getFullName(); }

    /** The tag of this network's log lines. */
    public String a() { return "Mediation [" + getFullName() + "]"; }

    /**
     * The placement id of one ad type, from the setting named prefix_type (type banner, inter or
     * reward); null when it is not set.
     */
    public String getPlacementId(String prefix, int adType, api.AdSize size, boolean consent, boolean hasUserConsent)
    {
        // 1 is banner, 2 interstitial, and any other value rewarded.
        String type = adType == 1 ? "banner" : adType == 2 ? "inter" : "reward";
        String id = settings.optString(prefix + "_" + type);
        // An empty or missing setting comes back as null.
        return id.isEmpty() ? null : id;
    }
}
