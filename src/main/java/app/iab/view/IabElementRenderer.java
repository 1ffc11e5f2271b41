/*
 * Maps an integer element kind to a default style, a concrete view and per-kind content for the
 * base class's show flow. resolveStyle and createView branch on type in parallel if-chains with
 * matching string tests on s(). onStyleApplied then fills in an image or text for kinds 0, 2 and
 * 5. updateProgress and updateCountdown push timer values into whichever view show built, picking
 * it by instanceof. updateProgress returns early while there is no style, and updateCountdown does
 * nothing while view is null.
 */
package app.iab.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.explorestack.iab.utils.CircularProgressBar;
import com.explorestack.iab.utils.IabElementStyle;

import app.iab.widget.CountdownTextView;
import app.iab.widget.ImageElementView;
import app.iab.widget.ProgressElementView;
import app.iab.widget.TextElementView;

public final class IabElementRenderer extends AbstractIabElement {

    // Element kind; selects the default style and the view that is created
    public final int type;

    /**
     * type is never range-checked. Values 0 to 4 have their own branches, and any other value gets
     * closeStyle in resolveStyle and an ImageElementView in createView.
     */
    public IabElementRenderer(int type, View.OnClickListener clickListener) {
        super(clickListener);
        this.type = type;
    }

    @Override
    public final IabElementStyle resolveStyle(Context context,
                                              IabElementStyle inputStyle) {
        // Only type 0 passes the caller's style to withDefaults. The other kinds return a static
        // default from IabElementDefaults, which show then merges with the caller's style.
        if(type == 0)
            return IabElementDefaults.withDefaults(inputStyle);
        // For type 1, an input whose s() is "text" picks textStyle. Anything else, including a
        // null input, picks imageStyle.
        if(type == 1)
            return inputStyle != null && "text".equals(inputStyle.s()) ? IabElementDefaults.textStyle : IabElementDefaults.imageStyle;
        if(type == 2)
            return IabElementDefaults.learnMoreStyle;
        if(type == 3)
            return IabElementDefaults.circularBarStyle;
        // For type 4, "text" or "text-reverse" picks textCountdownStyle and "circular" or
        // "circular-reverse" picks circularCountdownStyle. A null input or any other string gets
        // countdownStyle.
        if(type == 4) {
            if (inputStyle != null) {
                if ("text".equals(inputStyle.s()) || "text-reverse".equals(inputStyle.s()))
                    return IabElementDefaults.textCountdownStyle;
                if ("circular".equals(inputStyle.s()) || "circular-reverse".equals(inputStyle.s()))
                    return IabElementDefaults.circularCountdownStyle;
            }
            return IabElementDefaults.countdownStyle;
        }

        // Every type outside 0 to 4 ends up here. For "repeatfill", a fresh IabElementStyle with
        // only K(true) called on it is passed to closeStyle.d, and that result is returned instead
        // of closeStyle.
        IabElementStyle defaultStyle = IabElementDefaults.closeStyle;
        if(inputStyle != null && "repeatfill".equals(inputStyle.s())) {
            final IabElementStyle overrides = new IabElementStyle();
            overrides.K(true);
            defaultStyle = defaultStyle.d(overrides);
        }
        return defaultStyle;
    }

    @Override
    public final View createView(Context context, IabElementStyle resolvedStyle) {
        // This runs only when show cannot reuse the current view. It receives the merged style, so
        // its string tests see the caller's s() when the caller set one.
        if(type == 0)
            return new ImageElementView(context);
        if(type == 1) {
            if ("text".equals(resolvedStyle.s()))
                return new CountdownTextView(context);
            else
                return new ImageElementView(context);
        }
        if(type == 2)
            return new TextElementView(context);
        if(type == 3)
            return new CircularProgressBar(context);
        if(type == 4) {
            if ("text".equals(resolvedStyle.s()) || "text-reverse".equals(resolvedStyle.s()))
                return new CountdownTextView(context);
            // Circular countdowns are drawn by ImageElementView, which updateProgress then drives
            // through setProgress.
            if ("circular".equals(resolvedStyle.s()) || "circular-reverse".equals(resolvedStyle.s()))
                return new ImageElementView(context);
            // Any other type-4 string, including a null s(), gets a ProgressElementView.
            return new ProgressElementView(context);
        }
        return new ImageElementView(context);
    }

    @Override
    public void onStyleApplied(View view, IabElementStyle style) {
        // The casts below rely on createView: types 0 and 5 always get an ImageElementView and
        // type 2 gets a TextElementView. Types 1, 3 and 4, and values above 5, set no content
        // here.
        switch (type) {
            case 0: {
                // Type 0 picks one of two embedded images. One is used when s() is neither "skip"
                // nor "skipfill", the other for those two values.
                final String iconBase64 =
                        !"skip".equals(style.s()) && !"skipfill".equals(style.s()) ?
                                "iVBORw0KGgoAAAANSUhEUgAAAJAAAACQCAYAAADnRuK4AAACY0lEQVR4Ae3aAWRbURTH4YNiKIqggKEYCiiKYQQABQAMARRBAVAADEEBUAAEAADBAMMwBADFADAURXYQoZdoOLie+338PQK4fnmJ5wUAAAAAAAAAAAAAAAAAAAAAAHACrnJ3uWVunpvFuM5zX3Pf99fz4KiL3HNu1+w195A7i3Gc5R5zb81ZvO0/b86CWe6ljafZZpBv4GXu9wdn8UtE761zuxP2sxrRBOLZnngWjznSbXs4g0Z0Sjztz9lFEPe5XT2iIeJp9y2IVW5Xj2iMeJotguYOVIlogHiazYO4ye3qEQ0VT/MfiPUAEZXjafYjDpjl/k41og7x/Ml9inf4MsWIOsSzzV0G40QkHhGJR0Ti6U9E4hGRePoTkXhEJJ7+RCQeEYmnPxGJR0Ti6U9E4hGRePoTkXhEJJ7+RCQeEYmnPxGJR0Ti6VNEZ9FUXiEJN2IR0ThEJJ7+RCQeEYmnPxGJR0Ti6ViIR0TiqROReOpEJJ46EYmnTkTiqRORePqLuEiIhHNeKqJ9MiKRSCi6ZZRMqIrS6MZlJQRqxSRSIeEYlHROIRkXhEJB4RiUdE4hGRePoTkXhEJB4R3YUmExVRUnd3GGZSUmKa2qRzmXu+eb3LPPR+XeTV5vLJm+PmhtvOW5mpVNfeazFnpmKmpLUurUmE0Qt2udyw+eq+g5Y8y/p7h5ciwnJ9w6b6GPRnT+4R6V/s2QNmxUVOqSwZWWdhcTpatePfnhcqJC1lMtZWRQ/6l6d5k5SekT8DkDmu+xdGHn1hJW8T0A0VEyDxiEg8IhJPfyISj4jE05+IxCMi8YhIPP2JSDwiEo+IxNOfiMQjIvH0JyLxiEg8IhLPdCIiAAAAAAAAAAAAAAAAAAAAAAAAAADgff8BPtwSTJhcFHsAAAAASUVORK5CYII=" :
                                "iVBORw0KGgoAAAANSUhEUgAAAJAAAACQCAYAAADnRuK4AAACoklEQVR4Ae3dAUScYRzH8eEQDiEMQxiGIQxhiGEIIQxhGEIIIQzDMAwhDMMQhiEMMIQhhABhCCGEEMLh9gMwi65nPau/z4cvAH784bx37z0AAAAAAAAAAAAAAAAAAAAAAAAAAAAAALiOx+llWkqzxXYtpMU0k/4x5tNBGv/RXpq/57v2/7JrNz1NQauVNErjKxql92lQcNdGasDTdJnG1+ggPS64ay89StzAlzSeoIv0puCu87ScJsRpGt+g3TRTcNdOGqZrYtzQSXpZcNdxep5aOKAJ2kpTBXY1fHBwQK0dprkCuxo+ODig1i7TesFdF2k1tXBAE/QjPSqwq+GDgwNq7SwtFdx1mhZTCwc0QZ/TsOCu7TSVHFCHfqX5gruO0pwD6tMovU2Dgrs20sAB9Wk/zdbZ5Xna+D90kVYK7jpPrxxQv76l6YK7dtK0A+rTSVq4v7s8TxvfkT6mQbFdo/QhDRxQnw7Tk4K7DtITB9Sny7RWcNdFWnNA/fqeHhbdNeOA+nSWFu1yQK19SsOCu7bT0AF1fO5klwNqaZReV93lgPq1XHhXBw7oLE1V3eWA+rRYeFcHDuhd2V13nwNyQA5opfAuB9Thedmw/q7b4oA26u+6LQ5oq/6u2+CAztOKXTfhgH6mWbsm5YBGaTMN7JqUAzpKz+xyQO3f/7HLAbV/U88uB9T+HWi7HFDjrxXsckBNvwOzywG1/GLTLgd0nBbsugkH9DVN21XLnX5vjl0OaC/N2lXUXXzeY5cDOkpzdjmg9t9721Vb1Te4d3qORYd33thVWeF/sem0i7OW9/7ZxW7L8x67mE+jlncf28Vm69vX7WI5nV7xV03LdnEdg/Qirab1tJAGdgEAAAAAAAAAAAAAAAAAAAAAAAAAAAAAdPQbak6roi3sq5YAAAAASUVORK5CYII="
                        ;
                ((ImageElementView) view).setImage(IabElementDefaults.imageFromBase64(iconBase64));
                break;
            }
            case 1:
                break;
            case 2: {
                // A null or empty e() falls back to the fixed "Learn more" label.
                final CharSequence text = TextUtils.isEmpty(style.e()) ? "Learn more" : style.e();
                ((TextElementView) view).setText(text);
                break;
            }
            // Type 5 always sets the same embedded image, whatever the style.
            case 5: {
                final String iconBase64 =
                        "iVBORw0KGgoAAAANSUhEUgAAAJAAAACQCAMAAADQmBKKAAAAw1BMVEUAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAABAcKsgAAAAQXRSTlMAJJeDLG/7//NAr9/Dv6tHGO8cYxRbDFOjS7u3y/d7BNef67PjIHeTz9swj0M401co52vHi3NPp5sQNH9nXzwIhxbEf6oAAAOpSURBVHgB7M5FAcAwAMDAcUYd+9e6Zy2kcAquKUBVVVXVdv3QiIwTzIvoA8Aq+zDLPmD7YPtg+2D7YPtg+2D7YPtg+2D7YPtg+2D7YPtg+2D7sG17OLrxvCSf6N7HR/KJwvupPsD0t2uX28rjABSGN9YNhCO4lnKQ44K73f9Njc+kpQyWtHR9i+c38tbbNMl8AV4r8izxUhneqvBc1RC8VOPZzLoVjF1IaiTgGeuel3jKBa2omQ1aEVuFoBWlfC9qdxL555fWazMoRQL/CNXfAlEkIL1/tOn2+uhrkYDDZ4kuDV+LBHZ8fV+3SGCX9Wy6inzcjwTcOlXueIFvRQL7/DTplPCtSGCvbo8OouBXkcBpRS/wqUjgxKKED0UHg9AVPm00WXQ4CI8NnzaaLDochE6cdglfigQO6NNuAD+KBA65o13Xj6LDQR2TNkP4UFTBQSPaNC3vi4wxDrIGtCnCW+Pq5BNHdA1KVQRAkpKRwfWNaVPH9VlNSgIB8EGbT1xflDbPCIAapSkCoE8phQAIUWoiCAxKMwTAG6U5AqBK6QcBEKYUQQCMKE0QsMtZDQHwHrSrWUc1KDptiMpiBl3mlO4unFtGspeAJmVKSZxtyX+ku9BjRekJ55ql3atX0ULpPLSk1NF/YhwpfXsFLe6VfnLq3uCqUpQelDaZgBZtSmu1W+AONMgo/mKa0hIaZGlTUHvUnOjep78V37D2oM6KK47IvFPvHWdC+UExTSmpd4uZG9XxCkahKKQ+HhOjznPjC21iyg92NEJQkjNpE8JFkhpXUYQaRtDe9a2id4M2Dzqe7FixcDHnmOernlMHt8pPZOp3M3fUsqZDJm16G1zsgXbNDi6Sa1DbiOcr7WoWLrBJaXxhNqZDGBeY0KEMJVU6TCy10Vf1O5lcmw6pGc5ilejQzEHR2qBDI4MzzFJ0WkHZiE69d5ws1KBTFRok6RRfWjhNP+3JdJSZ4I7vBE7QTXFHswst5gZ33YdwxMY9OcZcQ5MlXcztDAc8RtJ0+YE2K4Mu5v/PB45OTbrVodFDnDytqVAOC+6zgFbzHvcyU6Vtv/iVwaaTyI+Gk4HJvYw8NAs1qCC9hnaPA17srQsPFFq8UOoR3sj2eIF0H56ZDQ2eq5WBl7pVnqVXhNfKbzxZ+mMG723qTZ5ExGbwh/U5Pd5U+7Hgo824FD9Us/2Cf2RTk3v0SvlHXEshWl5uJ4M2aYha9SkSyyeiCAJrhl/Tzc3Nzc3Nzc3N7+6ZjDHKAbJeAAAAAElFTkSuQmCC";
                ((ImageElementView) view).setImage(IabElementDefaults.imageFromBase64(iconBase64));
                break;
            }
        }
    }

    /**
     * progressPercent is taken on a 0 to 100 scale, since the branches below use 100 minus it.
     */
    public void updateProgress(float progressPercent, int progressSeconds, int maxSeconds) {
        if (style == null) {
            return;
        }
        // A style whose s() ends with "reverse", such as "text-reverse" or "circular-reverse",
        // counts maxSeconds - progressSeconds instead of progressSeconds.
        final boolean inverse = style.s() != null && style.s().endsWith("reverse");
        if (view instanceof CountdownTextView) {
            CountdownTextView countdownView = (CountdownTextView) view;
            // A maxSeconds of 0 blanks the text instead of showing a number.
            if(maxSeconds == 0) {
                countdownView.setText("");
                return;
            }
            // The value is clamped to at least 1. In reverse with maxSeconds 10 and
            // progressSeconds 10, it gives max(1, 0) = 1, so 0 is never shown.
            countdownView.setRemaining(Math.max(1, inverse ? maxSeconds - progressSeconds : progressSeconds));
        } else if (view instanceof ImageElementView) {
            ImageElementView imageElementView = (ImageElementView) view;
            // In reverse the seconds are max(1, maxSeconds - progressSeconds), or 0 when
            // maxSeconds is 0, so 30 and 12 give 18. The percent passes through unchanged here but
            // becomes 100 - progressPercent in the other branch.
            if(inverse) {
                imageElementView.setProgress(progressPercent, maxSeconds != 0 ? Math.max(1, maxSeconds - progressSeconds) : 0);
            } else {
                imageElementView.setProgress(100-progressPercent, progressSeconds);
            }
        } else if (view instanceof ProgressElementView) {
            ProgressElementView progressElementView = (ProgressElementView) view;
            // The direction is opposite to the ImageElementView branch: here reverse gets 100 -
            // progressPercent, so 25 becomes 75. postInvalidate is needed because the field is
            // written directly, and it works from any thread.
            progressElementView.progress = inverse ? 100-progressPercent : progressPercent;
            progressElementView.postInvalidate();
        }
    }

    /**
     * There is no style check or reverse handling here. leftSeconds is shown as given, and 0
     * clears the text.
     */
    public void updateCountdown(int progressSeconds, int leftSeconds) {
        if (view instanceof CountdownTextView) {
            CountdownTextView countdownView = (CountdownTextView) view;
            if(leftSeconds == 0) {
                countdownView.setText("");
                return;
            }
            countdownView.setRemaining(leftSeconds);
        } else if (view instanceof ImageElementView) {
            ((ImageElementView) view).setProgress(progressSeconds, leftSeconds);
        }
    }
}
