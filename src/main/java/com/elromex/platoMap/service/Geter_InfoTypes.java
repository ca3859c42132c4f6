/*
 * Fetches the list of point information types and parses the JSON reply into Result_Types on a
 * worker thread.
 */
package com.elromex.platoMap.service;

import android.content.Context;

import com.elromex.platoMap.service.vo.Result_Types;
import com.elromex.platoMap.util.Net_Util;

import java.net.MalformedURLException;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONTokener;

/**
 * 获取点信息的类型集合
 * next: getTypes()
 */
public class Geter_InfoTypes {
	private Context context = null;
	
	public Geter_InfoTypes(Context context) {
		super();
		this.context = context;
	}
	
	public void getTypes(final OnGetTypesFinish onGetTypesFinish) throws MalformedURLException, Exception {
		NetCmd_GetTypes getTypes = new NetCmd_GetTypes(this.context);
		// The URL is built on the caller's thread, so only this step can throw out of getTypes;
		// everything after it is reported through the callback.
		final String url = getTypes.getExecUrl();
		Thread thread = new Thread(new Runnable() {
			public void run() {
				try {
					String json = Net_Util.getStringFromUrl(new URL(url));
					// Every error in fetching, parsing or in success itself reaches failure, still
					// on the worker thread.
					onGetTypesFinish.success(getFromJson(json));
				} catch (Exception e) {
					onGetTypesFinish.failure(e);
				} 
			}
		});
		thread.start();
	}
	
	private Result_Types getFromJson(String json) throws JSONException{
		JSONTokener jsonParser = new JSONTokener(json);
		return new Result_Types(jsonParser);
		
	}
	
	
	public interface OnGetTypesFinish {
		public void success(Result_Types data);
		public void failure(Exception e);
	}
}
