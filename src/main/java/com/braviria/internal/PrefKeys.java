/*
 * Holds three string-named key constants plus one derived constant, all created once when the
 * class initializes.
 */
package com.braviria.internal;

public abstract class PrefKeys {
	public static final p5.b_2 COMMON_PREFS = new p5.b_2("commonSharedPrefs");
	public static final p5.b_2 DEFAULT_ADS_DIR = new p5.b_2("defaultAdsDir");
	public static final p5.b_2 APT_PREFS = new p5.b_2("aptSharedPrefs");
	public static final n5.a_2 PREFS_DEFAULT = j4.d_2.g(PrefKeysDefinition.INSTANCE);
}
