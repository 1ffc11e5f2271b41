/*
 * Declares the calls a mediation bridge makes into the SDK, from initialization with an app key
 * through logging and revenue tracking; the static newAdapter is how a bridge gets an instance
 * without naming the implementing class.
 */
package com.braviria.internal.mediation;

import android.content.Context;

import com.braviria.internal.BraviriaMediationAdapter;

import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * What a mediation bridge sees of the SDK.
 */
public interface MediationAdapter {
	String getVersion();

	boolean isInitialized();

	void initialize(Context context, String appKey);

	void log(String message, Throwable error);

	void trackRevenue(String eventName, double d, Map<String, Object> params);

	void setImpressionListeningActivator(Function0<Unit> onActivate);

	void enableDebug(boolean debug);

	/**
	 * Each call builds a new instance; nothing here keeps or reuses one.
	 */
	static MediationAdapter newAdapter() {
		return new BraviriaMediationAdapter();
	}
}
