/*
 * Queue for map type 0. Each task loads its tile through a two-stage chain: a FileTileStream that
 * receives the caller's callback and wraps a network stream that has no callback of its own.
 */
package com.elromex.platoMap.loader;

import android.content.Context;

import com.elromex.platoMap.loader.stream.BufferPath;
import com.elromex.platoMap.loader.stream.FileTileStream;
import com.elromex.platoMap.loader.stream.NetTileStream_Google;
import com.elromex.platoMap.vo.Vo_Index;

import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.entity.scene.Scene;

/**
 * km级卫星图加载器
 * 
 * 
 */
public class TileLoader_Google extends TileLoader_Base {

	/** 地图ID */
	public static final int MapTypeID = 0;
	private static final long serialVersionUID = -8720114977908265229L;
	
	/**
	 * 地图数据获取线程构造器
	 * 
	 * @param mapScene
	 * @param context
	 * @param bufferPath
	 * @param engine
	 * 
	 */
	public TileLoader_Google(Scene mapScene, Context context, BufferPath bufferPath, Engine engine) {
		super(mapScene, context, bufferPath, engine);
	}

	@Override
	protected LoaderTask getLoaderThread(ITileLoaderStream.IOnLoaded onLoaded, Vo_Index aimIndex) {
		return new LoaderTask(this, aimIndex, onLoaded, bufferPath, context, engine) {
			
			// A new chain is built for every task, so no stream instance is shared between tasks.
			@Override
			protected ITileLoaderStream getTileLoaderStream(ITileLoaderStream.IOnLoaded onLoaded) {
				// XXX 管道接口至上而下的顺序：调用者、加载项，=。=
				NetTileStream_Google bufferLoader = new NetTileStream_Google(context, bufferPath, MapTypeID, null, null);
				// Only this outer stream holds onLoaded, so the caller hears at most one success
				// or failure per task. An exception inside the inner stream is caught there and
				// only printed.
				FileTileStream urLoader = new FileTileStream(context, bufferPath, MapTypeID, bufferLoader, onLoaded, engine);
				return urLoader;
			}
		};
	}
	
}
