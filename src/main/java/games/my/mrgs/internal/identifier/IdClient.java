/*
 * Defines a source of device identifiers: a possibly cached id, a blocking info lookup that may
 * throw, and availability checks.
 */
package games.my.mrgs.internal.identifier;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Arrays;
import java.util.List;

public interface IdClient {

    /**
     * OpenUDID rejects these placeholder ids whether they come from storage, the advertising
     * client or the vendor client.
     */
    List<String> INVALID_IDS = Arrays.asList("00000000-0000-0000-0000-000000000000", "0000-0000");

    interface Info {
        String getId();

        boolean isLimitAdTrackingEnabled();
    }

    @Nullable
    String getId();

    Info getInfo(@NonNull Context context) throws Exception, NoClassDefFoundError;

    boolean hasId();

    boolean isAvailable(@NonNull Context context);
}
