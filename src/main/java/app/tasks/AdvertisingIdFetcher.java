package app.tasks;

/**
 * A step an MRAID ad's view runs after its display state is applied.
 */
public abstract class AdvertisingIdFetcher implements Runnable {
}
