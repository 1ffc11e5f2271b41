package games.my.mrgs;

import androidx.annotation.NonNull;

/**
 * The user that is logged in to the application, see {@link MRGSUsers#getCurrentUser()}.
 */
public interface MRGSUser {

    /**
     * @return unix time of the last login
     */
    int getLoginTime();

    /**
     * @return unix time of the first login
     */
    int getRegistrationTime();

    /**
     * NonNull, so every user carries an id.
     */
    @NonNull
    String getUserId();

    @NonNull
    MRGSMap toMap();
}
