package games.my.mrgs.tracker;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import games.my.mrgs.utils.MRGSStringUtils;

import java.util.Map;

/**
 * Holds the event name constants and the two deprecated event subclasses built on
 * MRGSTrackerEvent.
 */
public final class MRGSTrackerEvents {

    /**
     * Agreement accepted event
     */
    public static final String AGREEMENT_ACCEPTED = "mrgs_agreement_accepted";

    /**
     * Chat message event
     */
    public static final String CHAT_MESSAGE = "mrgs_chat_message";

    /**
     * An implementation of the event that is defined by an user
     */
    @SuppressWarnings("Deprecated")
    @Deprecated
    public static class CustomEvent extends MRGSTrackerEvent {
        private static final String PARAM_EVENT_NAME = "eventName";

        /**
         * Every CustomEvent goes to this fixed endpoint; the event is told apart by the eventName
         * param instead.
         */
        private static final String DEFAULT_ENDPOINT = "/event/custom/add/";
        private static final String DEFAULT_EVENT_NAME = "not_set";

        private final String eventName;

        /**
         * @param eventName a name of the event
         */
        public CustomEvent(@NonNull String eventName) {
            super(DEFAULT_ENDPOINT);
            // A null or empty name becomes DEFAULT_EVENT_NAME, so getEventName never returns an
            // empty value.
            this.eventName = MRGSStringUtils.isNotEmpty(eventName) ? eventName : DEFAULT_EVENT_NAME;
        }

        /**
         * Get a name of the event
         * @return event name
         */
        @NonNull
        public String getEventName() {
            return eventName;
        }

        @Override
        public Map<String, Object> getEventParams() {
            // The parent returns a new map on each call, so adding eventName here changes only
            // this call's result.
            Map<String, Object> params = super.getEventParams();
            // Added after the typed fields, so it replaces any eventName entry in that map; an
            // extra param with the same key still wins in toJson.
            TrackerUtils.optParam(params, PARAM_EVENT_NAME, eventName);
            return params;
        }
    }

    @SuppressWarnings("Deprecated")
    @Deprecated
    public static class ComposableEvent extends MRGSTrackerEvent {

        /**
         * @param endpoint a basic url of the request
         */
        public ComposableEvent(@NonNull String endpoint, @Nullable Map<String, Object> eventParams) {
            // Endpoint validation and the copying of the params are both handled by the parent
            // constructor.
            super(endpoint, eventParams);
        }

        /**
         * Get the basic url of the request
         * @return the basic url of the request
         */
        public String getEndpoint() {
            return endpoint;
        }
    }

}
