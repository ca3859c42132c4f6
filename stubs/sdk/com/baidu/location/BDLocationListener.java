/*
 * Stand-in for Baidu's location SDK listener (no served package): receives each fix.
 */
package com.baidu.location;

public interface BDLocationListener {

	void onReceiveLocation(BDLocation location);
}
