/*
 * Fetches a compressed overlay tile for each index from the traffic URL template, inflates it and
 * builds an SVG texture into a Vo_Tile flagged as an overlay. Nothing is read from or written to
 * the buffer file cache. Any failure in downloading, inflating or texture loading makes getTile
 * return null.
 */
package com.elromex.platoMap.loader.stream;

import android.content.Context;

import com.elromex.platoMap.P;
import com.elromex.platoMap.loader.ITileLoaderStream;
import com.elromex.platoMap.util.Net_Util;
import com.elromex.platoMap.util.Zip_Uitl;
import com.elromex.platoMap.vo.Vo_Index;
import com.elromex.platoMap.vo.Vo_Tile;
import com.elromex.platoMap.vo.Vo_Visible;

import java.net.MalformedURLException;
import java.net.URL;

import org.anddev.andengine.engine.Engine;

public class TrafficTileStream extends ITileLoaderStream {

	private Engine engine = null;


	public TrafficTileStream(Context context, BufferPath dirPath, Engine engine, int tileType, ITileLoaderStream streamNext, IOnLoaded irefTileInterface) {
		super(context, streamNext, irefTileInterface);
		this.engine = engine;
	}

	/**
	 * Returns true for every tile, null or not, so this stage's answer never depends on whether
	 * the overlay loaded.
	 */
	@Override
	protected boolean isCallNextGetTitle(Vo_Tile tile) {	
		return true;
	}
	
	@Override
	protected Vo_Tile getTile(Vo_Index index) {
		Vo_Tile tile = null;
		try {
			String urlString = P.traffic_tile_url;
			urlString = String.format(urlString, index.getX(), index.getY(), index.getZ());
			byte[] dataTraffic = getTrafficBitmap(urlString);
			// The lock is inherited from ITileLoaderStream. Holding it serializes this
			// decompression and texture loading with any other code that locks the same object.
			synchronized (lock) {
				dataTraffic = Zip_Uitl.inflaterDecompress(dataTraffic);	
				Vo_Visible vis = new Vo_Visible();
				vis.loadSVGTextrue4Tile(dataTraffic, engine, context);
				tile = new Vo_Tile(index, vis);	 
				// Marks the tile as an overlay so it can be told apart from base map tiles built
				// by the file stages.
				tile.setOverlayTile(true);
			}
		} catch (Exception e) {			
			e.printStackTrace();
			tile = null;
		}		
		return tile;
	}


	private byte[] getTrafficBitmap(String urlString) throws MalformedURLException, Exception {

		byte[] ret = null;
		// Makes up to three attempts, and an exception counts as a failed attempt. The loop stops
		// at the first non-null result, so null comes back only after all three fail.
		for(int i=0;i<3;i++){
			try {
				URL url = new URL(urlString);					
				ret =Net_Util.getbytesFromUrl(url, null);		
			} catch (Exception e) {		
				e.printStackTrace();
			}
			if(ret!=null)
				break;

		}
		return ret;
	}

}
