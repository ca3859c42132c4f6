/*
 * Routes each scene touch event by pointer count: one pointer goes to an OnDrag handler, two go to
 * OnFingerZoom, and any other count is ignored and returns false. Both handlers are built once in
 * the constructor and reused, so their internal state carries over from event to event.
 */
package com.elromex.platoMap;

import android.view.MotionEvent;
import android.view.View;

import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;

public class OnMapTouchListener implements Scene.IOnSceneTouchListener {

	private Engine engine = null;
	private MapView mapView = null;
	
	private OnDrag onDrag = null;
	private OnFingerZoom onFingerZoom = null;
	
	private View.OnClickListener onClickListener = null;
	
	////////////////////
	// Constructors
	////////////////////
	public OnMapTouchListener(Engine engine , MapView mapView){
		this.setEngine(engine);
		this.setMapView(mapView);
		
		onDrag = new OnDrag(engine , mapView);
		onFingerZoom = new OnFingerZoom(engine, mapView);
	}
	
	////////////////////
	// Methods
	////////////////////
	@Override
	public boolean onSceneTouchEvent(Scene pScene, TouchEvent pSceneTouchEvent) {
		boolean handleReturn = false;
		
		// Pushed on every event, so a listener set later through setOnClickListener still reaches
		// the drag handler.
		onDrag.setOnClickListener(onClickListener);
		
		MotionEvent mvEvent = pSceneTouchEvent.getMotionEvent();
		int pointCount = mvEvent.getPointerCount();
		
		try {
			Scene.IOnSceneTouchListener handler = null;
			switch(pointCount) {
			case 1:
				handler = onDrag;
				break;
			case 2:
				// Runs on every two-pointer event, before the zoom handler sees it.
				onDrag.setValuable(false);
				handler = onFingerZoom;
				
				break;
			}
			if(handler != null) {
				handleReturn = handler.onSceneTouchEvent(pScene, pSceneTouchEvent);
			}
		} catch(Exception ex) {
			ex.printStackTrace();
		}
		
		// false for pointer counts other than 1 or 2, or when the chosen handler throws.
		return handleReturn;
	}
	
	////////////////////
	// Standard Gets/Sets
	////////////////////
	public Engine getEngine() {
		return engine;
	}
	void setEngine(Engine engine) {
		this.engine = engine;
	}
	public MapView getMapView() {
		return mapView;
	}
	void setMapView(MapView mapView) {
		this.mapView = mapView;
	}

	public View.OnClickListener getOnClickListener() {
		return onClickListener;
	}
	public void setOnClickListener(View.OnClickListener onClickListener) {
		this.onClickListener = onClickListener;
	}
}
