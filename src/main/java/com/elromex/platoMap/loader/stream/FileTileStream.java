/*
 * Loads a tile from its buffer file on disk as an engine texture and acts as one stage of an
 * ITileLoaderStream chain. getTile(index) derives the file path from BufferPath and the tile type.
 * getTile(index, path) does the loading, so subclasses can supply a path of their own.
 */
package com.elromex.platoMap.loader.stream;

import android.content.Context;
import android.util.Log;

import com.elromex.platoMap.loader.ITileLoaderStream;
import com.elromex.platoMap.vo.Vo_Index;
import com.elromex.platoMap.vo.Vo_Tile;
import com.elromex.platoMap.vo.Vo_Visible;

import java.io.File;

import org.anddev.andengine.engine.Engine;

public class FileTileStream extends ITileLoaderStream {

	protected BufferPath bufferPath = null;
	protected int tileType = 0;
	protected Engine engine = null;

	public FileTileStream(Context context, BufferPath path, int tileType, ITileLoaderStream streamNext, IOnLoaded irefTileInterface, Engine engine) {	
		super(context, streamNext, irefTileInterface);
		this.engine = engine;
		this.tileType = tileType;
		this.bufferPath = path;
		
	}

	@Override
	protected Vo_Tile getTile(Vo_Index index) {
		String path = bufferPath.getBufferFileName(index, tileType);		
		return getTile(index, path);
	}

	/**
	 * Returns null when the file is missing or loading throws. A file that throws while loading is
	 * deleted, so a later request finds it absent instead of failing on it again.
	 */
	protected Vo_Tile getTile(Vo_Index index, String path) {
		Vo_Tile tile = null;
        File file = new File(path);
	       if(file.exists()) {
	        	try {	
	        		Vo_Visible vis = new Vo_Visible();
	        		vis.loadBitmapTextrue(file, engine);
	        		tile = new Vo_Tile(index, vis);	 
	
				} catch (Exception e) {
					e.printStackTrace();
					file.delete();
				}
	      }else 
	      	Log.e("FileTileStream.getTile()", "file lose....path= "+path);
	       return tile;
	}
}
