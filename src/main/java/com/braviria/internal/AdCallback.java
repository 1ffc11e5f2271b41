/*
 * Listener for an ad's lifecycle: ready, shown, closed, or failed with an AptError.
 */
package com.braviria.internal;

import com.braviria.ads.AptError;

public interface AdCallback {
	void onAdClosed();

	void onAdError(AptError error);

	void onAdReady();

	void onAdShown();
}
