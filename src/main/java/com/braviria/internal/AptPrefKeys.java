/*
 * Holds two string-named key constants and one derived constant, all created when the class
 * initializes.
 */
package com.braviria.internal;

public abstract class AptPrefKeys {
	public static final p5.b_2 APP_KEY = new p5.b_2("aptAppKey");
	public static final p5.b_2 ADS_INJECTION = new p5.b_2("aptAdsInjection");
	public static final n5.a_2 APP_CONFIG = j4.d_2.g(AptPrefKeysDefinition.INSTANCE);
}
