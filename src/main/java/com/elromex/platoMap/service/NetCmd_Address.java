/*
 * Builds a request URL for a single point, inserting its URL-encoded WKT text into the
 * P.address_url template.
 */
package com.elromex.platoMap.service;

import android.content.Context;

import com.elromex.platoMap.P;
import com.elromex.platoMap.vo.GeoPoint;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

class NetCmd_Address extends IHttpCmd
{
	public GeoPoint getAimPoint() {
		return aimPoint;
	}
	public void setAimPoint(GeoPoint aimPoint) {
		this.aimPoint = aimPoint;
	}
	private GeoPoint aimPoint = null;
	protected NetCmd_Address (Context context)
	{
		super(context);
		setUrlTemplate( P.address_url);
	}
	@Override
	public String getExecUrl()
	{
		String url = null;
		try {
			// setAimPoint must be called first; if aimPoint is null, this line throws a
			// NullPointerException.
			url = String.format(getUrlTemplate(), URLEncoder.encode(aimPoint.toWKT(),"utf-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return url;
	}
	
}
