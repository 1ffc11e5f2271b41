package games.my.mrgs.tracker;

import androidx.annotation.NonNull;

import games.my.mrgs.utils.MRGSJson;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * User profile data for {@link MRGSTracker#trackProfile(MRGSTrackerProfile)}, e.g. level, gender or
 * age; null values are left out.
 */
public class MRGSTrackerProfile {

    private final Map<String, Object> params = new HashMap<>();

    public MRGSTrackerProfile(@NonNull Map<String, Object> params) {
        // Params go into this object's own map, so later changes to the caller's map don't reach
        // the profile.
        TrackerUtils.optParams(this.params, params);
    }

    @NonNull
    public JSONObject toJson() {
        return MRGSJson.toJson(params);
    }
}
