/*
 * Builds a POI search request through NetCmd_Search, fetches it on a new background thread, and
 * passes either the parsed Result_POIs or the thrown exception to a caller-supplied
 * IOnSearchFinish. Both callbacks run on that worker thread, not on the thread that called search.
 * The search parameters are copied into the command before the URL is built, so later changes by
 * the caller have no effect on a request already started.
 */
package com.elromex.platoMap.service;

import android.content.Context;
import android.util.Log;

import com.elromex.platoMap.service.vo.Result_POIs;
import com.elromex.platoMap.util.Net_Util;
import com.elromex.platoMap.vo.GeoPoint;

import java.io.UnsupportedEncodingException;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONTokener;

public class Geter_POISearch {
	private Context context = null;

	public interface IOnSearchFinish {
		public void success(Result_POIs result_POIs);
		public void failure(Exception ex);
	}
	
	public Geter_POISearch(Context context){
		this.context = context;
	}
	
	public void search(int typeID,
            int pageNow,
            int pageSize,
            String keyword,
            GeoPoint geoPoint,
            double distance,
            String cityID,
            final IOnSearchFinish onSearchFinish)
                            throws UnsupportedEncodingException {
		NetCmd_Search netCmd_Search = new NetCmd_Search(context);
		netCmd_Search.setDistance(distance);
		netCmd_Search.setGeoPoint(geoPoint);
		netCmd_Search.setKeyword(keyword);
		netCmd_Search.setPageNow(pageNow);
		netCmd_Search.setPageSize(pageSize);
		netCmd_Search.setTypeID(typeID);
		netCmd_Search.setZoneCode(cityID);
		
		// NetCmd_Search returns null when URL-encoding the keyword or point fails, because it
		// catches that exception itself.
		final String url = netCmd_Search.getExecUrl();
		Log.i("search", String.valueOf(url));
		// A null URL means no thread is started and neither callback is ever called, so the caller
		// gets no signal at all.
		if (url != null){
			Thread thread = new Thread (new Runnable(){
				public void run() {
					try {
						String json = Net_Util.getStringFromUrl(new URL(url));
						onSearchFinish.success(getFromJson(json));
					} catch (Exception e) {
						onSearchFinish.failure(e);
					}
				}
				
			});
			thread.start();
		}
	}
	/**
	 * The whole response is parsed at once, so it must follow the "total" plus "datas" layout that
	 * Result_Base reads.
	 */
	private Result_POIs getFromJson(String json)throws JSONException{
		JSONTokener jsonParser = new JSONTokener(json);
		return new Result_POIs(jsonParser);
	}
	
}
