/*
 * Stand-in for Baidu's location SDK result (no served package): one position fix with the
 * address parts found for it (filled by LocationClient from Android's location services).
 */
package com.baidu.location;

public class BDLocation {

	private double latitude;
	private double longitude;
	private String city;
	private String district;
	private String addrStr;

	BDLocation(double latitude, double longitude, String city, String district, String addrStr) {
		this.latitude = latitude;
		this.longitude = longitude;
		this.city = city;
		this.district = district;
		this.addrStr = addrStr;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public String getCity() {
		return city;
	}

	public String getDistrict() {
		return district;
	}

	public boolean hasAddr() {
		return addrStr != null;
	}

	public String getAddrStr() {
		return addrStr;
	}
}
