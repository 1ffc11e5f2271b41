/*
 * Provides shared no-op consumers. Callers get the one EmptyConsumer or EmptyBiConsumer instance,
 * cast to whatever type arguments they need, instead of writing null checks around optional
 * callbacks.
 */
package games.my.mrgs.internal.utils;

import games.my.mrgs.utils.optional.BiConsumer;
import games.my.mrgs.utils.optional.Consumer;

public final class Consumers {

    private final static Consumer EMPTY_CONSUMER = new EmptyConsumer();

    private final static BiConsumer EMPTY_BI_CONSUMER = new EmptyBiConsumer();

    private Consumers() {
    }

    /**
     * The unchecked cast is harmless because the shared instance ignores its arguments whatever
     * their types.
     */
    @SuppressWarnings("unchecked")
    public static <T, U> BiConsumer<T, U> emptyBiConsumer() {
        return (BiConsumer<T, U>) EMPTY_BI_CONSUMER;
    }

    @SuppressWarnings("unchecked")
    public static <T> Consumer<T> emptyConsumer() {
        return (Consumer<T>) EMPTY_CONSUMER;
    }


    /**
     * The private constructor keeps code outside Consumers from creating more instances, so the
     * singletons here are the ones handed out.
     */
    public static final class EmptyConsumer implements Consumer<Object> {

        private EmptyConsumer() {
        }

        @Override
        public void accept(Object o) {
            
        }

    }

    public static final class EmptyBiConsumer implements BiConsumer<Object, Object> {

        private EmptyBiConsumer() {
        }

        @Override
        public void accept(Object o, Object o2) {

        }

    }
}
