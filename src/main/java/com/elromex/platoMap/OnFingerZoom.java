/*
 * Turns a two-finger pinch on the map scene into a zoom change of exactly one level, keeping the
 * point between the fingers at the same screen spot. onSceneTouchEvent records the finger distance
 * when the second pointer goes down and keeps overwriting the current distance on every move. When
 * a pointer lifts, onUp compares the two distances and picks the next level up or down through
 * getZoomLevel. It then sets that level on the MapController and moves the center. initDistance
 * and currDistance carry state between events, so the up only gives a meaningful direction after a
 * down and at least one move.
 */
package com.elromex.platoMap;

import android.util.Log;
import android.view.MotionEvent;

import com.elromex.platoMap.vo.Vo_Merc;
import com.elromex.platoMap.vo.Vo_PX;
import com.elromex.platoMap.vo.Vo_Tile;

import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;

class OnFingerZoom implements Scene.IOnSceneTouchListener {

	private Engine engine = null;
	private MapView mapView = null;
	
	private float initDistance = -1;
	private float currDistance = -1;
	
	////////////////////
	// Constructors
	////////////////////
	public OnFingerZoom(Engine engine , MapView mapView){
		this.setEngine(engine);
		this.mapView = mapView;
	}
	
	////////////////////
	// Methods
	////////////////////
	@Override
	public boolean onSceneTouchEvent(Scene pScene, TouchEvent pSceneTouchEvent) {
		try {
			MotionEvent motionEvent = pSceneTouchEvent.getMotionEvent();
			MapController mapController = mapView.getController();

			if(motionEvent.getAction() == MotionEvent.ACTION_POINTER_2_DOWN) {
				this.initDistance = getDistance(motionEvent);
				Log.i("OnFingerZoom", "down");
			} else if(pSceneTouchEvent.isActionMove()) {
				// Overwritten on every move, so at lift time it holds the spread from the last
				// move event.
				this.currDistance = getDistance(motionEvent);
			} else if(motionEvent.getAction() == MotionEvent.ACTION_POINTER_2_UP || motionEvent.getAction() == MotionEvent.ACTION_POINTER_UP) {
				onUp(motionEvent, mapController);
			}
			// The event counts as consumed whenever no exception escapes; false is returned only
			// after one was printed.
			return true;
		} catch(Exception ex) {
			ex.printStackTrace();
		}
		return false;
	}
	
	private void onUp(MotionEvent motionEvent , MapController mapController) throws Exception {
		
		MapModel mapModel =  mapView.getMapModel();

		// Only the sign of the spread change matters: for example, initDistance 100 and
		// currDistance 180 give +1 (zoom in), and 180 then 100 give -1.
		int z = getZoomLevel(mapController , (currDistance - initDistance));
		// Levels above maxZ, or at or below minZ, leave the map unchanged.
		if((z > mapView.getMapModel().getMaxZ()) || (z <= mapView.getMapModel().getMinZ())) {
			return;
		}
		
		Vo_PX touchPX1 = new Vo_PX((int)motionEvent.getX(0), (int)motionEvent.getY(0), z);
		Vo_PX touchPX2 = new Vo_PX((int)motionEvent.getX(1), (int)motionEvent.getY(1), z);
		// Midpoint of pointers 0 and 1 in screen pixels; adding the view's left-top pixel turns it
		// into a pixel in the whole map at the current level.
		Vo_PX touchPx = touchPX1.getMidPX(touchPX2);

		touchPx = touchPx.add(mapModel.getPx4LT());
		
		//center to map midPX offset in current level
		Vo_PX midPX = mapModel.getMidPX();
		// Screen offset from the pinch midpoint to the view center, reapplied after zooming so the
		// midpoint stays where it was on screen.
		Vo_PX offset = midPX.subtract(touchPx);

		//touch to merc
		Vo_Merc touchMerc = new Vo_Merc(touchPx , Vo_Tile.TILE_SIZE , mapModel.getZ());

		mapController.setZoom(z, false);
		
		//get the new touch midPX in new level
		Vo_PX touchPXAfterZoom = new Vo_PX(touchMerc , Vo_Tile.TILE_SIZE ,z);
		//get the new center merc
		Vo_PX newCenterPXAfterZoom = touchPXAfterZoom.add(offset);
		// New center = midpoint re-projected at level z plus the old offset, converted back to
		// mercator for setCenter.
		Vo_Merc newCenterMerc = new Vo_Merc(newCenterPXAfterZoom,  Vo_Tile.TILE_SIZE, z);
		
		//set centerMerc
		mapController.setCenter(newCenterMerc);
		
		Log.i("OnFingerZoom", "Z:"+mapModel.getZ());
	}
	
	private int getZoomLevel(MapController mapController , float distance) {
		// distance / |distance| is +1 or -1, so, for example, zoom 12 with distance -40 gives 11.
		return (int)(mapController.getZoom() + distance / Math.abs(distance));
	}

	private float getDistance(MotionEvent motionEvent) throws Exception {
		// The z of -1 has no bearing on the result, since only the pixel distance between the two
		// points is used.
		Vo_PX touchPX1 = new Vo_PX((int)motionEvent.getX(0), (int)motionEvent.getY(0) , -1);
		Vo_PX touchPX2 = new Vo_PX((int)motionEvent.getX(1), (int)motionEvent.getY(1) , -1);

		return touchPX1.distance(touchPX2);
	}

	////////////////////
	// Standard Gets/Sets
	////////////////////
	public Engine getEngine() {
		return engine;
	}
	public void setEngine(Engine engine) {
		this.engine = engine;
	}
}
