/*
 * A Result_Base list of Data entries. Each entry takes a name from NAME and a GeoPoint built from
 * the GEOMETRY string, and gets an id that is generated on the client.
 */
package com.elromex.platoMap.service.vo;

import com.elromex.platoMap.vo.GeoPoint;

import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class Result_POIs extends Result_Base<Result_POIs.Data>
{
	public Result_POIs(JSONTokener jsonParser) throws JSONException {
		super(jsonParser);
	}

	private static final long serialVersionUID = 1546990192164193213L;
	
	public static class Data
	{
		private static String KEY_NAME = "NAME";
		private static String KEY_GEOMETRY = "GEOMETRY";
		
		/**
		 * The id is a random UUID made for each parsed object and is not taken from the response.
		 * The same entry parsed twice gets two different ids.
		 */
		public String id = UUID.randomUUID().toString();
		public String name = null;
		public GeoPoint geoPoint = null;
		
		Data(JSONObject jsonObject) throws JSONException 	{
			name = jsonObject.getString(KEY_NAME).toString();
			// The GEOMETRY text is passed to the GeoPoint constructor unchanged, so the format it
			// accepts decides which geometries parse.
			geoPoint = new GeoPoint(jsonObject.getString(KEY_GEOMETRY).toString());
		}

		public String getId() {
			return id;
		}

		public String getName() {
			return name;
		}

		public GeoPoint getGeoPoint() {
			return geoPoint;
		}
	}

	@Override
	protected Data getData(JSONObject aimoJsonObject) throws JSONException {
		return new Data(aimoJsonObject);
	}
}
