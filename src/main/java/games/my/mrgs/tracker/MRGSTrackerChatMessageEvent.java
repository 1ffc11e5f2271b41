/*
 * Describes a deprecated tracker event for one chat message, posted to a fixed endpoint path that
 * the constructor passes to the base event. getEventParams takes the base event's map and adds an
 * event name, the message text and a JSON array built from the recipients. Each Recipient keeps
 * its identity fields in its own JSONObject, which its setters write, its getters read and toJson
 * hands out directly.
 */
package games.my.mrgs.tracker;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import games.my.mrgs.MRGSLog;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Chat message.
 * <p>
 * This event tracks sent messages.
 *
 * @deprecated
 */
@Deprecated
public class MRGSTrackerChatMessageEvent extends MRGSTrackerEvent {

    /**
     * eventName stays private while the message and recipients keys are public, so callers can
     * read those two entries back out of the params map.
     */
    private final static String PARAM_EVENT_NAME = "eventName";
    public final static String PARAM_MESSAGE = "message";
    public final static String PARAM_RECIPIENTS = "recipients";

    /**
     * Every instance uses this path, since neither constructor accepts another.
     */
    private final static String DEFAULT_ENDPOINT = "/event/chat/add/";
    private final static String DEFAULT_EVENT_NAME = "chat";

    private final String message;

    private final List<Recipient> recipients;

    /**
     * Initialize a new event with message body and empty recipients list.
     *
     * @param message message body
     */
    public MRGSTrackerChatMessageEvent(@NonNull String message) {
        // Delegates with an immutable empty list, so recipients cannot be added to this event
        // later.
        this(message, Collections.emptyList());
    }

    /**
     * Initialize a new event message and recipients.
     *
     * @param message    message body
     * @param recipients message recipients
     */
    public MRGSTrackerChatMessageEvent(@NonNull String message, @NonNull List<Recipient> recipients) {
        super(DEFAULT_ENDPOINT);

        this.message = message;
        // The list is stored as given, not copied, so later changes to the caller's list show up
        // in params built afterwards.
        this.recipients = recipients;
    }

    @Override
    public Map<String, Object> getEventParams() {
        // Base event params come first, and the entries below are then set on that same map.
        Map<String, Object> params = super.getEventParams();

        TrackerUtils.optParam(params, PARAM_EVENT_NAME, DEFAULT_EVENT_NAME);
        TrackerUtils.optParam(params, PARAM_MESSAGE, message);

        // A fresh array is built on each call, so it reflects the recipients' state at that
        // moment.
        JSONArray recipientsJson = new JSONArray();

        // Handles a null list passed despite @NonNull; recipients then serialise as an empty
        // array.
        if (recipients != null) {
            for (Recipient recipient : recipients) {
                // toJson returns each recipient's live object, so the array holds those objects
                // themselves.
                recipientsJson.put(recipient.toJson());
            }
        }

        // Always written, even with no recipients: the single-argument constructor yields
        // "recipients": [].
        params.put(PARAM_RECIPIENTS, recipientsJson);

        return params;
    }

    public String getMessage() {
        return message;
    }

    public List<Recipient> getRecipients() {
        return recipients;
    }

    /**
     * Chat message recipient.
     */
    public static class Recipient {

        public final static String PARAM_USER_ID = "userId";
        public final static String PARAM_DEVICE_ID = "deviceId";
        public final static String PARAM_MY_GAMES_USER_ID = "myGamesUserId";
        public final static String PARAM_IDFA = "idfa";
        public final static String PARAM_IDFV = "idfv";

        /**
         * Single store for every recipient field; getters read from it and toJson exposes it.
         */
        private final JSONObject params = new JSONObject();

        public Recipient(@NonNull String userId) {
            try {
                // putOpt does nothing for a null value, so a null userId leaves the recipient with
                // no userId entry.
                params.putOpt(PARAM_USER_ID, userId);
            } catch (JSONException e) {
                MRGSLog.error(e);
            }
        }

        @NonNull
        public String getDeviceId() {
            // optString returns an empty string for a key never set, which is what lets these
            // getters be @NonNull.
            return params.optString(PARAM_DEVICE_ID);
        }

        @NonNull
        public String getIdfa() {
            return params.optString(PARAM_IDFA);
        }

        @NonNull
        public String getIdfv() {
            return params.optString(PARAM_IDFV);
        }

        @NonNull
        public String getMyGamesUserId() {
            return params.optString(PARAM_MY_GAMES_USER_ID);
        }

        @NonNull
        public String getUserId() {
            return params.optString(PARAM_USER_ID);
        }

        /**
         * Set recipient device id.
         *
         * @param deviceId device id
         */
        public void setDeviceId(@Nullable String deviceId) {
            try {
                // Because putOpt ignores null, passing null does not clear a device id set
                // earlier. In every setter a JSONException is logged and swallowed, leaving that
                // field unchanged.
                params.putOpt(PARAM_DEVICE_ID, deviceId);
            } catch (JSONException e) {
                MRGSLog.error(e);
            }
        }

        /**
         * Set recipient idfa.
         * <p>
         * Set advertising id.
         *
         * @param idfa advertising id
         */
        public void setIdfa(@Nullable String idfa) {
            try {
                params.putOpt(PARAM_IDFA, idfa);
            } catch (JSONException e) {
                MRGSLog.error(e);
            }
        }

        /**
         * Set recipient idfv.
         *
         * @param idfv vendor id
         */
        public void setIdfv(@Nullable String idfv) {
            try {
                params.putOpt(PARAM_IDFV, idfv);
            } catch (JSONException e) {
                MRGSLog.error(e);
            }
        }

        /**
         * Set recipient my games user id.
         *
         * @param myGamesUserId My.Games user id
         */
        public void setMyGamesUserId(@Nullable String myGamesUserId) {
            try {
                params.putOpt(PARAM_MY_GAMES_USER_ID, myGamesUserId);
            } catch (JSONException e) {
                MRGSLog.error(e);
            }
        }

        /**
         * Set recipient user id.
         *
         * @param userId user id
         */
        public void setUserId(@NonNull String userId) {
            try {
                params.putOpt(PARAM_USER_ID, userId);
            } catch (JSONException e) {
                MRGSLog.error(e);
            }
        }

        @NonNull
        public JSONObject toJson() {
            // Returns the backing object, not a copy, so edits to the result or later setter calls
            // change what any event serialising this recipient sends.
            return params;
        }
    }

}
