/*
 * Immutable user record read from an MRGSMap under the keys userId, loginTime and registerTime.
 * The constructor reads the map, from wraps the constructor, and toMap writes the same three keys
 * back, so a map produced by toMap can rebuild an equal user.
 */
package games.my.mrgs.internal;

import androidx.annotation.NonNull;

import games.my.mrgs.MRGSMap;
import games.my.mrgs.MRGSUser;

/**
 * @see #from(MRGSMap)
 */
public final class MRGSUserImpl implements MRGSUser {

    private final String userId;
    private final int loginTime;
    private final int registrationTime;

    public MRGSUserImpl(@NonNull MRGSMap data) {
        // The cast throws ClassCastException if the stored value is not a String.
        userId = (String) data.get("userId");
        Integer defaultTime = 0;
        // Missing times default to 0; the registration time uses the key registerTime, which toMap
        // writes back unchanged.
        loginTime = (Integer) data.get("loginTime", defaultTime);
        registrationTime = (Integer) data.get("registerTime", defaultTime);
    }

    /**
     * Creates a new MRGSUser instance from a MRGSMap.
     *
     * @param map the map with MRGSUser data.
     * @return a new MRGSUser instance from the map.
     */
    @NonNull
    public static MRGSUser from(@NonNull MRGSMap map) {
        return new MRGSUserImpl(map);
    }

    @Override
    public int getLoginTime() {
        return loginTime;
    }

    @Override
    public int getRegistrationTime() {
        return registrationTime;
    }

    @NonNull
    @Override
    public String getUserId() {
        return userId;
    }

    @NonNull
    @Override
    public MRGSMap toMap() {
        MRGSMap map = new MRGSMap();
        map.addObject("userId", userId);
        map.addObject("loginTime", loginTime);
        map.addObject("registerTime", registrationTime);
        return map;
    }

    @NonNull
    @Override
    public String toString() {
        return "MRGSUser{" +
                "userId='" + userId + '\'' +
                ", loginTime=" + loginTime +
                ", registrationTime=" + registrationTime +
                '}';
    }
}
