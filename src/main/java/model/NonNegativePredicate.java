/*
 * Validates one boxed number under a rule chosen by an integer kind fixed at construction. Kinds
 * 18, 21 and 22 accept a Double between 0.0 and 1.0 inclusive. Every other kind, including values
 * outside 0 to 28, accepts a Long that is zero or greater.
 */
package model;

import validation.ValueValidator;

public final class NonNegativePredicate implements ValueValidator {
    /**
     * Selects the rule; any int is allowed because unmatched values fall to the default branch.
     */
    public final int kind;

    public NonNegativePredicate(int i) {
        this.kind = i;
    }

    @Override
    public final boolean isValid(Object obj) {
        // The argument must match the kind's type. A Double passed to a Long kind, or the reverse,
        // throws ClassCastException, and null throws NullPointerException on unboxing.
        switch (kind) {
            case 0:
                return ((Long) obj).longValue() >= 0;
            case 1:
                return ((Long) obj).longValue() >= 0;
            case 2:
                return ((Long) obj).longValue() >= 0;
            case 3:
                return ((Long) obj).longValue() >= 0;
            case 4:
                return ((Long) obj).longValue() >= 0;
            case 5:
                return ((Long) obj).longValue() >= 0;
            case 6:
                return ((Long) obj).longValue() >= 0;
            case 7:
                return ((Long) obj).longValue() >= 0;
            case 8:
                return ((Long) obj).longValue() >= 0;
            case 9:
                return ((Long) obj).longValue() >= 0;
            case 10:
                return ((Long) obj).longValue() >= 0;
            case 11:
                return ((Long) obj).longValue() >= 0;
            case 12:
                return ((Long) obj).longValue() >= 0;
            case 13:
                return ((Long) obj).longValue() >= 0;
            case 14:
                return ((Long) obj).longValue() >= 0;
            case 15:
                return ((Long) obj).longValue() >= 0;
            case 16:
                return ((Long) obj).longValue() >= 0;
            case 17:
                return ((Long) obj).longValue() >= 0;
            case 18:
                // Both bounds are inclusive, so 0.0 and 1.0 pass while 1.5 or -0.1 fail.
                double doubleObj = ((Double) obj).doubleValue();
                return doubleObj >= 0.0d && doubleObj <= 1.0d;
            case 19:
                return ((Long) obj).longValue() >= 0;
            case 20:
                return ((Long) obj).longValue() >= 0;
            case 21:
                double d = ((Double) obj).doubleValue();
                return d >= 0.0d && d <= 1.0d;
            case 22:
                double e = ((Double) obj).doubleValue();
                return e >= 0.0d && e <= 1.0d;
            case 23:
                return ((Long) obj).longValue() >= 0;
            case 24:
                return ((Long) obj).longValue() >= 0;
            case 25:
                return ((Long) obj).longValue() >= 0;
            case 26:
                return ((Long) obj).longValue() >= 0;
            case 27:
                return ((Long) obj).longValue() >= 0;
            case 28:
                return ((Long) obj).longValue() >= 0;
            // For example, kind 40 with 0L returns true, and with -3L returns false.
            default:
                return ((Long) obj).longValue() >= 0;
        }
    }
}
