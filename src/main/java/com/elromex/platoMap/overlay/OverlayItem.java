/*
 * A sprite placed on the map at a Mercator coordinate. setCoor projects that coordinate to world
 * pixels at the model's zoom, subtracts the view's top-left pixel and adds the icon's pixel
 * offset. Every position setter and refresh goes through setCoor. Items are equal when their UUIDs
 * match, and destroy detaches the sprite, unloads its texture and unregisters its touch area.
 */
package com.elromex.platoMap.overlay;

import android.graphics.Point;

import com.elromex.platoMap.MapModel;
import com.elromex.platoMap.iface.IOverlayEnty;
import com.elromex.platoMap.vo.GeoPoint;
import com.elromex.platoMap.vo.IDestroy;
import com.elromex.platoMap.vo.Vo_Merc;
import com.elromex.platoMap.vo.Vo_PX;
import com.elromex.platoMap.vo.Vo_Size;
import com.elromex.platoMap.vo.Vo_Tile;
import com.elromex.platoMap.vo.Vo_Visible;

import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.entity.sprite.Sprite;

//地图物理相关图标
public class OverlayItem extends Sprite implements IDestroy,IOverlayEnty
{
	protected Vo_Visible  visible= null;//可见
	protected String      uuid   = null;//唯一标识
	protected MapModel    mapModel=null;//数学模型
	protected Vo_Merc     mercCoor=null;//物理位置
	protected Point       offsetPx4Icon= null;//偏移
	protected boolean     followMap = true;//是否跟随地图

	//按纹理大小构造
	OverlayItem(String uuid,Vo_Visible visible,MapModel mapModel,GeoPoint geoPoint,Point offsetPx4Icon)
	{			
		// The sprite's size comes from the texture region.
		super(0,0,visible.getTextureRegion());
		this.init(uuid, visible, mapModel, geoPoint, offsetPx4Icon);
	}
	
	//按指定大小构造
	OverlayItem(String uuid,Vo_Visible visible,Vo_Size vo_Size,MapModel mapModel,GeoPoint geoPoint,Point offsetPx4Icon)
	{
		super(0,0,vo_Size.getWidth(),vo_Size.getHeight(),visible.getTextureRegion());
		this.init(uuid, visible, mapModel, geoPoint, offsetPx4Icon);
	}
	
	//初始化
	protected void init(String uuid,Vo_Visible visible,MapModel mapModel,GeoPoint geoPoint,Point offsetPx4Icon)
	{
		this.uuid = uuid;
		this.mapModel = mapModel;
		// The offset must be set before setCoor below adds it; a null offset with a non-null
		// position throws NullPointerException.
		this.setOffsetPx4Icon(offsetPx4Icon);
		// A null geo point leaves mercCoor null, so setCoor does nothing and the sprite stays at
		// (0,0) until a position is set.
		if(geoPoint!=null)
		{
			this.mercCoor = new Vo_Merc(geoPoint);
		}
		this.setCoor(this.mercCoor,mapModel);
		//图标资源
		this.visible = visible;
	}
	
	
	 //设置点
	 public void setPosition(GeoPoint geoPoint)
	 {
		//物理设置
		if(geoPoint!=null)
		{
			// A null argument keeps the previous coordinate but still reprojects it against the
			// current view.
			this.mercCoor = new Vo_Merc(geoPoint);
		}		
        this.setCoor(this.mercCoor, mapModel);
	 }
	
	//刷新
	public void refresh()
	{
		// Call after the map pans or zooms, because the screen position depends on mapModel's zoom
		// and top-left pixel.
		this.setCoor(this.mercCoor, mapModel);
	}
	
	@Override
	public boolean equals(Object o)
	{
		boolean r = false;
		if(o!=null &&  o instanceof OverlayItem)
		{
			OverlayItem aimItem = (OverlayItem)o;			
			r = (aimItem.getUuid().compareTo(this.getUuid())==0?true:false);
		}
		return r;
	}

	//删除
	public void destroy(Engine engine)
	{
		engine.getScene().detachChild(this);
		// This unloads the texture held by visible, so that Vo_Visible must not be shared with
		// items still on screen.
		engine.getTextureManager().unloadTexture(this.visible.getTexture());
		engine.getScene().unregisterTouchArea(this);
	}
	
	//获取visible
	public Vo_Visible getVisible() {
		return visible;
	}
	
	//赋值visible
	public void setVisible(Vo_Visible visible) {
		this.visible = visible;
	}
    
	@Override
	public String getUuid() {
		return uuid;
	}
	
	@Override
	public String toString() {
		return this.uuid;
	}

	//获取精确位置
	public GeoPoint getGeoPoint() {
		return  new GeoPoint(this.mercCoor);	
	}

	
	//设置物理精确位置
	protected void setMercCoor(Vo_Merc merc) {
		this.mercCoor = merc;
        //坐标化
		this.setCoor(this.mercCoor, mapModel);
	}

	
	//定位
	protected void setCoor(Vo_Merc merc,MapModel mapModel)
	{			
		if (merc != null) {
			Vo_PX post = new Vo_PX(merc,Vo_Tile.TILE_SIZE,mapModel.getZ());
		    Vo_PX lt   = mapModel.getPx4LT();
		    // Example: item pixel (1000,800), view top-left (900,700) and offset (-16,-32) place
		    // the sprite at (84,68).
		    int x = post.x - lt.x + this.offsetPx4Icon.x;
		    int y = post.y - lt.y + this.offsetPx4Icon.y;
		    // 定位
		    this.setPosition(x,y);			    
		}
	}
	
	//是否跟随地图
	@Override
	public boolean isFollowMap() {
		return this.followMap;
	}

	//赋值是否跟随地图
	public void setFollowMap(boolean followMap) {
		this.followMap = followMap;
	}

	//获取偏移值PX
	public Point getOffsetPx4Icon() {
		return offsetPx4Icon;
	}

	//赋值偏移像素
	public void setOffsetPx4Icon(Point offsetPx4Icon) {
		this.offsetPx4Icon = offsetPx4Icon;
	}
}
