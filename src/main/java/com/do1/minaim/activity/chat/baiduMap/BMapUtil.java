package com.do1.minaim.activity.chat.baiduMap;

import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

/**
 * 百度定位的参数
 */
public class BMapUtil {
	private static BMapUtil instance = new BMapUtil();

	public static BMapUtil getInstance() {
		return instance;
	}

	/** 打开GPS，百度坐标，要地址 */
	public void setLocationOption(LocationClient client) {
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);
		option.setCoorType("bd09ll");
		option.setIsNeedAddress(true);
		option.setScanSpan(5000);
		client.setLocOption(option);
	}
}
