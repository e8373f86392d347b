/*
 * convert walks an org.json value against a target Type: numbers and booleans are coerced, String
 * takes toString, maps and lists recurse with their generic arguments, arrays are built from a
 * list, and any other class is created with its no-arg constructor and filled by field name up the
 * superclass chain. wrap goes the other way, turning maps, collections, arrays and objects'
 * non-null fields into JSONObject and JSONArray trees. Both ignore what skip rejects, and
 * parseObject reports every failure as IllegalArgumentException.
 */
package com.oblalin.advertise.plugin.utils;

import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Maps JSON onto the fields of a class (by field name) and fields back to JSON, over org.json. */
public class JsonUtils {

    /** null for null or empty text; throws on malformed JSON. */
    public static <T> T parseObject(String json, Class<T> clazz) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            // nextValue reads only the first JSON value, so any text after it is ignored.
            return clazz.cast(convert(new JSONTokener(json).nextValue(), clazz));
        } catch (Exception e) {
            throw new IllegalArgumentException(e);
        }
    }

    /** Like parseObject, but null instead of an exception. */
    public static <T> T fromJson(String json, Class<T> clazz) {
        try {
            return parseObject(json, clazz);
        } catch (Exception e) {
            // Malformed JSON, a missing no-arg constructor and type mismatches all come back as
            // null here, the same as empty input.
            return null;
        }
    }

    public static String toJson(Object object) {
        // A null object becomes the text "null"; anything else becomes compact JSON text.
        return String.valueOf(wrap(object));
    }

    private static Object convert(Object value, Type type) throws Exception {
        // A wildcard, type variable or generic array type falls back to Object, so such values are
        // kept as plain maps, lists and scalars.
        Class<?> raw = (Class<?>) (type instanceof ParameterizedType ? ((ParameterizedType) type).getRawType() : type instanceof Class ? type : Object.class);
        Type[] args = type instanceof ParameterizedType ? ((ParameterizedType) type).getActualTypeArguments() : new Type[0];
        // JSON null gives Java null for every target; the bean branch below then leaves primitive
        // fields at their defaults.
        if (value == null || value == JSONObject.NULL) {
            return null;
        }
        if (raw == String.class) {
            // Any JSON value becomes text here: the number 5 gives "5" and a nested object gives
            // its JSON string.
            return value.toString();
        }
        if (raw == int.class || raw == Integer.class) {
            // Numbers and numeric strings are both accepted; intValue truncates, so 3.9 becomes 3,
            // and "12" goes through Double.valueOf first.
            return number(value).intValue();
        }
        if (raw == long.class || raw == Long.class) {
            return number(value).longValue();
        }
        if (raw == float.class || raw == Float.class) {
            return number(value).floatValue();
        }
        if (raw == double.class || raw == Double.class) {
            return number(value).doubleValue();
        }
        if (raw == boolean.class || raw == Boolean.class) {
            // Accepts real booleans, "true" in any case, and "1"; the number 1 also counts since
            // its text is "1", while 2 or "yes" give false.
            return value instanceof Boolean ? value : "true".equalsIgnoreCase(value.toString()) || "1".equals(value.toString());
        }
        if (raw == Object.class) {
            // Untyped targets keep scalars as org.json gave them and turn objects into
            // LinkedHashMap and arrays into ArrayList, recursively.
            return value instanceof JSONObject ? convert(value, Map.class) : value instanceof JSONArray ? convert(value, List.class) : value;
        }
        if (Map.class.isAssignableFrom(raw)) {
            JSONObject object = (JSONObject) value;
            Map<String, Object> map = new LinkedHashMap<>();
            for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
                String key = keys.next();
                // Values take the second generic argument, so Map<String, Integer> converts each
                // value to Integer; a raw Map keeps them untyped.
                map.put(key, convert(object.get(key), args.length == 2 ? args[1] : Object.class));
            }
            return map;
        }
        if (List.class.isAssignableFrom(raw) || raw.isArray()) {
            JSONArray array = (JSONArray) value;
            // Element type is the array's component type, the list's single generic argument, or
            // Object for a raw list.
            Type item = raw.isArray() ? raw.getComponentType() : args.length == 1 ? args[0] : Object.class;
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                list.add(convert(array.get(i), item));
            }
            if (!raw.isArray()) {
                return list;
            }
            // With a primitive component type, Array.set unboxes each element, so a JSON null
            // inside an int[] makes it throw IllegalArgumentException.
            Object result = Array.newInstance(raw.getComponentType(), list.size());
            for (int i = 0; i < list.size(); i++) {
                Array.set(result, i, list.get(i));
            }
            return result;
        }
        JSONObject object = (JSONObject) value;
        // Needs a no-arg constructor, private allowed; a class without one throws
        // NoSuchMethodException.
        Constructor<?> constructor = raw.getDeclaredConstructor();
        constructor.setAccessible(true);
        Object bean = constructor.newInstance();
        // Climbs superclasses until Object, so inherited fields are filled too.
        for (Class<?> c = raw; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                // Only keys present in the JSON are touched, matched to field names exactly;
                // absent fields keep what the constructor set.
                if (!skip(field) && object.has(field.getName())) {
                    Object v = convert(object.get(field.getName()), field.getGenericType());
                    // Field.set would throw on null for a primitive, so null is only written into
                    // object fields.
                    if (v != null || !field.getType().isPrimitive()) {
                        field.setAccessible(true);
                        field.set(bean, v);
                    }
                }
            }
        }
        return bean;
    }

    private static Number number(Object value) {
        // Strings are parsed as double first, so "7" gives 7.0 and then 7 for an int target; "abc"
        // throws NumberFormatException.
        return value instanceof Number ? (Number) value : Double.valueOf(value.toString());
    }

    private static boolean skip(Field field) {
        // Static, transient and synthetic fields, such as an inner class's outer reference, are
        // never read or written.
        return Modifier.isStatic(field.getModifiers()) || Modifier.isTransient(field.getModifiers()) || field.isSynthetic();
    }

    private static Object wrap(Object value) {
        try {
            if (value == null) {
                // JSONObject.NULL lets a null sit inside a JSONArray or map value; null bean
                // fields are dropped further down instead.
                return JSONObject.NULL;
            }
            if (value instanceof String || value instanceof Number || value instanceof Boolean
                    || value instanceof JSONObject || value instanceof JSONArray) {
                return value;
            }
            if (value instanceof Character || value instanceof Enum) {
                // Enums become their toString text, which is the constant name unless overridden;
                // chars become one-letter strings.
                return value.toString();
            }
            if (value instanceof Map) {
                JSONObject object = new JSONObject();
                for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                    // Keys go through String.valueOf, so a null key becomes "null".
                    object.put(String.valueOf(entry.getKey()), wrap(entry.getValue()));
                }
                return object;
            }
            if (value instanceof Collection) {
                JSONArray array = new JSONArray();
                for (Object item : (Collection<?>) value) {
                    array.put(wrap(item));
                }
                return array;
            }
            // Primitive arrays are read through java.lang.reflect.Array, so int[] {1, 2} becomes
            // [1,2].
            if (value.getClass().isArray()) {
                JSONArray array = new JSONArray();
                for (int i = 0; i < Array.getLength(value); i++) {
                    array.put(wrap(Array.get(value, i)));
                }
                return array;
            }
            JSONObject object = new JSONObject();
            // Fields are gathered from the subclass upward; the has check keeps the subclass value
            // when a superclass declares a field of the same name.
            for (Class<?> c = value.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
                for (Field field : c.getDeclaredFields()) {
                    if (!skip(field)) {
                        field.setAccessible(true);
                        Object v = field.get(value);
                        // Null fields are left out, so they come back as absent keys that convert
                        // does not touch.
                        if (v != null && !object.has(field.getName())) {
                            object.put(field.getName(), wrap(v));
                        }
                    }
                }
            }
            return object;
        } catch (IllegalAccessException | JSONException e) {
            // Reflection and JSON errors leave as unchecked IllegalArgumentException, so toJson
            // declares no checked exceptions.
            throw new IllegalArgumentException(e);
        }
    }
}
