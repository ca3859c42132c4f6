/*
 * Serves tiles from offline packs by extracting each requested tile into the buffer file cache on
 * first use and then loading it through FileTileStream. Each tile maps to a zoom-10 pack.
 * Extraction and loading are tried only when both that pack file and its index file exist;
 * otherwise getTile returns null.
 */
package com.elromex.platoMap.loader.stream;

import android.content.Context;

import com.elromex.platoMap.loader.ITileLoaderStream;
import com.elromex.platoMap.util.FileCommon;
import com.elromex.platoMap.util.PackUitl;
import com.elromex.platoMap.vo.Vo_Index;
import com.elromex.platoMap.vo.Vo_Merc;
import com.elromex.platoMap.vo.Vo_PX;
import com.elromex.platoMap.vo.Vo_Tile;

import java.io.File;

import org.anddev.andengine.engine.Engine;

public class FileTileStream_Offline extends FileTileStream {

	public FileTileStream_Offline(Context context, BufferPath path, int tileType, ITileLoaderStream streamNext, IOnLoaded irefTileInterface, Engine engine) {
		super(context, path, tileType, streamNext, irefTileInterface,engine);
	}

	@Override
	protected Vo_Tile getTile(Vo_Index index) {

		Vo_Tile tile = null;
			String path = bufferPath.getBufferPath(index.getZ(), tileType);	  
			// The zoom directory is prepared before extraction because offLine2Buffer writes the
			// buffer file into it.
			FileCommon.mkDir(path);
			String packPath = getOffLinePack(index) ;
			String packIdxPath = getOffLinePackIdx(index);
			if(packPath!=null && packIdxPath!=null){
	    	    String bufferFileName = bufferPath.getBufferFileName(index, tileType);	   
		        File file = new File(bufferFileName);
		        // Extraction runs only when no buffer file exists yet. If the pack yields no
		        // bytes, nothing is written, and super.getTile then logs the missing file and
		        // returns null.
		        if(!file.exists()){
		        	offLine2Buffer(packPath, packIdxPath, bufferFileName,index);
		        }
		        tile = super.getTile(index,bufferFileName);
		        
			}
			return tile;
	        
	}


	protected void offLine2Buffer(String packPath, String packIdxPath, String bufferFileName, Vo_Index index) {
		
		try {
			byte[] btile = PackUitl.GetTileFromPack(packPath, packIdxPath, index.getZ(), index.getX(), index.getY());

			// Null or empty results are skipped so no zero-length buffer file is created.
			// Exceptions are printed and swallowed, which leaves the caller to find the file
			// absent.
			if(btile!=null && btile.length>0){
				FileCommon.save2File(btile, bufferFileName);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}

	/**
	 * Returns the pack path for the tile's zoom-10 pack, or null if that file does not exist.
	 * getOffLinePackIdx applies the same rule to the index file.
	 */
	private String getOffLinePack(Vo_Index index) {
		
		Vo_Index packIndex = toPackIndex(index);
		String path = bufferPath.getOfflinePackPath(packIndex);
		File file = new File(path);
		if(!file.exists()){
			path = null;
		}
		return path;
	}

	private String getOffLinePackIdx(Vo_Index index) {
		
		Vo_Index packIndex = toPackIndex(index);
		String path = bufferPath.getOfflineIdxPath(packIndex);
		File file = new File(path);
		if(!file.exists()){
			path = null;
		}
		return path;
		
	}
	
	// Index at zoom 10 of the offline pack that holds the given tile.
	private Vo_Index toPackIndex(Vo_Index index) {
		int tagZ = 10;
		// The tile's top-left pixel is converted to Mercator at the tile's own zoom, then back to
		// pixels at zoom 10. The tile index enclosing that pixel names the pack.
		Vo_PX px4LT = index.getBBox(Vo_Tile.TILE_SIZE).getPx4LT();
		Vo_Merc merc = new Vo_Merc(px4LT,Vo_Tile.TILE_SIZE,index.getZ());
		Vo_PX tagpx = new Vo_PX(merc,Vo_Tile.TILE_SIZE,tagZ);
		Vo_Index tagIndex = new Vo_Index(tagpx,Vo_Tile.TILE_SIZE,tagZ);
		return tagIndex;
		
	}

}
