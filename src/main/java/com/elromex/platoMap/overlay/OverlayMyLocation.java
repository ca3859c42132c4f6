/*
 * Draws the device's own position as a map overlay item and turns it to follow the orientation
 * sensor. The constructor registers an orientation listener and a location listener on one chosen
 * provider. Each fix is converted, with the configurable offset added, and kept in lastLocation.
 * On every frame, onManagedDraw moves the item to that stored position at most once per cycle and
 * then redraws, and getLastLocation shows or hides the item depending on whether any position is
 * known. destroy removes both listeners from the system managers.
 */
package com.elromex.platoMap.overlay;

import android.graphics.Point;
import android.graphics.PointF;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.util.Log;

import com.elromex.platoMap.MapModel;
import com.elromex.platoMap.util.TimeLength;
import com.elromex.platoMap.vo.GeoPoint;
import com.elromex.platoMap.vo.Vo_Merc;
import com.elromex.platoMap.vo.Vo_Visible;

import java.util.List;

import javax.microedition.khronos.opengles.GL10;

import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.engine.camera.Camera;

/**
 * 显示设备当前位置的图层
 */
public class OverlayMyLocation extends OverlayItem {
	/**
	 * Preference order used by getEnableProvider: the first of these that is enabled wins.
	 */
	private static final String[] providers = new String[] { LocationManager.GPS_PROVIDER,
			LocationManager.NETWORK_PROVIDER, LocationManager.PASSIVE_PROVIDER };// 定位方式
	protected LocationManager locationManager = null;
	private SensorManager sensorManager = null;
	private String currProvider = null; // 开启的定位方式
	
	protected GeoPoint lastLocation = null;
	protected TimeLength timeLen_Location = null; // 距上次更新定位的计时
	/**
	 * x is added to longitude and y to latitude in getLocationGeoPoint, so only fixes converted
	 * after a change carry the new offset.
	 */
	protected PointF coorOffset = new PointF(0, 0);// GPS坐标偏移量
	/**
	 * Minimum time between position moves, compared against timeLen_Location.getTimeLen() in
	 * onManagedDraw.
	 */
	protected int cycle = 1000;
	
	public OverlayMyLocation(String uuid, Vo_Visible visible, MapModel mapModel, GeoPoint anchor, Point offsetPx4Icon, 
			LocationManager locationManager, SensorManager sensorManager) {
		super(uuid, visible, mapModel, anchor, offsetPx4Icon);
		this.locationManager = locationManager;
		this.sensorManager = sensorManager;
		this.followMap = false;
		// Instance field initializers run before this body, so both listener fields already exist
		// when they are registered here.
		this.initSensor(sensorManager);
		this.initLocation(locationManager);
		this.timeLen_Location = new TimeLength();
		this.timeLen_Location.mark();
	}

	protected void initSensor(SensorManager sensorManager) {
		// Only the first orientation sensor found is registered; with none, the item never
		// rotates.
		List<Sensor> sensors = sensorManager.getSensorList(Sensor.TYPE_ORIENTATION);
		if (sensors != null 
				&& sensors.size() > 0) 
			this.registerSensorListener(sensorManager, sensors);
	}
	public void initLocation(LocationManager locationManager) {
		// If no provider is enabled, currProvider stays null and getLastLocation never queries the
		// manager.
		final List<String> enabledProviders = locationManager.getProviders(true);
		if (enabledProviders == null 
				|| enabledProviders.isEmpty()
				) return;
		// Example: enabled [network, passive] gives network; an enabled list holding none of the
		// three known names falls back to its first entry.
		currProvider = this.getEnableProvider(locationManager, enabledProviders);
		if(currProvider == null) {// 所有providers均没有启用
			currProvider = enabledProviders.get(0);
		}
		this.registerLocationListener(locationManager, currProvider);
	}
	private String getEnableProvider(LocationManager locationManager, final List<String> enabledProviders) {
		String aimProvider = null;
		for (String provider_c : providers) {
			for (String provider_s : enabledProviders) {
				if (provider_s.equals(provider_c)) {
					aimProvider = provider_s;
					return aimProvider;
				}
			}
		}
		return aimProvider;
	}
	
	@Override
	protected void onManagedDraw(GL10 pGL, Camera pCamera) {
		long pasTime = this.timeLen_Location.getTimeLen();
		GeoPoint geoPoint = this.getLastLocation();
		// The timer is reset only when a position is applied, so while no fix exists it keeps
		// running and the first frame after a fix moves the item at once. Example with cycle 1000:
		// readings of 400 and 900 leave the item in place, while 1100 moves it and restarts the
		// count.
		if(pasTime > this.cycle && geoPoint != null) {
			this.mercCoor = new Vo_Merc(geoPoint);
			this.timeLen_Location.mark();
		}
		// refresh runs every frame, whether or not the position was updated above.
		super.refresh();
		super.onManagedDraw(pGL, pCamera);
		
	}

	/**
	 * 将定位转换为墨卡托坐标，可选是否加上坐标偏移量
	 */
	protected Vo_Merc getLocationGeoPoint(Location location, boolean addOffset) {
		Log.i("run func", "OverlayMyLocation_FPP.getLocationGeoPoint()");
		Vo_Merc merc = null;
		// A null location yields null rather than a point.
		if (location != null) {
			if (addOffset)
				merc = new Vo_Merc(new GeoPoint(location.getLatitude() + this.coorOffset.y, location.getLongitude()
						+ this.coorOffset.x));
			else
				merc = new Vo_Merc(new GeoPoint(location.getLatitude(), location.getLongitude()));
		}
		return merc;
	}

	public void destroy(Engine engine) {
		super.destroy(engine);

		this.unregisterSensorListener();
		this.unregisterLocationListener();
	}
	
	public GeoPoint getLastLocation() {
		if(this.lastLocation == null && this.getCurrProvider() != null) {
			// Falls back to the provider's last known fix only until a first fix is stored; later
			// calls return the stored value however old it is.
			Location tmp = this.locationManager.getLastKnownLocation(this.getCurrProvider());
			if(tmp != null)
				this.lastLocation = new GeoPoint(this.getLocationGeoPoint(tmp, true));
		}
		
		// Visibility is updated on every call, so the item stays hidden until some position
		// exists.
		this.setVisible(this.lastLocation != null);
		return this.lastLocation;
	}
	
	protected void registerSensorListener(SensorManager sensorManager, List<Sensor> list) {
		try {
			// Removing first keeps a repeat call from registering the same listener twice.
			sensorManager.unregisterListener(sensorEventListener);
			// Uses the first sensor of the list at the UI delay rate; exceptions are only printed,
			// leaving the item without rotation updates.
			sensorManager.registerListener(sensorEventListener, list.get(0), SensorManager.SENSOR_DELAY_UI);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	protected void unregisterSensorListener() {
		sensorManager.unregisterListener(sensorEventListener);
	}
	protected void registerLocationListener(LocationManager locationManager, String prover) {
		try {
			Log.i("provider", prover);
			locationManager.removeUpdates(locationListener);
			// Requests fixes at most every 500 ms with no minimum distance; exceptions, such as a
			// missing location permission, are printed and swallowed.
			locationManager.requestLocationUpdates(prover, 500, 0, locationListener);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	protected void unregisterLocationListener() {
		locationManager.removeUpdates(locationListener);
	}
	
	public PointF getCoorOffset() {
		// Returns the live object, so changing it alters the offset for later conversions.
		return coorOffset;
	}
	public void setCoorOffset(float x, float y) {
		this.coorOffset.set(x, y);
	}
	public String getCurrProvider() {
		return currProvider;
	}

	//Listener======================================================//
	protected SensorEventListener sensorEventListener = new SensorEventListener() {
		public void onSensorChanged(SensorEvent event) {
			if (event.sensor.getType() == Sensor.TYPE_ORIENTATION) {
				// values[0] of an orientation event is the azimuth in degrees, used directly as
				// the item's rotation.
				float x = event.values[0];
				setRotation(x);
			}
		}

		public void onAccuracyChanged(Sensor sensor, int accuracy) {
		}
	};
	
	protected LocationListener locationListener = new LocationListener() {

		public void onLocationChanged(Location location) {
			// Overwrites the stored fix on every update; the draw loop applies it once the next
			// cycle has elapsed.
			OverlayMyLocation.this.lastLocation = new GeoPoint(OverlayMyLocation.this.getLocationGeoPoint(location, true));
		}

		public void onProviderDisabled(String provider) {
		}

		public void onProviderEnabled(String provider) {
		}

		public void onStatusChanged(String provider, int status, Bundle extras) {
		}
	};
}
