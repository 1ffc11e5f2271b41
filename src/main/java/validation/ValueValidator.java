package validation;

/**
 * Tells whether a value is valid.
 */
public interface ValueValidator {
    /**
     * Nothing here rules out a null value; implementations decide how to treat it.
     */
    boolean isValid(Object value);
}
