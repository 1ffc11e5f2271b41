package keys;

/**
 * Marker for cache keys.
 */
public interface KeyBase {
}
