/*
 * A Thread subclass that adds no run logic of its own; it only carries a DlObserver that code
 * holding the thread can set and read.
 */
package com.elromex.platoMap.service.dl;

import com.elromex.platoMap.service.vo.DlObserver;

public class Thread_DL extends Thread
{
	private DlObserver dlObserver = null;

	public DlObserver getDlObserver() {
		return dlObserver;
	}

	public void setDlObserver(DlObserver dlObserver) {
		this.dlObserver = dlObserver;
	}
}
