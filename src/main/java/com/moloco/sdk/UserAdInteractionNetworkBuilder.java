/*
 * Protobuf-lite builder that sets the network name and connection type on a
 * UserAdInteractionNetwork message, each by calling a static setter on that class.
 */
package com.moloco.sdk;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;

public final class UserAdInteractionNetworkBuilder extends GeneratedMessageLite.Builder implements MessageLiteOrBuilder {
    public final void setNetworkName(String str) {
        // copyOnWrite must run before the write so this.instance is a private mutable copy and
        // messages built earlier stay unchanged.
        copyOnWrite();
        UserAdInteractionNetwork.setNetworkName((UserAdInteractionNetwork) this.instance, str);
    }

    public final void setConnectionType(UserIntent$UserAdInteractionExt$Network$ConnectionType userIntent$UserAdInteractionExt$Network$ConnectionType) {
        // Same copy-then-write order as setNetworkName; the cast throws if the builder was
        // constructed around a message that is not a UserAdInteractionNetwork.
        copyOnWrite();
        UserAdInteractionNetwork.setConnectionType((UserAdInteractionNetwork) this.instance, userIntent$UserAdInteractionExt$Network$ConnectionType);
    }

    public UserAdInteractionNetworkBuilder(GeneratedMessageLite generatedMessageLite) {
        super(generatedMessageLite);
    }
}
