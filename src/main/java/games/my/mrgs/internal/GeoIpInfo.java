/*
 * Parses a JSON text into three location strings (country, region and city) and exposes them
 * through read-only getters. Fields are final and set only in the constructors, so an instance
 * never changes after it is built.
 */
package games.my.mrgs.internal;

import androidx.annotation.NonNull;

import games.my.mrgs.MRGSGeoIpInfo;
import games.my.mrgs.utils.MRGSJson;

import org.json.JSONException;
import org.json.JSONObject;

final class GeoIpInfo implements MRGSGeoIpInfo {

    private static final String J_COUNTRY = "country";
    private static final String J_REGION = "region";
    private static final String J_CITY = "city";


    private final String country;
    private final String region;
    private final String city;


    /**
     * Malformed text makes the JSONObject constructor throw JSONException, and the exception goes
     * to the caller; each field is then read with MRGSJson.optString.
     */
    public GeoIpInfo(@NonNull String data) throws JSONException {
        final JSONObject json = new JSONObject(data);

        country = MRGSJson.optString(json, J_COUNTRY);
        region = MRGSJson.optString(json, J_REGION);
        city = MRGSJson.optString(json, J_CITY);
    }

    public GeoIpInfo(@NonNull GeoIpInfo another) {
        this.country = another.country;
        this.region = another.region;
        this.city = another.city;
    }

    @NonNull
    @Override
    public String getCountry() {
        return country;
    }

    @NonNull
    @Override
    public String getRegion() {
        return region;
    }

    @NonNull
    @Override
    public String getCity() {
        return city;
    }

    @NonNull
    public MRGSGeoIpInfo copy() {
        return new GeoIpInfo(this);
    }

    @NonNull
    @Override
    public String toString() {
        return "MRGSGeoIpInfo{" +
                "country='" + country + '\'' +
                ", region='" + region + '\'' +
                ", city='" + city + '\'' +
                '}';
    }
}
