/*
 * Contract for objects that remove themselves and release their resources from an AndEngine
 * Engine.
 */
package com.elromex.platoMap.vo;

import org.anddev.andengine.engine.Engine;

public interface IDestroy {
	void destroy(Engine engine);
}
