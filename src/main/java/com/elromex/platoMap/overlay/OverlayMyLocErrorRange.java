/*
 * Accuracy circle around the user's position. Each placement recomputes a pixel radius, centers
 * the sprite with a negative offset and resizes it to the diameter. The sensor listener hooks are
 * overridden with empty bodies.
 */
package com.elromex.platoMap.overlay;

import android.graphics.Point;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.LocationManager;

import com.elromex.platoMap.MapModel;
import com.elromex.platoMap.util.GisUitl;
import com.elromex.platoMap.vo.GeoPoint;
import com.elromex.platoMap.vo.Vo_Merc;
import com.elromex.platoMap.vo.Vo_Visible;

import java.util.List;

//我的位置当前精度范围
public class OverlayMyLocErrorRange extends OverlayMyLocation
{	
	private int r = 0;//精度范围
	
	OverlayMyLocErrorRange(String uuid,Vo_Visible visible,MapModel mapModel,GeoPoint geoPoint,int r,
						   LocationManager locationManager,SensorManager sensorManager)
	{
		super(uuid,visible,mapModel,geoPoint,new Point(0,0),locationManager,sensorManager);
		this.r = r;
	}
	
	//定位
	protected void setCoor(Vo_Merc merc,MapModel mapModel)
	{
		if (merc != null)
		{
	        // The radius is 10 when the current provider is GPS, otherwise the stored r. The
	        // offset must be set before super.setCoor adds it; for example, PxR 15 gives offset
	        // (-15,-15) and a 30x30 sprite.
	        int   PxR = GisUitl.r2PX(new GeoPoint(super.mercCoor), this.getR(r), mapModel.getZ());
	        offsetPx4Icon = new Point(-PxR,-PxR);
	        
	        super.setCoor(merc, mapModel);
			
			this.setSize(PxR*2, PxR*2);
		}
	}
	
	
	//获取精度范围，GPS定位时固定为10
	private int getR(int r)
	{
		return  (LocationManager.GPS_PROVIDER.equals(getCurrProvider())?10:r);
	}
	
	
	@Override
	protected void registerSensorListener(SensorManager sensorManager,List<Sensor> list) {
		;
	}

	@Override
	protected void unregisterSensorListener() {
		;
	}
}
