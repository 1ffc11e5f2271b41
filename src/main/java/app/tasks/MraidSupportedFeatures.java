/*
 * Fixed list of five feature names declared as supported, shared as one static array.
 */
package app.tasks;

public abstract class MraidSupportedFeatures {

    public static final String[] features = {
            "calendar",
            "inlineVideo",
            "sms",
            "storePicture",
            "tel"
    };

}
