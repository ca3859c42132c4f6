/*
 * Extends the type-1 loader so that each valid index in a batch produces two tasks: an ordinary
 * map-tile task inherited from TileLoader_Main and a traffic task built on a TrafficTileStream.
 * Because geTask takes from the head, every base tile in a batch is dequeued before any of its
 * traffic tiles.
 */
package com.elromex.platoMap.loader;

import android.content.Context;

import com.elromex.platoMap.loader.stream.BufferPath;
import com.elromex.platoMap.loader.stream.TrafficTileStream;
import com.elromex.platoMap.vo.Vo_Index;

import java.util.List;

import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.entity.scene.Scene;

/**
 * 实时路况图
 * 
 * 
 */
public class TileLoader_Traffic extends TileLoader_Main {

	/** 地图ID */
	public static final int MapTypeID = 2;

	private static final long serialVersionUID = 6613805254916654848L;

	/**
	 * 地图数据获取线程构造器
	 * 
	 * @param mapScene
	 * @param context
	 * @param bufferPath
	 * @param engine
	 * 
	 */
	public TileLoader_Traffic(Scene mapScene, Context context,
			BufferPath bufferPath, Engine engine) {
		super(mapScene, context, bufferPath, engine);
	}

	/**
	 * 每次添加加载任务，先添加米级地图块任务，再添加路况图任务
	 */
	@Override
	public void addLoaderTask(List<Vo_Index> _aimIndexs,
			ITileLoaderStream.IOnLoaded onLoaded) {
		// Gone tasks already in the queue are not removed here; the inherited version's pruning
		// step is not called.
		synchronized (locker) {

			// 先添加米级地图任务
			for (Vo_Index aimIndex : _aimIndexs) {
				if (aimIndex.isValue()) {
					creatThread_MainMap(onLoaded, aimIndex);
				}
			}

			// 再把路况图按顺序添加到队尾
			for (Vo_Index aimIndex : _aimIndexs) {
				// The second pass appends each traffic task behind every base task added for this
				// batch, keeping the two passes in the same index order.
				if (aimIndex.isValue()) {
					creatThread_TrafficMap(onLoaded, aimIndex);
				}
			}

		}
		
	}

	private void creatThread_TrafficMap(ITileLoaderStream.IOnLoaded onLoaded,
			Vo_Index aimIndex) {
		LoaderTask task = getLoaderThread_Traffic(onLoaded, aimIndex);
		this.add(task);
	}

	private void creatThread_MainMap(ITileLoaderStream.IOnLoaded onLoaded,
			Vo_Index aimIndex) {
		LoaderTask task = getLoaderThread(onLoaded, aimIndex);
		this.add(task);
	}

	/**
	 * Each traffic task gets its own TrafficTileStream, which is given the caller's onLoaded and
	 * TileLoader_Main.MapTypeID.
	 */
	protected LoaderTask getLoaderThread_Traffic(
			ITileLoaderStream.IOnLoaded onLoaded, Vo_Index aimIndex) {
		return new LoaderTask(this, aimIndex, onLoaded, bufferPath, context,
				engine) {

			@Override
			protected ITileLoaderStream getTileLoaderStream(
					ITileLoaderStream.IOnLoaded onLoaded) {
				// XXX 管道接口至上而下的顺序：调用者、加载项，=。=
				TrafficTileStream urLoader = new TrafficTileStream(context,
						bufferPath, engine, TileLoader_Main.MapTypeID, null, onLoaded);
				return urLoader;
			}
		};
	}

}
