package games.my.mrgs.internal;

import androidx.annotation.NonNull;

/**
 * Addresses of the MRGS server.
 */
public interface MRGSHost {

    /**
     * @return address of the action API (requests with an "action" and a hash)
     */
    @NonNull
    String getAPI();

    /**
     * @return the same API over TLS, for requests marked SECURE
     */
    @NonNull
    String getSSLAPI();

    /**
     * @return address that answers the device's country, region and city
     */
    @NonNull
    String getGEO();

    /**
     * @return address of the OAuth token endpoint of the REST API
     */
    @NonNull
    String getOauth();

    /**
     * @return address of a REST endpoint of the application, e.g. "email/add/"
     */
    @NonNull
    String makeEndpoint(@NonNull String appId, @NonNull String path);
}
