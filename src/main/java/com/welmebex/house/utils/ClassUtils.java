/*
 * Uses reflection to find the class given as the first type argument of a generic superclass,
 * walking up the class hierarchy until one is found.
 */
package com.welmebex.house.utils;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public class ClassUtils {

    /**
     * 取最近的泛型父类的第一个实际类型参数，如 BaseActivity&lt;T&gt; 子类里的 T；没有时返回 null
     */
    public static Class getActualTypeArgument(Class clazz) {
        Class current = clazz;
        // Walking up covers indirect subclasses: for C extends B and B extends Base<X>, C's own
        // superclass is plain, so the next step, at B, returns X.
        while (current != null && current != Object.class) {
            Type type = current.getGenericSuperclass();
            if (type instanceof ParameterizedType) {
                Type[] args = ((ParameterizedType) type).getActualTypeArguments();
                if (args.length > 0) {
                    Type arg = args[0];
                    // A parameterised argument such as List<String> yields its raw class List; a
                    // type variable or wildcard is skipped and the walk goes on.
                    if (arg instanceof ParameterizedType) arg = ((ParameterizedType) arg).getRawType();
                    if (arg instanceof Class) return (Class) arg;
                }
            }
            current = current.getSuperclass();
        }
        return null;
    }
}
