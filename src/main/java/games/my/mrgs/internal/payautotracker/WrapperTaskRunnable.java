/*
 * Runnable that runs one of two static tasks on the wrapper, chosen by kind: 0 runs
 * runReconnectTask and every other value runs runConnectTask.
 */
package games.my.mrgs.internal.payautotracker;

public final class WrapperTaskRunnable implements Runnable {
    public final int kind;
    public final InAppGoogleBillingClientWrapper wrapper;

    public WrapperTaskRunnable(InAppGoogleBillingClientWrapper wrapper, int kind) {
        this.kind = kind;
        this.wrapper = wrapper;
    }

    @Override
    public final void run() {
        int i = this.kind;
        InAppGoogleBillingClientWrapper wrapper = this.wrapper;
        switch (i) {
            case 0:
                InAppGoogleBillingClientWrapper.runReconnectTask(wrapper);
                return;
            // Every kind other than 0, negative values included, lands here.
            default:
                InAppGoogleBillingClientWrapper.runConnectTask(wrapper);
                return;
        }
    }
}
