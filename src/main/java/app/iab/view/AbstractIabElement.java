/*
 * Places one on-screen element into a FrameLayout or RelativeLayout parent and keeps it in step
 * with a style. show merges the style from the subclass's resolveStyle with the caller's style. It
 * then either removes the view, restyles the current view in place, or swaps in a new one from
 * createView, and it always ends with onStyleApplied. show sets view and style together and
 * removeView clears them together. cancelAnimation and removeView do nothing until show has
 * created a view.
 */
package app.iab.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.explorestack.iab.utils.IabElementStyle;

import app.tasks.DispatchTask;

public abstract class AbstractIabElement {

    public final View.OnClickListener clickListener;
    public final DispatchTask hideRunnable = new DispatchTask(this, 4);
    public final CancelRunnable cancelRunnable = new CancelRunnable(this, 0);

    public IabElementStyle style;
    public View view;
    public boolean animating = false;

    public AbstractIabElement(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public final void setElementVisibility(int visibility) {
        if (view != null) {
            view.setVisibility(visibility);
        }
    }

    public final void show(
            Context context,
            ViewGroup parent,
            IabElementStyle inputStyle) {
        // resolveStyle must not return null, because d is called on its result at once with the
        // caller's style as the argument.
        final IabElementStyle resolvedStyle = resolveStyle(context, inputStyle);
        final IabElementStyle newStyle = resolvedStyle.d(inputStyle);

        // When y() is false on the merged style, any current view is detached and view and style
        // are cleared instead of being laid out.
        if (!newStyle.y()) {
            removeView();
            return;
        }

        // Width and height come from u and i on the merged style in both branches. Only the way
        // gravity or rules are attached depends on the parent type.
        final ViewGroup.MarginLayoutParams layoutParams;
        if (parent instanceof FrameLayout) {
            layoutParams = new FrameLayout.LayoutParams(
                    new ViewGroup.MarginLayoutParams(newStyle.u(context), newStyle.i(context)));
            ((FrameLayout.LayoutParams) layoutParams).gravity = (newStyle.t() | newStyle.k());
        } else if (parent instanceof RelativeLayout) {
            layoutParams = new RelativeLayout.LayoutParams(
                    new ViewGroup.MarginLayoutParams(newStyle.u(context), newStyle.i(context)));
            newStyle.c((RelativeLayout.LayoutParams) layoutParams);
        } else {
            // Any other parent type stops here with an exception, before the current view or style
            // is touched.
            throw new IllegalArgumentException("Parent should be instance of FrameLayout or RelativeLayout");
        }
        newStyle.a(context, layoutParams);

        // Reuse the existing view when the style kind did not change
        if (this.view != null
                && this.style != null
                && TextUtils.equals(this.style.s(), newStyle.s())) {
            this.view.setLayoutParams(layoutParams);
            this.view.setVisibility(View.VISIBLE);
        } else {
            // On the first show this.view is still null when it is passed here.
            ViewUtils.removeFromParent(this.view);
            this.view = createView(context, newStyle);
            parent.addView(this.view, layoutParams);
        }
        // Alpha is set on both paths, so a reused view takes the new style's l() value instead of
        // keeping the one it had.
        this.view.setAlpha(newStyle.l());
        newStyle.b(context, view);
        this.view.setOnClickListener(clickListener);
        this.style = newStyle;

        if (this.view instanceof ExceptionLogMessage) {
            ((ExceptionLogMessage) this.view).setStyle(newStyle);
        }

        // The hook runs last, once this.view and this.style both hold the values for this call.
        onStyleApplied(view, newStyle);
    }

    public void onStyleApplied(View view, IabElementStyle style) {
    }

    public abstract View createView(Context context, IabElementStyle style);

    public abstract IabElementStyle resolveStyle(Context context,
                                                 IabElementStyle style);

    public final void bringToFront() {
        if (view != null) {
            view.bringToFront();
        }
    }

    /**
     * animating is reset even when there is no view. The rest needs a style as well, because alpha
     * is restored from style.l().
     */
    public final void cancelAnimation() {
        animating = false;
        if (view == null || style == null) {
            return;
        }
        view.animate().cancel();
        // Removing hideRunnable from the view's queue keeps a pending post from running after the
        // cancel.
        view.removeCallbacks(hideRunnable);
        view.setClickable(true);
        view.setAlpha(style.l());
    }

    /**
     * A second call does nothing, since view is null after the first one.
     */
    public final void removeView() {
        if (view != null) {
            cancelAnimation();
            ViewUtils.removeFromParent(view);
            view = null;
            style = null;
        }
    }

}
