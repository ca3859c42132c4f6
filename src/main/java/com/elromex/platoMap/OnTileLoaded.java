/*
 * Places each loaded tile into the map scene. onLoadSuccess hands the work to the engine's update
 * thread. There, a tile whose load status is gone is only logged, and any other tile with an index
 * is positioned, given a fade-in behaviour and attached through Roof. Position comes from a tile
 * already shown when there is one, so new tiles line up with the current scroll. Otherwise it
 * comes from the map's left-top pixel. Failures are only printed, with no retry.
 */
package com.elromex.platoMap;

import android.graphics.Point;
import android.util.Log;

import com.elromex.platoMap.component.Beh_FadeIn;
import com.elromex.platoMap.loader.ITileLoaderStream;
import com.elromex.platoMap.loader.LoadStatus;
import com.elromex.platoMap.loader.TileLoader_Base;
import com.elromex.platoMap.util.TimeLength;
import com.elromex.platoMap.vo.Vo_Index;
import com.elromex.platoMap.vo.Vo_Polygon;
import com.elromex.platoMap.vo.Vo_Tile;

import java.util.List;

import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.entity.scene.Scene;

class OnTileLoaded implements ITileLoaderStream.IOnLoaded {

	private Scene scene = null;
	private MapModel mapModel = null;
	private Roof roof = null;
	private Engine engine = null;
	
	private TileLoader_Base tileLoader = null;
	
	////////////////////
	// Constructors
	////////////////////
	public OnTileLoaded(Engine engine , MapModel mapModel , Roof roof, TileLoader_Base tileLoader){
		this.setScene(engine.getScene());
		this.mapModel = mapModel;
		this.roof = roof;
		this.engine = engine;
		
		this.setTileLoader(tileLoader);
	}
	
	////////////////////
	// Methods
	////////////////////
	@Override
	public void onLoadSuccess(
			final ITileLoaderStream loader,
			final Vo_Tile vo_Tile,
			final LoadStatus loadStatus
	) {

		// Scene changes are queued to the engine's update thread instead of running on the
		// loader's calling thread.
		engine.runOnUpdateThread(new Runnable() {
			public void run() {
				TimeLength ms = new TimeLength();
				ms.mark();

				final Vo_Index vo_Index = vo_Tile.getIndex();
					boolean isGone = loadStatus.getGone();

					if(isGone) {
						Log.i("onLoadSuccess.gone", vo_Tile.getIndex().toString());
					} else if(vo_Index != null) {//success
						add2Roof(vo_Tile);
					}

					// Logs the time spent placing the tile, measured from the mark above.
					Log.i("add2Roof", "ms:" + ms.getTimeLenAndMark());
				}
			}
		);
	}
	
	private void add2Roof(Vo_Tile vo_Tile) {
		// Bounding box of the tile in whole-map pixels; its left-top corner is used only when no
		// tile is on screen yet.
		Vo_Polygon bBox = vo_Tile.getIndex().getBBox(Vo_Tile.TILE_SIZE);
		
		Point pTile = bBox.getPx4LT();
		setPost(vo_Tile, pTile);
		// Stored under the class name before roof.add, because Roof.add reads it back under that
		// same key for overlay tiles.
		vo_Tile.getBehaviours().put(Beh_FadeIn.class.getName(), new Beh_FadeIn(vo_Tile));
		
		roof.add(vo_Tile);
	}

	private void setPost(Vo_Tile vo_Tile ,Point pTile) {
		List<Vo_Tile> currAllTile = roof.getCurrAllTile();
		
		// An empty or null list means nothing is on screen to align to.
		if((currAllTile != null) && (currAllTile.size() > 0)) {
			setPostByOtherTile(vo_Tile , currAllTile);
		} else {
			setPostByLT(vo_Tile , pTile);
		}
	}
	
	private void setPostByOtherTile(
			Vo_Tile vo_Tile ,
			List<Vo_Tile> currAllTile
	) {
		
		// The first scene tile is the reference; the new tile is offset from it by whole tile
		// steps. Example: reference at (100, -20) with index (5,3), new index (7,2) and size 256
		// gives (612, -276).
		Vo_Tile othTile = currAllTile.get(0);
		Vo_Index newIndex = vo_Tile.getIndex();
		Vo_Index othIndex = othTile.getIndex();
		
		int newX = (int)(othTile.getX() + Vo_Tile.TILE_SIZE.getWidth() * (newIndex.getX() - othIndex.getX()));
		int newY = (int)(othTile.getY() + Vo_Tile.TILE_SIZE.getHeight() * (newIndex.getY() - othIndex.getY()));
		
		vo_Tile.setPosition(newX, newY);

	}
	
	private void setPostByLT(Vo_Tile vo_Tile ,Point pTile) {
		Point ltP = mapModel.getPx4LT();
		
		// Whole-map pixel minus the view's left-top pixel gives the screen position: for example,
		// pTile (512,768) and ltP (300,700) give (212,68).
		int x = pTile.x - ltP.x;
		int y = pTile.y - ltP.y;
		
		vo_Tile.setPosition(x, y);
	}
	
	////////////////////
	// Standard Gets/Sets
	////////////////////
	public Scene getScene() {
		return scene;
	}

	public void setScene(Scene scene) {
		this.scene = scene;
	}

	TileLoader_Base getTileLoader() {
		return tileLoader;
	}

	void setTileLoader(TileLoader_Base tileLoader) {
		this.tileLoader = tileLoader;
	}

	@Override
	public void onLoadFailure(
			final ITileLoaderStream loader,
			Exception ex
	) {
		ex.printStackTrace();
	}
}
