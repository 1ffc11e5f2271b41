package games.my.mrgs.internal;

import android.app.Activity;
import android.content.Intent;

/**
 * Receives the results that the host passes to {@link games.my.mrgs.MRGService#onActivityResult}.
 */
public interface OnActivityResultListener {
    /**
     * Arguments are passed as the host gave them; data may be null, as in Android's own
     * onActivityResult.
     */
    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);
}
