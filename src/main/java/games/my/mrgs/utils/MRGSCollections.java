package games.my.mrgs.utils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import games.my.mrgs.utils.optional.Optional;

import java.util.function.BiPredicate;

public final class MRGSCollections {

    private MRGSCollections() {
    }

    /**
     * The first item that matches the key, or empty; a null collection finds nothing.
     */
    @NonNull
    public static <T, K> Optional<T> find(@Nullable Iterable<T> items, K key, @NonNull BiPredicate<T, K> matcher) {
        if (items != null) {
            for (T item : items) {
                if (matcher.test(item, key)) {
                    // A matching null item also gives empty, the same as no match. The key goes to
                    // the matcher unchanged and may be null.
                    return Optional.ofNullable(item);
                }
            }
        }
        return Optional.empty();
    }
}
