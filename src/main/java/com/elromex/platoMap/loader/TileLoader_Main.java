/*
 * Queue for map type 1. Each task loads its tile through a three-stage chain: a FileTileStream
 * wraps a network stream, which in turn wraps an offline file stream. The chain is rebuilt for
 * every task.
 */
package com.elromex.platoMap.loader;

import android.content.Context;

import com.elromex.platoMap.loader.stream.BufferPath;
import com.elromex.platoMap.loader.stream.FileTileStream;
import com.elromex.platoMap.loader.stream.FileTileStream_Offline;
import com.elromex.platoMap.loader.stream.NetTileStream_Main;
import com.elromex.platoMap.vo.Vo_Index;

import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.entity.scene.Scene;

/**
 * 米级地图加载器
 * 
 *
 */
public class TileLoader_Main extends TileLoader_Base {

	public static final int MapTypeID = 1;
	private static final long serialVersionUID = -6517320901124110018L;
	
	/**
	 * 地图数据获取线程构造器
	 * 
	 * @param mapScene
	 * @param context
	 * @param bufferPath
	 * @param engine
	 * 
	 */
	public TileLoader_Main(Scene mapScene, Context context, BufferPath bufferPath, Engine engine) {
		super(mapScene, context, bufferPath, engine);
	}

	@Override
	protected LoaderTask getLoaderThread(ITileLoaderStream.IOnLoaded onLoaded, Vo_Index aimIndex) {
		return new LoaderTask(this, aimIndex, onLoaded, bufferPath, context, engine) {
			
			@Override
			protected ITileLoaderStream getTileLoaderStream(ITileLoaderStream.IOnLoaded onLoaded) {
				// XXX 管道接口至上而下的顺序：调用者、加载项，=。=
				FileTileStream_Offline fileTileStream_Offline = new FileTileStream_Offline(context, bufferPath, MapTypeID, null, null, engine);
				// The network stage and the offline stage get a null callback, so their successes
				// are not reported and any exception they throw is caught and printed inside that
				// stage.
				NetTileStream_Main bufferLoader = new NetTileStream_Main(context, bufferPath, MapTypeID, fileTileStream_Offline, null);
				// Only this outermost stream receives the caller's onLoaded, so any notice for the
				// task comes from here.
				FileTileStream urLoader = new FileTileStream(context, bufferPath, MapTypeID, bufferLoader, onLoaded, engine);
				return urLoader;
			}
		};
	}
	
}
