/*
 * Pre-draw listener shared by two owners, picked by num. With 0 it throttles ViewVisibilityTracker
 * updates; any other value lets it set the line limit of the DivLineHeightTextView held by solver.
 * The text branch returns false after changing maxLines, which cancels this draw. It sets e, so
 * the next pass calls a() and clears e instead of checking again.
 */
package app.iab.view;

import android.text.TextUtils;
import android.view.ViewTreeObserver;

import com.yandex.div.core.view2.divs.widgets.DivLineHeightTextView;

public final class ViewPreDrawListener implements ViewTreeObserver.OnPreDrawListener {

    public final int num;
    public final Object solver;

    public ViewPreDrawListener(Object solver, int num) {
        this.num = num;
        this.solver = solver;
    }

    @Override
    public final boolean onPreDraw() {
        if(num == 0) {
            final ViewVisibilityTracker tracker = ((ViewVisibilityTracker)solver);
            // While scheduled stays true, later pre-draws post nothing, so frames during the 100
            // ms wait add no extra updates.
            if (!tracker.scheduled) {
                tracker.scheduled = true;
                ViewUtils.handler.postDelayed(tracker.updateRunnable, 100);
            }
            return true;
        }

        final com.yandex.div.core.widget.b_2 result = (com.yandex.div.core.widget.b_2)solver;
        final com.yandex.div.core.widget.a_2 textConfig = result.d;
        // With no config or no text, the draw goes ahead untouched.
        if (textConfig == null || TextUtils.isEmpty(result.a.getText())) {
            return true;
        }

        if (result.e) {
            result.a();
            result.e = false;
            return true;
        }

        // Text that fits within the limit plus the hidden-lines allowance is shown in full
        final DivLineHeightTextView text = result.a;
        final Integer maxLines;
        if (text.getLineCount() <= textConfig.a + textConfig.b) {
            maxLines = Integer.MAX_VALUE;
        } else {
            maxLines = null;
        }

        // With textConfig.a = 3 and b = 1, a 4-line text gets Integer.MAX_VALUE and a 6-line text
        // is cut to 3 lines.
        final int limit = (maxLines != null) ? maxLines : textConfig.a;

        // If the limit is already in place, a() is called and the draw goes ahead without a
        // relayout.
        if (limit == text.getMaxLines()) {
            result.a();
            return true;
        } else {
            text.setMaxLines(limit);
            result.e = true;
            return false;
        }
    }
}
