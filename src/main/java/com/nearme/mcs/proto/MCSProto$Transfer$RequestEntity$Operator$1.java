/*
 * Resolves a wire number to an Operator constant through Operator.valueOf; numbers with no
 * constant give null.
 */
package com.nearme.mcs.proto;

import com.google.protobuf.Internal;

final class MCSProto$Transfer$RequestEntity$Operator$1 implements Internal.EnumLiteMap<MCSProto$Transfer$RequestEntity$Operator> {
    public MCSProto$Transfer$RequestEntity$Operator findValueByNumber(int number) {
        return MCSProto$Transfer$RequestEntity$Operator.valueOf(number);
    }
}
