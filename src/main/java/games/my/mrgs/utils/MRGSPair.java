/*
 * Equality, hash and text all derive from the two public final fields, so pairs built from equal
 * values are interchangeable as set members or map keys.
 */
package games.my.mrgs.utils;

import androidx.annotation.NonNull;

import java.util.Objects;

/**
 * An immutable pair of values, such as an HTTP header name and its value.
 */
public final class MRGSPair<F, S> {
    public final F first;
    public final S second;

    public MRGSPair(F first, S second) {
        this.first = first;
        this.second = second;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof MRGSPair)) {
            return false;
        }
        // The wildcard cast means pairs compare by values only; nulls are handled by
        // Objects.equals.
        MRGSPair<?, ?> p = (MRGSPair<?, ?>) o;
        return Objects.equals(first, p.first) && Objects.equals(second, p.second);
    }

    @Override
    public int hashCode() {
        return Objects.hash(first, second);
    }

    @NonNull
    @Override
    public String toString() {
        return "MRGSPair{" + first + ", " + second + "}";
    }
}
