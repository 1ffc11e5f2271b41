/*
 * Provides a no-op IdClient for platforms without an id source or callers that opt out. It never
 * has an id and is never available, and its info reports a null id with ad tracking limited.
 */
package games.my.mrgs.internal.identifier;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class NoneIdClient implements IdClient {

    /**
     * Created once per client and returned unchanged by every getInfo call.
     */
    private final Info NONE = new Info() {
        @Override
        public String getId() {
            return null;
        }

        @Override
        public boolean isLimitAdTrackingEnabled() {
            return true;
        }
    };

    @Nullable
    @Override
    public String getId() {
        return null;
    }

    @NonNull
    @Override
    public Info getInfo(@NonNull Context context) throws Exception, NoClassDefFoundError {
        return NONE;
    }

    @Override
    public boolean hasId() {
        return false;
    }

    @Override
    public boolean isAvailable(@NonNull Context context) {
        return false;
    }
}
