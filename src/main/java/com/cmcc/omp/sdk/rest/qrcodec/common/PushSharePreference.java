/*
 * Reads and writes boolean flags in the private SharedPreferences file "cmbarcode", committing
 * each write synchronously.
 */
package com.cmcc.omp.sdk.rest.qrcodec.common;

import android.content.Context;
import android.content.SharedPreferences;

public class PushSharePreference implements Const{
	private Context ctx;
	private  String FileName = "cmbarcode";
	
	public PushSharePreference(Context ctx){
		this.ctx = ctx;
	}
	
	public void setFirstRun(Boolean isFirstRun){
		saveBooleanValueToSharePreference("firstrun", isFirstRun);
	}
	
	/**
	 * The stored flag means the app has already run. An unset key reads false, so this returns
	 * true until setFirstRun(true) is called.
	 */
	public boolean isFirstRun(){
		return !getBooleanValueByKey("firstrun");
	}
	
	public void saveBooleanValueToSharePreference(String key, boolean value) {
		 SharedPreferences sharePre =  ctx.getSharedPreferences(FileName, Context.MODE_PRIVATE);  
		 SharedPreferences.Editor et = sharePre.edit();  
		 et.putBoolean(key, value);  
		 et.commit();
	}
	
	private void removeSharePreferences(String key){
		 SharedPreferences sharePre =  ctx.getSharedPreferences(FileName, Context.MODE_PRIVATE);  
		 SharedPreferences.Editor et = sharePre.edit();  
		 et.remove(key);
		 et.commit();
	}
	
	public Boolean getBooleanValueByKey(String key) {
		 SharedPreferences sharePre =  ctx.getSharedPreferences(FileName, Context.MODE_PRIVATE); 
		 return sharePre.getBoolean(key, false);
	}
}
