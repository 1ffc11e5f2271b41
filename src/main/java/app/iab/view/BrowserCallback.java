package app.iab.view;

/**
 * Told where an ad's browser opened, or that it could not open.
 */
public interface BrowserCallback {
}
