/*
 * Downloads the city data from a fixed URL on a background thread and parses the JSON reply into a
 * Result_City for the callback.
 */
package com.elromex.platoMap.service;

import android.content.Context;

import com.elromex.platoMap.P;
import com.elromex.platoMap.service.vo.Result_City;
import com.elromex.platoMap.util.Net_Util;

import java.net.URL;

import org.json.JSONException;
import org.json.JSONTokener;

public class Geter_City {
	private Context context = null;

	public Geter_City(Context context) {
		super();
		this.context = context;
	}

	public void getCity(final IOnGetCityFinish onGetCityFinish) {
		Thread thread = new Thread() {
			public void run() {
				try {
					String jsonCity = Net_Util.getStringFromUrl(new URL(P.getCity_url));
					// A null callback is allowed: the work still runs and its result or error is
					// dropped.
					if (onGetCityFinish != null) {
						// Parse errors land in the catch below as well, so failure covers both
						// network and JSON problems; callbacks run on the worker thread.
						onGetCityFinish.success(getFromJson(jsonCity));
					}
				} catch (Exception e) {
					if (onGetCityFinish != null) {
						onGetCityFinish.failure(e);
					}
				}
			}
		};
		thread.start();
	}
	
	private Result_City getFromJson(String json) throws JSONException{
		JSONTokener jsonParser = new JSONTokener(json);
		return new Result_City(jsonParser);
	}

	public interface IOnGetCityFinish {
		public void success(Result_City presult_City);

		public void failure(Exception e);
	}
}
