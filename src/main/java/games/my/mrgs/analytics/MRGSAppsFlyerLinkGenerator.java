/*
 * Wraps an AppsFlyer LinkGenerator, taken from ShareInviteHelper, in a fluent builder for invite
 * links. A caller starts with generateInviteUrl and chains setters, each of which forwards to the
 * wrapped generator and returns this. It finishes with one of the two generateLink calls: the
 * synchronous one returns a string, while the asynchronous one relays the SDK callbacks to this
 * class's own ResponseListener. All state lives in the single wrapped generator, which every
 * setter changes in place.
 */
package games.my.mrgs.analytics;

import android.content.Context;

import androidx.annotation.NonNull;

import com.appsflyer.CreateOneLinkHttpTask;
import com.appsflyer.share.LinkGenerator;
import com.appsflyer.share.ShareInviteHelper;

import java.util.Map;

@SuppressWarnings("unused")
public final class MRGSAppsFlyerLinkGenerator {
    @NonNull
    public static MRGSAppsFlyerLinkGenerator generateInviteUrl(@NonNull Context context) {
        // The constructor is private, so this factory is the only way to obtain an instance.
        return new MRGSAppsFlyerLinkGenerator(ShareInviteHelper.generateInviteUrl(context));
    }

    @NonNull
    public String generateLink() {
        return linkGenerator.generateLink();
    }

    public void generateLink(@NonNull Context context, @NonNull ResponseListener responseListener) {
        // Adapts the SDK's CreateOneLinkHttpTask.ResponseListener to the package's
        // ResponseListener, so callers need not depend on the SDK type. Both callbacks pass their
        // string through unchanged.
        linkGenerator.generateLink(context, new CreateOneLinkHttpTask.ResponseListener() {
            @Override
            public void onResponse(String s) {
                responseListener.onResponse(s);
            }

            @Override
            public void onResponseError(String s) {
                responseListener.onResponseError(s);
            }
        });
    }

    private MRGSAppsFlyerLinkGenerator(@NonNull LinkGenerator linkGenerator) {
        this.linkGenerator = linkGenerator;
    }

    /**
     * Returns this same object rather than a copy, so chained calls and separate calls accumulate
     * on one generator.
     */
    @NonNull
    public MRGSAppsFlyerLinkGenerator addParameter(String key, String value) {
        linkGenerator.addParameter(key, value);
        return this;
    }

    @NonNull
    public MRGSAppsFlyerLinkGenerator addParameters(Map<String, String> params) {
        linkGenerator.addParameters(params);
        return this;
    }

    @NonNull
    public MRGSAppsFlyerLinkGenerator setBaseDeeplink(String deeplink) {
        linkGenerator.setBaseDeeplink(deeplink);
        return this;
    }

    @NonNull
    public MRGSAppsFlyerLinkGenerator setBrandDomain(String brandDomain) {
        linkGenerator.setBrandDomain(brandDomain);
        return this;
    }

    @NonNull
    public MRGSAppsFlyerLinkGenerator setCampaign(String campaign) {
        linkGenerator.setCampaign(campaign);
        return this;
    }

    @NonNull
    public MRGSAppsFlyerLinkGenerator setChannel(String channel) {
        linkGenerator.setChannel(channel);
        return this;
    }

    @NonNull
    public MRGSAppsFlyerLinkGenerator setDeeplinkPath(String deeplinkPath) {
        linkGenerator.setDeeplinkPath(deeplinkPath);
        return this;
    }

    @NonNull
    public MRGSAppsFlyerLinkGenerator setReferrerCustomerId(String customerId) {
        linkGenerator.setReferrerCustomerId(customerId);
        return this;
    }

    @NonNull
    public MRGSAppsFlyerLinkGenerator setReferrerImageURL(String referrerImageURL) {
        linkGenerator.setReferrerImageURL(referrerImageURL);
        return this;
    }

    @NonNull
    public MRGSAppsFlyerLinkGenerator setReferrerName(String referrerName) {
        linkGenerator.setReferrerName(referrerName);
        return this;
    }

    @NonNull
    public MRGSAppsFlyerLinkGenerator setReferrerUID(String referrerUID) {
        linkGenerator.setReferrerUID(referrerUID);
        return this;
    }

    /**
     * Final and set once in the constructor; every builder method and both generateLink calls act
     * on this one generator.
     */
    private final LinkGenerator linkGenerator;

    /**
     * Mirrors the SDK callback pair so that the asynchronous generateLink can report success or
     * error without exposing SDK types.
     */
    public interface ResponseListener {
        void onResponse(String s);
        void onResponseError(String s);
    }
}
