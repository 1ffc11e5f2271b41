/*
 * Base for per-module diagnostics: by default a module reports no settings and no recommendations,
 * and supplies only its integration text.
 */
package games.my.mrgs.internal.integration;

import androidx.annotation.NonNull;

public abstract class DiagnosticInfo
{
    public boolean hasSettings()
    {
        return false;
    }

    @NonNull
    public String getSettingsInfo()
    {
        return "";
    }

    @NonNull
    public abstract String getIntegrationResult();

    @NonNull
    public String getRecommendations()
    {
        return "";
    }
}
