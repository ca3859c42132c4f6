package com.elromex.platoMap.loader;

/**
 * 加载状态监控器
 * 
 * 
 */
public class LoadStatus {

	/** 废弃 */
	private Boolean gone = false;
	
	/**
	 * One per task. Once gone is true, a task that has not started yet skips loading.
	 */
	public LoadStatus(Boolean gone){
		this.gone = gone;
	}
	/**
	 * @return 废弃 the gone
	 */
	public Boolean getGone() {
		return gone;
	}

	/**
	 * @param gone 废弃 the gone to set
	 */
	public void setGone(Boolean gone) {
		this.gone = gone;
	}

	
	
	
}
