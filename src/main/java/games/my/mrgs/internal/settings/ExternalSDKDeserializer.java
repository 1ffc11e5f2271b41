/*
 * Reads the ExternalSDK XML section into a map keyed by child element name. Each value is a
 * JSONObject of that child's trimmed attributes. The parser must start on the ExternalSDK start
 * tag and is left on its end tag.
 */
package games.my.mrgs.internal.settings;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public final class ExternalSDKDeserializer extends XmlDeserializer<Map<String, JSONObject>> {
    private static final String CONFIG_TAG_EXTERNAL_SDK = "ExternalSDK";

    @Override
    public Map<String, JSONObject> deserialize(@NonNull XmlPullParser parser) throws IOException, XmlPullParserException, JSONException {
        HashMap<String, JSONObject> sdkParams = new HashMap<>();
        parser.require(XmlPullParser.START_TAG, null, CONFIG_TAG_EXTERNAL_SDK);
        // Stops at the first end tag. readSDK leaves the parser on each child's end tag and next()
        // steps past it, so the end tag reached here is normally ExternalSDK's own, which require
        // then checks.
        while (parser.next() != XmlPullParser.END_TAG && !CONFIG_TAG_EXTERNAL_SDK.equals(parser.getName()) && parser.getEventType() != XmlPullParser.END_DOCUMENT) {
            if (parser.getEventType() != XmlPullParser.START_TAG) {
                continue;
            }
            // A repeated child name overwrites the earlier entry. Example: <Foo a=" 1 "/> yields
            // Foo -> {"a":"1"}.
            sdkParams.put(parser.getName(), readSDK(parser, parser.getName()));
        }
        parser.require(XmlPullParser.END_TAG, null, CONFIG_TAG_EXTERNAL_SDK);
        return sdkParams;
    }

    @NonNull
    public static ExternalSDKDeserializer newInstance() {
        return new ExternalSDKDeserializer();
    }

    @Nullable
    private JSONObject readSDK(XmlPullParser xmlParser, String tag) throws XmlPullParserException, IOException, JSONException {
        if (xmlParser == null) {
            return null;
        }

        JSONObject options = new JSONObject();

        xmlParser.require(XmlPullParser.START_TAG, null, tag);
        int attributeCount = xmlParser.getAttributeCount();
        for (int i = 0; i < attributeCount; i++) {
            String name = xmlParser.getAttributeName(i);
            String value = xmlParser.getAttributeValue(i);
            options.putOpt(name.trim(), value.trim());
        }

        // Each child must have no content: non-whitespace text makes nextTag throw, and a nested
        // element makes the following require fail.
        xmlParser.nextTag();

        xmlParser.require(XmlPullParser.END_TAG, null, tag);

        return options;
    }
}
