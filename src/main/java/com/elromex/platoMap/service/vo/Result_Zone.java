/*
 * A Result_Base list of Zone rows. Zone reuses City's parsing, so each row needs the same ID,
 * NAME, FATHER_ID and SORT keys.
 */
package com.elromex.platoMap.service.vo;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class Result_Zone extends Result_Base<Result_Zone.Zone>{

	public Result_Zone(JSONTokener jsonParser) throws JSONException {
		super(jsonParser);
	}

	private static final long serialVersionUID = 3063070427786706286L;
	/**
	 * Adds nothing to City; every field and getter is inherited.
	 */
	public static class Zone extends Result_City.City
	{
		Zone(JSONObject jsonObject) throws JSONException
		{
			super(jsonObject);
		}

	}
	@Override
	protected Zone getData(JSONObject aimoJsonObject) throws JSONException {
		return new Zone(aimoJsonObject);
	}

}
