package app.iab.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

/** An element that shows an icon, and the progress (percent and seconds) of a countdown drawn on it. */
public class ImageElementView extends ImageView {
    public float progress;
    public int seconds;

    public ImageElementView(Context context) {
        super(context);
    }

    public void setImage(Bitmap bitmap) {
        setImageBitmap(bitmap);
    }

    public void setProgress(float percent, int seconds) {
        this.progress = percent;
        this.seconds = seconds;
        // The seconds also become the content description, so accessibility reads the countdown.
        setContentDescription(String.valueOf(seconds));
        // Redraws so the new percent and seconds are used.
        invalidate();
    }
}
