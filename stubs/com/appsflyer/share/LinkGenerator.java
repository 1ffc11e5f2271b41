// Stand-in for the AppsFlyer SDK's OneLink builder (see com.appsflyer.AppsFlyerLib). It builds the
// long link itself; with no link-shortening server here, generateLink(Context, listener) answers
// with that long link.
package com.appsflyer.share;

import android.content.Context;
import android.net.Uri;

import com.appsflyer.CreateOneLinkHttpTask;

import java.util.LinkedHashMap;
import java.util.Map;

public class LinkGenerator {

    private static final String DEFAULT_DOMAIN = "app.onelink.me";

    private final String oneLinkId;
    private final Map<String, String> params = new LinkedHashMap<>();
    private String brandDomain;

    public LinkGenerator(String oneLinkId) {
        this.oneLinkId = oneLinkId;
        params.put("pid", "af_app_invites");
    }

    public String generateLink() {
        Uri.Builder builder = new Uri.Builder().scheme("https")
                .authority(brandDomain != null ? brandDomain : DEFAULT_DOMAIN)
                .appendPath(oneLinkId != null ? oneLinkId : "");
        for (Map.Entry<String, String> e : params.entrySet()) {
            builder.appendQueryParameter(e.getKey(), e.getValue());
        }
        return builder.build().toString();
    }

    public void generateLink(Context context, CreateOneLinkHttpTask.ResponseListener listener) {
        if (oneLinkId == null || oneLinkId.isEmpty()) {
            // This stub answers before returning; AppsFlyer's SDK answers only after its link
            // server replies.
            listener.onResponseError("OneLink id is not set");
        } else {
            listener.onResponse(generateLink());
        }
    }

    public LinkGenerator addParameter(String key, String value) {
        params.put(key, value);
        return this;
    }

    public LinkGenerator addParameters(Map<String, String> parameters) {
        params.putAll(parameters);
        return this;
    }

    public LinkGenerator setBaseDeeplink(String deeplink) {
        return addParameter("af_dp", deeplink);
    }

    public LinkGenerator setBrandDomain(String domain) {
        brandDomain = domain;
        return this;
    }

    public LinkGenerator setCampaign(String campaign) {
        return addParameter("c", campaign);
    }

    public LinkGenerator setChannel(String channel) {
        return addParameter("af_channel", channel);
    }

    public LinkGenerator setDeeplinkPath(String path) {
        return addParameter("af_web_dp", path);
    }

    public LinkGenerator setReferrerCustomerId(String customerId) {
        return addParameter("af_referrer_customer_id", customerId);
    }

    public LinkGenerator setReferrerImageURL(String url) {
        return addParameter("af_referrer_image_url", url);
    }

    public LinkGenerator setReferrerName(String name) {
        return addParameter("af_referrer_name", name);
    }

    public LinkGenerator setReferrerUID(String uid) {
        return addParameter("af_referrer_uid", uid);
    }
}
