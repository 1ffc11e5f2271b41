package app.iab.widget;

import android.content.Context;
import android.widget.TextView;

/** An element that shows the seconds left as text. */
public class CountdownTextView extends TextView {
    public CountdownTextView(Context context) {
        super(context);
    }

    public void setRemaining(int seconds) {
        // Shows the bare number, e.g. 5 shows "5", with no unit.
        setText(String.valueOf(seconds));
    }
}
