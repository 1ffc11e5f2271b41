/*
 * Reads a segment switch and a list of named revenue bands from a nested config object. Entries
 * that fail to parse are logged and dropped, so the list can be shorter than the JSON array or
 * empty, but it is never null.
 */
package games.my.mrgs.internal.config;

import android.util.Log;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class IronSourceConfig {
    private static final String J_SEGMENTS = "segments";
    private static final String J_SEGMENTS_ENABLED = "segmentsEnabled";
    private final boolean isSegmentEnabled;
    private final List<Segment> segments = new ArrayList<>();

    private IronSourceConfig(@NonNull final JSONObject json) {
        // Enabled only when the value is exactly 1; a missing key gives false.
        this.isSegmentEnabled = json.optInt(J_SEGMENTS_ENABLED) == 1;
        // A missing or non-array value yields null, which leaves the segment list empty.
        final JSONArray jSegments = json.optJSONArray(J_SEGMENTS);
        if (jSegments != null) {
            for (int i = 0; i < jSegments.length(); i++) {
                try {
                    // optJSONObject yields null for an entry that is not an object, and the
                    // Segment constructor then throws on it. The catch skips that entry and moves
                    // on to the next.
                    this.segments.add(new Segment(jSegments.optJSONObject(i)));
                }
                catch (Exception e) {
                    Log.d("MRGService", "Couldn't parse segment, cause: " + e);
                }
            }
        }
    }

    @NonNull
    public static IronSourceConfig from(@NonNull final JSONObject json) {
        return new IronSourceConfig(json);
    }

    @NonNull
    public List<Segment> getSegments() {
        return segments;
    }

    public boolean isSegmentEnabled() {
        return isSegmentEnabled;
    }

    @Override
    @NonNull
    public String toString() {
        return "IronSourceConfig{" +
                "isSegmentEnabled=" + isSegmentEnabled +
                ", segments=" + segments +
                '}';
    }

    /**
     * One named band with lower and upper revenue bounds, both read as doubles.
     */
    public static class Segment {
        private static final String J_MIN_REVENUE = "minRevenue";
        private static final String J_MAX_REVENUE = "maxRevenue";
        private static final String J_NAME = "name";
        public final String name;
        public final double minRevenue;
        public final double maxRevenue;

        public Segment(@NonNull final JSONObject obj) {
            this.name = obj.optString(J_NAME);
            // optDouble returns NaN when the key is missing, and every numeric comparison with NaN
            // is false.
            this.minRevenue = obj.optDouble(J_MIN_REVENUE);
            // A missing upper bound defaults to Double.MAX_VALUE, which leaves the band
            // open-ended.
            this.maxRevenue = obj.optDouble(J_MAX_REVENUE, Double.MAX_VALUE);
        }

        @Override
        @NonNull
        public String toString() {
            return "Segment{" +
                    "name='" + name + '\'' +
                    ", minRevenue=" + minRevenue +
                    ", maxRevenue=" + maxRevenue +
                    '}';
        }
    }
}
