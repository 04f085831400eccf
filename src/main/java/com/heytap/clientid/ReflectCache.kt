/*
 * Holds a lock and four name-keyed maps for reflected classes, fields, methods and constructors,
 * and creates instances through a class's no-argument constructor.
 */
package com.heytap.clientid

import java.lang.reflect.Constructor
import java.lang.reflect.Field
import java.lang.reflect.Method

object ReflectCache {
    private val lock = Any()

    private val classCache = HashMap<String, Class<*>>()
    private val fieldCache = HashMap<String, Field>()
    private val methodCache = HashMap<String, Method>()
    private val constructorCache = HashMap<String, Constructor<*>>()

    @JvmStatic
    fun <T> newInstance(clazz: Class<T>?): T? {
        // A null class gives null instead of throwing.
        return clazz?.newInstance()
    }
}
