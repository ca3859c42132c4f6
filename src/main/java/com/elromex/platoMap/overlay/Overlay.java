/*
 * A map layer of overlay entities in an AndEngine scene. The layer's index doubles as the Z index
 * of its entities, and its members are found by scanning the scene for children with that Z index
 * rather than by keeping a list. The factory methods build icon, circle, rectangle, line, polygon
 * and my-location entities bound to the shared MapModel, each with a random UUID, but they do not
 * attach them. add() attaches entities, and remove() and clear() destroy them, all queued onto the
 * engine's update thread. setEngine and setMapModel must be called before any factory or scan
 * method.
 */
package com.elromex.platoMap.overlay;

import android.content.Context;
import android.graphics.Point;
import android.hardware.SensorManager;
import android.location.LocationManager;

import com.elromex.platoMap.MapModel;
import com.elromex.platoMap.iface.IAreaTouch;
import com.elromex.platoMap.iface.IOverlayEnty;
import com.elromex.platoMap.vo.GeoPoint;
import com.elromex.platoMap.vo.IDestroy;
import com.elromex.platoMap.vo.Vo_Size;
import com.elromex.platoMap.vo.Vo_Visible;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.atlas.buildable.builder.ITextureBuilder;

public class Overlay 
{
	protected Context context = null;//运行上下文
	protected Engine  engine  = null;//andegine引擎
	protected MapModel mapModel = null;//地图模型
	protected String  name =null;//图层命名
	/**
	 * Becomes the Z index of every entity this layer adds, so two layers sharing an index would
	 * see each other's entities in refresh, getAllItems and clear.
	 */
	protected int     index= 1;//图顺序覆盖
	protected LocationManager  locationManager = null;//用于控制我的位置
	protected SensorManager    sensorManager   = null;//用于控制我的位置朝向
	
	//构造图层
	public Overlay(Context context,String name,int index)
	{
		this.context = context;
		this.name    = name;
		this.index   = index;
		
		// Both system services are fetched once here and passed to every my-location overlay this
		// layer creates.
		locationManager  = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		sensorManager    = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
	}
	
	//获取图层的Z值，影响图层覆盖顺序，
	public int getOverlayZ(){
		return this.index;
	}
	
	//刷新图层覆盖物
	public void refresh()
	{
		// This scans the scene on the calling thread. Any exception from the IOverlayEnty cast or
		// from refresh is swallowed, so one failing entity does not stop the rest.
		for(int i = 0; i<engine.getScene().getChildCount(); i++){
			
			IEntity aimItem = engine.getScene().getChild(i);
			if(aimItem.getZIndex() == this.getOverlayZ()){
				try{
					((IOverlayEnty)aimItem).refresh();
				}
				catch(Exception ex){}
			}
		}
	}
	
	//创建覆盖的小图标
	public OverlayItem creatOverlayItem(int resID,GeoPoint geoPoint,Point offsetPx4Icon,final IAreaTouch areaTouch)
	{
		final Vo_Visible visible = new Vo_Visible();
		// The sprite takes its size from this texture, because OverlayItem is constructed from the
		// texture region.
		visible.loadBitmapTextrue(resID, engine, context);//设定图标
		OverlayItem overlayItem = new OverlayItem(UUID.randomUUID().toString(),visible,mapModel,geoPoint,offsetPx4Icon)
		{
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,float pTouchAreaLocalX, float pTouchAreaLocalY)
			{
				// With no handler, an icon reports the touch as handled (true), while the circle,
				// rectangle and file-icon factories report false.
				return (areaTouch!=null?areaTouch.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY):true);
			}
		};
		// The touch area is registered now, but the entity joins the scene only when add() is
		// called.
		engine.getScene().registerTouchArea(overlayItem);
		return overlayItem;
	}
	
	//创建覆盖的圆区域
	public OverlayCircle creatOverlayCircle(int resID,GeoPoint center,int r,final IAreaTouch areaTouch) throws ITextureBuilder.TextureAtlasSourcePackingException
	{
		final Vo_Visible visible = new Vo_Visible();
		// The SVG is rendered into a 1024x1024 texture, and OverlayCircle then resizes the sprite
		// to the circle's pixel diameter.
		visible.loadSVGTextrue(resID, new Vo_Size(1024, 1024), engine, context);
		OverlayCircle overlayItem = new OverlayCircle(UUID.randomUUID().toString(),visible,center,r,mapModel)
		{
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,float pTouchAreaLocalX, float pTouchAreaLocalY)
			{
				return (areaTouch!=null?areaTouch.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY):false);
			}
		};
		engine.getScene().registerTouchArea(overlayItem);
		return overlayItem;
	}
	
	//创建覆盖的矩形区域
	public OverlayRectangle creatOverlayRectangle(int resID,GeoPoint LTCoor,GeoPoint BRCoor,final IAreaTouch areaTouch) throws ITextureBuilder.TextureAtlasSourcePackingException
	{
		final Vo_Visible visible = new Vo_Visible();
		// The rectangle uses the same 1024x1024 SVG rendering as the circle.
		visible.loadSVGTextrue(resID, new Vo_Size(1024, 1024), engine, context);
		OverlayRectangle overlayItem = new OverlayRectangle(UUID.randomUUID().toString(),visible,LTCoor,BRCoor,mapModel)
		{
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,float pTouchAreaLocalX, float pTouchAreaLocalY)
			{
				return (areaTouch!=null?areaTouch.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY):false);
			}
		};
		engine.getScene().registerTouchArea(overlayItem);
		return overlayItem;		
	}
	
	//从文件加载覆盖物
	public OverlayItem creatOverlayItem(File file,GeoPoint geoPoint,Point offsetPx4Icon,final IAreaTouch areaTouch)
	{
		final Vo_Visible visible = new Vo_Visible();
		// The bitmap is read from the given file instead of an app resource, and it also sets the
		// sprite's size.
		visible.loadBitmapTextrue(file, engine);
		OverlayItem overlayItem = new OverlayItem(UUID.randomUUID().toString(),visible,mapModel,geoPoint,offsetPx4Icon)
		{
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,float pTouchAreaLocalX, float pTouchAreaLocalY)
			{
				return (areaTouch!=null?areaTouch.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY):false);
			}
		};
		engine.getScene().registerTouchArea(overlayItem);
		return overlayItem;
	}
	
	//创建覆盖线
	public OverlayLine creatOverlayLine(GeoPoint p1,GeoPoint p2,float pLineWidth)
	{
		// The line is built with zero-length pixel endpoints, and setPosition then projects both
		// geo points into screen pixels.
		OverlayLine overlayLine =  new OverlayLine(UUID.randomUUID().toString(),mapModel,0,0,0,0,pLineWidth);
		overlayLine.setPosition(p1, p2);
		return overlayLine;
	}
	
	//覆盖多边线形
	public OverlayPolygon creatOverlayPolygon(GeoPoint[] points,float pLineWidth)
	{
		OverlayPolygon overlayPolygon =  new OverlayPolygon(UUID.randomUUID().toString(),mapModel,points,pLineWidth);
		overlayPolygon.refresh();
		return overlayPolygon;
	}
	
	//覆盖我的位置
	public OverlayMyLocation creatOverlayMyLocation(int resID,Point offsetPx4Icon,final IAreaTouch areaTouch)
	{
		Vo_Visible visible = new Vo_Visible();
		visible.loadBitmapTextrue(resID, engine, context);
		// Created with a null geo point plus this layer's location and sensor managers.
		OverlayMyLocation overlayMyLocation = new OverlayMyLocation(UUID.randomUUID().toString(),visible,mapModel,null,offsetPx4Icon,locationManager,sensorManager);
		return overlayMyLocation;		
	}
	
	//GPS坐标范围显示
	public OverlayMyLocErrorRange creatOverlayMyLocErrorRange(int resID,int r,final IAreaTouch areaTouch) throws ITextureBuilder.TextureAtlasSourcePackingException
	{
		Vo_Visible visible = new Vo_Visible();
		visible.loadSVGTextrue(resID, new Vo_Size(1024, 1024), engine, context);
		OverlayMyLocErrorRange overlayMyLocation = new OverlayMyLocErrorRange(UUID.randomUUID().toString(),visible,mapModel,null,r,locationManager,sensorManager);
		return overlayMyLocation;
	}
	
		
	//获取图层相关覆盖物
	public List<IOverlayEnty> getAllItems()
	{
		// Returns a new list on each call. The cast throws ClassCastException if an entity with
		// this Z index does not implement IOverlayEnty.
		List<IOverlayEnty> list = new ArrayList<IOverlayEnty>();
		for(int i = 0; i<engine.getScene().getChildCount(); i++)
		{
			IEntity aimItem = engine.getScene().getChild(i);
			if(aimItem.getZIndex() == this.getOverlayZ())
			{
				list.add((IOverlayEnty)aimItem);
			}
		}
		return list;
	}
	
	
	//将覆盖物增加到图层
	public void add(final IOverlayEnty overlayEnty)
	{
		// Scene changes are queued to the engine's update thread, so the entity appears on a later
		// frame rather than when add returns.
		engine.runOnUpdateThread(new Runnable(){
			public void run() {
				if(engine!=null){
					overlayEnty.setZIndex(getOverlayZ());
					engine.getScene().attachChild(overlayEnty);
					// Sorting by Z index after attaching keeps higher-index layers drawn above
					// lower ones.
					engine.getScene().sortChildren();
				}
			}	
		});
	}
	
	//将覆盖物移除图层
	public void remove( final IDestroy overlayEnty)
	{
		engine.runOnUpdateThread(new Runnable(){
			public void run() {
				if(engine!=null){
					overlayEnty.destroy(engine);
				}
			}
		});
	}
	
	//清除图层所有覆盖物
	public void clear()
	{
		engine.runOnUpdateThread(new Runnable(){
			public void run() {
				// After each match is destroyed, i is reset to -1 so the scan restarts at child 0,
				// because detaching shifts the later children down. The loop ends only after a
				// full pass finds no child with this Z.
				for(int i = 0; i<engine.getScene().getChildCount(); i++){
					IEntity aimItem = engine.getScene().getChild(i);
					if(aimItem.getZIndex() == getOverlayZ()){
						((IDestroy)aimItem).destroy(engine);
						//从头重新扫描
						i=-1;
					}
				}	
			}				
		});
	}

	//返回图层名字
	public String getName() {
		return name;
	}
	
	//赋值engine
	public void setEngine(Engine engine) {
		// Must be set before any factory, refresh, getAllItems, add, remove or clear call, since
		// all of them use the engine's scene.
		this.engine = engine;
	}

	//赋值mapModel
	public void setMapModel(MapModel mapModel) {
		this.mapModel = mapModel;
	}
}
