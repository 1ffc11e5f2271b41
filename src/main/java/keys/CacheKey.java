/*
 * Marker interface that adds no members to its parent key interface.
 */
package keys;

public interface CacheKey extends KeyBase {
}
