/*
 * Holds a value that may be null behind one shared empty instance. The factories hand out EMPTY
 * for null, so isPresent, get, orElse, orElseGet, ifPresent and map all branch only on whether
 * value is null. map keeps that shape, giving empty when either the held value or the mapper's
 * result is null.
 */
package games.my.mrgs.utils.optional;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.NoSuchElementException;

/**
 * A value that may be absent; the SDK's own form, so that it runs on every API level.
 */
public final class Optional<T> {

    /**
     * One instance serves every element type; empty() can cast it because it holds no T.
     */
    private static final Optional<?> EMPTY = new Optional<>(null);

    @Nullable
    private final T value;

    private Optional(@Nullable T value) {
        this.value = value;
    }

    @NonNull
    @SuppressWarnings("unchecked")
    public static <T> Optional<T> empty() {
        return (Optional<T>) EMPTY;
    }

    @NonNull
    public static <T> Optional<T> of(@NonNull T value) {
        // Unlike ofNullable, a null here is the caller's error and fails at once instead of
        // yielding empty.
        if (value == null) {
            throw new NullPointerException("value cannot be null");
        }
        return new Optional<>(value);
    }

    @NonNull
    public static <T> Optional<T> ofNullable(@Nullable T value) {
        return value == null ? Optional.<T>empty() : new Optional<>(value);
    }

    public boolean isPresent() {
        return value != null;
    }

    @NonNull
    public T get() {
        if (value == null) {
            throw new NoSuchElementException("No value present");
        }
        return value;
    }

    public T orElse(T other) {
        return value != null ? value : other;
    }

    public T orElseGet(@NonNull Supplier<? extends T> other) {
        // The supplier runs only when no value is held.
        return value != null ? value : other.get();
    }

    public void ifPresent(@NonNull Consumer<? super T> consumer) {
        if (value != null) {
            consumer.accept(value);
        }
    }

    @NonNull
    public <R> Optional<R> map(@NonNull Function<? super T, ? extends R> mapper) {
        // A mapper returning null gives empty, not an Optional holding null: mapping Optional[5]
        // with x -> null yields Optional.empty.
        return value == null ? Optional.<R>empty() : Optional.<R>ofNullable(mapper.apply(value));
    }

    @NonNull
    @Override
    public String toString() {
        return value != null ? "Optional[" + value + "]" : "Optional.empty";
    }
}
