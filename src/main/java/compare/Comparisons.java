package compare;

/**
 * Null-safe comparison of two values: null sorts first.
 */
public final class Comparisons {
    public static <T extends Comparable<?>> int compareValues(T a, T b) {
        // Two nulls or equal values give 0; otherwise the values' compareTo decides.
        return kotlin.comparisons.ComparisonsKt.compareValues(a, b);
    }
}
