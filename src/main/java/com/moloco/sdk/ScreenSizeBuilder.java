/*
 * Protobuf-lite builder that writes the width and height floats of a ScreenSize message, each
 * setter delegating to a static ScreenSize method.
 */
package com.moloco.sdk;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;

public final class ScreenSizeBuilder extends GeneratedMessageLite.Builder implements MessageLiteOrBuilder {
    public final void setWidth(float f) {
        // copyOnWrite first gives the builder its own mutable copy, so a message already built
        // from it is not changed.
        copyOnWrite();
        ScreenSize.setWidth((ScreenSize) this.instance, f);
    }

    public final void setHeight(float f) {
        copyOnWrite();
        ScreenSize.setHeight((ScreenSize) this.instance, f);
    }

    public ScreenSizeBuilder(GeneratedMessageLite generatedMessageLite) {
        super(generatedMessageLite);
    }
}
