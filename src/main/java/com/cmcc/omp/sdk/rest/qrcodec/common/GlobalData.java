/*
 * Holds per-device request parameters (OS, user agent, screen, device ID, SIM number), filled in
 * by the constructor, plus login, key and counter fields. It extends Application but is built with
 * new and a Context. Fields are per instance, so values set on one object are not seen by another.
 */
package com.cmcc.omp.sdk.rest.qrcodec.common;

import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;

import java.net.URLEncoder;

public class GlobalData extends Application {
	public String key;
	
	public String os;
	public String ua;
	public String deviceid;
	public String imsi;
	
	private String sessionid;
	private String uid;
	private int sum = 0;
	private int count = 0;
	
	public String softname = "cmccbarcode_sdk";
	public String softver;
	
	public String clientid = "01";
	public String channelid = "B0000107001";
	
	public int screenWidth;
	public int screenHeight;
	public String screen;
	
	public Context context;
	
	public GlobalData(Context ctx){
		context = ctx;
		ParamsInit(ctx);
	}
	
	public String getUID() {
		return uid;
	}

	public String getSessionID() {
		return sessionid;
	}
	public void setUID(String _uid) {
		uid = _uid;
	}
	public void setSessionID(String _sessionid){
		sessionid = _sessionid;
	}
	/**
	 * Logged in means both uid and sessionid are non-null; ClearData resets both, which makes this
	 * false.
	 */
	public boolean IsLogin() {
		boolean islogin = false;
		if (getUID() != null&& getSessionID() != null) {
			islogin = true;
		}
		return islogin;
	}

	public void ClearData() {
		uid = null;
		sessionid = null;
	}
	
	public void setSum(int sum){
		this.sum = sum;
	}
	
	public void setCount(int count){
		this.count = count;
	}
	
	public int getSum(){
		return this.sum;
	}
	
	public int getCount(){
		return this.count;
	}
	
	/**
	 * ua is the URL-encoded MANUFACTURER_MODEL, or "android" if encoding fails. screen is the
	 * width and height in pixels joined by "_", e.g. "720_1280".
	 */
	public void ParamsInit(Context ctx) {
		os = "android_" + Build.VERSION.SDK;
		try {
			ua = URLEncoder.encode(Build.MANUFACTURER+ "_"+ Build.MODEL, "utf-8");
		} catch (Exception err) {
			ua = "android";
			err.printStackTrace();
		}
		DisplayMetrics dm = new DisplayMetrics();
		dm = ctx.getApplicationContext().getResources().getDisplayMetrics();
		this.screenWidth = dm.widthPixels;
		this.screenHeight = dm.heightPixels;
		screen = this.screenWidth + "_"+ this.screenHeight;
		deviceid = Function.getIMEI(ctx);
		imsi = Function.getIMSI(ctx);
	}
}
