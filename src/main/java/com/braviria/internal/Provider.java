/*
 * Single-method supplier interface whose get may return null.
 */
package com.braviria.internal;

public interface Provider {
	@org.jetbrains.annotations.Nullable
	Object get();
}
