/*
 * Singleton that applies one fixed set of Baidu location options to a client: GPS on, bd09ll
 * coordinates, address lookup, and a scan span of 0.
 */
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

	/** 百度坐标、要地址、只定一次 */
	public void setLocationOption(LocationClient client) {
		// A null client is ignored and no option is set.
		if (client == null) {
			return;
		}
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);
		option.setCoorType("bd09ll");
		option.setIsNeedAddress(true);
		option.setScanSpan(0);
		client.setLocOption(option);
	}
}
