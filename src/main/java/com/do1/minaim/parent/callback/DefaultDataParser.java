/*
 * Shared parser for session and HTTP reply envelopes, used through a single instance. It copies
 * cmdType, code and desc, then spreads data into the result's map or list.
 */
package com.do1.minaim.parent.callback;

import com.do1.minaim.parent.util.JsonUtil;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 解析会话和http的应答信封 {cmdType, code, desc, data}
 */
public class DefaultDataParser extends DataParser<String> {
	private static DefaultDataParser instance = new DefaultDataParser();

	public static DefaultDataParser getInstance() {
		return instance;
	}

	@Override
	public ResultObject parseData(String json) {
		ResultObject result = new ResultObject();
		try {
			JSONObject obj = new JSONObject(json);
			// A missing cmdType stays null instead of becoming empty text.
			result.setCmdType(obj.optString("cmdType", null));
			// The code is read twice: as an int, defaulting to -1, and as text for success, so
			// both a number 0 and the string "0" succeed.
			result.setCode(obj.optInt("code", -1));
			result.setSuccess("0".equals(obj.optString("code")));
			result.setDesc(obj.optString("desc"));
			Object data = obj.opt("data");
			// An object's members go into dataMap as org.json values; an array becomes a list of
			// maps; any other data type is dropped.
			if (data instanceof JSONObject) {
				JSONObject dataObj = (JSONObject) data;
				for (Iterator<?> keys = dataObj.keys(); keys.hasNext();) {
					String key = (String) keys.next();
					result.getDataMap().put(key, dataObj.get(key));
				}
			} else if (data instanceof JSONArray) {
				result.getListMap().addAll(JsonUtil.jsonArray2List(data.toString()));
			}
		} catch (Exception e) {
			// Invalid JSON gives success false with the exception message as desc; code stays -1.
			result.setSuccess(false);
			result.setDesc(e.getMessage());
		}
		return result;
	}
}
