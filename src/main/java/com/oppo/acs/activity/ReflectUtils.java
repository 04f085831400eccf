/*
 * Sets a field on an object by reflection. It searches the declared fields of the object's class
 * and then its superclasses, so private inherited fields are found, and forces access when the
 * field or its declaring class is not public.
 */
package com.oppo.acs.activity;

import android.util.Log;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

public class ReflectUtils {
	private ReflectUtils() {

	}

	/**
	 * Returns the first match walking upward and stops before Object, so fields of Object itself
	 * are never searched; returns null when nothing matches. A subclass field hides a same-named
	 * superclass field.
	 */
	protected static Field findDeclaredField(Class clazz, String fieldName) {
		while (clazz != Object.class) {
			try {
				return clazz.getDeclaredField(fieldName);
			} catch (NoSuchFieldException e) {
				// swallow it
			}

			clazz = clazz.getSuperclass();
		}

		return null;
	}

	protected static Field findFieldOnObject(Object object, String fieldName) {
		return findDeclaredField(object.getClass(), fieldName);
	}

	public static void setFieldValue(Object object, String fieldName,
			Object newValue) {
		Field field = findFieldOnObject(object, fieldName);

		// A missing field throws; an access failure after makeAccessible is only logged and leaves
		// the value unchanged.
		if (field == null) {
			throw new IllegalArgumentException("Could not find field ["
					+ fieldName + "] on target [" + object + "]");
		}

		makeAccessible(field);

		try {
			field.set(object, newValue);
		} catch (IllegalAccessException e) {
			Log.e("zbkc", "", e);
		}
	}

	protected static void makeAccessible(Field field) {
		if (!Modifier.isPublic(field.getModifiers())
				|| !Modifier.isPublic(field.getDeclaringClass().getModifiers())) {
			field.setAccessible(true);
		}
	}
}
