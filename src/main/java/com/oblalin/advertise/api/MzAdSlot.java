/*
 * Lets the app build a plugin-side slot object that it cannot name at compile time. newInstance
 * creates the plugin's MzAdSlot through its no-arg constructor. Each setter then looks up the
 * same-named method on that class by name and exact parameter type, and invokes it on this
 * instance. getRemote hands the raw object to plugin calls that need it.
 */
package com.oblalin.advertise.api;

import com.meizu.reflect.Reflect;

/**
 * An ad slot as the plugin takes it. Proxy builds the plugin's slot and fills it by reflection.
 */
public interface MzAdSlot {

    class Proxy implements MzAdSlot {
        private static final String DELEGATE_CLASS_NAME = "com.oblalin.advertise.plugin.data.MzAdSlot";
        private final Object mRemote;

        private Proxy(Object remote) {
            mRemote = remote;
        }

        public static Proxy newInstance() throws Exception {
            return new Proxy(Reflect.from(AdManager.getClassLoader(), DELEGATE_CLASS_NAME).constructor().newInstance());
        }

        public static Class<?> remoteClass() throws Exception {
            return Reflect.from(AdManager.getClassLoader(), DELEGATE_CLASS_NAME).clazz();
        }

        /**
         * Static, so the raw plugin object never appears on the MzAdSlot interface; a null slot
         * throws NullPointerException.
         */
        public static Object getRemote(Proxy slot) {
            return slot.mRemote;
        }

        /**
         * The class and method are looked up again on every call, and the parameter type must
         * match the plugin setter exactly: passing long.class for an int setter fails the lookup.
         */
        private void set(String name, Class<?> type, Object value) throws Exception {
            Reflect.from(AdManager.getClassLoader(), DELEGATE_CLASS_NAME).method(name, type).invoke(mRemote, value);
        }

        public void setAdType(int adType) throws Exception {
            set("setAdType", int.class, adType);
        }

        public void setCodeId(String codeId) throws Exception {
            set("setCodeId", String.class, codeId);
        }

        /**
         * The plugin slot starts at -1, and the plugin's AdRequest replaces any value of 0 or
         * below with 5000 ms.
         */
        public void setTimeout(long timeout) throws Exception {
            set("setTimeout", long.class, timeout);
        }

        public void setTypeInfos(String typeInfos) throws Exception {
            set("setTypeInfos", String.class, typeInfos);
        }

        public void setTopics(String topics) throws Exception {
            set("setTopics", String.class, topics);
        }

        public void setAdCount(int adCount) throws Exception {
            set("setAdCount", int.class, adCount);
        }

        public void setAdWidth(int adWidth) throws Exception {
            set("setAdWidth", int.class, adWidth);
        }

        public void setAdHeight(int adHeight) throws Exception {
            set("setAdHeight", int.class, adHeight);
        }
    }
}
