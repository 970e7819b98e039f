// This project's small replacement of Baidu location SDK's LocationClientOption (not the SDK itself).
// Only openGps, isNeedAddress and the scan span (how soon a failed positioning is tried again) change what
// LocationClient does; the mode, the coordinate type (coordinates stay Android's own) and the direction flag
// are ignored.
package com.baidu.location;

public class LocationClientOption {

	public enum LocationMode {
		Hight_Accuracy
	}

	boolean isNeedAddress;
	boolean openGps;
	int scanSpan;

	public void setLocationMode(LocationMode mode) {
	}

	public void setCoorType(String type) {
	}

	public void setScanSpan(int span) {
		scanSpan = span;
	}

	public void setIsNeedAddress(boolean need) {
		isNeedAddress = need;
	}

	public void setNeedDeviceDirect(boolean need) {
	}

	public void setOpenGps(boolean open) {
		openGps = open;
	}
}
