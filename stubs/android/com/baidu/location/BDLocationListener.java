// This project's small replacement of Baidu location SDK's BDLocationListener (not the SDK itself).
package com.baidu.location;

public interface BDLocationListener {

	void onReceiveLocation(BDLocation location);
}
