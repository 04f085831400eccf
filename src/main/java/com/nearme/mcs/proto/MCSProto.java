/*
 * A class that cannot be instantiated; registering its extensions adds nothing to the registry.
 */
package com.nearme.mcs.proto;

import com.google.protobuf.ExtensionRegistryLite;

public final class MCSProto {
    private MCSProto() {
    }

    public static void registerAllExtensions(ExtensionRegistryLite registry) {
    }
}
