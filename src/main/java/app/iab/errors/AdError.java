/*
 * Holds an ad failure as a numeric code and a message in final fields, with a string form that
 * shows both.
 */
package app.iab.errors;

/**
 * An ad's error: code and message.
 */
public class AdError {
    public final int code;
    public final String message;

    public AdError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    /**
     * A null message prints as message='null'.
     */
    @Override
    public String toString() {
        return "AdError{code=" + code + ", message='" + message + "'}";
    }
}
