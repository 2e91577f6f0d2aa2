/*
 * Stand-in for the TradPlus SDK's JSONHelper (the SDK is not served): maps JSON to beans and back
 * by their fields (strings, numbers, booleans, arrays, lists, maps and nested beans), over org.json.
 */
package com.tradplus.ads.common;

import org.json.JSONArray;
import org.json.JSONObject;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class JSONHelper {

    @SuppressWarnings("unchecked")
    public static <T> T parseObject(String json, Class<T> cls) {
        try {
            return (T) read(new JSONObject(json), cls);
        } catch (Exception e) {
            return null;
        }
    }

    public static String toJSON(Object o) {
        try {
            return String.valueOf(write(o));
        } catch (Exception e) {
            return null;
        }
    }

    private static List<Field> fields(Class<?> c) {
        List<Field> out = new ArrayList<>();
        for (; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                if ((f.getModifiers() & (Modifier.STATIC | Modifier.TRANSIENT)) == 0 && !f.isSynthetic()) {
                    f.setAccessible(true);
                    out.add(f);
                }
            }
        }
        return out;
    }

    private static Object read(Object v, Type t) throws Exception {
        if (v == null || v == JSONObject.NULL) {
            return null;
        }
        Type[] args = t instanceof ParameterizedType ? ((ParameterizedType) t).getActualTypeArguments() : null;
        Class<?> c = (Class<?>) (args != null ? ((ParameterizedType) t).getRawType() : t);
        if (c == String.class) {
            return v.toString();
        } else if (c == boolean.class || c == Boolean.class) {
            return Boolean.valueOf(v.toString());
        } else if (c.isPrimitive() || Number.class.isAssignableFrom(c)) {
            Number n = v instanceof Number ? (Number) v : Double.valueOf(v.toString());
            return c == long.class || c == Long.class ? (Object) n.longValue() : (Object) n.intValue();
        } else if (c.isArray() || List.class.isAssignableFrom(c)) {
            JSONArray a = (JSONArray) v;
            Type item = c.isArray() ? c.getComponentType() : args[0];
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < a.length(); i++) {
                list.add(read(a.get(i), item));
            }
            if (!c.isArray()) {
                return list;
            }
            Object arr = Array.newInstance(c.getComponentType(), list.size());
            for (int i = 0; i < list.size(); i++) {
                Array.set(arr, i, list.get(i));
            }
            return arr;
        } else if (Map.class.isAssignableFrom(c)) {
            JSONObject o = (JSONObject) v;
            Map<String, Object> map = new HashMap<>();
            for (Iterator<String> keys = o.keys(); keys.hasNext(); ) {
                String k = keys.next();
                map.put(k, read(o.get(k), args[1]));
            }
            return map;
        }
        JSONObject o = (JSONObject) v;
        Object bean = c.getDeclaredConstructor().newInstance();
        for (Field f : fields(c)) {
            if (o.has(f.getName())) {
                f.set(bean, read(o.get(f.getName()), f.getGenericType()));
            }
        }
        return bean;
    }

    private static Object write(Object o) throws Exception {
        if (o == null) {
            return JSONObject.NULL;
        } else if (o instanceof String || o instanceof Number || o instanceof Boolean) {
            return o;
        } else if (o instanceof Map) {
            JSONObject out = new JSONObject();
            for (Map.Entry<?, ?> e : ((Map<?, ?>) o).entrySet()) {
                out.put(String.valueOf(e.getKey()), write(e.getValue()));
            }
            return out;
        } else if (o instanceof Collection || o.getClass().isArray()) {
            Object[] items = o instanceof Collection ? ((Collection<?>) o).toArray() : null;
            JSONArray out = new JSONArray();
            int n = items != null ? items.length : Array.getLength(o);
            for (int i = 0; i < n; i++) {
                out.put(write(items != null ? items[i] : Array.get(o, i)));
            }
            return out;
        }
        JSONObject out = new JSONObject();
        for (Field f : fields(o.getClass())) {
            out.put(f.getName(), write(f.get(o)));
        }
        return out;
    }
}
