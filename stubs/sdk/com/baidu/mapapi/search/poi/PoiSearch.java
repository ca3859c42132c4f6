/*
 * Stand-in for Baidu's POI search (no served package; Baidu's place search is an online
 * service). searchNearby asks the place server named by the app.properties setting
 * baiduPlaceSearch (here the backend stand-in, which answers from its places data: the places
 * within the radius whose name or kind holds the keyword, nearest first) on a background thread
 * and hands the result to the listener on the main thread: RESULT_NOT_FOUND when no place
 * matched, NETWORK_ERROR when the server could not be asked.
 */
package com.baidu.mapapi.search.poi;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Properties;

import org.json.JSONArray;
import org.json.JSONObject;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

public class PoiSearch {

	private OnGetPoiSearchResultListener listener;
	private Handler handler = new Handler(Looper.getMainLooper());

	public static PoiSearch newInstance() {
		return new PoiSearch();
	}

	public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
		this.listener = listener;
	}

	/** 释放：之后不再把结果交给监听者 */
	public void destroy() {
		listener = null;
	}

	public boolean searchNearby(final PoiNearbySearchOption option) {
		new Thread() {
			public void run() {
				final PoiResult result = new PoiResult();
				try {
					JSONArray places = new JSONObject(read(option)).getJSONArray("responseData");
					result.pois = new ArrayList<PoiInfo>();
					for (int i = 0; i < places.length(); i++) {
						JSONObject place = places.getJSONObject(i);
						PoiInfo info = new PoiInfo();
						info.name = place.optString("name");
						info.address = place.optString("address");
						info.phoneNum = place.optString("phone");
						info.location = new LatLng(place.getDouble("lat"), place.getDouble("lng"));
						result.pois.add(info);
					}
					if (result.pois.isEmpty()) {
						result.pois = null;
						result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
					}
				} catch (Exception e) {
					result.error = SearchResult.ERRORNO.NETWORK_ERROR;
				}
				handler.post(new Runnable() {
					public void run() {
						if (listener != null) {
							listener.onGetPoiResult(result);
						}
					}
				});
			}
		}.start();
		return true;
	}

	private static String read(PoiNearbySearchOption option) throws Exception {
		Properties settings = new Properties();
		InputStream in = SDKInitializer.getContext().getAssets().open("app.properties");
		settings.load(in);
		in.close();
		String url = settings.getProperty("baiduPlaceSearch") + "?keyword=" + URLEncoder.encode(option.keyword, "UTF-8")
				+ "&lat=" + option.location.latitude + "&lng=" + option.location.longitude
				+ "&radius=" + option.radius + "&pageCapacity=" + option.pageCapacity;
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		in = connection.getInputStream();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		for (int n; (n = in.read(buffer)) > 0;) {
			out.write(buffer, 0, n);
		}
		in.close();
		return out.toString("UTF-8");
	}
}
