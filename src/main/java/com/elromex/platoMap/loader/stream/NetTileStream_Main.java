/*
 * Network tile stage that downloads from the P.main_tile_url template. NetTileStream_Base fills
 * that template with x, y and zoom, then validates, retries and caches the result.
 */
package com.elromex.platoMap.loader.stream;

import android.content.Context;

import com.elromex.platoMap.P;
import com.elromex.platoMap.loader.ITileLoaderStream;

public class NetTileStream_Main extends NetTileStream_Base {

	public NetTileStream_Main(Context context, BufferPath dirPath, int tileType, ITileLoaderStream streamNext, IOnLoaded irefTileInterface) {
		super(context, dirPath, tileType, streamNext, irefTileInterface);
	}

	@Override
	protected String getUrl() {
		return P.main_tile_url;
	}


}
