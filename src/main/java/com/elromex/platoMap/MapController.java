/*
 * Drives the map: MapModel holds the center pixel, zoom and map type, and Roof holds the tiles on
 * screen. Overlays and a set of tile loaders keyed by map type complete the picture. setCenter,
 * setZoom and setMapType each update the model, notify any listeners and refresh overlays.
 * refresh() then clears the current tiles on the engine's update thread and calls load. load turns
 * the top-left pixel into a tile index and queues every visible index the roof lacks on the loader
 * for the current map type. currMercMid holds the center in Mercator form, so a zoom change
 * re-projects the same point. lock and unlock swap the scene's touch listener.
 */
package com.elromex.platoMap;

import android.view.KeyEvent;
import android.view.View;

import com.elromex.platoMap.iface.IOnCenterChange;
import com.elromex.platoMap.iface.IOnLockMapTouch;
import com.elromex.platoMap.iface.IOnZoomLevelChange;
import com.elromex.platoMap.iface.IZoom;
import com.elromex.platoMap.loader.ITileLoaderStream;
import com.elromex.platoMap.loader.TileLoader_Base;
import com.elromex.platoMap.loader.TileLoaders;
import com.elromex.platoMap.loader.thread.LoaderThreadFactory;
import com.elromex.platoMap.vo.GeoPoint;
import com.elromex.platoMap.vo.Vo_Index;
import com.elromex.platoMap.vo.Vo_Merc;
import com.elromex.platoMap.vo.Vo_PX;
import com.elromex.platoMap.vo.Vo_Size;
import com.elromex.platoMap.vo.Vo_Tile;

import java.util.ArrayList;
import java.util.List;

import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.entity.scene.Scene;

public class MapController implements View.OnKeyListener, IZoom {
	private MapModel mapModel = null;
	private Roof roof = null;
	public TileLoaders tileLoaders = null;

	private Scene mapScene = null;
	private Engine engine=null;

	private Overlays overlays=null;
	private LoaderThreadFactory loaderThreadFactory = null;

	private IOnCenterChange onCenterChange = null;
	private IOnZoomLevelChange onZoomLevelChange=null;

	/**
	 * The engine must already hold its scene, since mapScene is taken from it here.
	 */
	MapController(MapModel mapModel, Roof roof,Overlays overlays, LoaderThreadFactory loaderThreadFactory, TileLoaders tileLoader, Engine engine) {
		this.mapModel = mapModel;
		this.roof = roof;
		this.loaderThreadFactory = loaderThreadFactory;
		this.tileLoaders = tileLoader;

		this.mapScene = engine.getScene();
		this.engine = engine;
		this.overlays=overlays;
	}

	private Scene.IOnSceneTouchListener bakOnSceneTouchListener = null;
	public void lock(IOnLockMapTouch onLockMapTouch){
		bakOnSceneTouchListener = this.mapScene.getOnSceneTouchListener();
		mapScene.setOnSceneTouchListener(onLockMapTouch);
	}

	/**
	 * Does nothing if lock was never called; the backup is not cleared, so a later unlock
	 * reinstalls the same listener.
	 */
	public void unlock(){
		if(bakOnSceneTouchListener != null)
			mapScene.setOnSceneTouchListener(bakOnSceneTouchListener);
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		// Returning false leaves every key event unconsumed.
		return false;
	}

	void load(int Z) {
		Vo_PX lt = mapModel.getPx4LT();
		// Tile index of the top-left visible pixel. Example: index (10,20) with a roof of 3 by 4
		// tiles gives candidates x 10..12, y 20..23, twelve in all.
		Vo_Index index = new Vo_Index(lt, Vo_Tile.TILE_SIZE, Z);
		int wth = roof.getWidthTileCount();
		int hth = roof.getHeightTileCount();

		List<Vo_Index> list = new ArrayList<Vo_Index>();
		for (int x = 0; x < wth; x++) {
			for (int y = 0; y < hth; y++) {
				Vo_Index aimIndex = new Vo_Index(index.getX() + x, index.getY() + y, Z);
				// The index string is refreshed after the coordinates are set and before the roof
				// check.
				aimIndex.refreshUUStr();
				if (!roof.contains(aimIndex)) {
					list.add(aimIndex);
				}
			}
		}

		final TileLoader_Base aimTileLoader = tileLoaders.get(mapModel.getMapType());
		// The thread factory is pointed at the same loader before tasks are queued on it.
		loaderThreadFactory.setTileLoader(aimTileLoader);
		ITileLoaderStream.IOnLoaded onLoaded = new OnTileLoaded(engine, mapModel, roof, aimTileLoader);
		aimTileLoader.addLoaderTask(list, onLoaded);
	}

	/**
	 * 设置地图中心点
	 * @param point
	 */
	public void setCenter(GeoPoint point){
		// An invalid point is ignored: the model, listeners and tiles are left untouched.
		if(point.isValue()){
			// This Mercator value is what setZoom re-projects later.
			currMercMid=new Vo_Merc(point);
			Vo_PX tmPoint = new Vo_PX(point , Vo_Tile.TILE_SIZE, mapModel.getZ()) ;
			mapModel.setMidPX(tmPoint.x , tmPoint.y);
			if(onCenterChange!=null)
				onCenterChange.onCenterChange(this, new GeoPoint(mapModel.getMidPX(),Vo_Tile.TILE_SIZE, mapModel.getZ()));

			overlays.refresh();
			refresh();
		}
	}

	/**
	 * 设置地图中心点
	 * @param merc
	 */
	public void setCenter(Vo_Merc merc){
		// Unlike the GeoPoint overload, there is no validity check here.
		currMercMid=merc;
		Vo_PX tmPoint = new Vo_PX(merc , Vo_Tile.TILE_SIZE, mapModel.getZ()) ;
		mapModel.setMidPX(tmPoint.x , tmPoint.y);
		if(onCenterChange!=null)
			onCenterChange.onCenterChange(this, new GeoPoint(mapModel.getMidPX(),Vo_Tile.TILE_SIZE, mapModel.getZ()));

		overlays.refresh();
		refresh();
	}


	/**
	 * 地图内部使用，请勿随意调用
	 * @param px_x
	 * @param px_y
	 * @param tileSize
	 * @param z
	 */
	void setMidPX(int px_x , int px_y , Vo_Size tileSize, int z){
		// Called by OnDrag on each drag step; it moves only the model and listeners, not tiles or
		// overlays.
		mapModel.setMidPX(px_x , px_y);
		if(this.onCenterChange != null)
			this.onCenterChange.onCenterChange(this, new GeoPoint(mapModel.getMidPX(),Vo_Tile.TILE_SIZE, mapModel.getZ()));

		// Keeps the Mercator value of the new center in a fresh object, so that setZoom can
		// project it again.
		currMercMid = new Vo_Merc(new GeoPoint(mapModel.getMidPX(), Vo_Tile.TILE_SIZE, mapModel.getZ()));
	}

	/**
	 * Null until a center is set by setCenter or setMidPX; until then setZoom changes nothing.
	 */
	private Vo_Merc currMercMid=null;

	@Override
	public int setZoom(int zoomLevel,boolean isRefresh) throws Exception {
		if(currMercMid!=null){
			int lastZoomLevel = mapModel.getZ();
			// setZ clamps; with minZ 3 and maxZ 18, a request of 20 stores 18.
			mapModel.setZ(zoomLevel);

			if(this.onZoomLevelChange!=null){
				// The listener receives the clamped level, the previous level and the raw request.
				// If it returns false, the clamped level stays in the model, but the center is not
				// re-projected and nothing refreshes.
				if(!this.onZoomLevelChange.onZoomLevelChange(this, mapModel.getZ(), lastZoomLevel, zoomLevel)){
					return mapModel.getZ();
				}
			}

			// Pixel coordinates depend on zoom, so the stored Mercator center is projected again
			// to keep the same spot in the middle.
			Vo_PX tmPoint = new Vo_PX(currMercMid , Vo_Tile.TILE_SIZE, mapModel.getZ()) ;
			mapModel.setMidPX(tmPoint.x , tmPoint.y);
			if(onCenterChange != null)
				onCenterChange.onCenterChange(this, new GeoPoint(mapModel.getMidPX(),Vo_Tile.TILE_SIZE, mapModel.getZ()));
			overlays.refresh();

			// With isRefresh false, the tiles from the old zoom stay on screen until a later
			// refresh.
			if(isRefresh){
				this.refresh();
			}
		}
		return mapModel.getZ();
	}
	/**
	 * 刷屏，重新加载可视区域的所有图块
	 */
	public void refresh() {
		// Posted to the engine's update thread, so tile removal and loading run between scene
		// updates rather than alongside them.
		engine.runOnUpdateThread(new Runnable(){
			@Override
			public void run() {
				// The roof is emptied first, so load works against a cleared roof.
				clearTile(roof.getCurrAllTile());
				load(mapModel.getZ());
			}
		});
	}
	/**
	 * 改变地图类型
	 * @param mapTypeID
	 */
	public void setMapType(int mapTypeID , boolean isRefresh){
		// The type is stored without checking that a loader is registered for it.
		mapModel.setMapType(mapTypeID);
		if(isRefresh){
			this.refresh();
		}
	}

	public int getMapType(){
		return mapModel.getMapType();
	}

	public int getZoom() {
		return mapModel.getZ();
	}

	private void clearTile(List<Vo_Tile> list) {
		// Loaders are stopped before the roof clears the tiles.
		tileLoaders.stop();
		roof.clear(list);
	}

	// =====================================================================
	// getter/setter
	// =====================================================================

	public OnMapTouchListener getMapTouchListener() {
		// Reads the listener installed in MapActivity.onLoadComplete, or whatever listener lock
		// has put in its place.
		return (OnMapTouchListener)engine.getScene().getOnSceneTouchListener();
	}

	public GeoPoint getCenter(){
		// Builds a new GeoPoint from the model's center pixel on every call.
		return new GeoPoint(mapModel.getMidPX(),Vo_Tile.TILE_SIZE, mapModel.getZ());
	}

	public IOnCenterChange getOnCenterChange() {
		return onCenterChange;
	}

	public void setOnCenterChange(IOnCenterChange onCenterChange) {
		this.onCenterChange = onCenterChange;
	}

	public IOnZoomLevelChange getOnZoomLevelChange() {
		return onZoomLevelChange;
	}

	public void setOnZoomLevelChange(IOnZoomLevelChange onZoomLevelChange) {
		this.onZoomLevelChange = onZoomLevelChange;
	}

	public TileLoaders getTileLoaders() {
		return tileLoaders;
	}

	public MapModel getMapModel() {
		return mapModel;
	}

	public LoaderThreadFactory getLoaderThreadFactory() {
		return loaderThreadFactory;
	}
}
