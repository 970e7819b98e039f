// This project's small replacement of Baidu location SDK's BDLocation (not the SDK itself); the values come
// from Android's LocationManager and Geocoder (plain WGS84 coordinates). The type says how the location was
// found, or that positioning failed (then the coordinates mean nothing).
package com.baidu.location;

public class BDLocation {

	public static final int TypeGpsLocation = 61;
	public static final int TypeCriteriaException = 62;
	public static final int TypeNetWorkLocation = 161;

	int locType;
	double latitude;
	double longitude;
	String city;
	String addrStr;

	public int getLocType() {
		return locType;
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

	public String getAddrStr() {
		return addrStr;
	}
}
