/*
 * Circle overlay sized in pixels from radius r around a Mercator center. Each refresh converts r
 * to a pixel radius at the current zoom, offsets the sprite by minus that radius so its center
 * sits on the point, and resizes it to the diameter.
 */
package com.elromex.platoMap.overlay;

import android.graphics.Point;

import com.elromex.platoMap.MapModel;
import com.elromex.platoMap.util.GisUitl;
import com.elromex.platoMap.vo.GeoPoint;
import com.elromex.platoMap.vo.Vo_Merc;
import com.elromex.platoMap.vo.Vo_PX;
import com.elromex.platoMap.vo.Vo_Tile;
import com.elromex.platoMap.vo.Vo_Visible;

public class OverlayCircle extends OverlayItem{
	
	
	private int r = 0;//半径

	//构造圆形覆盖物
	OverlayCircle(String uuid,Vo_Visible visible,GeoPoint center,int r,MapModel mapModel){
			
		// The zero offset passed here is replaced with (-PxR,-PxR) by the refresh below.
		super(uuid,visible,mapModel,center,new Point(0,0));
		this.r = r;
		
		//position和offsetPx4Icon
		this.refresh();
	}
	
		
	//设置范围
	public void setPosition(GeoPoint center,int r)
	{
		super.mercCoor = new Vo_Merc(center);
		
		this.r = r;
		
		this.refresh();
	}
	
	
	//设置等比圆坐标
	private void setPosition(Vo_Merc center,int r)
	{
		if(center!=null)
		{
			
	        // Example: if PxR is 20, the offset becomes (-20,-20) and the sprite becomes 40x40,
	        // with its top-left corner 20 px up and left of the center pixel.
	        int   PxR = GisUitl.r2PX(new GeoPoint(super.mercCoor), r, mapModel.getZ());
	        offsetPx4Icon = new Point(-PxR,-PxR);
	        
			Vo_PX px_center = new Vo_PX(super.mercCoor,Vo_Tile.TILE_SIZE,mapModel.getZ());
			Vo_PX px_sLT    = mapModel.getPx4LT();
			
			this.setPosition(px_center.x-px_sLT.x+offsetPx4Icon.x,
					         px_center.y-px_sLT.y+offsetPx4Icon.y);
		
			this.setSize(PxR*2, PxR*2);
		}
	}
	
	
	//刷新
	public void refresh()
	{
		this.setPosition(super.mercCoor,this.r);
	}
}
