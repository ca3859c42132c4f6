/*
 * Stand-in for Baidu's map SDK "my location" data (no served package).
 */
package com.baidu.mapapi.map;

public class MyLocationData {

	public final double latitude;
	public final double longitude;
	public final float accuracy;
	public final float direction;

	MyLocationData(double latitude, double longitude, float accuracy, float direction) {
		this.latitude = latitude;
		this.longitude = longitude;
		this.accuracy = accuracy;
		this.direction = direction;
	}

	public static class Builder {

		private double latitude, longitude;
		private float accuracy, direction;

		public Builder latitude(double latitude) {
			this.latitude = latitude;
			return this;
		}

		public Builder longitude(double longitude) {
			this.longitude = longitude;
			return this;
		}

		public Builder accuracy(float accuracy) {
			this.accuracy = accuracy;
			return this;
		}

		public Builder direction(float direction) {
			this.direction = direction;
			return this;
		}

		public MyLocationData build() {
			return new MyLocationData(latitude, longitude, accuracy, direction);
		}
	}
}
