/*
 * Holds the shared Serializer, a ProtostuffSerializer built at class load; the public field can be
 * reassigned.
 */
package com.nearme.serial.holder;

import com.nearme.serial.Serializer;
import com.nearme.serial.protostuff.ProtostuffSerializer;

public final class SerializerHolder {

    public static Serializer serializer = new ProtostuffSerializer();

    public static Serializer getSerializer() {
        return serializer;
    }

}
