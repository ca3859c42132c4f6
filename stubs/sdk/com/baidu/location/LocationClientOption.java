/*
 * Stand-in for Baidu's location SDK options (no served package): what LocationClient is asked for.
 */
package com.baidu.location;

public class LocationClientOption {

	public enum LocationMode {
		Hight_Accuracy, Battery_Saving, Device_Sensors
	}

	boolean openGps;
	String coorType = "gcj02";
	boolean needAddress;
	int scanSpan;
	LocationMode locationMode = LocationMode.Hight_Accuracy;

	public void setOpenGps(boolean openGps) {
		this.openGps = openGps;
	}

	public void setCoorType(String coorType) {
		this.coorType = coorType;
	}

	public void setIsNeedAddress(boolean needAddress) {
		this.needAddress = needAddress;
	}

	public void setScanSpan(int scanSpan) {
		this.scanSpan = scanSpan;
	}

	public void setLocationMode(LocationMode locationMode) {
		this.locationMode = locationMode;
	}

	/**
	 * Ignored in this stub; Baidu's option asks for the phone's heading in each result.
	 */
	public void setNeedDeviceDirect(boolean needDeviceDirect) {
	}
}
