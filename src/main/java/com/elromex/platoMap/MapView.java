/*
 * Render surface that builds and wires the map's parts. init must run after the view is laid out;
 * MapActivity.onLoadComplete calls it. It builds the model from the view's pixel size and zoom
 * bounds, then the overlays and the roof, which is tied to the activity's engine and scene. Next
 * come the tile loaders for map types 0, 1 and 2, sharing one buffer path, and a loaded thread
 * factory. The controller receives all of these. Every getter returns null before init.
 */
package com.elromex.platoMap;

import android.content.Context;
import android.util.AttributeSet;

import com.elromex.platoMap.iface.IMapView;
import com.elromex.platoMap.loader.TileLoader_Google;
import com.elromex.platoMap.loader.TileLoader_Main;
import com.elromex.platoMap.loader.TileLoader_Traffic;
import com.elromex.platoMap.loader.TileLoaders;
import com.elromex.platoMap.loader.stream.BufferPath;
import com.elromex.platoMap.loader.thread.LoaderThreadFactory;
import com.elromex.platoMap.vo.Vo_Size;

import org.anddev.andengine.opengl.view.RenderSurfaceView;

public class MapView extends RenderSurfaceView implements IMapView{
	private MapModel mapModel = null;
	private Roof roof = null;
	private Overlays overlays = null;
	private TileLoaders tileLoaders = null;
	private MapController mapController = null;

	public MapView(Context pContext) {
		super(pContext);
	}

	public MapView(Context pContext, AttributeSet pAttrs) {
		super(pContext, pAttrs);
	}

	public void init(){
		// The hosting context must be a MapActivity, or this cast fails.
		MapActivity context = (MapActivity)this.getContext() ;
		// Before layout, width and height are 0, which would give an empty visible size.
		Vo_Size visibleSize = new Vo_Size(this.getWidth() , this.getHeight()) ;
		int maxZ = P.max_Z ;
		int minZ = P.min_Z ;

		this.mapModel = new MapModel(visibleSize , minZ, maxZ) ;

		this.overlays = new Overlays(context.getEngine() ,this.mapModel) ;

		this.roof = new Roof(visibleSize);
		roof.setContext(context);
		roof.setEngine(context.getEngine());
		roof.setMapScene(context.getEngine().getScene()) ;

		// One buffer path, built from the package name, is shared by all three loaders.
		BufferPath bufferPath = new BufferPath(this.getRootView().getContext().getPackageName());

		this.initTileLoaders(context , bufferPath);

		LoaderThreadFactory loaderThreadFactory = new LoaderThreadFactory();
		// The factory is loaded before the controller receives it.
		loaderThreadFactory.load();

		this.mapController = new MapController(mapModel, roof, overlays, loaderThreadFactory, tileLoaders, context.getEngine());
	}

	/**
	 * Protected so a subclass can register other loaders; the keys are the map type ids that
	 * MapController.setMapType selects.
	 */
	protected void initTileLoaders(MapActivity context , BufferPath bufferPath){
		this.tileLoaders = new TileLoaders();

		this.tileLoaders.put(0, new TileLoader_Google(context.getEngine().getScene() , context , bufferPath ,context.getEngine())) ;

		this.tileLoaders.put(1, new TileLoader_Main(context.getEngine().getScene() , context , bufferPath ,context.getEngine())) ;

		this.tileLoaders.put(2,new TileLoader_Traffic(context.getEngine().getScene() , context , bufferPath ,context.getEngine())) ;
	}

	@Override
	public MapController getController(){
		return mapController;
	}

	@Override
	public int getZoomLevel(){
		// Before init the controller is null, so this throws NullPointerException.
		return mapController.getZoom();
	}

	// ============================================================
	// getter/setter for Package
	// ============================================================

	Roof getRoof() {
		// Package-level access used by OnDrag to move and clear tiles.
		return roof;
	}

	MapModel getMapModel() {
		return mapModel;
	}

	TileLoaders getTileLoader() {
		return tileLoaders;
	}
	// ============================================================
	// getter/setter
	// ============================================================
	public Overlays getOverlays() {
		return overlays;
	}
}
