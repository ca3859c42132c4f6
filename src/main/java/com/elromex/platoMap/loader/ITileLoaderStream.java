package com.elromex.platoMap.loader;

import android.content.Context;

import com.elromex.platoMap.vo.Vo_Index;
import com.elromex.platoMap.vo.Vo_Tile;

/**
 * 数据加载器接口
 * 可以如管道一般串联
 * 
 * 
 */
public abstract class ITileLoaderStream {

	/**
	 * Both callbacks are made from inside load, on whichever thread runs it.
	 */
	public static interface IOnLoaded {
		
		/** 仅在tile不为null时调用 */
		public void onLoadSuccess(ITileLoaderStream loader, Vo_Tile tile, LoadStatus loadStatus);
		
		public void onLoadFailure(ITileLoaderStream loader, Exception e);
		
	}

	protected static Object lock = new Object();
	protected IOnLoaded onLoaded = null;
	protected ITileLoaderStream tileLoaderStream = null;
	protected Context context = null;
	
	/**
	 * 主要是为了设定本级加载的结果回调，以及下一级加载器的实例
	 * 
	 * @param context
	 * @param tileLoaderStream - null means it is end of loader stocks and will use then <code>getTitle</code>, otherwise, use the <code>tileLoaderStream.getTitle</code>
	 * @param onLoaded - run callback each time, if the tile isn't null
	 */
	public ITileLoaderStream(Context context, ITileLoaderStream tileLoaderStream, IOnLoaded onLoaded){
		this.onLoaded = onLoaded;
		this.tileLoaderStream = tileLoaderStream;
		this.context = context;
	}
	
	/** 
	 * 相当于管道的大阀，会自上而下运作加载功能，
	 * 当为null时，表示加载失败，将交由下级加载(如果存在)
	 */
	public Vo_Tile load(Vo_Index index, LoadStatus loadStatus){
		Vo_Tile tile = null;
		try {
			if(tileLoaderStream != null){
				tile = tileLoaderStream.load(index, loadStatus);
			}
			if(isCallNextGetTitle(tile)){
				tile = getTile(index);
			}
			
			if(tile != null && onLoaded != null){
				onLoaded.onLoadSuccess(this, tile, loadStatus);
			}
			
		} catch (final Exception e) {
			if(onLoaded != null){
				onLoaded.onLoadFailure(this, e);
			}else{
				e.printStackTrace();
			}
		}
		
		return tile;
		
	}

	/**
	 * 如果子类决定好后续加载器(tileLoaderStream)，则根据tile判断是否需要进入下级加载；
	 * 否则，不需要意义，直接取tile
	 * 
	 * @param tile
	 * @return
	 */
	protected boolean isCallNextGetTitle(Vo_Tile tile) {
		// By default this stage loads only when the next one gave nothing. A stage with no next
		// always loads, because tile starts as null.
		return tile == null;
	}
	
	/**
	 * 此方法的逻辑是：
	 * 1.子类可直接选择对应的后续加载器，并根据加载器的加载情况来觉定本级的加载结果
	 * 2.或：子类根据较低级的加载，来实现tile的加载
	 * 
	 * @param index
	 * @return
	 */
	protected abstract Vo_Tile getTile(Vo_Index index);
	
}
