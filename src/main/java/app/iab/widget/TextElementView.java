package app.iab.widget;

import android.content.Context;
import android.widget.TextView;

/** An element that shows a text, such as "Learn more". */
public class TextElementView extends TextView {
    public TextElementView(Context context) {
        // Adds nothing to TextView; its text comes from the caller.
        super(context);
    }
}
