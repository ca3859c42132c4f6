/*
 * Request command whose URL is the fixed P.map_List_url template, returned unchanged with no
 * parameters.
 */
package com.elromex.platoMap.service;

import android.content.Context;

import com.elromex.platoMap.P;

class NetCmd_Map_List extends IHttpCmd
{
	protected NetCmd_Map_List(Context context)
	{
		super(context);
		setUrlTemplate( P.map_List_url);
	}
	@Override
	public String getExecUrl()
	{
		return getUrlTemplate();
	}
}
