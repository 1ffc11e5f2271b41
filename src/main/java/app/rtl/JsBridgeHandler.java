package app.rtl;

/**
 * Role of a tab layout's scroll provider as its pager asks it.
 */
public interface JsBridgeHandler {
}
