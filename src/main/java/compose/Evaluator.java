/*
 * Callback contract that computes a result from a given cache provider.
 */
package compose;

import ads.mediation.bridge.CacheProvider;

public interface Evaluator {
    Object evaluate(CacheProvider cacheProvider);
}
