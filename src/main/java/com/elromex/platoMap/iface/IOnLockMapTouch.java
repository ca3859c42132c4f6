/*
 * Turns a scene touch listener into a map touch callback. Each scene touch is wrapped in a
 * MapTouchEvent and passed, with the controller given at construction, to the subclass's
 * onMapTouchEvent. Whatever that method returns goes back to the scene unchanged.
 */
package com.elromex.platoMap.iface;

import com.elromex.platoMap.MapController;
import com.elromex.platoMap.vo.GeoPoint;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;

public abstract class IOnLockMapTouch implements Scene.IOnSceneTouchListener{

	private MapController mapController = null;
	
	public IOnLockMapTouch(MapController mapController){
		this.mapController = mapController;
	}
	
	public boolean onSceneTouchEvent(Scene pScene, TouchEvent pSceneTouchEvent) {
		return onMapTouchEvent(mapController, new MapTouchEvent(pSceneTouchEvent));
	}
	
	public abstract boolean onMapTouchEvent(MapController mapController, MapTouchEvent mapTouchEvent);


	public static class MapTouchEvent {
		
		private TouchEvent sceneTouchEvent = null;
		
		public MapTouchEvent(TouchEvent pSceneTouchEvent){
			this.sceneTouchEvent = pSceneTouchEvent;
		}

		public GeoPoint getGeo(){
			
			return null;
		}
		
		/**
		 * Returns the raw Android MotionEvent action code, so callers must mask it if the
		 * pointer-index bits matter.
		 */
		public int getAction(){
			return sceneTouchEvent.getMotionEvent().getAction();
		}
		
	}
	
}
