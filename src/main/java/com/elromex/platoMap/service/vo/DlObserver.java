/*
 * An Observer that passes each update on to an optional custom observer and keeps a forceStop flag
 * for other code to set and read.
 */
package com.elromex.platoMap.service.vo;

import android.content.Context;

import com.elromex.platoMap.util.Net_Util;

import java.util.Observable;
import java.util.Observer;

public class DlObserver implements Observer
{
	private Observer customOB = null;
	/**
	 * Nothing in this class reads the flag; it is only stored for callers to poll.
	 */
	private boolean forceStop = false;

	/**
	 * The context and fullPath arguments are accepted but not stored.
	 */
	public DlObserver(Context context, String fullPath, Observer customOB) {
		this.customOB = customOB;
	}

	@Override
	public void update(Observable observable, Object data) {
		try{
			// The cast runs before forwarding. Any payload that is not a Net_Util.DLInfo throws
			// here, the exception is only logged, and the custom observer never sees that update.
			Net_Util.DLInfo dli = (Net_Util.DLInfo)data;
			if (customOB != null )
				customOB.update(observable, data);
		} catch (Exception ex){
			ex.printStackTrace();
		}
		
	}

	public boolean isForceStop() {
		return forceStop;
	}
	public void setForceStop(boolean forceStop) {
		this.forceStop = forceStop;
	}
	
}
