/*
 * Fetches the server's text for one geographic point on a new thread and hands it, unparsed, to
 * the callback.
 */
package com.elromex.platoMap.service;

import android.content.Context;
import android.util.Log;

import com.elromex.platoMap.util.Net_Util;
import com.elromex.platoMap.vo.GeoPoint;

import java.net.URL;

/**
 * 获取服务端指定位置的地址<br>
 * next: getAddress()
 */
public class Geter_Address {
	private Context context = null;
	
	public Geter_Address(Context context) {
		super();
		this.context = context;
	}
	
	public void getAddress(GeoPoint point, final IOnGetAddressFinish onSearchFinish) {
		NetCmd_Address netCmd_Address = new NetCmd_Address(this.context);
		netCmd_Address.setAimPoint(point);
		final String url = netCmd_Address.getExecUrl();
		Log.i("Geter_Address", String.valueOf(url));
		// When no URL can be built, nothing is fetched and neither callback is called.
		if(url != null) {
			Thread thread = new Thread(new Runnable() {
				public void run() {
					try {
						String data = Net_Util.getStringFromUrl(new URL(url));
						// Both callbacks run on the worker thread, not the caller's; any exception
						// from the fetch or from success itself goes to failure.
						onSearchFinish.success(data);
					} catch (Exception e) {
						onSearchFinish.failure(e);
					}
				}
			});
			thread.start();
		}
	}
	
	public interface IOnGetAddressFinish {
		public void success(String data);
		public void failure(Exception e);
	}
}
