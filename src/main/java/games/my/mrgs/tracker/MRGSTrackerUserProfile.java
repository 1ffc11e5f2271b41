package games.my.mrgs.tracker;

import androidx.annotation.NonNull;

import java.util.Map;

/**
 * User profile data (DEPRECATED).
 *
 * @deprecated use {@link MRGSTrackerProfile}
 */
@Deprecated
public class MRGSTrackerUserProfile extends MRGSTrackerProfile {

    public MRGSTrackerUserProfile(@NonNull Map<String, Object> params) {
        // Adds nothing to MRGSTrackerProfile; Tracker.trackUserProfile hands it straight to
        // trackProfile.
        super(params);
    }
}
