package games.my.mrgs.utils;

import androidx.annotation.NonNull;

import games.my.mrgs.utils.optional.Optional;

/**
 * Receives the outcome of background work; the value is empty when the work failed or gave null.
 */
public interface MRGSAction<T> {
    /**
     * The Optional itself is never null. Check isPresent before get, which throws when the
     * Optional is empty.
     */
    void execute(@NonNull Optional<T> result);
}
