package org.cocos2dx.lib;

import java.lang.reflect.Method;

/**
 * Stand-in for the Cocos2d-x engine's reflection helper, with the two calls LaunchActivity makes,
 * done with plain Java reflection.
 */
public class Cocos2dxReflectionHelper {
    /**
     * The value of a static field, or null when it can't be read.
     */
    public static <T> T getConstantValue(final Class aClass, final String constantName) {
        try {
            return (T) aClass.getDeclaredField(constantName).get(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Calls the named method on instance; null when it can't be called or returns nothing.
     */
    public static <T> T invokeInstanceMethod(final Object instance, final String methodName,
                                             final Class[] parameterTypes, final Object[] parameters) {
        try {
            Method method = instance.getClass().getMethod(methodName, parameterTypes);
            return (T) method.invoke(instance, parameters);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
