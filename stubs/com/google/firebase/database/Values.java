/*
 * Part of the Firebase Realtime Database stand-in: turns what the app stores into tree values and
 * back. A bean is stored as a map of its getters' values, named as the Java Beans convention names
 * properties (getTitle is "title", getURL is "URL"), and is read back through its setters.
 */
package com.google.firebase.database;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Map;
import java.util.TreeMap;

class Values {
    static Object toStored(Object value) {
        if (value == null || value instanceof String || value instanceof Boolean
                || value instanceof Long || value instanceof Double) {
            return value;
        }
        if (value instanceof Integer || value instanceof Short || value instanceof Byte) {
            return ((Number) value).longValue();
        }
        if (value instanceof Float) {
            return ((Float) value).doubleValue();
        }
        Map<String, Object> map = new TreeMap<>();
        if (value instanceof Map) {
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                putStored(map, (String) entry.getKey(), entry.getValue());
            }
            return map;
        }
        // Only getters without parameters become keys. Firebase also maps public fields and stores
        // a List as a list, which this code would turn into a map of its getters, such as "empty".
        for (Method method : value.getClass().getMethods()) {
            String name = property(method, "get", "is");
            if (name != null && method.getParameterTypes().length == 0
                    && method.getDeclaringClass() != Object.class) {
                try {
                    putStored(map, name, method.invoke(value));
                } catch (ReflectiveOperationException e) {
                    throw new IllegalArgumentException(e);
                }
            }
        }
        return map;
    }

    private static void putStored(Map<String, Object> map, String key, Object value) {
        Object stored = toStored(value);
        if (stored != null) {
            map.put(key, stored);
        }
    }

    @SuppressWarnings("unchecked")
    static <T> T toObject(Object value, Class<T> type) {
        if (value == null) {
            return null;
        }
        if (type.isInstance(value) && !(value instanceof Map)) {
            return (T) value;
        }
        if (!(value instanceof Map)) {
            throw new IllegalArgumentException("Cannot convert " + value.getClass().getSimpleName() + " to " + type.getName());
        }
        try {
            T object = type.getDeclaredConstructor().newInstance();
            Map<?, ?> map = (Map<?, ?>) value;
            for (Method method : type.getMethods()) {
                String name = property(method, "set");
                if (name != null && method.getParameterTypes().length == 1 && map.containsKey(name)) {
                    method.invoke(object, convert(map.get(name), method.getParameterTypes()[0]));
                }
            }
            return object;
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException(e);
        }
    }

    private static Object convert(Object value, Class<?> type) {
        if ((type == int.class || type == Integer.class) && value instanceof Number) {
            return ((Number) value).intValue();
        }
        if ((type == long.class || type == Long.class) && value instanceof Number) {
            return ((Number) value).longValue();
        }
        if ((type == double.class || type == Double.class) && value instanceof Number) {
            return ((Number) value).doubleValue();
        }
        // A number or boolean read into a String property becomes its text here, where Firebase
        // fails the conversion.
        if (type == String.class && !(value instanceof String)) {
            return String.valueOf(value);
        }
        return value;
    }

    private static String property(Method method, String... prefixes) {
        if (Modifier.isStatic(method.getModifiers())) {
            return null;
        }
        for (String prefix : prefixes) {
            String name = method.getName();
            if (name.startsWith(prefix) && name.length() > prefix.length()) {
                String property = name.substring(prefix.length());
                // As java.beans.Introspector.decapitalize: "URL" stays, "Title" becomes "title".
                if (property.length() > 1 && Character.isUpperCase(property.charAt(1))) {
                    return property;
                }
                return Character.toLowerCase(property.charAt(0)) + property.substring(1);
            }
        }
        return null;
    }

    /** A deep copy, so a snapshot does not change when the tree does. */
    static Object copy(Object value) {
        if (!(value instanceof Map)) {
            return value;
        }
        Map<String, Object> map = new TreeMap<>();
        for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
            map.put((String) entry.getKey(), copy(entry.getValue()));
        }
        return map;
    }
}
