/*
 * Contract for map extensions that receive the engine, the map scene and an Android context
 * through separate setters.
 */
package com.elromex.platoMap.iface;

import android.content.Context;

import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.entity.scene.Scene;

/**
 * 依赖于engine的功能扩展类的接口
 * 
 *
 */
public interface IDependEngine {

	public void setEngine(Engine engine);
	public void setMapScene(Scene scene);
	public void setContext(Context context);
}
