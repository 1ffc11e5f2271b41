/*
 * Share result callback that passes only the first result to onResult and drops every later one.
 */
package games.my.mrgs.internal;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import games.my.mrgs.MRGSError;
import games.my.mrgs.MRGSShareResult;
import games.my.mrgs.utils.optional.BiConsumer;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class ShareResultCallback implements BiConsumer<MRGSShareResult, MRGSError> {

    private final AtomicBoolean isAlreadyCalled = new AtomicBoolean(false);

    @Override
    public final void accept(@NonNull MRGSShareResult result, @Nullable MRGSError error) {
        // getAndSet is atomic, so even under concurrent calls exactly one caller sees false and
        // runs onResult.
        if (!isAlreadyCalled.getAndSet(true)) {
            onResult(result, error);
        }
    }

    public abstract void onResult(@NonNull MRGSShareResult result, @Nullable MRGSError error);
}
