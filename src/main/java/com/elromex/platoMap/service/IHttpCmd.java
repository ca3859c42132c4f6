/*
 * Base class for request commands: it holds the Context and a URL template, which each subclass
 * sets in its constructor and fills in getExecUrl.
 */
package com.elromex.platoMap.service;

import android.content.Context;

abstract class IHttpCmd
{
	protected Context context = null;
	private String urlTemplate = null;
	protected IHttpCmd(Context context){
		this.context = context;
		
	}
	/**
	 * Returns the complete request URL, and may return null when a subclass cannot build it.
	 */
	public abstract String getExecUrl();
	public String getUrlTemplate() {
		return urlTemplate;
	}
	public void setUrlTemplate(String urlTemplate) {
		this.urlTemplate = urlTemplate;
	}
}
