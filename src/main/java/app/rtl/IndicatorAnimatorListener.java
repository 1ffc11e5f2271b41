/*
 * Commits the tab indicator's end state when its animation finishes, unless the animation was
 * canceled first. Both types commit the same way, and any type other than 0 also resets v on
 * cancel.
 */
package app.rtl;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

public final class IndicatorAnimatorListener extends AnimatorListenerAdapter {
    /**
     * Android calls onAnimationEnd after onAnimationCancel, so this flag keeps a canceled run from
     * committing; nothing here clears it.
     */
    public boolean canceled = false;
    public final int animationType;
    public final com.yandex.div.internal.widget.tabs.a_2 tabLayout;

    public IndicatorAnimatorListener(com.yandex.div.internal.widget.tabs.a_2 tabLayout, int i) {
        this.animationType = i;
        this.tabLayout = tabLayout;
    }

    @Override
    public final void onAnimationCancel(Animator animator) {
        switch (this.animationType) {
            case 0:
                this.canceled = true;
                return;
            default:
                this.canceled = true;
                // Sets v to 1, the value IndicatorAnimationListener type 1 gives it at fraction 0.
                this.tabLayout.v = 1.0f;
                return;
        }
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        switch (this.animationType) {
            case 0:
                if (!this.canceled) {
                    com.yandex.div.internal.widget.tabs.a_2 indicator = this.tabLayout;
                    // Commit: f takes w's value and g returns to 0.
                    indicator.f = indicator.w;
                    indicator.g = 0.0f;
                }
                return;
            default:
                if (this.canceled) {
                    return;
                }
                com.yandex.div.internal.widget.tabs.a_2 indicator2 = this.tabLayout;
                indicator2.f = indicator2.w;
                indicator2.g = 0.0f;
                return;
        }
    }
}
