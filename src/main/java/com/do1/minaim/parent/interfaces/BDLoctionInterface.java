/*
 * Callback pair for a location fix or a failure message.
 */
package com.do1.minaim.parent.interfaces;

import com.baidu.location.BDLocation;

/**
 * 定位结果的回调
 */
public interface BDLoctionInterface {

	void locationSuccess(BDLocation location);

	void locationFailed(String msg);
}
