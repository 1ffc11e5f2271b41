/*
 * Holds one tracker event as an endpoint plus two groups of parameters: forty-one typed slots
 * (twenty strings, ten integers, ten floats and a level) with getters and setters, and a free-form
 * extras map. Each constructor checks the endpoint once, and it stays fixed after that. The slots
 * and extras stay mutable through the setters, putParam and putParams. getEventParams gathers the
 * slots into a fresh map under the PARAM_ keys, and toJson writes that map and then the extras
 * into one JSONObject, so an extra with the same key as a slot replaces it. Subclasses can
 * override getEventParams to add keys, and toJson picks those keys up.
 */
package games.my.mrgs.tracker;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import games.my.mrgs.utils.MRGSStringUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Contains the list of predefined event parameters.
 *
 * @see MRGSTrackerEvents.ComposableEvent
 * @see MRGSTrackerEvents.CustomEvent
 * @deprecated
 */
@SuppressWarnings("Deprecated")
@Deprecated
public class MRGSTrackerEvent {
    /**
     * These are the keys the slots are sent under. getEventParams pairs each key with the field of
     * the same number, for example PARAM_CUSTOM_INT_3 with customInt3. Changing a value here
     * renames the parameter in the output, and an extra under the same name overrides that slot in
     * toJson.
     */
    public static final String PARAM_CUSTOM_STRING_1 = "customString_1";
    public static final String PARAM_CUSTOM_STRING_2 = "customString_2";
    public static final String PARAM_CUSTOM_STRING_3 = "customString_3";
    public static final String PARAM_CUSTOM_STRING_4 = "customString_4";
    public static final String PARAM_CUSTOM_STRING_5 = "customString_5";
    public static final String PARAM_CUSTOM_STRING_6 = "customString_6";
    public static final String PARAM_CUSTOM_STRING_7 = "customString_7";
    public static final String PARAM_CUSTOM_STRING_8 = "customString_8";
    public static final String PARAM_CUSTOM_STRING_9 = "customString_9";
    public static final String PARAM_CUSTOM_STRING_10 = "customString_10";
    public static final String PARAM_CUSTOM_STRING_11 = "customString_11";
    public static final String PARAM_CUSTOM_STRING_12 = "customString_12";
    public static final String PARAM_CUSTOM_STRING_13 = "customString_13";
    public static final String PARAM_CUSTOM_STRING_14 = "customString_14";
    public static final String PARAM_CUSTOM_STRING_15 = "customString_15";
    public static final String PARAM_CUSTOM_STRING_16 = "customString_16";
    public static final String PARAM_CUSTOM_STRING_17 = "customString_17";
    public static final String PARAM_CUSTOM_STRING_18 = "customString_18";
    public static final String PARAM_CUSTOM_STRING_19 = "customString_19";
    public static final String PARAM_CUSTOM_STRING_20 = "customString_20";
    public static final String PARAM_CUSTOM_INT_1 = "customInt_1";
    public static final String PARAM_CUSTOM_INT_2 = "customInt_2";
    public static final String PARAM_CUSTOM_INT_3 = "customInt_3";
    public static final String PARAM_CUSTOM_INT_4 = "customInt_4";
    public static final String PARAM_CUSTOM_INT_5 = "customInt_5";
    public static final String PARAM_CUSTOM_INT_6 = "customInt_6";
    public static final String PARAM_CUSTOM_INT_7 = "customInt_7";
    public static final String PARAM_CUSTOM_INT_8 = "customInt_8";
    public static final String PARAM_CUSTOM_INT_9 = "customInt_9";
    public static final String PARAM_CUSTOM_INT_10 = "customInt_10";
    public static final String PARAM_CUSTOM_FLOAT_1 = "customFloat_1";
    public static final String PARAM_CUSTOM_FLOAT_2 = "customFloat_2";
    public static final String PARAM_CUSTOM_FLOAT_3 = "customFloat_3";
    public static final String PARAM_CUSTOM_FLOAT_4 = "customFloat_4";
    public static final String PARAM_CUSTOM_FLOAT_5 = "customFloat_5";
    public static final String PARAM_CUSTOM_FLOAT_6 = "customFloat_6";
    public static final String PARAM_CUSTOM_FLOAT_7 = "customFloat_7";
    public static final String PARAM_CUSTOM_FLOAT_8 = "customFloat_8";
    public static final String PARAM_CUSTOM_FLOAT_9 = "customFloat_9";
    public static final String PARAM_CUSTOM_FLOAT_10 = "customFloat_10";
    public static final String PARAM_LEVEL = "level";

    /**
     * The fields are boxed so that each slot can hold null, which a primitive could not. A slot
     * that was never set stays null, which is distinct from an explicit 0 or 0.0f, and that null
     * is what getEventParams hands to TrackerUtils.optParam.
     */
    private Float customFloat1;
    private Float customFloat10;
    private Float customFloat2;
    private Float customFloat3;
    private Float customFloat4;
    private Float customFloat5;
    private Float customFloat6;
    private Float customFloat7;
    private Float customFloat8;
    private Float customFloat9;
    private Integer customInt1;
    private Integer customInt10;
    private Integer customInt2;
    private Integer customInt3;
    private Integer customInt4;
    private Integer customInt5;
    private Integer customInt6;
    private Integer customInt7;
    private Integer customInt8;
    private Integer customInt9;
    private String customString1;
    private String customString10;
    private String customString11;
    private String customString12;
    private String customString13;
    private String customString14;
    private String customString15;
    private String customString16;
    private String customString17;
    private String customString18;
    private String customString19;
    private String customString2;
    private String customString20;
    private String customString3;
    private String customString4;
    private String customString5;
    private String customString6;
    private String customString7;
    private String customString8;
    private String customString9;
    /**
     * level is exported under PARAM_LEVEL as the last step of getEventParams, after all the custom
     * string, integer and float slots.
     */
    private Integer level;

    /**
     * The map is created at declaration so that every constructor can fill it. The field is final,
     * but the map itself is mutable and getExtraParams returns it as-is, so changes made through
     * that reference alter this event and show up in the next toJson.
     */
    private final Map<String, Object> extraParams = new HashMap<>();
    /**
     * The endpoint is package-private and fixed at construction, and ComposableEvent.getEndpoint
     * exposes it. Each constructor rejects an empty value before assigning it, so a built event
     * always has a non-empty endpoint.
     */
    final String endpoint;

    public MRGSTrackerEvent(@NonNull String endpoint) {
        // The cast picks the Map overload, because a bare null would match both the String and the
        // Map constructors and not compile. The Map constructor then validates the endpoint and,
        // seeing null, leaves extras empty.
        this(endpoint, (Map<String, Object>)null);
    }

    public MRGSTrackerEvent(@NonNull String endpoint, @Nullable String eventJsonParams) {
        // @NonNull is only an annotation, so this runtime check is what actually stops a null or
        // empty endpoint. It throws IllegalArgumentException before any state is stored.
        if (MRGSStringUtils.isEmpty(endpoint)) {
            throw new IllegalArgumentException("endpoint can't be null or empty");
        }
        this.endpoint = endpoint;
        // The raw string is passed unchanged to the String overload of TrackerUtils.optParams,
        // which decides how to fill extras from it. The signature allows null here.
        TrackerUtils.optParams(extraParams, eventJsonParams);
    }

    public MRGSTrackerEvent(@NonNull String endpoint, @Nullable Map<String, Object> eventParams) {
        if (MRGSStringUtils.isEmpty(endpoint)) {
            throw new IllegalArgumentException("endpoint can't be null or empty");
        }
        this.endpoint = endpoint;
        // Null and empty maps are skipped, leaving extras empty. putAll copies the entries into
        // this event's own map, so adding or removing keys in the caller's map later does not
        // reach the event, though mutable values are still shared by reference.
        if (eventParams != null && !eventParams.isEmpty()) {
            this.extraParams.putAll(eventParams);
        }
    }

    /**
     * The getters are plain field reads with no copy or default. Null means the slot was never set
     * or was cleared by passing null to the matching setter, and these getters never see values
     * added through putParam.
     */
    @Nullable
    public Float getCustomFloat1() {
        return customFloat1;
    }

    @Nullable
    public Float getCustomFloat10() {
        return customFloat10;
    }

    @Nullable
    public Float getCustomFloat2() {
        return customFloat2;
    }

    @Nullable
    public Float getCustomFloat3() {
        return customFloat3;
    }

    @Nullable
    public Float getCustomFloat4() {
        return customFloat4;
    }

    @Nullable
    public Float getCustomFloat5() {
        return customFloat5;
    }

    @Nullable
    public Float getCustomFloat6() {
        return customFloat6;
    }

    @Nullable
    public Float getCustomFloat7() {
        return customFloat7;
    }

    @Nullable
    public Float getCustomFloat8() {
        return customFloat8;
    }

    @Nullable
    public Float getCustomFloat9() {
        return customFloat9;
    }

    @Nullable
    public Integer getCustomInt1() {
        return customInt1;
    }

    @Nullable
    public Integer getCustomInt10() {
        return customInt10;
    }

    @Nullable
    public Integer getCustomInt2() {
        return customInt2;
    }

    @Nullable
    public Integer getCustomInt3() {
        return customInt3;
    }

    @Nullable
    public Integer getCustomInt4() {
        return customInt4;
    }

    @Nullable
    public Integer getCustomInt5() {
        return customInt5;
    }

    @Nullable
    public Integer getCustomInt6() {
        return customInt6;
    }

    @Nullable
    public Integer getCustomInt7() {
        return customInt7;
    }

    @Nullable
    public Integer getCustomInt8() {
        return customInt8;
    }

    @Nullable
    public Integer getCustomInt9() {
        return customInt9;
    }

    @Nullable
    public String getCustomString1() {
        return customString1;
    }

    @Nullable
    public String getCustomString10() {
        return customString10;
    }

    @Nullable
    public String getCustomString11() {
        return customString11;
    }

    @Nullable
    public String getCustomString12() {
        return customString12;
    }

    @Nullable
    public String getCustomString13() {
        return customString13;
    }

    @Nullable
    public String getCustomString14() {
        return customString14;
    }

    @Nullable
    public String getCustomString15() {
        return customString15;
    }

    @Nullable
    public String getCustomString16() {
        return customString16;
    }

    @Nullable
    public String getCustomString17() {
        return customString17;
    }

    @Nullable
    public String getCustomString18() {
        return customString18;
    }

    @Nullable
    public String getCustomString19() {
        return customString19;
    }

    @Nullable
    public String getCustomString2() {
        return customString2;
    }

    @Nullable
    public String getCustomString20() {
        return customString20;
    }

    @Nullable
    public String getCustomString3() {
        return customString3;
    }

    @Nullable
    public String getCustomString4() {
        return customString4;
    }

    @Nullable
    public String getCustomString5() {
        return customString5;
    }

    @Nullable
    public String getCustomString6() {
        return customString6;
    }

    @Nullable
    public String getCustomString7() {
        return customString7;
    }

    @Nullable
    public String getCustomString8() {
        return customString8;
    }

    @Nullable
    public String getCustomString9() {
        return customString9;
    }

    /**
     * @hide
     */
    public Map<String, Object> getEventParams() {
        // A new map is built on each call, so callers may add to it without touching the event;
        // CustomEvent's override relies on this to append its event name. Because it is a HashMap,
        // the order of the calls below does not fix any key order in the result.
        final Map<String, Object> eventParams = new HashMap<>();
        // Every slot goes through TrackerUtils.optParam with its key whatever its value, so the
        // rule for keeping or dropping a null slot lies in that helper and not here. toJson later
        // drops null values itself through putOpt.
        TrackerUtils.optParam(eventParams, PARAM_CUSTOM_STRING_1, customString1);
        TrackerUtils.optParam(eventParams, PARAM_CUSTOM_STRING_2, customString2);
        TrackerUtils.optParam(eventParams, PARAM_CUSTOM_STRING_3, customString3);
        TrackerUtils.optParam(eventParams, PARAM_CUSTOM_STRING_4, customString4);
        TrackerUtils.optParam(eventParams, PARAM_CUSTOM_STRING_5, customString5);
        TrackerUtils.optParam(eventParams, PARAM_CUSTOM_STRING_6, customString6);
        TrackerUtils.optParam(eventParams, PARAM_CUSTOM_STRING_7, customString7);
        TrackerUtils.optParam(eventParams, PARAM_CUSTOM_STRING_8, customString8);
        TrackerUtils.optParam(eventParams, PARAM_CUSTOM_STRING_9, customString9);
        TrackerUtils.optParam(eventParams, PARAM_CUSTOM_STRING_10, customString10);
        TrackerUtils.optParam(eventParams, PARAM_CUSTOM_STRING_11, customString11);
        TrackerUtils.optParam(eventParams, PARAM_CUSTOM_STRING_12, customString12);
        TrackerUtils.optParam(eventParams, PARAM_CUSTOM_STRING_13, customString13);
        TrackerUtils.optParam(eventParams, PARAM_CUSTOM_STRING_14, customString14);
        TrackerUtils.optParam(eventParams, PARAM_CUSTOM_STRING_15, customString15);
        TrackerUtils.optParam(eventParams, PARAM_CUSTOM_STRING_16, customString16);
        TrackerUtils.optParam(eventParams, PARAM_CUSTOM_STRING_17, customString17);
        TrackerUtils.optParam(eventParams, PARAM_CUSTOM_STRING_18, customString18);
        TrackerUtils.optParam(eventParams, PARAM_CUSTOM_STRING_19, customString19);
        TrackerUtils.optParam(eventParams, PARAM_CUSTOM_STRING_20, customString20);

        TrackerUtils.optParam(eventParams, PARAM_CUSTOM_INT_1, customInt1);
        TrackerUtils.optParam(eventParams, PARAM_CUSTOM_INT_2, customInt2);
        TrackerUtils.optParam(eventParams, PARAM_CUSTOM_INT_3, customInt3);
        TrackerUtils.optParam(eventParams, PARAM_CUSTOM_INT_4, customInt4);
        TrackerUtils.optParam(eventParams, PARAM_CUSTOM_INT_5, customInt5);
        TrackerUtils.optParam(eventParams, PARAM_CUSTOM_INT_6, customInt6);
        TrackerUtils.optParam(eventParams, PARAM_CUSTOM_INT_7, customInt7);
        TrackerUtils.optParam(eventParams, PARAM_CUSTOM_INT_8, customInt8);
        TrackerUtils.optParam(eventParams, PARAM_CUSTOM_INT_9, customInt9);
        TrackerUtils.optParam(eventParams, PARAM_CUSTOM_INT_10, customInt10);

        TrackerUtils.optParam(eventParams, PARAM_CUSTOM_FLOAT_1, customFloat1);
        TrackerUtils.optParam(eventParams, PARAM_CUSTOM_FLOAT_2, customFloat2);
        TrackerUtils.optParam(eventParams, PARAM_CUSTOM_FLOAT_3, customFloat3);
        TrackerUtils.optParam(eventParams, PARAM_CUSTOM_FLOAT_4, customFloat4);
        TrackerUtils.optParam(eventParams, PARAM_CUSTOM_FLOAT_5, customFloat5);
        TrackerUtils.optParam(eventParams, PARAM_CUSTOM_FLOAT_6, customFloat6);
        TrackerUtils.optParam(eventParams, PARAM_CUSTOM_FLOAT_7, customFloat7);
        TrackerUtils.optParam(eventParams, PARAM_CUSTOM_FLOAT_8, customFloat8);
        TrackerUtils.optParam(eventParams, PARAM_CUSTOM_FLOAT_9, customFloat9);
        TrackerUtils.optParam(eventParams, PARAM_CUSTOM_FLOAT_10, customFloat10);

        TrackerUtils.optParam(eventParams, PARAM_LEVEL, level);
        return eventParams;
    }

    /**
     * @hide
     */
    @NonNull
    public Map<String, Object> getExtraParams() {
        // This returns the live map, not a copy. toJson reads it directly, and putParam and
        // putParams write to the same instance, so anything a caller puts here is exported.
        return extraParams;
    }

    @Nullable
    public Integer getLevel() {
        return level;
    }

    /**
     * Add extra param with name and value.
     *
     * @param name extra param name
     * @param value extra param value
     */
    public void putParam(@Nullable String name, @Nullable Object value) {
        // The value goes into extras, not into the typed slots. A name equal to a PARAM_ key, such
        // as "level", leaves getLevel unchanged but wins over that slot when toJson merges the two
        // groups.
        TrackerUtils.optParam(extraParams, name, value);
    }

    /**
     * Add extra event params. If an event contains a parameter from the extra list
     * we update parameter's value with the value from the extra param.
     *
     * @param params extra event params
     */
    public void putParams(@Nullable Map<String, Object> params) {
        // This has the same target as putParam but takes a whole map. The typed slots and
        // getEventParams are untouched, so the override described in the Javadoc happens only in
        // toJson, where extras are written after the slots.
        TrackerUtils.optParams(extraParams, params);
    }

    /**
     * Each setter stores the argument as given, with no range or NaN check, and null clears the
     * slot. The value is read again only when getEventParams or toJson runs, so a setter called
     * after toJson does not change a JSONObject already returned.
     */
    public void setCustomFloat1(@Nullable Float customFloat1) {
        this.customFloat1 = customFloat1;
    }

    public void setCustomFloat10(@Nullable Float customFloat10) {
        this.customFloat10 = customFloat10;
    }

    public void setCustomFloat2(@Nullable Float customFloat2) {
        this.customFloat2 = customFloat2;
    }

    public void setCustomFloat3(@Nullable Float customFloat3) {
        this.customFloat3 = customFloat3;
    }

    public void setCustomFloat4(@Nullable Float customFloat4) {
        this.customFloat4 = customFloat4;
    }

    public void setCustomFloat5(@Nullable Float customFloat5) {
        this.customFloat5 = customFloat5;
    }

    public void setCustomFloat6(@Nullable Float customFloat6) {
        this.customFloat6 = customFloat6;
    }

    public void setCustomFloat7(@Nullable Float customFloat7) {
        this.customFloat7 = customFloat7;
    }

    public void setCustomFloat8(@Nullable Float customFloat8) {
        this.customFloat8 = customFloat8;
    }

    public void setCustomFloat9(@Nullable Float customFloat9) {
        this.customFloat9 = customFloat9;
    }

    public void setCustomInt1(@Nullable Integer customInt1) {
        this.customInt1 = customInt1;
    }

    public void setCustomInt10(@Nullable Integer customInt10) {
        this.customInt10 = customInt10;
    }

    public void setCustomInt2(@Nullable Integer customInt2) {
        this.customInt2 = customInt2;
    }

    public void setCustomInt3(@Nullable Integer customInt3) {
        this.customInt3 = customInt3;
    }

    public void setCustomInt4(@Nullable Integer customInt4) {
        this.customInt4 = customInt4;
    }

    public void setCustomInt5(@Nullable Integer customInt5) {
        this.customInt5 = customInt5;
    }

    public void setCustomInt6(@Nullable Integer customInt6) {
        this.customInt6 = customInt6;
    }

    public void setCustomInt7(@Nullable Integer customInt7) {
        this.customInt7 = customInt7;
    }

    public void setCustomInt8(@Nullable Integer customInt8) {
        this.customInt8 = customInt8;
    }

    public void setCustomInt9(@Nullable Integer customInt9) {
        this.customInt9 = customInt9;
    }

    public void setCustomString1(@Nullable String customString1) {
        this.customString1 = customString1;
    }

    public void setCustomString10(@Nullable String customString10) {
        this.customString10 = customString10;
    }

    public void setCustomString11(@Nullable String customString11) {
        this.customString11 = customString11;
    }

    public void setCustomString12(@Nullable String customString12) {
        this.customString12 = customString12;
    }

    public void setCustomString13(@Nullable String customString13) {
        this.customString13 = customString13;
    }

    public void setCustomString14(@Nullable String customString14) {
        this.customString14 = customString14;
    }

    public void setCustomString15(@Nullable String customString15) {
        this.customString15 = customString15;
    }

    public void setCustomString16(@Nullable String customString16) {
        this.customString16 = customString16;
    }

    public void setCustomString17(@Nullable String customString17) {
        this.customString17 = customString17;
    }

    public void setCustomString18(@Nullable String customString18) {
        this.customString18 = customString18;
    }

    public void setCustomString19(@Nullable String customString19) {
        this.customString19 = customString19;
    }

    public void setCustomString2(@Nullable String customString2) {
        this.customString2 = customString2;
    }

    public void setCustomString20(@Nullable String customString20) {
        this.customString20 = customString20;
    }

    public void setCustomString3(@Nullable String customString3) {
        this.customString3 = customString3;
    }

    public void setCustomString4(@Nullable String customString4) {
        this.customString4 = customString4;
    }

    public void setCustomString5(@Nullable String customString5) {
        this.customString5 = customString5;
    }

    public void setCustomString6(@Nullable String customString6) {
        this.customString6 = customString6;
    }

    public void setCustomString7(@Nullable String customString7) {
        this.customString7 = customString7;
    }

    public void setCustomString8(@Nullable String customString8) {
        this.customString8 = customString8;
    }

    public void setCustomString9(@Nullable String customString9) {
        this.customString9 = customString9;
    }

    public void setLevel(@Nullable Integer level) {
        this.level = level;
    }

    /**
     * @hide
     */
    @NonNull
    public JSONObject toJson() throws JSONException {
        // A new object is built on each call from the current state, so it reflects every setter,
        // putParam and putParams call made before it.
        JSONObject result = new JSONObject();
        // getEventParams is a virtual call, so a subclass override adds its keys here.
        // CustomEvent's override, for example, puts eventName next to the slots.
        final Map<String, Object> eventParams = getEventParams();
        for (Map.Entry<String, Object> stringObjectEntry : eventParams.entrySet()) {
            // putOpt does nothing when the key or value is null, so unset slots are left out of
            // the JSON rather than written as JSON null.
            result.putOpt(stringObjectEntry.getKey(), stringObjectEntry.getValue());
        }

        // Extras are written second, and putOpt replaces an existing key. For example, if
        // setLevel(3) was called and extras hold "level" mapped to 5, the result contains
        // "level":5. A null extra value is skipped and so does not erase the slot's value.
        final Map<String, Object> extraParams = getExtraParams();
        for (Map.Entry<String, Object> stringObjectEntry : extraParams.entrySet()) {
            // The declared JSONException can surface from these puts for values that org.json
            // refuses, such as a NaN or infinite number. It propagates out of toJson, and the
            // half-filled object is not returned.
            result.putOpt(stringObjectEntry.getKey(), stringObjectEntry.getValue());
        }
        return result;
    }

    @Override
    @NonNull
    public String toString() {
        // The string lists every slot in numeric order, then the endpoint and extras, and prints
        // null for unset slots. It reads fields directly, so keys that a subclass adds in
        // getEventParams, such as CustomEvent's event name, do not appear here.
        return "MRGSTrackerEvent{" +
                "customString1='" + customString1 + '\'' +
                ", customString2='" + customString2 + '\'' +
                ", customString3='" + customString3 + '\'' +
                ", customString4='" + customString4 + '\'' +
                ", customString5='" + customString5 + '\'' +
                ", customString6='" + customString6 + '\'' +
                ", customString7='" + customString7 + '\'' +
                ", customString8='" + customString8 + '\'' +
                ", customString9='" + customString9 + '\'' +
                ", customString10='" + customString10 + '\'' +
                ", customString11='" + customString11 + '\'' +
                ", customString12='" + customString12 + '\'' +
                ", customString13='" + customString13 + '\'' +
                ", customString14='" + customString14 + '\'' +
                ", customString15='" + customString15 + '\'' +
                ", customString16='" + customString16 + '\'' +
                ", customString17='" + customString17 + '\'' +
                ", customString18='" + customString18 + '\'' +
                ", customString19='" + customString19 + '\'' +
                ", customString20='" + customString20 + '\'' +
                ", customInt1=" + customInt1 +
                ", customInt2=" + customInt2 +
                ", customInt3=" + customInt3 +
                ", customInt4=" + customInt4 +
                ", customInt5=" + customInt5 +
                ", customInt6=" + customInt6 +
                ", customInt7=" + customInt7 +
                ", customInt8=" + customInt8 +
                ", customInt9=" + customInt9 +
                ", customInt10=" + customInt10 +
                ", customFloat1=" + customFloat1 +
                ", customFloat2=" + customFloat2 +
                ", customFloat3=" + customFloat3 +
                ", customFloat4=" + customFloat4 +
                ", customFloat5=" + customFloat5 +
                ", customFloat6=" + customFloat6 +
                ", customFloat7=" + customFloat7 +
                ", customFloat8=" + customFloat8 +
                ", customFloat9=" + customFloat9 +
                ", customFloat10=" + customFloat10 +
                ", level=" + level +
                ", endpoint='" + endpoint + '\'' +
                ", extraParams=" + extraParams +
                '}';
    }
}
