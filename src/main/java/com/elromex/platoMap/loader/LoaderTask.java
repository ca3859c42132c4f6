/*
 * A queued unit of work that loads one tile index on a worker thread. Subclasses build the
 * loader-stream chain in getTileLoaderStream. run loads through that chain unless the task has
 * been marked gone, and the chain reports results to the IOnLoaded callback it was given. The
 * owning queue can mark the task gone at any time through getLoadStatus.
 */
package com.elromex.platoMap.loader;

import android.content.Context;
import android.util.Log;

import com.elromex.platoMap.loader.stream.BufferPath;
import com.elromex.platoMap.vo.Vo_Index;

import org.anddev.andengine.engine.Engine;

/**
 * 图片加载执行器
 * 
 */
public abstract class LoaderTask implements Runnable{

	protected TileLoader_Base tileLoader = null;
	
	/** 期望加载的地图数据块索引 */
	protected Vo_Index aimIndex = null;
	
	protected ITileLoaderStream.IOnLoaded onLoaded = null;
	
	protected BufferPath bufferPath = null;
	
	protected Context context = null;
	
	protected Engine engine = null;
	
	/**
	 * Each task creates its own status, starting as not gone. The same object is passed down the
	 * stream chain and into onLoadSuccess.
	 */
	protected LoadStatus loadStatus = null;
	
	private boolean running = false;
	
	public LoaderTask(TileLoader_Base tileLoader, Vo_Index aimIndex, ITileLoaderStream.IOnLoaded onLoaded, BufferPath bufferPath, Context context, Engine engine){
		this.tileLoader = tileLoader;
		this.aimIndex = aimIndex;
		this.onLoaded = onLoaded;
		this.bufferPath = bufferPath;
		this.context = context;
		this.engine = engine;
		loadStatus = new LoadStatus(false);
	}
	
	public void run() {
    	// A task that was marked gone before it ran is skipped, and its index is only logged.
    	if(!loadStatus.getGone()){
    		action();
    	}else{
    		Log.i("LoaderTask", new StringBuilder().append(aimIndex.toString()).append(" has gone..").toString());
    	}
	}
	
	/**
	 * running is true only while the chain loads. If the subclass returns a null stream, the task
	 * does nothing.
	 */
	private void action(){
		running = true;
		ITileLoaderStream tileLoaderStream_Bmp = getTileLoaderStream(onLoaded);
		if(tileLoaderStream_Bmp != null){
			tileLoaderStream_Bmp.load(aimIndex, loadStatus);
		}
		running = false;
	}

	/**
	 * @return the loadStatus
	 */
	public LoadStatus getLoadStatus() {
		return loadStatus;
	}

	/**
	 * @return the running
	 */
	public boolean isRunning() {
		return running;
	}
	
	/**
	 * @return the aimIndex
	 */
	public Vo_Index getAimIndex() {
		return aimIndex;
	}
	
	protected abstract ITileLoaderStream getTileLoaderStream(ITileLoaderStream.IOnLoaded onLoaded);
}
