package games.my.mrgs;

import android.os.Bundle;

import games.my.mrgs.internal.MRGSTransferManager;
import games.my.mrgs.internal.utils.DeviceUtils;

import java.util.Set;

/**
 * Provides methods for reporting social network events
 */
public class MRGSSocial {

    /**
     * Friendly name of the social network: myGames
     */
    public static final String MY_GAMES = "mygames";
    /**
     * Friendly name of the social network: Facebook
     */
    public static final String FACEBOOK = "facebook";
    /**
     * Friendly name of the social network: twitter
     */
    public static final String TWITTER = "twitter";
    /**
     * Friendly name of the social network: Google+
     */
    public static final String GOOGLE_PLUS = "google_plus";
    /**
     * Friendly name of the social network: Google Games
     */
    public static final String GOOGLE_GAMES = "google_games";
    /**
     * Friendly name of the social network: Amazon
     */
    public static final String AMAZON = "amazon";

    /**
     * Sets the user info
     *
     * @param info - user profile info structure
     */
    public static void setUserInfo(final MRGSSocialUserInfo info) {
        // toBundle() as shown always returns a new Bundle, so the null check never skips the call;
        // a null info throws NullPointerException here.
        Bundle dict = info.toBundle();
        if (dict != null) {
            setUserInfo(dict);
        }
    }

    /**
     * Sets the user info from a bundle, see {@link MRGSSocialUserInfo#toBundle()}
     *
     * @param info - dictionary, containing the info to post
     */
    public static void setUserInfo(final Bundle info) {
        // Only logs entry to this method; nothing is sent until the map reaches the transfer
        // buffer below.
        MRGSLog.function(true);

        MRGSMap post = new MRGSMap();
        // With anonymization on, name, nick, gender, birth date and avatar are left out of the
        // payload, while network, user id and token fields are still sent.
        if (!DeviceUtils.isAnonymizationEnabled) {
            // Keys are copied only when present, so a Bundle built by hand may carry any subset; a
            // present key holding null still adds an entry.
            if (info.containsKey("name")) {
                post.put("socialName", info.getString("name"));
            }
            if (info.containsKey("nick")) {
                post.put("socialNick", info.getString("nick"));
            }
            if (info.containsKey("gender")) {
                post.put("socialGender", info.getString("gender"));
            }
            if (info.containsKey("birthDate")) {
                post.put("socialBirthDate", info.getString("birthDate"));
            }
            if (info.containsKey("avatarUrl")) {
                post.put("socialAvatarUrl", info.getString("avatarUrl"));
            }
        }

        if (info.containsKey("social")) {
            post.put("social", info.getString("social"));
        }
        if (info.containsKey("userId")) {
            post.put("socialUserId", info.getString("userId"));
        }
        if (info.containsKey("accessToken")) {
            post.put("socialAccessToken", info.getString("accessToken"));
        }
        if (info.containsKey("tokenSecret")) {
            post.put("socialTokenSecret", info.getString("tokenSecret"));
        }
        if (info.containsKey("expirationDate")) {
            // Read as a long because MRGSSocialUserInfo.toBundle() stores it with putLong; if a
            // caller stores another type, getLong returns 0 and the call goes on.
            post.put("socialExpirationDate", info.getLong("expirationDate"));
        }

        // Every event sent from this class has this same shape: "GET" holds the action name and
        // "POST" holds the fields.
        MRGSMap data = new MRGSMap();
        data.put("GET", new MRGSMap("action", "socialUser"));
        data.put("POST", post);

        // Queued for later delivery rather than sent at once, so the log line after it does not
        // confirm a server reply.
        MRGSTransferManager.addToSendingBuffer(data);

        MRGSLog.v("Social user info has been sent");
    }

    /**
     * Sets the invite event.
     *
     * @param social  - friendly name of the social network {@link #MY_GAMES} or {@link #FACEBOOK}
     * @param invited - number of invites
     */
    public static void onInvite(final String social, final int invited) {
        MRGSLog.function(true);

        MRGSMap data = new MRGSMap();
        // The network name is not checked; any string, null included, is forwarded as given.
        data.put("social", social);
        // Sent as given, so zero and negative counts go through too.
        data.put("invitedCount", invited);

        MRGSMap out = new MRGSMap();
        out.put("GET", new MRGSMap("action", "socialInvite"));
        out.put("POST", data);

        MRGSTransferManager.addToSendingBuffer(out);

        MRGSLog.v("Social invite event has successfully sent");
    }

    /**
     * Sets the login event
     *
     * @param socialKey - required field, it is the one of the keys of the social dictionary
     */
    public static void onLogin(final String socialKey) {
        MRGSLog.function(true);

        MRGSMap data = new MRGSMap();
        // No check is made that socialKey is non-null or one of the network constants.
        data.put("social", socialKey);

        MRGSMap out = new MRGSMap();
        out.put("GET", new MRGSMap("action", "socialLogin"));
        out.put("POST", data);

        MRGSTransferManager.addToSendingBuffer(out);

        MRGSLog.v("Social login_fragment event has successfully sent");
    }

    /**
     * Sets the social post event.
     *
     * @param social - the one of the keys of the social dictionary
     * @param postId - postId
     */
    public static void onPost(final String social, final String postId) {
        MRGSLog.function(true);

        MRGSMap data = new MRGSMap();
        data.put("social", social);
        data.put("postId", postId);

        MRGSMap out = new MRGSMap();
        out.put("GET", new MRGSMap("action", "socialPost"));
        out.put("POST", data);

        MRGSTransferManager.addToSendingBuffer(out);

        MRGSLog.v("Social post event has successfully sent");
    }

    /**
     * Upload user friends by the social network
     *
     * @param social  - the one of the keys of the social dictionary
     * @param count   - total user friends
     * @param friends - extra key-value pairs to send (optional)
     */
    public static void setFriends(final String social, final int count, final Bundle friends) {
        MRGSLog.function(true);

        MRGSMap data = new MRGSMap();
        data.put("social", social);
        data.put("count", count);
        // friends is optional; with null only "social" and "count" are sent.
        if (friends != null) {
            final Set<String> keys = friends.keySet();
            for (String key : keys) {
                // Extra keys go into the same map after "social" and "count", so an extra key
                // named "social" or "count" replaces those values.
                data.put(key, friends.get(key));
            }
        }

        MRGSMap out = new MRGSMap();
        out.put("GET", new MRGSMap("action", "socialFriends"));
        out.put("POST", data);

        MRGSTransferManager.addToSendingBuffer(out);

        MRGSLog.v("Social friends has successfully sent");
    }

}
