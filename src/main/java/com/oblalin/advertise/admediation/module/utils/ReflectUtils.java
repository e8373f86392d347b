/*
 * Wraps a class looked up by name so that one of its public constructors can be fetched by
 * parameter types; from must succeed before constructor can be called.
 */
package com.oblalin.advertise.admediation.module.utils;

import java.lang.reflect.Constructor;

public class ReflectUtils {
    private final Class<?> clazz;

    private ReflectUtils(Class<?> clazz) {
        this.clazz = clazz;
    }

    public static ReflectUtils from(String className) throws ClassNotFoundException {
        return new ReflectUtils(Class.forName(className));
    }

    public Constructor<?> constructor(Class<?>... parameterTypes) throws NoSuchMethodException {
        return clazz.getConstructor(parameterTypes);
    }
}
