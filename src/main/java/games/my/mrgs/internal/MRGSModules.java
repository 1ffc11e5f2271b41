/*
 * A catalog of optional modules, given as package path plus class name. fullName joins the two
 * into the fully qualified class name that MRGSModulesManager looks up by reflection, and only
 * classes present at runtime are instantiated. Declaration order is the order in which modules are
 * created, initialised and notified of events.
 */
package games.my.mrgs.internal;

import androidx.annotation.NonNull;

public enum MRGSModules {
    /**
     * Shared paths are referenced in qualified form because the constants are declared further
     * down. Being compile-time String constants, they already hold their values when these entries
     * are built.
     */
    MOB_TRACKING(MRGSModules.TRACKING_PATH,"MRGSMobTrackingModuleProxy"),
    BILLING(MRGSModules.BILLING_PATH, "MRGSBillingModule"),
    DIDOMI("games.my.mrgs.didomi.internal", "MRGSDidomiModule"),
    IN_TOUCH_PAY(MRGSModules.INTOUCHPAY_BILLING_PATH, "MRGSInTouchPayModuleProxy"),
    STORE_BILLING(MRGSModules.STORE_BILLING_PATH, "MRGSBillingStoreModuleProxy"),

    NOTIFICATIONS("games.my.mrgs.notifications.internal", "MRGSNotificationsModule"),
    STORE_NOTIFICATIONS("games.my.mrgs.notifications.store", "MRGSNotificationsStoreModuleProxy"),

    GDPR("games.my.mrgs.gdpr.internal", "MRGSGDPRModule"),

    MY_GAMES_SUPPORT("games.my.mrgs.support.internal", "MRGSMyGamesSupportModule"),

    ANALYTICS("games.my.mrgs.analytics.internal", "MRGSAnalyticsModule"),

    FIREBASE("games.my.mrgs.firebase.internal", "MRGSFirebaseModule"),

    ADVERTISING("games.my.mrgs.advertising.internal", "MRGSAdvertisingModule"),

    IRON_SOURCE("games.my.mrgs.ironsource.internal", "MRGSIronSourceModule"),

    GAME_CENTER("games.my.mrgs.gc", "MRGSGameCenterModule"),
    AUTHENTICATION(MRGSModules.AUTHENTICATION_PATH, "MRGSAuthenticationModule"),
    AUTHENTICATION_AMAZON("games.my.mrgs.authentication.amazon.internal", "MRGSAuthenticationAmazonModule"),
    AUTHENTICATION_FB("games.my.mrgs.authentication.facebook.internal", "MRGSFacebookAuthenticationModule"),
    AUTHENTICATION_GOOGLE_SIGN_IN("games.my.mrgs.authentication.google.signin.internal", "MRGSGoogleSignInModule"),
    AUTHENTICATION_GOOGLE_PLAY_GAMES("games.my.mrgs.authentication.google.play.internal", "MRGSGooglePlayGameModule"),
    IN_TOUCH("games.my.mrgs.authentication.intouch", "MRGSInTouchModuleProxy"),
    IN_TOUCH_ID("games.my.mrgs.authentication.intouchid", "MRGSInTouchIdModuleProxy"),

    REC_SYS(MRGSModules.RECOMMENDATIONS_PATH, "MRGSRecommendationsModule"),

    SHOWCASE("games.my.mrgs.showcase.internal", "MRGSShowcaseModule"),
    /**
     * This semicolon ends the constant list so that the fields and methods below can follow.
     */
    ;

    @NonNull
    public final String path;
    @NonNull
    public final String moduleName;


    MRGSModules(@NonNull String path, @NonNull String moduleName) {
        this.path = path;
        this.moduleName = moduleName;

    }

    @NonNull
    public String fullName() {
        return path + "." + moduleName;
    }
    private static final String TRACKING_PATH = "games.my.mrgs.mobtracking";
    private static final String BILLING_PATH = "games.my.mrgs.billing";
    private static final String STORE_BILLING_PATH = "games.my.mrgs.billing.store";
    private static final String INTOUCHPAY_BILLING_PATH = "games.my.mrgs.billing.intouchpay";
    private static final String AUTHENTICATION_PATH = "games.my.mrgs.authentication.internal";
    private static final String RECOMMENDATIONS_PATH = "games.my.mrgs.recsys.internal";
}
