/*
 * Holds one static constant, built once when the class initializes.
 */
package com.braviria.internal;

public abstract class PrefDefaults {
	public static final n5.a_2 DEFAULT_CONFIG = j4.d_2.g(PrefDefaultsDefinition.INSTANCE);
}
