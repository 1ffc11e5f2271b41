/*
 * Protobuf-lite builder that wraps a supplied message instance and declares no field setters of
 * its own beyond the base builder's.
 */
package com.moloco.sdk;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;

public final class ProtoBuilderEmpty extends GeneratedMessageLite.Builder implements MessageLiteOrBuilder {
    public ProtoBuilderEmpty(GeneratedMessageLite generatedMessageLite) {
        super(generatedMessageLite);
    }
}
