package games.my.mrgs;

import android.os.Bundle;

import java.util.Locale;

/**
 * Structure containing user profile info.
 */
public class MRGSSocialUserInfo {
    /**
     * The user social network.
     * To get the allowed network names, see {@link MRGSSocial#MY_GAMES} {@link MRGSSocial#FACEBOOK}
     */
    public String socialNetwork;
    /**
     * User socialNetwork auth token, if exists.
     */
    public String accessToken;
    /**
     * Auth token secret, if exists.
     */
    public String tokenSecret;
    /**
     * The user id in the social network
     */
    public String userId;
    /**
     * The name in the social network
     */
    public String name;
    /**
     * The nick name in the social network
     */
    public String nick;
    /**
     * The avatar url in the social network
     */
    public String avatarUrl;
    /**
     * Token expiring time
     */
    public long expirationDate;
    /**
     * The gender
     */
    public String gender;
    /**
     * The user birth date day
     */
    public int birthDateDay;
    /**
     * The user birth date month
     */
    public int birthDateMonth;
    /**
     * The user birth date year
     */
    public int birthDateYear;

    /**
     * Create bundle with filled data in
     *
     * @return - the bundle containing user profile info
     */
    public Bundle toBundle() {
        // Every field is written even when it is null or zero, so setUserInfo(Bundle) sees every
        // key as present.
        Bundle bundle = new Bundle();

        bundle.putString("social", socialNetwork);
        bundle.putString("userId", userId);

        bundle.putString("name", name);
        bundle.putString("nick", nick);
        bundle.putString("avatarUrl", avatarUrl);

        // Unset date parts come out as "0/0/0"; day first and no zero padding, e.g. day 5, month
        // 3, year 1990 gives "5/3/1990". Locale.US keeps the digits ASCII on every device locale.
        bundle.putString("birthDate",
                String.format(Locale.US, "%d/%d/%d", birthDateDay, birthDateMonth, birthDateYear));
        bundle.putString("gender", gender);

        bundle.putString("accessToken", accessToken);
        bundle.putString("tokenSecret", tokenSecret);
        // Stored as a long; setUserInfo(Bundle) reads it back with getLong.
        bundle.putLong("expirationDate", expirationDate);

        return bundle;
    }
}
