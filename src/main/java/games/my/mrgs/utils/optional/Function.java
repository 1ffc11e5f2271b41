package games.my.mrgs.utils.optional;

/**
 * Maps one value to another.
 */
public interface Function<T, R> {
    /**
     * When this returns null, Optional.map gives empty rather than failing.
     */
    R apply(T t);
}
