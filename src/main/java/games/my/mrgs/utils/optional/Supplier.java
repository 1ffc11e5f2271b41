package games.my.mrgs.utils.optional;

/**
 * Supplies a value on demand.
 */
public interface Supplier<T> {
    /**
     * Optional.orElseGet calls this only when no value is present.
     */
    T get();
}
