package games.my.mrgs.utils.optional;

/**
 * Accepts two values and returns nothing.
 */
public interface BiConsumer<T, U> {
    /**
     * Takes its two values in the declared order. Nothing here forbids null arguments.
     */
    void accept(T t, U u);
}
