package interpolators;

import android.view.animation.AccelerateDecelerateInterpolator;

/**
 * The easing of the tab strip's scroll and indicator animations.
 */
public final class TabInterpolator extends AccelerateDecelerateInterpolator {
}
