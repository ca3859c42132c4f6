/*
 * Scene touch listener that pans the map by dragging and reports taps. Each handler posts its work
 * to the engine's update thread, which tracks three points: first, the down position; tmp, the
 * previous position; and ing, the current one. On each move, the delta ing minus tmp shifts the
 * model center the opposite way. The same delta moves the tiles and the follow-map overlays, then
 * tmp takes ing. On release, a total displacement below the click distance fires the click
 * listener; otherwise off-screen tiles are dropped and new ones loaded. The valuable flag lets a
 * caller suppress the rest of one gesture.
 */
package com.elromex.platoMap;

import android.util.Log;
import android.view.View;

import com.elromex.platoMap.iface.IOverlayEnty;
import com.elromex.platoMap.vo.Vo_Index;
import com.elromex.platoMap.vo.Vo_PX;
import com.elromex.platoMap.vo.Vo_Tile;

import java.util.HashMap;
import java.util.List;

import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;

class OnDrag implements Scene.IOnSceneTouchListener {

    private Engine engine = null;
    private MapView mapView = null;
    private MapController mapController=null;

    private View.OnClickListener onClickListener = null;
    private Vo_PX touchPoint_first = null;
    private Vo_PX touchPoint_tmp = null;
    private Vo_PX touchPoint_ing = null;
    
    private int dx = 0;
    private int dy = 0;
    
    /**
     * When false, moves are ignored and the next up only resets it to true, ending that gesture
     * without a reload or click.
     */
    private boolean valuable = true;
    
    public OnDrag(Engine engine, MapView mapView) {
    	this.engine = engine;
    	this.mapView = mapView;
    	this.mapController=this.mapView.getController();
    }
    
    @Override
    public boolean onSceneTouchEvent(Scene pScene, final TouchEvent pSceneTouchEvent) {
        if (pSceneTouchEvent.isActionDown()) {
        	onDown(pSceneTouchEvent);
        } else if (pSceneTouchEvent.isActionMove() && touchPoint_tmp != null) {
        	onMove(pSceneTouchEvent);
        } else if (pSceneTouchEvent.isActionUp() && touchPoint_tmp != null) {
        	onUp(pSceneTouchEvent);
        }
        // Every scene touch is consumed.
        return true;
    }

	private void onMove(final TouchEvent pSceneTouchEvent) {
		if(!valuable)
			return ;
		engine.runOnUpdateThread(new Runnable() {
			@Override
			public void run() {
				// A move queued after the up's reset finds the points null and does nothing.
				if(touchPoint_ing != null){
					touchPoint_ing.set((int)pSceneTouchEvent.getX(), (int)pSceneTouchEvent.getY());
					// Example: previous (100,200), current (130,190) gives dx 30 and dy -10; the
					// center moves to (x-30, y+10), and tiles shift by (30,-10).
					setMidPx(pSceneTouchEvent);
					moveTile() ;
					moveOverlayItem();
					// A copy, not an alias, so the next delta is measured from this position.
					touchPoint_tmp = new Vo_PX(touchPoint_ing) ;
				}
			}

			private void moveOverlayItem(){
				List<IOverlayEnty> overlayEnties = mapView.getOverlays().getAllItems(engine);
				for(IOverlayEnty enty : overlayEnties){
					// Only overlays that follow the map shift; the rest keep their screen
					// position.
					if(enty.isFollowMap())
						enty.setPosition(enty.getX()+dx, enty.getY()+dy);
				}
			}
			private void moveTile(){
				List<Vo_Tile> list = mapView.getRoof().getCurrAllTile() ;
				for (Vo_Tile tile : list) {
					tile.setPosition(tile.getX()+dx, tile.getY()+dy) ;
				}
			}
		});
	}
	
	private void onUp(final TouchEvent pSceneTouchEvent) {
		if(!valuable){
			valuable = true ;
			return ;
		}
		engine.runOnUpdateThread(new Runnable() {
			@Override
			public void run() {
				touchPoint_ing.set((int)pSceneTouchEvent.getX(), (int)pSceneTouchEvent.getY());
				// Applies the last delta, from the final move point to the release point.
				setMidPx(pSceneTouchEvent);
				// A tap skips the reload; only a drag loads new tiles.
				if(!tryTriggerClick()){
					reload() ;
				}
				onDone();
			}
			
			// Order: pending loads for indexes outside the view are cut, off-screen tiles are
			// cleared, then missing tiles are queued.
			private void reload(){
				Log.i("reload()","reload............");
				clearOut();
				mapView.getRoof().clear(mapView.getRoof().getOutTile());
				mapController.load(mapView.getMapModel().getZ());
			}
			private void clearOut(){
				// Tile index of the new top-left pixel at the current zoom; the roof returns the
				// indexes inside the view, keyed by string, for the loaders' clearOut.
				Vo_Index ltIndex = new Vo_Index(mapController.getMapModel().getPx4LT(),Vo_Tile.TILE_SIZE ,mapController.getZoom()) ;
				HashMap<String,Vo_Index> insideIndexs = mapView.getRoof().getInsideIndex(ltIndex) ;
				mapView.getTileLoader().clearOut(insideIndexs) ;
			}
			
			private boolean tryTriggerClick(){
				boolean isClick = false ;
				try{
					// Measures straight-line distance from down to release, not the path, so
					// dragging away and back counts as a click.
					double distance = touchPoint_first.distance(touchPoint_ing);Log.i("tryTriggerClick()",""+distance);
					isClick = distance < P.click_distance ;
					if(isClick && onClickListener != null)
						onClickListener.onClick(mapView);
				}catch(Exception err){
					err.printStackTrace();
					// Any failure counts as no click, so a reload follows.
					isClick = false ;
				}
				return isClick ;
			}
			private void onDone(){
				touchPoint_ing = null ;
				// With tmp null, later moves and ups are ignored until the next down.
				touchPoint_tmp = null ;
				touchPoint_first = null ;
			}
		});
	}
	
	private void onDown(final TouchEvent pSceneTouchEvent) {
		engine.runOnUpdateThread(new Runnable() {
			@Override
			public void run() {
				// Three separate objects, so later updates to ing leave tmp and first unchanged.
				touchPoint_tmp = new Vo_PX((int)pSceneTouchEvent.getX(), (int)pSceneTouchEvent.getY());
				touchPoint_ing = new Vo_PX(touchPoint_tmp) ;
				touchPoint_first = new Vo_PX((int)pSceneTouchEvent.getX(), (int)pSceneTouchEvent.getY()) ;
			}
		});
	}
	
	/**
	 * The event is not read; the delta comes from the stored points.
	 */
	private void setMidPx(TouchEvent pSceneTouchEvent){
		this.dx = getDx() ;
		this.dy = getDy() ;
		setMidPx(dx, dy);
	}
	
	private void setMidPx(int dx , int dy){
		Vo_PX midPx = this.mapView.getMapModel().getMidPX();
		// Subtracted because dragging content right means the view now shows map pixels further
		// left.
		int px_x = midPx.x-dx ;
		int px_y = midPx.y-dy ;
		this.mapController.setMidPX(px_x, px_y, Vo_Tile.TILE_SIZE ,mapView.getMapModel().getZ());
	}
	
	private int getDy(){
		int dy = touchPoint_ing.y - touchPoint_tmp.y ;
		return dy ;
	}
	
	private int getDx(){
		int dx = touchPoint_ing.x - touchPoint_tmp.x ;
		return dx ;
	}

	/**
	 * Set to false to ignore the rest of the current gesture.
	 */
	public void setValuable(boolean valuable) {
		this.valuable = valuable;
	}

	public View.OnClickListener getOnClickListener() {
		return onClickListener;
	}

	public void setOnClickListener(View.OnClickListener onClickListener) {
		this.onClickListener = onClickListener;
	}

}
