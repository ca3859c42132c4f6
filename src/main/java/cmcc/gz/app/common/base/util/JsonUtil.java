/*
 * Converts between org.json values and plain Java. wrap builds JSONObject and JSONArray trees from
 * maps, iterables, object arrays and the non-static fields of other objects. unwrap turns parsed
 * JSON into HashMap, ArrayList and scalars, with JSON null as Java null. convert then fills a
 * target class from those maps by matching field names, recursing into nested maps and typed
 * lists.
 */
package cmcc.gz.app.common.base.util;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * JSON与Map/List/对象互转
 */
public class JsonUtil {

	/** Map、List、数组或普通对象（按字段）转为JSON字符串 */
	public static String toJson(Object obj) {
		return String.valueOf(wrap(obj));
	}

	/** JSON字符串转为Map、List或按字段填充的对象 */
	public static <T> T json2object(String json, Class<T> clazz) {
		try {
			Object value = unwrap(new JSONTokener(json).nextValue());
			// Any parse or conversion failure prints the stack trace and returns null.
			return (T) convert(value, clazz);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/** 解析JSON为Map/List，数字为Integer、Long或Double */
	public static Object parse(String json) throws Exception {
		return unwrap(new JSONTokener(json).nextValue());
	}

	private static Object wrap(Object obj) {
		if (obj == null) {
			return JSONObject.NULL;
		}
		if (obj instanceof Map) {
			JSONObject json = new JSONObject();
			for (Object entry : ((Map) obj).entrySet()) {
				Map.Entry e = (Map.Entry) entry;
				try {
					// Keys pass through String.valueOf; an entry whose put throws, such as a NaN
					// or infinite Double, is left out.
					json.put(String.valueOf(e.getKey()), wrap(e.getValue()));
				} catch (Exception ignored) {
				}
			}
			return json;
		}
		if (obj instanceof Iterable) {
			JSONArray array = new JSONArray();
			for (Object item : (Iterable) obj) {
				array.put(wrap(item));
			}
			return array;
		}
		if (obj instanceof Object[]) {
			JSONArray array = new JSONArray();
			for (Object item : (Object[]) obj) {
				array.put(wrap(item));
			}
			return array;
		}
		if (obj instanceof String || obj instanceof Number || obj instanceof Boolean || obj instanceof Character) {
			return obj;
		}
		Map<String, Object> fields = new HashMap<String, Object>();
		for (Class<?> c = obj.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
			for (Field f : c.getDeclaredFields()) {
				// The walk starts at the runtime class, so when a subclass and its superclass
				// declare the same field name, the subclass value wins.
				if (Modifier.isStatic(f.getModifiers()) || fields.containsKey(f.getName())) {
					continue;
				}
				try {
					f.setAccessible(true);
					fields.put(f.getName(), f.get(obj));
				} catch (Exception ignored) {
				}
			}
		}
		return wrap(fields);
	}

	private static Object unwrap(Object value) throws Exception {
		if (value instanceof JSONObject) {
			JSONObject json = (JSONObject) value;
			Map<String, Object> map = new HashMap<String, Object>();
			for (Iterator<String> keys = json.keys(); keys.hasNext();) {
				String key = keys.next();
				map.put(key, unwrap(json.get(key)));
			}
			return map;
		}
		if (value instanceof JSONArray) {
			JSONArray array = (JSONArray) value;
			List<Object> list = new ArrayList<Object>();
			for (int i = 0; i < array.length(); i++) {
				list.add(unwrap(array.get(i)));
			}
			return list;
		}
		return value == JSONObject.NULL ? null : value;
	}

	private static Object convert(Object value, Class<?> type) throws Exception {
		if (value == null || type.isInstance(value)) {
			return value;
		}
		if (type == String.class) {
			return String.valueOf(value);
		}
		if (value instanceof Number) {
			Number n = (Number) value;
			// A JSON 3 parsed as Integer becomes 3L for a long field or 3.0 for a double field.
			if (type == int.class || type == Integer.class) return n.intValue();
			if (type == long.class || type == Long.class) return n.longValue();
			if (type == double.class || type == Double.class) return n.doubleValue();
			if (type == float.class || type == Float.class) return n.floatValue();
		}
		if (value instanceof Map) {
			// The target needs an accessible no-argument constructor, or newInstance throws and
			// json2object returns null; map keys with no matching field are ignored.
			Object bean = type.newInstance();
			Map map = (Map) value;
			for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
				for (Field f : c.getDeclaredFields()) {
					if (Modifier.isStatic(f.getModifiers()) || !map.containsKey(f.getName())) {
						continue;
					}
					f.setAccessible(true);
					Object v = map.get(f.getName());
					// For a field declared as List<Item> with a class type argument, each element
					// is converted to Item, so a list of maps becomes a list of Item objects;
					// wildcard or nested generic arguments keep the list as parsed.
					if (v instanceof List && List.class.isAssignableFrom(f.getType())) {
						java.lang.reflect.Type g = f.getGenericType();
						if (g instanceof java.lang.reflect.ParameterizedType) {
							java.lang.reflect.Type item = ((java.lang.reflect.ParameterizedType) g).getActualTypeArguments()[0];
							if (item instanceof Class) {
								List<Object> items = new ArrayList<Object>();
								for (Object o : (List) v) {
									items.add(convert(o, (Class<?>) item));
								}
								v = items;
							}
						}
					}
					f.set(bean, convert(v, f.getType()));
				}
			}
			return bean;
		}
		// Other mismatches are returned unchanged and left to Field.set, which throws for
		// incompatible types.
		return value;
	}
}
