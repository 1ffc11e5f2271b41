package app.tasks;

/**
 * An MRAID ad, as its listener is told of it.
 */
public class MraidAd {
}
