/*
 * Abstract AndEngine activity that hosts a map whose render surface, a MapView, comes from the
 * layout. onCreate keeps the saved bundle and fetches the location and sensor services. The engine
 * then calls onLoadEngine, onLoadScene and onLoadComplete in turn. These build a fixed 480 by 720
 * portrait camera with a frame-rate limit, then a light scene with touch-area binding. Last,
 * onLoadComplete initialises the MapView, installs the map touch listener and hands the bundle to
 * the subclass. MapView.init reads the engine's scene, so it can run only after onLoadScene has
 * returned it.
 */
package com.elromex.platoMap;

import android.content.Context;
import android.hardware.SensorManager;
import android.location.LocationManager;
import android.os.Bundle;

import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.engine.LimitedFPSEngine;
import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.engine.options.EngineOptions;
import org.anddev.andengine.engine.options.resolutionpolicy.RatioResolutionPolicy;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.scene.background.ColorBackground;
import org.anddev.andengine.entity.util.FPSLogger;
import org.anddev.andengine.entity.util.ScreenCapture;
import org.anddev.andengine.ui.activity.LayoutGameActivity;

public abstract class MapActivity extends LayoutGameActivity{
	private Scene scene = null;
	private ScreenCapture screenCapture = null;
	private Camera mCamera = null;
	/**
	 * The camera and the ratio resolution policy share these values, so the 480 by 720 world keeps
	 * its 2:3 aspect when scaled to the screen.
	 */
	private static int CAMERA_WIDTH = 480, CAMERA_HEIGHT = 720;

	private Bundle pSavedInstanceState = null;

	@Override
	protected void onCreate(Bundle pSavedInstanceState) {
		// Stored before super.onCreate because the engine's own onLoadComplete takes no bundle;
		// the abstract overload later passes this one to the subclass.
		this.pSavedInstanceState = pSavedInstanceState;
		super.onCreate(this.pSavedInstanceState);

		locationManager = (LocationManager)this.getSystemService(Context.LOCATION_SERVICE);
		sensorManager = (SensorManager)this.getSystemService(Context.SENSOR_SERVICE);
	}

	private void initScreenSize(){
	}

	@Override
	public Engine onLoadEngine() {
		this.initScreenSize();
		this.mCamera = new Camera(0, 0, CAMERA_WIDTH, CAMERA_HEIGHT);
		// The first EngineOptions argument turns fullscreen off.
		return new LimitedFPSEngine(new EngineOptions(false, EngineOptions.ScreenOrientation.PORTRAIT, new RatioResolutionPolicy(CAMERA_WIDTH, CAMERA_HEIGHT), this.mCamera), P.fpsLimit);
	}

	@Override
	public void onLoadResources() {
	}

	@Override
	public Scene onLoadScene() {
		this.mEngine.registerUpdateHandler(new FPSLogger());
		this.scene = new Scene();
		screenCapture = new ScreenCapture();
		// RGB components in the 0 to 1 range, giving a near-white grey.
		scene.setBackground(new ColorBackground(0.95686275f, 0.9529412f, 0.9411765f));
		scene.setTouchAreaBindingEnabled(true);
		return this.scene;
	}

	@Override
	public void onLoadComplete() {
		// The layout's render surface must be a MapView, or this cast throws ClassCastException.
		MapView view = (MapView)findViewById(this.getRenderSurfaceViewID());
		view.init();
		// MapController.lock later reads and replaces this listener.
		scene.setOnSceneTouchListener(new OnMapTouchListener(mEngine, view));
		// The subclass hook runs last, so the map view and its controller already exist when it is
		// called.
		onLoadComplete(this.pSavedInstanceState);
	}

	protected abstract void onLoadComplete(Bundle pSavedInstanceState);

	@Override
	protected void onPause() {
		super.onPause();
	}

	// ===========================================================
	// getter/setter
	// ===========================================================

	private LocationManager locationManager = null;

	/**
	 * Null until onCreate has run.
	 */
	public LocationManager getLocationManager() {
		return locationManager;
	}

	private SensorManager sensorManager = null;

	public SensorManager getSensorManager() {
		return sensorManager;
	}

	public ScreenCapture getScreenCapture() {
		return screenCapture;
	}

}
