/*
 * Base for ad holders, storing the listener their load callbacks notify.
 */
package ads.callbacks;

import adapi.AdLoadListener;

public abstract class AdCallbackHolder {
    public AdLoadListener callback;

    public void setCallback(AdLoadListener listener) {
        this.callback = listener;
    }
}
