/*
 * Singleton holder for one nullable static field, marked volatile for cross-thread visibility.
 */
package com.braviria.internal;

import org.jetbrains.annotations.Nullable;

public final class SharedInstance {
	@Nullable
	public static volatile j5.b_2 cached;

	public static final SharedInstance INSTANCE = new SharedInstance();
}
