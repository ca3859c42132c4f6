/*
 * Base for JSON result lists: it reads a top-level object with an integer "total" and a "datas"
 * array, and turns each array element into a list item through the subclass's getData.
 */
package com.elromex.platoMap.service.vo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public abstract class Result_Base<T> extends ArrayList<T>{
	private static final long serialVersionUID = 4380268614263750190L;
	
	public Result_Base(){
	}

	
	public Result_Base(JSONTokener jsonParser) throws JSONException {
		// init runs inside the superclass constructor, so a subclass's getData runs before that
		// subclass's instance fields are initialised.
		init(jsonParser);
	}
	
	protected void init(JSONTokener jsonParser) throws JSONException {
		// The response must start with a JSON object; any other top-level value makes this cast
		// throw a ClassCastException.
		JSONObject jObject = (JSONObject) jsonParser.nextValue();
		JSONArray jsonArray = jObject.getJSONArray("datas");
		
		// total is read separately from the array, so it can differ from size(). For example,
		// total 57 with three "datas" items gives getTotal() 57 and size() 3.
		setTotal(jObject.getInt("total"));
		for (int i = 0; i < jsonArray.length(); i++) {
			// Every element must be an object. One bad element aborts the whole parse, and an
			// empty array gives an empty list.
			JSONObject aimoJsonObject = (JSONObject) jsonArray.get(i);
			add(getData(aimoJsonObject));
		}
	}

	private int total = 0;
	public int getTotal() {
		return total;
	}

	protected void setTotal(int total) {
		this.total = total;
	}

	protected abstract T getData(JSONObject aimoJsonObject) throws JSONException;
	
}
