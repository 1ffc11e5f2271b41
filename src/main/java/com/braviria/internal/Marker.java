/*
 * Declares an empty interface; implementing it adds no methods.
 */
package com.braviria.internal;

public interface Marker {
}
