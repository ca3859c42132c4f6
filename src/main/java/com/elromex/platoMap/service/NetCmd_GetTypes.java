/*
 * Request command whose URL is the fixed P.getTypes_url template, used as-is with no parameters.
 */
package com.elromex.platoMap.service;

import android.content.Context;

import com.elromex.platoMap.P;

class NetCmd_GetTypes extends IHttpCmd
{
	public NetCmd_GetTypes (Context context)
	{
		super(context);
		setUrlTemplate(P.getTypes_url);
	}
	@Override
	public String getExecUrl()
	{
		return getUrlTemplate();
	}
}
