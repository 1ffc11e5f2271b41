package app.iab.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/** Ends an element's fade-out: the faded view takes no clicks until its animation is cancelled. */
public final class CancelRunnable extends AnimatorListenerAdapter {
    public final AbstractIabElement element;
    public final int kind;

    public CancelRunnable(AbstractIabElement element, int kind) {
        this.element = element;
        this.kind = kind;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // The view may already be gone when the animation ends; only a present one is changed.
        if (element.view != null) {
            element.view.setClickable(false);
        }
    }
}
