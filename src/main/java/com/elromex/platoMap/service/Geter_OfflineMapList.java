/*
 * Requests the list of offline maps from the server on a worker thread and parses the JSON reply
 * into a Result_MapList for the callback.
 */
package com.elromex.platoMap.service;

import android.content.Context;
import android.util.Log;

import com.elromex.platoMap.service.vo.Result_MapList;
import com.elromex.platoMap.util.Net_Util;

import java.net.URL;

import org.json.JSONException;
import org.json.JSONTokener;

public class Geter_OfflineMapList {
	private Context context = null;
	
	public Geter_OfflineMapList(Context context) {
		super();
		this.context = context;
	}
	
	public void get(final IOnMapListFinish onMapListFinish) {
		NetCmd_Map_List netCmd_Map_List = new NetCmd_Map_List(this.context);
		final String url = netCmd_Map_List.getExecUrl();
		Log.i("Geter_OfflineMapList", String.valueOf(url));
		// With no URL, the request is skipped silently and neither callback runs.
		if(url != null) {
			Thread thread = new Thread(new Runnable() {
				public void run() {
					try {
						String json = Net_Util.getStringFromUrl(new URL(url));
						// Errors in fetching, parsing or in success itself all go to failure; both
						// callbacks run on the worker thread.
						onMapListFinish.success(getFromJson(json));
					} catch (Exception e) {
						onMapListFinish.failure(e);
					}
				}
			});
			thread.start();
		}
	}
	
	private Result_MapList getFromJson(String json) throws JSONException{
		JSONTokener jsonParser = new JSONTokener(json);
		return new Result_MapList(jsonParser);
	}
	
	public interface IOnMapListFinish {
		public void success(Result_MapList data);
		public void failure(Exception e);
	}
}
