package com.braviria.internal;

import androidx.activity.OnBackPressedCallback;

public final class BackPressCallback extends OnBackPressedCallback {
	public BackPressCallback() {
		// Enabled from creation, so once registered it swallows back presses immediately.
		super(true);
	}

	// Consumes back presses without doing anything.
	@Override
	public final void handleOnBackPressed() {
	}
}
