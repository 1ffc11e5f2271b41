package keys;

/**
 * Marker for locale sources.
 */
public interface SourceBase {
}
