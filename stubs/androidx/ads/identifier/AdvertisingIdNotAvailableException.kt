// Stand-in for AndroidX Ads' advertising id error (androidx.ads:ads-identifier, not served).
package androidx.ads.identifier

class AdvertisingIdNotAvailableException(message: String) : Exception(message)
