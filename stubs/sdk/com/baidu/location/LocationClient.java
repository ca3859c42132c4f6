/*
 * Stand-in for Baidu's location SDK client (no served package). Positions come from Android's
 * LocationManager (the last known fix at start / requestLocation, then the updates of every
 * enabled provider), the city, district and address from Android's Geocoder. Each fix is handed
 * to the registered listeners on the main thread as a BDLocation.
 * Coordinates: Android gives WGS84. For coorType "bd09ll" the published GCJ-02 -> BD-09 formula
 * is applied to them (the WGS84 -> GCJ-02 offset, a few hundred metres at most, is left out);
 * any other coorType gets the coordinates as Android gives them.
 * All clients of the application ask one Geocoder, geocoder(context), so that a test can set its answers
 * (Robolectric's ShadowGeocoder keeps them per instance).
 */
package com.baidu.location;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

public class LocationClient {

	private static final double X_PI = Math.PI * 3000.0 / 180.0;
	private static Geocoder geocoder;
	private static Context geocoderApp;

	private Context context;
	private LocationManager locationManager;
	private Handler handler = new Handler(Looper.getMainLooper());
	private List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private LocationClientOption option = new LocationClientOption();
	private boolean started;

	private LocationListener updates = new LocationListener() {
		public void onLocationChanged(Location location) {
			deliver(location);
		}

		public void onStatusChanged(String provider, int status, Bundle extras) {
		}

		public void onProviderEnabled(String provider) {
		}

		public void onProviderDisabled(String provider) {
		}
	};

	public LocationClient(Context context) {
		this.context = context;
		this.locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
	}

	/** 各LocationClient共用的Geocoder */
	public static synchronized Geocoder geocoder(Context context) {
		if (geocoder == null || geocoderApp != context.getApplicationContext()) {
			geocoderApp = context.getApplicationContext();
			geocoder = new Geocoder(geocoderApp, Locale.CHINA);
		}
		return geocoder;
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void unRegisterLocationListener(BDLocationListener listener) {
		listeners.remove(listener);
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	public boolean isStarted() {
		return started;
	}

	public void start() {
		if (started) {
			return;
		}
		started = true;
		for (String provider : locationManager.getProviders(true)) {
			try {
				locationManager.requestLocationUpdates(provider, option.scanSpan, 0, updates, Looper.getMainLooper());
			} catch (RuntimeException e) {
				// 无权限或该来源不可用：只用其它来源
			}
		}
		requestLocation();
	}

	public void stop() {
		started = false;
		locationManager.removeUpdates(updates);
	}

	/** 把最近一次已知位置（各来源中最新的）交给监听者 */
	public int requestLocation() {
		handler.post(new Runnable() {
			public void run() {
				Location last = null;
				for (String provider : locationManager.getProviders(true)) {
					try {
						Location location = locationManager.getLastKnownLocation(provider);
						if (location != null && (last == null || location.getTime() > last.getTime())) {
							last = location;
						}
					} catch (RuntimeException e) {
					}
				}
				if (last != null) {
					deliver(last);
				}
			}
		});
		return 0;
	}

	private void deliver(Location location) {
		if (!started) {
			return;
		}
		String city = null, district = null, addrStr = null;
		if (option.needAddress && Geocoder.isPresent()) {
			try {
				List<Address> found = geocoder(context).getFromLocation(location.getLatitude(),
						location.getLongitude(), 1);
				if (found != null && !found.isEmpty()) {
					Address address = found.get(0);
					city = address.getLocality();
					district = address.getSubLocality();
					addrStr = address.getAddressLine(0);
				}
			} catch (Exception e) {
				// 无地址信息：只报坐标
			}
		}
		double lat = location.getLatitude(), lng = location.getLongitude();
		if ("bd09ll".equals(option.coorType)) {
			double z = Math.sqrt(lng * lng + lat * lat) + 0.00002 * Math.sin(lat * X_PI);
			double theta = Math.atan2(lat, lng) + 0.000003 * Math.cos(lng * X_PI);
			lng = z * Math.cos(theta) + 0.0065;
			lat = z * Math.sin(theta) + 0.006;
		}
		BDLocation bdLocation = new BDLocation(lat, lng, city, district, addrStr);
		for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
			listener.onReceiveLocation(bdLocation);
		}
	}
}
