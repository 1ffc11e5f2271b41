/*
 * Event parameter keys for the MRGS user and device identifiers.
 */
package games.my.mrgs.analytics.internal;

interface MRGSAnalyticsDefines {
    String EVENT_PARAM_MRGS_USER_ID = "mrgs_user_id";
    String EVENT_PARAM_MRGS_DEVICE_ID = "mrgs_device_id";
}
