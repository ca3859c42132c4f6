/*
 * A Result_Base list of City rows. Each row reads the integer keys ID, FATHER_ID and SORT and the
 * string key NAME from its JSON object.
 */
package com.elromex.platoMap.service.vo;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class Result_City extends Result_Base<Result_City.City>{

	public Result_City(JSONTokener jsonParser) throws JSONException {
		super(jsonParser);
	}

	private static final long serialVersionUID = -8572811953416025753L;
	public static class City
	{
		/**
		 * Key names are case-sensitive and must match the response exactly.
		 */
		private static String KEY_ID = "ID";
		private static String KEY_NAME = "NAME";
		private static String KEY_FATHER_ID = "FATHER_ID";
		private static String Key_SORT = "SORT";

		City(JSONObject jsonObject) throws JSONException
		{
			// A missing key or a non-integer value throws a JSONException, which stops the whole
			// list from being built.
			id = jsonObject.getInt(KEY_ID);
			name = jsonObject.getString(KEY_NAME).toString();
			father_id = jsonObject.getInt(KEY_FATHER_ID);
			sort = jsonObject.getInt(Key_SORT);
		}

		private int id;
		private String name;
		private int father_id;
		private int sort;

		public int getId() {
			return id;
		}

		/**
		 * The setters let fields be changed after parsing; they do not touch the JSON the row came
		 * from.
		 */
		public void setId(int id) {
			this.id = id;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public int getFather_id() {
			return father_id;
		}

		public void setFather_id(int father_id) {
			this.father_id = father_id;
		}

		public int getSort() {
			return sort;
		}

		public void setSort(int sort) {
			this.sort = sort;
		}

	}
	/**
	 * Called once per element of "datas" by Result_Base.init, and the results are kept in array
	 * order.
	 */
	@Override
	protected City getData(JSONObject aimoJsonObject) throws JSONException {
		return new City(aimoJsonObject);
	}

}
