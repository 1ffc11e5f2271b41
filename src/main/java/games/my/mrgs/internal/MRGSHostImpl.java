package games.my.mrgs.internal;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import games.my.mrgs.internal.api.HostProvider;
import games.my.mrgs.utils.MRGSStringUtils;

/**
 * Builds the server addresses from the host pool of {@link HostProvider}, or from the host set with
 * {@link #setHost(String)}. A set host ("example.org", "https://example.org" or
 * "http://127.0.0.1:8080") is used for every address as given, and the pool stops swapping hosts.
 */
public final class MRGSHostImpl implements MRGSHost {

    private static final String API_PATH = "/api/";
    private static final String GEO_PATH = "/geo/";
    private static final String OAUTH_PATH = "/oauth/token/";
    private static final String REST_PATH = "/v2/";

    /**
     * volatile because setHost may run on another thread than the getters.
     */
    @Nullable
    private volatile String customHost;

    /**
     * @param host the host to use, null or empty to go back to the default pool
     */
    public void setHost(@Nullable String host) {
        String value = MRGSStringUtils.isEmpty(host) ? null : host.trim();
        while (value != null && value.endsWith("/")) {
            value = value.substring(0, value.length() - 1);
        }
        customHost = value;
        // The pool swaps hosts only while no custom host is set.
        HostProvider.getInstance().setEnabled(value == null);
    }

    @NonNull
    private String base(@NonNull String scheme, boolean api) {
        // Read once, so a single call sees a single host even if setHost runs meanwhile.
        final String host = customHost;
        if (host != null) {
            // A set host without a scheme gets https, even for getAPI, which otherwise uses http.
            return host.contains("://") ? host : "https://" + host;
        }
        final HostProvider provider = HostProvider.getInstance();
        // api=true picks the API host, used for OAuth and REST; false picks the general host, used
        // for the action API and GEO.
        return scheme + (api ? provider.getCurrentApiHost() : provider.getCurrentHost());
    }

    @NonNull
    @Override
    public String getAPI() {
        return base("http://", false) + API_PATH;
    }

    @NonNull
    @Override
    public String getSSLAPI() {
        return base("https://", false) + API_PATH;
    }

    @NonNull
    @Override
    public String getGEO() {
        return base("https://", false) + GEO_PATH;
    }

    @NonNull
    @Override
    public String getOauth() {
        return base("https://", true) + OAUTH_PATH;
    }

    @NonNull
    @Override
    public String makeEndpoint(@NonNull String appId, @NonNull String path) {
        // One leading slash is dropped, so "/email/add/" and "email/add/" both give
        // <base>/v2/<appId>/email/add/.
        final String relative = path.startsWith("/") ? path.substring(1) : path;
        return base("https://", true) + REST_PATH + appId + "/" + relative;
    }
}
