/*
 * Hooks that let a module change the check request before it is sent and read the parsed server
 * result.
 */
package games.my.mrgs.internal.integration;

import androidx.annotation.NonNull;

public interface OnIntegrationInterceptor
{
    public void onInterceptRequest(@NonNull CheckIntegrationRequest request);

    public void onIntegrationResult(@NonNull CheckIntegrationResult result);
}
