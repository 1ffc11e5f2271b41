/*
 * Consent modes that Storage stores, each saved as its lowercase string value.
 */
package games.my.mrgs.analytics.internal

enum class TCFType(val value: String) {
    AUTOMATIC("automatic"),
    MANUAL("manual")
}
