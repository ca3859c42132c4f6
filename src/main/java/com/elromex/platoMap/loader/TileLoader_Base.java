/*
 * A FIFO queue of LoaderTask objects for one map type; the queue is itself an ArrayList. Producers
 * add tasks with addLoaderTask and workers take them one at a time with geTask. clearOut and stop
 * only mark tasks gone; gone tasks are removed the next time addLoaderTask runs. Each of these
 * methods locks on one static object shared by every loader instance.
 */
package com.elromex.platoMap.loader;

import android.content.Context;

import com.elromex.platoMap.loader.stream.BufferPath;
import com.elromex.platoMap.vo.Vo_Index;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.entity.scene.Scene;

/**
 * 加载器队列
 * 
 * 
 */
public abstract class TileLoader_Base extends ArrayList<LoaderTask> {

	private static final long serialVersionUID = 8670366897264846738L;

	/** 锁 */
	protected static Object locker = new Object();
	
	// 以下主要是引用对象链接
	
	protected Scene mapScene = null;
	
	protected Context context = null;
	
	protected Engine engine = null;
	
	protected BufferPath bufferPath = null;
	
	public TileLoader_Base(Scene mapScene, Context context, BufferPath bufferPath, Engine engine){
		this.mapScene = mapScene;
		this.context = context;
		this.engine = engine;
		this.bufferPath = bufferPath;
	}
	
	/**
	 * 
	 * 获取一个待加载的瓦片任务
	 * 
	 * @return
	 */
	public LoaderTask geTask() {
		
		synchronized (locker) {
			
			LoaderTask loaderTask = null;
			
			// Takes from the head, so tasks run in the order they were added. Returns null when
			// the queue is empty.
			if(size() > 0){
				loaderTask = this.get(0);
				this.remove(0);
			}
			
			return loaderTask;
		}
		
	}
	
	/**
	 * 添加加载瓦片任务
	 * 
	 * @param _aimIndexs
	 * @param onLoaded
	 */
	public void addLoaderTask(List<Vo_Index> _aimIndexs, ITileLoaderStream.IOnLoaded onLoaded) {
		synchronized (locker) {
			// Pruning gone tasks first keeps the queue from filling up with work that would only
			// be skipped.
			clearDead();
			for (Vo_Index vo_Index : _aimIndexs) {
				Vo_Index aimIndex = vo_Index;
				
				// An index whose isValue is false gets no task.
				if(aimIndex.isValue()){
					LoaderTask task = getLoaderThread(onLoaded, aimIndex);
					add(task);
				}
			}
		}
	}

	/**
	 * 根据insideIndexs，清理星垃圾的加载器
	 * 
	 * @param insideIndexs
	 */
	public void clearOut(HashMap<String, Vo_Index> insideIndexs) {
		synchronized (locker) {
			for (LoaderTask entry : this) {
				
				LoaderTask lt = entry;
				// Keys are compared against Vo_Index.toString, so insideIndexs must be keyed the
				// same way. Tasks already taken by geTask are no longer in the list and are not
				// marked.
				if(!insideIndexs.containsKey(lt.getAimIndex().toString())){
					lt.getLoadStatus().setGone(true);
				}
				
			}
		}
	}
	
	private void clearDead(){
		// Walking backwards lets remove run without skipping the element after the one removed.
		for(int i = this.size() - 1; i >= 0; i--){
			LoaderTask lt = this.get(i);
			if(lt.getLoadStatus().getGone()){
				remove(lt);
			}
		}
	}
	
	/**
	 * 将所有任务标记为废弃
	 */
	public void stop() {
		
		synchronized (locker) {
			
			for (LoaderTask lt : this) {
				lt.getLoadStatus().setGone(true);
			}
			
		}
		
	}
	
	protected abstract LoaderTask getLoaderThread(ITileLoaderStream.IOnLoaded onLoaded, Vo_Index aimIndex);
	
}
