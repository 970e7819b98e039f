// This project's small replacement of Baidu location SDK's BDLocation (not the SDK itself); the values come
// from Android's LocationManager and Geocoder (plain WGS84 coordinates).
package com.baidu.location;

public class BDLocation {

	double latitude;
	double longitude;
	String city;
	String addrStr;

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
