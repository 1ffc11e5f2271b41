/*
 * Stand-in for Explorestack IAB's VAST <MediaFile> tag (an ad SDK, not served): keeps the element's
 * attributes, read as numbers by e.
 */
package com.explorestack.iab.vast.tags;

import org.xmlpull.v1.XmlPullParser;

import java.util.HashMap;

public class MediaFileTag
{
    private final HashMap<String, String> attributes = new HashMap<>();

    /** Reads the attributes of the start tag the parser is at. */
    public MediaFileTag(XmlPullParser parser)
    {
        for (int i = 0; i < parser.getAttributeCount(); i++)
        {
            attributes.put(parser.getAttributeName(i), parser.getAttributeValue(i));
        }
    }

    /** The attribute as a whole number, 0 when it is missing or no number. */
    public int e(String name)
    {
        try
        {
            return Integer.parseInt(attributes.get(name).trim());
        }
        catch (RuntimeException e)
        {
            return 0;
        }
    }
}
