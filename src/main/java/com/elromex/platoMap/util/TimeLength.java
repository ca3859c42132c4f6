/*
 * Measures elapsed milliseconds since the last mark. A stored value of 0 means no mark, and
 * getTimeLen then returns 0.
 */
package com.elromex.platoMap.util;

public class TimeLength {

	private long t = 0;	

	public void mark(long t) {
		this.t = t;

	}

	public void mark() {
		this.mark(System.currentTimeMillis());
	}

	public long getTimeLen() {
		long ret = 0;
		if (t != 0) {
			long now = System.currentTimeMillis();
			ret = now - t;
		}
		return ret;
	}

	/**
	 * Returns the time since the previous mark, then starts a new interval from now.
	 */
	public long getTimeLenAndMark() {
		long ret = this.getTimeLen();
		this.mark();
		return ret;
	}
	
	public void reset(){
		this.t = 0;
	}

	public boolean hasMark() {
		return t > 0;
	}
}
