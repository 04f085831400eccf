package com.nearme.themespace.util;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Reflection helpers that print errors and return null. A null result can mean not found, failed,
 * or a method that returned null or void.
 */
public final class ReflectUtils {
    /**
     * to invoke method by object , the method is the method of object's class or superclass 
     * @param methodName - the name of method 
     * @return - return the result of method invected 
     */
    public static Object invokeMethod(Object object, String methodName) {
        // Only methods with no parameters are found. object must not be null.
        if (StringUtil.isEmpty(methodName)) {
            return null;
        }
        
        Method method = null;
        Class clazz = object.getClass();
        Object result = null;
        try {
            method = findMethod(clazz, methodName, null);
            if (method != null) {
                // Needed to call private or protected methods.
                method.setAccessible(true);
                result = method.invoke(object, new Object[]{});
            }
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }

        return result;
    }
    
    /**
     * Tries declared methods of any visibility first, then public ones including inherited, then
     * walks up the superclass chain so non-public inherited methods are found too. Returns null
     * once the top of the chain is passed.
     */
    private static Method findMethod(Class clazz, String methodName, Class[] parametersClass) {
        if (clazz == null || StringUtil.isEmpty(methodName)) {
            return null;
        }
        Method method = null;
        try {
            // A null parametersClass matches a method with no parameters.
            method = clazz.getDeclaredMethod(methodName, parametersClass);
        } catch (Exception e) {
            try {
                method = clazz.getMethod(methodName, parametersClass);
            } catch (Exception ex) {
                if (clazz.getSuperclass() == null) {
                    return null;
                } else {
                    method = findMethod(clazz.getSuperclass(), methodName, parametersClass);
                    if (method == null) {
                        return null;
                    }
                }
            }
        }

        return method;
    }

    /**
     * to get static special field value  
     * @param fieldName - the name of field 
     * @return - return the value of field , if the value is primitive type, it will return the Object type
     */
    public static Object getStaticFieldValue(Class clazz, String fieldName) {
        if (clazz == null || StringUtil.isEmpty(fieldName)) {
            return null;
        }
        // Lookup follows findField, so private fields of superclasses are reachable too.
        Field field = findField(clazz, fieldName);
        if (field == null) {
            return null;
        }
        field.setAccessible(true);
        Object value = null;
        try {
            // The null receiver reads a static field only.
            value = field.get(null);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return value;
    }

    /**
     * to find field that declared  
     * @param fieldName - the name of field  
     * @return the field if could find in class or it's superclass 
     */
    private static Field findField(Class clazz, String fieldName) {
        // Same lookup order as findMethod: declared, then public, then up the superclass chain.
        if (clazz == null || StringUtil.isEmpty(fieldName)) {
            return null;
        }
        Field field = null;
        try {
            // to find field according to the name . 
            field = clazz.getDeclaredField(fieldName);
        } catch (NoSuchFieldException e) {
            try {
                // if there isn't the declared field , then to find the public field .
                field = clazz.getField(fieldName);
            } catch (NoSuchFieldException e1) {
                if (clazz.getSuperclass() == null) {
                    return null;
                } else {
                    field = findField(clazz.getSuperclass(), fieldName);
                    e1.printStackTrace();
                }
            }
            e.printStackTrace();
        }
        
        return field;
        
    }

    /**
     * to get special class by class name 
     * @return - the special class 
     */
    public static Class forName(String className){
        // Returns null when the class is not found. Class.forName also initialises the class,
        // running its static initialisers.
        Class classObject = null;
        try {
            classObject = Class.forName(className);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        return classObject;
    }

    /**
     * invoke static method  
     */
    public static Object invokeStaticMethod(Class clazz, String methodName){
        // Calls a static method with no arguments. Returns null if it is missing or the call
        // fails.
        if (clazz == null || StringUtil.isEmpty(methodName)) {
            return null;
        }
        
        Method method = null;
        Object result = null;
        try {
            method = findMethod(clazz, methodName, null);
            if (method != null) {
                method.setAccessible(true);
                result = method.invoke(null, new Object[]{});
            }
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }

        return result;
    }

}
