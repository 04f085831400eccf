package com.calvofen.support.util;

import android.util.Property;

/**
 * A {@link Property} specifically for float values. Differences with Property:
 * <ul>
 *     <li>The {@link #set(Object, Float)} method is final. This method simply calls into the float-specific
 * {@link #setValue(Object, float)} method.</li>
 * </ul>
 */
public abstract class ColorFloatProperty<T> extends Property<T, Float> {
    /**
     * The value type is fixed to Float, so subclasses pass only the property name.
     */
    public ColorFloatProperty(String name) {
        super(Float.class, name);
    }
    public abstract void setValue(T object, float value);
    @Override
    public final void set(T object, Float value) {
        // Unboxing here throws NullPointerException when value is null.
        setValue(object, value);
    }
}
