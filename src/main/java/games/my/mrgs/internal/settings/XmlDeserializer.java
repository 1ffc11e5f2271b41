/*
 * Base for pull-parser deserializers, adding helpers that read an element's trimmed text and
 * convert loose values to booleans or ints with defaults.
 */
package games.my.mrgs.internal.settings;

import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.IOException;

import org.json.JSONException;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

abstract public class XmlDeserializer<R> implements Deserializer<XmlPullParser, R> {

    @Override
    public abstract R deserialize(@NonNull XmlPullParser xmlParser) throws IOException, XmlPullParserException, JSONException;

    /**
     * The default applies only to null or other types; any string that is not a case-insensitive
     * "true" gives false.
     */
    public boolean readBoolean(@Nullable Object value, boolean defaultValue) {
        if (value instanceof Boolean) {
            return (Boolean) value;
        }

        if (value instanceof String) {
            return Boolean.parseBoolean((String) value);
        }

        return defaultValue;
    }

    @NonNull
    private String readText(@NonNull XmlPullParser xmlParser) throws IOException, XmlPullParserException {
        String result = "";

        if (xmlParser.next() == XmlPullParser.TEXT) {
            result = xmlParser.getText();
            xmlParser.nextTag();
        }

        return result;
    }

    public int readInt(@Nullable Object value, int defaultValue) {
        if (value instanceof Integer) {
            return (Integer) value;
        }

        if (value instanceof String) {
            try {
                return Integer.parseInt((String) value);
            } catch (Exception e) {
                Log.e("MRGService", "Couldn't read int: " + value, e);
            }
        }

        return defaultValue;
    }

    @NonNull
    public String readString(@NonNull XmlPullParser xmlParser, String tag) throws IOException, XmlPullParserException {
        xmlParser.require(XmlPullParser.START_TAG, null, tag);
        String result = readText(xmlParser);
        xmlParser.require(XmlPullParser.END_TAG, null, tag);

        return result.trim();
    }
}
