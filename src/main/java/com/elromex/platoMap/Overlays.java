/*
 * A String-keyed map of Overlay objects that injects the shared Engine and MapModel into each
 * overlay as it is put. getAllItems and refresh both walk every entry.
 */
package com.elromex.platoMap;

import com.elromex.platoMap.iface.IOverlayEnty;
import com.elromex.platoMap.overlay.Overlay;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.anddev.andengine.engine.Engine;

public class Overlays extends HashMap<String, Overlay> {

	////////////////////
	// Constants
	////////////////////
	private static final long serialVersionUID = 2096146757887411925L;

	////////////////////
	// Fields
	////////////////////
	private Engine engine = null;
	private MapModel mapModel = null;
	
	////////////////////
	// Constructors
	////////////////////
	public Overlays(Engine engine, MapModel mapModel){
		this.engine = engine;
		this.mapModel = mapModel;
	}
	
	////////////////////
	// Methods
	////////////////////
	@Override
	public Overlay put(String key, Overlay value) {
		// Injection happens in this override only; a null value throws here before anything is
		// stored.
		value.setEngine(engine);
		value.setMapModel(mapModel);

		return super.put(key, value);
	}
	
	/**
	 * Flattens every overlay's items into a new list, in HashMap iteration order, which is
	 * unspecified.
	 */
	List<IOverlayEnty> getAllItems(Engine engine) {
		List<IOverlayEnty> items = new ArrayList<IOverlayEnty>();
		Set<Map.Entry<String, Overlay>> enties = this.entrySet();
		for(Map.Entry<String, Overlay> en : enties) {
			items.addAll(en.getValue().getAllItems());
		}
		return items;
	}
	
	/**
	 * Refreshes every overlay, in the same unspecified order.
	 */
	void refresh() {
		Set<Map.Entry<String, Overlay>> enties = this.entrySet();
		for(Map.Entry<String, Overlay> en : enties) {
			en.getValue().refresh();
		}
	}
}
