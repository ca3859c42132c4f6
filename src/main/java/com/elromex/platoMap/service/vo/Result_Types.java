/*
 * A Result_Base list of Data entries. Each entry reads ID and FATHER_ID as integers and NAME and
 * SORT as strings. The fields are public, so callers can read and change them directly as well as
 * through the getters.
 */
package com.elromex.platoMap.service.vo;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class Result_Types extends Result_Base<Result_Types.Data>
{
	public Result_Types(JSONTokener jsonParser) throws JSONException {
		super(jsonParser);
	}

	private static final long serialVersionUID = 1546990192164193213L;
	
	public static class Data
	{
	
		private static String KEY_ID = "ID";
		private static String KEY_NAME = "NAME";
		private static String KEY_FATHER_ID = "FATHER_ID";
		private static String KEY_TABLE_NAME = "TABLE_NAME";
		private static String KEY_SORT = "SORT";
		
		/**
		 * All fields are public and mutable; the getters return the same values as the fields.
		 */
		public int id;
		public String name;
		public int father_id;
		public String tableName;
		/**
		 * SORT is held as a string here, whereas Result_City parses the same key as an int.
		 */
		public String sort;
		
		Data(JSONObject jsonObject) throws JSONException 	{
			id = jsonObject.getInt(KEY_ID);
			name = jsonObject.getString(KEY_NAME).toString();
			father_id = jsonObject.getInt(KEY_FATHER_ID);
			// getString is used for SORT, so a value that is not a string is turned into its
			// string form instead of being rejected.
			sort = jsonObject.getString(KEY_SORT).toString();
		}

		public int getId() {
			return id;
		}

		public String getName() {
			return name;
		}

		public int getFather_id() {
			return father_id;
		}

		public String getSort() {
			return sort;
		}

	}

	@Override
	protected Data getData(JSONObject aimoJsonObject) throws JSONException {
		return new Data(aimoJsonObject);
	}
}
