/*
 * Runs one of three AppsFlyerImpl actions, chosen by an integer code fixed at construction, so
 * each can be handed over as a plain Runnable.
 */
package games.my.mrgs.analytics.internal;

public final class AppsFlyerActionRunnable implements Runnable {
    public final int action;
    public final AppsFlyerImpl appsFlyer;

    public AppsFlyerActionRunnable(AppsFlyerImpl appsFlyer, int action) {
        this.action = action;
        this.appsFlyer = appsFlyer;
    }

    @Override 
    public final void run() {
        int action = this.action;
        AppsFlyerImpl appsFlyer = this.appsFlyer;
        // Code 0 tracks the session, code 1 signals initialisation, and any other value is treated
        // as the TCF data being loaded.
        switch (action) {
            case 0: 
                appsFlyer.trackTotalSession();
                return;
            case 1: 
                AppsFlyerImpl.onAppsFlyerInitialized(appsFlyer);
                return;
            default: 
                AppsFlyerImpl.onTcfDataLoaded(appsFlyer);
                return;
        }
    }
}
