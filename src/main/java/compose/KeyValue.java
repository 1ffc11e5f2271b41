/*
 * Contract for an element exposing a cache-provider key and an associated value.
 */
package compose;

import androidx.compose.ui.l_2;

import ads.mediation.bridge.CacheProvider;

public interface KeyValue extends l_2 {
    CacheProvider getKey();

    Object getValue();
}
