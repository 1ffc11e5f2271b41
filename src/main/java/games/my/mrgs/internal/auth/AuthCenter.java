package games.my.mrgs.internal.auth;

import androidx.annotation.Nullable;

import java.io.IOException;

/**
 * Holds the current access token and obtains a new one on demand.
 */
public interface AuthCenter {
    /**
     * Requests a new token and replaces the stored one; throws IOException on network or parse
     * failure.
     */
    AuthToken authorize() throws IOException;

    /**
     * @return the current AccessToken or {@code null} if it is empty
     */
    @Nullable
    String getAccessToken();

    boolean isAuthorized();

    /**
     * Checks whether current access token will expire in 5 minutes
     *
     * @return whether access token will expire in next 5 minutes
     */
    boolean isSoonExpired();

    void reset();
}
