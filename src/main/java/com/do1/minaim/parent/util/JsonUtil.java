/*
 * Converts between JSON text and maps, keeping values as org.json types, so nested objects stay
 * JSONObject, arrays stay JSONArray and null stays JSONObject.NULL.
 */
package com.do1.minaim.parent.util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * json和Map互转（值保持org.json的类型）
 */
public class JsonUtil {

	/**
	 * Text that is not a JSON object gives an empty map instead of an error.
	 */
	public static Map<String, Object> json2Map(String json) {
		try {
			return json2Map(new JSONObject(json));
		} catch (Exception e) {
			return new HashMap<String, Object>();
		}
	}

	public static Map<String, Object> json2Map(JSONObject json) {
		Map<String, Object> map = new HashMap<String, Object>();
		for (Iterator<?> keys = json.keys(); keys.hasNext();) {
			String key = (String) keys.next();
			// opt keeps the raw value, so callers need getValueFromMap or a check for
			// JSONObject.NULL.
			map.put(key, json.opt(key));
		}
		return map;
	}

	public static List<Map<String, Object>> jsonArray2List(String json) {
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		try {
			JSONArray array = new JSONArray(json);
			// An element that is not an object stops the loop; maps built before it are kept and
			// the error is logged.
			for (int i = 0; i < array.length(); i++) {
				list.add(json2Map(array.getJSONObject(i)));
			}
		} catch (Exception e) {
			Log.e("jsonArray2List", e);
		}
		return list;
	}

	@SuppressWarnings({ "rawtypes", "unchecked" })
	public static String getJsonStr(Map map) {
		// Builds a JSONObject from the map and returns its text.
		return new JSONObject(map).toString();
	}
}
