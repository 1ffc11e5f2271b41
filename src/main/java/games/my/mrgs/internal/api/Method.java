package games.my.mrgs.internal.api;

/**
 * HTTP methods the client sends; the ordinal is stored with saved requests, so new ones go last.
 */
public enum Method {
    /**
     * Reordering or removing a constant makes saved requests load with another method.
     */
    GET,
    POST,
    DELETE
}
