/*
 * Started service that takes one location fix with the Baidu LocationClient, stores the result in
 * YsPrefs and broadcasts it. onCreate builds and starts the client and registers mLocationCall;
 * the listener forwards only GPS or network fixes to updateLocation, which saves city, address and
 * coordinates, sends ACTION_LOC_SELF and stops the service, after which onDestroy stops the
 * client.
 */
package org.ys.shopping.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

import org.ys.shopping.app.YsPrefs;

/**
 * 定位
 */
public class LocSelfService extends Service {
	
	public static final String ACTION_LOC_SELF = "location_self";
	public static final String BUNDLE_CITY = "city";
	
	private LocationClient mLocationClient;
	private LocationClientOption mLocationOpt;
	
	@Override
	public IBinder onBind(Intent arg0) {
		// Binding is not supported; the service works only when started.
		return null;
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
		locationSelf();
	}

	private void locationSelf(){
		Log.i("qh", "loc : self");
		// The client and its options are built once and reused if locationSelf runs again.
		if(mLocationClient == null){
			mLocationClient = new LocationClient(this);
			mLocationOpt = new LocationClientOption();
			mLocationOpt.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
			// Coordinates come back in Baidu's bd09ll latitude/longitude system.
			mLocationOpt.setCoorType("bd09ll");
			// The request interval is 5000 ms, but the service stops itself after the first
			// successful location.
			mLocationOpt.setScanSpan(5000);
			mLocationOpt.setIsNeedAddress(true);
			mLocationOpt.setNeedDeviceDirect(true);
			mLocationOpt.setOpenGps(true);
			mLocationClient.setLocOption(mLocationOpt);
		}
		mLocationClient.start();
		mLocationClient.registerLocationListener(mLocationCall);
		mLocationClient.requestLocation();
	}
	
	private BDLocationListener mLocationCall = new BDLocationListener() {
		@Override
		public void onReceiveLocation(BDLocation bdlocation) {
			Log.i("qh", "location call ");
			// 定位失败(错误码)时不保存也不广播, 等待下一次定位结果
			if(bdlocation != null && (bdlocation.getLocType() == BDLocation.TypeGpsLocation
					|| bdlocation.getLocType() == BDLocation.TypeNetWorkLocation)){
				updateLocation(bdlocation);
			}
		}
	};
	
	// 保存城市、详细地址、经度、纬度，并广播定位结果
	private void updateLocation(BDLocation bdlocation){
		if(bdlocation != null){
			String city = bdlocation.getCity();
			if(city != null){
				// Removes every 市 character, so a city name ending in 市 is saved and broadcast
				// without it.
				city = city.replace("市", "");
			}
			String address = bdlocation.getAddrStr();
			String lon = bdlocation.getLongitude()+"";
			String lat = bdlocation.getLatitude()+"";
			YsPrefs.saveLocationInfo(city, address, lon, lat);
			
			Intent intent = new Intent(ACTION_LOC_SELF);
			// Receivers must handle a missing city extra, since it is put only when the SDK
			// returned a city.
			if(city != null)
				intent.putExtra(BUNDLE_CITY, city);
			sendBroadcast(intent);
			stopSelf();
		}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		Log.i("qh", "定位服务  结束");
		// Stops the client only if it exists and is running, so onDestroy works whether or not a
		// fix arrived.
		if(mLocationClient != null && mLocationClient.isStarted())
			mLocationClient.stop();
	}

}
