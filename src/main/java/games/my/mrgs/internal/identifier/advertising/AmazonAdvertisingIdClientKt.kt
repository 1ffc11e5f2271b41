/*
 * Secure-settings keys that AmazonAdvertisingIdClient reads for the id and the limit flag.
 */
@file:JvmName("AmazonAdvertisingIdClientKt")

package games.my.mrgs.internal.identifier.advertising

internal const val KEY_ADVERTISING_ID = "advertising_id"
internal const val KEY_LIMIT_AD_TRACKING = "limit_ad_tracking"
