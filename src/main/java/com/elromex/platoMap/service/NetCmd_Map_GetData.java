/*
 * Builds a request URL for a byte range of one map file, taking the file's id and filename from a
 * MapInfo_FileItem plus an offset and a length.
 */
package com.elromex.platoMap.service;

import android.content.Context;

import com.elromex.platoMap.P;
import com.elromex.platoMap.service.vo.Result_MapList;

class NetCmd_Map_GetData extends IHttpCmd
{
	private Result_MapList.MapInfo_FileItem miFileItem = null;
	
	public Result_MapList.MapInfo_FileItem getMiFileItem() {
		return miFileItem;
	}
	public void setMiFileItem(Result_MapList.MapInfo_FileItem miFileItem) {
		this.miFileItem = miFileItem;
	}
	public long getOffset() {
		return offset;
	}
	public void setOffset(long offset) {
		this.offset = offset;
	}
	public long getLength() {
		return length;
	}
	public void setLength(long length) {
		this.length = length;
	}
	/**
	 * Both default to 0 and are formatted as longs, so the template's last two placeholders must
	 * accept integer values.
	 */
	private long offset = 0;
	private long length = 0;
	protected NetCmd_Map_GetData (Context context)	{
		super(context);
		setUrlTemplate( P.map_GetData_url);
	}
	@Override
	public String getExecUrl()	{
		// The template is filled in the order id, filename, offset, length. setMiFileItem must be
		// called first, or this line throws a NullPointerException.
		return String.format(getUrlTemplate(), miFileItem.getId(), miFileItem.getFilename(), offset, length );
	}
}
