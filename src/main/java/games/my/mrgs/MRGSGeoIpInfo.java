package games.my.mrgs;

import androidx.annotation.NonNull;

/**
 * Location of the device as the MRGS server sees it from its IP address.
 */
public interface MRGSGeoIpInfo {
    /**
     * All three are NonNull, so an unknown part must come back as a string, not null.
     */
    @NonNull
    String getCountry();

    @NonNull
    String getRegion();

    @NonNull
    String getCity();
}
