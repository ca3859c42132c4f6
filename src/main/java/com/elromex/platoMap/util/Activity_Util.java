/*
 * Binds views to public fields by reflection. Each public field name is looked up as a constant in
 * the app's generated R$id class, and the view found under that id is assigned to the field. The
 * overloads differ in where the fields live (the activity itself or another object) and where
 * views are searched (the activity or a given view). Two overloads also pass each bound view to a
 * callback. traversalLayout walks a view tree depth-first and hands every node to a callback.
 */
package com.elromex.platoMap.util;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import java.lang.reflect.Field;

public class Activity_Util {
	// 查找ID
	public static Activity fillID(Activity context) throws IllegalArgumentException, IllegalAccessException{
		// getFields returns only public fields, inherited ones included, so non-public fields are
		// never bound.
		Field[] fs = context.getClass().getFields();
		String type = "id";
		for (Field f : fs) {
			try {			
				// A field name with no matching R$id constant yields -1. A field whose view is not
				// found is left unchanged, and any failure, such as a field type that cannot hold
				// the view, is swallowed so the loop moves on to the next field.
				int rid = R_Util.getR_IntValueByClassName(f.getName(), type, context.getPackageName());	
				View aimView = null;
				if((aimView = context.findViewById(rid)) != null){
					f.set(context, aimView);
					Log.i("Activity_Util.fillID", f.getName());
				}				
			} catch (Exception e) {

			}
		}
		return context;
	}
	
	// 查找ID 将 上下文中的对象同值
	public static Object fillID(Activity context,Object aim, IOnGet fillComp) throws IllegalArgumentException, IllegalAccessException{
		Field[] fs = aim.getClass().getFields();
		String type = "id";
		for (Field f : fs) {
			try {			
				int rid = R_Util.getR_IntValueByClassName(f.getName(), type, context.getPackageName());	
				View aimView = null;
				if((aimView = context.findViewById(rid)) != null){
					f.set(aim, aimView);
					if(fillComp != null)
						fillComp.onGet(aimView);
				}				
			} catch (Exception e) {

			}
		}
		return aim;
		
	}
	
	// 查找ID 将 View 中的对象同值
	public static Object fillID(Activity context,View view,Object aim, IOnGet fillComp) throws IllegalArgumentException, IllegalAccessException{
		Field[] fs = aim.getClass().getFields();
		String type = "id";
		for (Field f : fs) {
			try {			
				int rid = R_Util.getR_IntValueByClassName(f.getName(), type, context.getPackageName());	
				View aimView = null;
				if((aimView = view.findViewById(rid)) != null){
					f.set(aim, aimView);
					if(fillComp != null)
						fillComp.onGet(aimView);
				}				
			} catch (Exception e) {

			}
		}
		return aim;
	}
	
	/**
	 * Post-order: all children of a ViewGroup are visited before the group itself. An exception
	 * thrown by the callback stops the walk and propagates to the caller.
	 */
	public static void traversalLayout(View rootView,IOnGet onGet) throws Exception{
		if(rootView instanceof ViewGroup){
			ViewGroup vg = (ViewGroup) rootView;
			int childCount = vg.getChildCount();	
			for(int i = 0;i<childCount;++i){
				View childRootView = vg.getChildAt(i);
				traversalLayout(childRootView,onGet);
			}
		}
		onGet.onGet(rootView);
	}
	
	public static interface IOnGet{
		void onGet(Object view) throws Exception;
	}
}
