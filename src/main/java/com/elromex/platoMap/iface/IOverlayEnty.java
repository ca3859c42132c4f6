/*
 * An engine entity used as a map overlay, identified by a string UUID and able to refresh itself.
 */
package com.elromex.platoMap.iface;

import org.anddev.andengine.entity.IEntity;

public interface IOverlayEnty extends IEntity {
	
	public String getUuid();
	
	public void refresh();
	
	public boolean isFollowMap();
}
