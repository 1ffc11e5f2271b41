/*
 * Builds one style for each overlay element kind through of(), and turns base64 PNG icon data into
 * bitmaps. The styles are public static final fields created once at class load, so every caller
 * shares the same instances and a change to one is seen everywhere.
 */
package app.iab.view;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.util.Base64;
import android.view.Gravity;

import com.explorestack.iab.utils.IabElementStyle;

/** The default style of each overlay element kind, and the decoding of their embedded icons. */
public final class IabElementDefaults {
    public static final IabElementStyle skipStyle = of("skip", 40, 40, Gravity.END, Gravity.TOP);
    public static final IabElementStyle closeStyle = of("close", 40, 40, Gravity.END, Gravity.TOP);
    public static final IabElementStyle imageStyle = of("image", 40, 40, Gravity.START, Gravity.TOP);
    /**
     * The text styles pass null for width and height, so they carry no fixed size.
     */
    public static final IabElementStyle textStyle = of("text", null, null, Gravity.START, Gravity.TOP);
    /**
     * The learn-more style shares the "text" kind with the text style but sits in the bottom end
     * corner instead.
     */
    public static final IabElementStyle learnMoreStyle = of("text", null, null, Gravity.END, Gravity.BOTTOM);
    public static final IabElementStyle circularBarStyle = of("circular", 40, 40, Gravity.CENTER_HORIZONTAL, Gravity.CENTER_VERTICAL);
    public static final IabElementStyle textCountdownStyle = of("text", null, null, Gravity.START, Gravity.TOP);
    public static final IabElementStyle circularCountdownStyle = of("circular", 40, 40, Gravity.START, Gravity.TOP);
    /**
     * Only the line style gets a width of -1 and a height of 4.
     */
    public static final IabElementStyle countdownStyle = of("line", -1, 4, Gravity.START, Gravity.BOTTOM);

    /** The skip element's style: the close one's place, the skip icon. */
    public static IabElementStyle withDefaults(IabElementStyle style) {
        return skipStyle;
    }

    /** An embedded icon, decoded from its PNG data. */
    public static Bitmap imageFromBase64(String base64) {
        // Base64.DEFAULT accepts line breaks in the input, and decodeByteArray returns null when
        // the bytes are not an image it can decode.
        byte[] bytes = Base64.decode(base64, Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    /**
     * Width and height are boxed Integers so that the text styles can pass null.
     */
    private static IabElementStyle of(String kind, Integer widthDp, Integer heightDp, int horizontal, int vertical) {
        IabElementStyle style = new IabElementStyle();
        style.style = kind;
        style.widthDp = widthDp;
        style.heightDp = heightDp;
        style.horizontalGravity = horizontal;
        style.verticalGravity = vertical;
        // Every default gets the same 8 dp margin and white text, so the styles differ only in
        // kind, size and gravity.
        style.marginDp = 8;
        style.textColor = Color.WHITE;
        return style;
    }
}
