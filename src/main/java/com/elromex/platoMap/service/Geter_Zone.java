/*
 * Fetches the zone list for one city ID on a new background thread and reports the parsed
 * Result_Zone, or any exception, to an optional callback. The callback runs on the worker thread.
 */
package com.elromex.platoMap.service;

import android.content.Context;

import com.elromex.platoMap.P;
import com.elromex.platoMap.service.vo.Result_Zone;
import com.elromex.platoMap.util.Net_Util;

import java.net.URL;

import org.json.JSONException;
import org.json.JSONTokener;

public class Geter_Zone {
	public interface IOnGetZoneFinish {
		public void success(Result_Zone result_city);
		public void failure(Exception ex);
	}
	private Context context = null;

	public Geter_Zone(Context context){
		this.context = context;
	}
	
	public void getZone(final int cityID, final IOnGetZoneFinish onGetZoneFinish){
		Thread thread = new Thread(){
			public void run() {
				try {
					// The city ID is formatted into the P.getArea_url template, and the whole
					// response body is read before parsing starts.
					String jsonCity = Net_Util.getStringFromUrl(new URL(String.format(P.getArea_url, cityID)));
					// The callback is null-checked on both paths, so passing null turns the
					// request into fire-and-forget.
					if (onGetZoneFinish != null)
						onGetZoneFinish.success(getFromJson(jsonCity));
				} catch (Exception e ){
					if (onGetZoneFinish != null)
						onGetZoneFinish.failure(e);
				}
			}
		};
		thread.start();
	}
	private Result_Zone getFromJson(String json) throws JSONException{
		JSONTokener jsonParser = new JSONTokener(json);
		return new Result_Zone(jsonParser);
	}
}
