/*
 * Turns values into CacheValue entries by writing them with ObjectOutputStream and reads them back
 * with ObjectInputStream. Each failure is logged and returns null, which BaseCache treats as
 * nothing to store on put and as nothing found on get.
 */
package com.nearme.platform.cache.serialize;

import com.nearme.platform.cache.base.Converter;
import com.nearme.platform.cache.log.Logger;
import com.nearme.platform.cache.value.CacheValue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * Stores Serializable values with Java serialization; keys are turned into strings with
 * String.valueOf.
 */
public final class DefaultSerializer implements Converter<Object, Object> {

    @Override
    public CacheValue toEntry(Object value, int ttl) {
        // null fails this check as well, so it is logged as "not serializable: null" and nothing
        // is stored.
        if (!(value instanceof Serializable)) {
            Logger.error("not serializable: " + (value == null ? null : value.getClass().getName()));
            return null;
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try {
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            out.writeObject(value);
            out.close();
        } catch (IOException e) {
            Logger.error("serialize failed", e);
            return null;
        }
        // The ttl is passed through unchanged to the entry.
        return new CacheValue(bytes.toByteArray(), ttl);
    }

    @Override
    public Object fromEntry(CacheValue entry) {
        if (entry == null || entry.getData() == null) {
            return null;
        }
        try {
            ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(entry.getData()));
            try {
                return in.readObject();
            } finally {
                in.close();
            }
        } catch (IOException | ClassNotFoundException e) {
            // A class missing at read time or damaged bytes give null, so the caller sees the same
            // result as a miss.
            Logger.error("deserialize failed", e);
            return null;
        }
    }

    @Override
    public String keyToString(Object key) {
        // Keys that print alike share an entry: the Integer 1 and the String "1" both become "1".
        return String.valueOf(key);
    }
}
