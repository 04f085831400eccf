/*
 * Maps wire numbers to Header Type constants through valueOf; numbers without a constant give
 * null.
 */
package com.nearme.mcs.proto;

import com.google.protobuf.Internal;

final class MCSProto$Transfer$Header$Type$1 implements Internal.EnumLiteMap<MCSProto$Transfer$Header$Type> {
    public MCSProto$Transfer$Header$Type findValueByNumber(int number) {
        return MCSProto$Transfer$Header$Type.valueOf(number);
    }
}
