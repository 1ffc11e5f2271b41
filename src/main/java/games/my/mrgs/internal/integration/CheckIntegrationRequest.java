/*
 * Describes the server call that checks integration: the action goes into the GET parameters and
 * the platform name into the POST body. addPostParam lets callers add more POST fields before the
 * request is queued.
 */
package games.my.mrgs.internal.integration;

import androidx.annotation.NonNull;

import games.my.mrgs.internal.MRGSRequest;

public final class CheckIntegrationRequest
    extends MRGSRequest
{
    /**
     * Also used as the key the transfer delegate is registered under, so responses to this action
     * reach it.
     */
    public static final String ACTION_INTEGRATION = "checkIntegration";

    static final String ACTION_KEY = "action";
    static final String PLATFORM_KEY = "platform";

    private CheckIntegrationRequest(@NonNull String platform)
    {
        mGet.put(ACTION_KEY, ACTION_INTEGRATION);
        mPost.put(PLATFORM_KEY, platform);
    }

    @NonNull
    public static CheckIntegrationRequest createRequest(@NonNull String platform)
    {
        return new CheckIntegrationRequest(platform);
    }

    public void addPostParam(@NonNull String key, @NonNull Object value)
    {
        mPost.put(key, value);
    }
}
