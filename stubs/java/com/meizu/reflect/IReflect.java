// Stand-in for Meizu's reflection helper com.meizu.reflect (not served by any registry).
package com.meizu.reflect;

public interface IReflect {

    interface IReflectClass {
        IReflectMethod method(String name, Class<?>... parameterTypes) throws Exception;

        IReflectConstructor constructor(Class<?>... parameterTypes) throws Exception;

        Class<?> clazz();
    }

    interface IReflectMethod {
        Object invoke(Object receiver, Object... args) throws Exception;
    }

    interface IReflectConstructor {
        Object newInstance(Object... args) throws Exception;
    }
}
