/*
 * Line overlay that stores its two endpoints as Mercator coordinates and reprojects them to screen
 * pixels on each refresh, using the model's zoom and the view's top-left pixel. It is identified
 * by UUID, always reports that it follows the map, and destroy only detaches it from the scene.
 */
package com.elromex.platoMap.overlay;

import com.elromex.platoMap.MapModel;
import com.elromex.platoMap.iface.IOverlayEnty;
import com.elromex.platoMap.vo.GeoPoint;
import com.elromex.platoMap.vo.IDestroy;
import com.elromex.platoMap.vo.Vo_Merc;
import com.elromex.platoMap.vo.Vo_PX;
import com.elromex.platoMap.vo.Vo_Tile;

import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.entity.primitive.Line;

public class OverlayLine extends Line implements IOverlayEnty,IDestroy
{
	private Vo_Merc pointStart= null;//起始点
	private Vo_Merc pointEnd  = null;//终点
	private String uuid      = null;
	private MapModel  mapModel  = null;
	
	OverlayLine(String uuid,MapModel mapModel,float pX1, float pY1, float pX2, float pY2, float pLineWidth) {
		super(pX1, pY1, pX2, pY2, pLineWidth);
		this.mapModel = mapModel;
		this.uuid = uuid;
	}
	
	@Override
	public void refresh() {
		// setPosition with geo points must run first, since refresh projects the stored Mercator
		// endpoints.
		this.setPosition(this.pointStart, this.pointEnd);
	}
 
	//获取起始点坐标
	public GeoPoint getPointStart() {
		return new GeoPoint(this.pointStart);
	}

	//获取终点坐标
	public GeoPoint getPointEnd() {
		return new GeoPoint(this.pointEnd);
	}
	
	//赋值
	public void setPosition(GeoPoint pointStart,GeoPoint pointEnd)
	{
		//数据化
		this.pointStart = new Vo_Merc(pointStart);
		this.pointEnd   = new Vo_Merc(pointEnd);
		//设置坐标
		this.setPosition(this.pointStart,this.pointEnd);
	}
	
	
	//设置坐标
	protected void setPosition(Vo_Merc pointStart,Vo_Merc pointEnd)
	{
		Vo_PX postS = new Vo_PX(pointStart,Vo_Tile.TILE_SIZE,mapModel.getZ());
		Vo_PX postE = new Vo_PX(pointEnd,Vo_Tile.TILE_SIZE,mapModel.getZ());
		Vo_PX lt    = mapModel.getPx4LT();
		
		// Example: start pixel (500,400), end pixel (700,450) and top-left (450,350) give a line
		// from (50,50) to (250,100). Both ends shift by the same amount, so panning moves the line
		// without changing its length.
		this.setPosition(postS.x-lt.x,postS.y-lt.y,postE.x-lt.x,postE.y-lt.y);
	}

	//是否跟随地图
	@Override
	public boolean isFollowMap() {
		return true;
	}
	
	@Override
	public boolean equals(Object o)
	{
		boolean r = false;
		if(o!=null &&  o instanceof OverlayLine)
		{
			OverlayLine aimItem = (OverlayLine)o;			
			r = (aimItem.getUuid().compareTo(this.getUuid())==0?true:false);
		}
		return r;
	}

	@Override
	public String getUuid() {
		return this.uuid;
	}
	
	//删除
	public void destroy(Engine engine)
	{
		// The line owns no texture and registers no touch area, so detaching is all the cleanup
		// needed.
		engine.getScene().detachChild(this);
	}
}
