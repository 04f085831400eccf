/*
 * Provides reflection helpers that create an object from a class name and call a named method on
 * it. Every failure is printed and turned into a null return rather than thrown. invokeMethod
 * relies on findMethod, which tries the class's declared methods, then its public ones, then
 * recurses into each superclass.
 */
package com.nearme.themespace;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class ReflectUtil2
{
  /**
   * A value counts as empty when it is null or its toString is an empty string.
   */
  private static boolean isEmpty(Object value)
  {
    if (value == null) {
      return true;
    }
    return value.toString().equals("");
  }
  
  /**
   * Uses the declared no-argument constructor, made accessible, so private constructors work too.
   * Any failure, including a missing class, yields null.
   */
  public static Object newInstance(String className)
  {
    try
    {
      Constructor<?> constructor = Class.forName(className).getDeclaredConstructor(new Class[0]);
      constructor.setAccessible(true);
      return constructor.newInstance(new Object[0]);
    }
    catch (NoSuchMethodException e)
    {
      e.printStackTrace();
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    return null;
  }
  
  /**
   * Returns null when the target is null, the name is empty, no matching method is found, or a
   * caught exception occurs. Callers cannot tell these cases apart from a method that really
   * returned null.
   */
  public static Object invokeMethod(Object target, String methodName, Class[] parameterTypes, Object[] args)
  {
    if ((target != null) && (!isEmpty(methodName)))
    {
      Class targetClass = target.getClass();
      try
      {
        Method method = findMethod(targetClass, methodName, parameterTypes);
        if (method != null)
        {
          method.setAccessible(true);
          // args must match parameterTypes; a count or type mismatch ends in the
          // IllegalArgumentException branch.
          return method.invoke(target, args);
        }
      }
      catch (SecurityException e)
      {
        e.printStackTrace();
      }
      catch (IllegalAccessException e)
      {
        e.printStackTrace();
      }
      catch (IllegalArgumentException e)
      {
        e.printStackTrace();
      }
      catch (InvocationTargetException e)
      {
        e.printStackTrace();
      }
      return null;
    }
    return null;
  }
  
  // Looks up declared, then public, then walks up the superclass chain
  private static Method findMethod(Class clazz, String methodName, Class[] parameterTypes)
  {
    if ((clazz == null) || (isEmpty(methodName))) {
      return null;
    }
    try
    {
      return clazz.getDeclaredMethod(methodName, parameterTypes);
    }
    catch (Exception e)
    {
      try
      {
        return clazz.getMethod(methodName, parameterTypes);
      }
      catch (Exception e1)
      {
        // The recursion stops after Object, whose superclass is null, so an unknown name gives
        // null rather than looping.
        if (clazz.getSuperclass() == null) {
          return null;
        }
        return findMethod(clazz.getSuperclass(), methodName, parameterTypes);
      }
    }
  }
}
