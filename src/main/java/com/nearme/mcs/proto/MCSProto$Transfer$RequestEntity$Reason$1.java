/*
 * Resolves a wire number to a Reason constant through Reason.valueOf; numbers with no constant
 * give null.
 */
package com.nearme.mcs.proto;

import com.google.protobuf.Internal;

final class MCSProto$Transfer$RequestEntity$Reason$1 implements Internal.EnumLiteMap<MCSProto$Transfer$RequestEntity$Reason> {
    public MCSProto$Transfer$RequestEntity$Reason findValueByNumber(int number) {
        return MCSProto$Transfer$RequestEntity$Reason.valueOf(number);
    }
}
