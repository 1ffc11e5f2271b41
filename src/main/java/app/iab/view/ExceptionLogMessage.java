package app.iab.view;

import com.explorestack.iab.utils.IabElementStyle;

/** An element view that applies the whole of its style itself. */
public interface ExceptionLogMessage {
    /**
     * Given the whole style; the caller applies none of it to this view.
     */
    void setStyle(IabElementStyle style);
}
