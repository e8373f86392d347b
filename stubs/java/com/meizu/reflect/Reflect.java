// Stand-in for Meizu's reflection helper com.meizu.reflect (not served by any registry).
package com.meizu.reflect;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

public class Reflect implements IReflect.IReflectClass {
    private final Class<?> mClass;

    private Reflect(Class<?> clazz) {
        mClass = clazz;
    }

    public static IReflect.IReflectClass from(ClassLoader loader, String className) throws Exception {
        return new Reflect(Class.forName(className, true, loader));
    }

    @Override
    public IReflect.IReflectMethod method(String name, Class<?>... parameterTypes) throws Exception {
        for (Class<?> c = mClass; c != null; c = c.getSuperclass()) {
            try {
                final Method m = c.getDeclaredMethod(name, parameterTypes);
                m.setAccessible(true);
                return (receiver, args) -> m.invoke(receiver, args);
            } catch (NoSuchMethodException ignored) {
            }
        }
        final Method m = mClass.getMethod(name, parameterTypes);
        return (receiver, args) -> m.invoke(receiver, args);
    }

    @Override
    public IReflect.IReflectConstructor constructor(Class<?>... parameterTypes) throws Exception {
        final Constructor<?> c = mClass.getDeclaredConstructor(parameterTypes);
        c.setAccessible(true);
        return args -> c.newInstance(args);
    }

    @Override
    public Class<?> clazz() {
        return mClass;
    }
}
