/*
 * Protobuf-lite builder that wraps a supplied message instance and adds no setters beyond the
 * inherited builder methods.
 */
package com.moloco.sdk;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;

public final class NetworkInfoBuilder extends GeneratedMessageLite.Builder implements MessageLiteOrBuilder {
    public NetworkInfoBuilder(GeneratedMessageLite generatedMessageLite) {
        super(generatedMessageLite);
    }
}
