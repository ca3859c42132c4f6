/*
 * Registry of tile queues keyed by map type ID. stop and clearOut just forward to every registered
 * queue, so one call marks tasks gone across all map types.
 */
package com.elromex.platoMap.loader;

import com.elromex.platoMap.vo.Vo_Index;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * 加载器集合，类型为<地图ID, 加载器队列>
 * 
 * 
 */
public class TileLoaders extends HashMap<Integer, TileLoader_Base> {

	private static final long serialVersionUID = 1236894977748110979L;

	public TileLoaders(){}
	
	public void stop(){
		
		Set<Map.Entry<Integer, TileLoader_Base>> entreis = entrySet();
		for (Map.Entry<Integer, TileLoader_Base> entry : entreis) {
			entry.getValue().stop();
		}
		
	}

	/**
	 * Each queue takes the lock in turn, so the sweep is not atomic across queues.
	 */
	public void clearOut(HashMap<String, Vo_Index> insideIndexs) {

		Set<Map.Entry<Integer, TileLoader_Base>> entreis = entrySet();
		for (Map.Entry<Integer, TileLoader_Base> entry : entreis) {
			entry.getValue().clearOut(insideIndexs);
		}
		
	}
	
}
