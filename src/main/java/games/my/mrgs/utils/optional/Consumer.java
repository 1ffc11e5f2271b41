package games.my.mrgs.utils.optional;

/**
 * Accepts one value and returns nothing.
 */
public interface Consumer<T> {
    /**
     * Optional.ifPresent calls this only with a non-null value.
     */
    void accept(T t);
}
