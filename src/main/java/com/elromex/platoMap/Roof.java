/*
 * Tracks which tiles on the engine's scene lie inside a padded rectangle around the visible area.
 * Tiles are recognised by z-index: add gives map tiles ID and overlay tiles ID_OverLay. contains,
 * getCurrAllTile, getOutTile and remove then scan the scene's children for entities with either
 * z-index. getInsideIndex lists the grid indexes needed to cover the view, and getOutTile lists
 * tiles whose position falls outside the bounds. setEngine and setMapScene must be called before
 * use: the scans read engine.getScene(), while add attaches to mapScene.
 */
package com.elromex.platoMap;

import android.content.Context;
import android.graphics.Point;

import com.elromex.platoMap.component.Beh_FadeIn;
import com.elromex.platoMap.iface.IDependEngine;
import com.elromex.platoMap.vo.Vo_Index;
import com.elromex.platoMap.vo.Vo_Size;
import com.elromex.platoMap.vo.Vo_Tile;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.scene.Scene;

class Roof implements IDependEngine {

	////////////////////
	// Constants
	////////////////////
	private final static int ID = 1;
	private final static int ID_OverLay = 2;
	
	////////////////////
	// Fields
	////////////////////
	private android.graphics.Point minPoint = null;
	private android.graphics.Point maxPoint = null;
	
	private Scene mapScene = null;
	private Context context = null;
	private Engine engine = null;

	////////////////////
	// Constructors
	////////////////////
	public Roof(Point lefTopPoint , Vo_Size visibleSize){
		getMinAndMax(lefTopPoint ,  visibleSize);
	}

	public Roof(Vo_Size visibleSize){
		getMinAndMax(new Point(0 , 0) ,  visibleSize);
	}
	
	////////////////////
	// Methods
	////////////////////
	public boolean contains(Vo_Index index) {
		for(int i = 0; i < engine.getScene().getChildCount(); i++) {
			IEntity entity = engine.getScene().getChild(i);
			if(isIn(entity)) {
				if(entity instanceof Vo_Tile) {
					Vo_Tile tmpTile = (Vo_Tile)entity;
					// Tiles are matched by the string form of their index, the same key remove and
					// getInsideIndex use.
					if(index.toString().compareTo(tmpTile.getIndex().toString()) == 0) {
						return true;
					}
				}
			}
		}
		
		return false;
	}
	
	private boolean isIn(IEntity entity) {
		return (entity.getZIndex() == ID) || (entity.getZIndex() == ID_OverLay);
	}
	
	public List<Vo_Tile> getCurrAllTile() {
		List<Vo_Tile> vo_Tiles = new ArrayList<Vo_Tile>();
		for(int i = 0; i < engine.getScene().getChildCount(); i++) {
			IEntity entity = engine.getScene().getChild(i);
			if(isIn(entity)) {
				if(entity instanceof Vo_Tile) {
					vo_Tiles.add((Vo_Tile)entity);
				}
			}
		}
		
		return vo_Tiles;
	}
	
	public int getWidthTileCount() {
		// Counts tiles across the span from minPoint to maxPoint, which is the visible width
		// widened by almost one tile on each side.
		return (int)Math.ceil((maxPoint.x - minPoint.x) / Vo_Tile.TILE_SIZE.getWidth());
	}
	
	public int getHeightTileCount() {
		return (int)Math.ceil((maxPoint.y - minPoint.y) / Vo_Tile.TILE_SIZE.getHeight());
	}
	
	/**
	 * Builds every index in a wCount by hCount block starting at ltIndex on its z level, keyed by
	 * index string.
	 */
	public HashMap<String , Vo_Index> getInsideIndex(Vo_Index ltIndex) {
		int wCount = getWidthTileCount();
		int hCount = getHeightTileCount();
		
		HashMap<String , Vo_Index> list = new HashMap<String , Vo_Index>();
		for(int i = 0; i < wCount; i++) {
			for(int j = 0; j < hCount; j++) {
				Vo_Index aimIndex = new Vo_Index(
					ltIndex.getX() + i ,
					ltIndex.getY() + j ,
					ltIndex.getZ()
				);
				
				// Refreshed before toString() becomes the key.
				aimIndex.refreshUUStr();
				
				list.put(aimIndex.toString() , aimIndex);
			}
		}
		
		return list;
	}

	/**
	 * Synchronized on the same monitor as add, remove and clear.
	 */
	public synchronized List<Vo_Tile> getOutTile() {
		List<Vo_Tile> vo_Tiles = new ArrayList<Vo_Tile>();
		for(int i = 0; i < engine.getScene().getChildCount(); i++) {
			IEntity entity = engine.getScene().getChild(i);
			if(isIn(entity)) {
				if(entity instanceof Vo_Tile) {
					Vo_Tile vo_Tile = (Vo_Tile)entity;
					if(isOutTile(vo_Tile)) {
						vo_Tiles.add(vo_Tile);
					}
				}
			}
		}
		
		return vo_Tiles;
	}
	
	public boolean isOutTile(Vo_Tile vo_Tile) {
		// A tile is out once its top-left passes a bound: for example, with left-top (0,0), x =
		// -256 is out but -255 is still in.
		boolean isOut = vo_Tile.getX() < minPoint.x;
		isOut = isOut || (vo_Tile.getY() < minPoint.y);

		isOut = isOut || (vo_Tile.getX() > maxPoint.x);
		isOut = isOut || (vo_Tile.getY() > maxPoint.y);
		
		return isOut;
	}
	
	/**
	 * Example: left-top (0,0), visible size 480x800 and tile size 256 give min (-255,-255) and max
	 * (735,1055). A tile stays in until its last pixel leaves the left or top edge. maxPoint
	 * is offset by lefTopPoint just as minPoint is.
	 */
	private void getMinAndMax(Point lefTopPoint , Vo_Size visibleSize) {
		minPoint = new android.graphics.Point(
			lefTopPoint.x - Vo_Tile.TILE_SIZE.getWidth() + 1,
			lefTopPoint.y - Vo_Tile.TILE_SIZE.getHeight() + 1
		);
		
		maxPoint = new android.graphics.Point(
			lefTopPoint.x + visibleSize.getWidth() + Vo_Tile.TILE_SIZE.getWidth() - 1,
			lefTopPoint.y + visibleSize.getHeight() + Vo_Tile.TILE_SIZE.getHeight() - 1
		);
	}
	
	public synchronized void add(Vo_Tile value) {
		// The z-index is set before attaching, and the sort after it keeps overlay tiles ordered
		// after map tiles.
		value.setZIndex(value.isOverlayTile()?ID_OverLay:ID);
		mapScene.attachChild(value);
		mapScene.sortChildren();
		
		if(value.isOverlayTile()) {
			// Relies on the fade behaviour stored under its class name, as OnTileLoaded does;
			// without it this cast yields null and the next line throws. Overlay tiles fade only
			// up to 0.55 alpha.
			Beh_FadeIn beh_FadeIn = (Beh_FadeIn)value.getBehaviours().get(Beh_FadeIn.class.getName());
			beh_FadeIn.setMaxAlpha(0.55f); 
		}
	}
	
	/**
	 * Destroys every map or overlay tile on the scene whose index string equals uuStr.
	 */
	public synchronized void remove(String uuStr) {
		for(int i = 0; i < engine.getScene().getChildCount(); i++) {
			IEntity entity = engine.getScene().getChild(i);
			if(isIn(entity)) {
				if(entity instanceof Vo_Tile) {
					Vo_Tile vo_Tile = (Vo_Tile)entity;
					if(vo_Tile.getIndex().toString().compareTo(uuStr) == 0) {
						vo_Tile.destroy(engine);
					}
				}
			}
		}
	}
	
	/**
	 * Removal goes by index string, so a tile on the scene that shares an index string with a
	 * listed tile is destroyed too.
	 */
	public synchronized void clear(List<Vo_Tile> vo_Tiles) {

		for(Vo_Tile vo_Tile : vo_Tiles) {
			remove(vo_Tile.getIndex().toString());
		}
	}
	
	////////////////////
	// Standard Gets/Sets
	////////////////////
	@Override
	public void setMapScene(Scene mapScene) {
		// Target of add; the scans use engine.getScene(), so both should refer to the same scene.
		this.mapScene = mapScene;
	}

	@Override
	public void setEngine(Engine engine) {
		this.engine = engine;
	}
	
	@Override
	public void setContext(Context context) {
		this.context = context;
	}
	
	public Context getContext() {
		return context;
	}	
}
