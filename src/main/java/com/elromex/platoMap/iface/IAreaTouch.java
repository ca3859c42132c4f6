/*
 * Callback for a touch on an area, with the touch point given in that area's local coordinates.
 */
package com.elromex.platoMap.iface;

import org.anddev.andengine.input.touch.TouchEvent;

public interface IAreaTouch {

	public boolean onAreaTouched(TouchEvent touchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY);
	
}
