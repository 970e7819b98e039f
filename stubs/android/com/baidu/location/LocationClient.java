// This project's small replacement of Baidu location SDK's LocationClient (not the SDK itself): a device
// stand-in that reports the device's location from Android's LocationManager, with city and address from
// Android's Geocoder (left null when it has none). With no fix to be had (no known location, no provider on),
// it reports a location whose type says positioning failed, and tries again after a scan span of 1000 ms or
// more. Listeners are called on the main thread.
package com.baidu.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class LocationClient {

	private final Context mContext;
	private final Handler mMain = new Handler(Looper.getMainLooper());
	private final List<BDLocationListener> mListeners = new ArrayList<BDLocationListener>();
	private LocationClientOption mOption = new LocationClientOption();
	private volatile boolean mStarted;

	private final LocationListener mSingle = new LocationListener() {
		@Override
		public void onLocationChanged(Location location) {
			report(location);
		}
	};

	public LocationClient(Context context) {
		mContext = context;
	}

	public void setLocOption(LocationClientOption option) {
		mOption = option;
	}

	/**
	 * Unlike Baidu's LocationClient, start() locates nothing by itself; only requestLocation()
	 * does, and a found location is not repeated each scan span.
	 */
	public void start() {
		mStarted = true;
	}

	public void stop() {
		mStarted = false;
		locationManager().removeUpdates(mSingle);
	}

	public boolean isStarted() {
		return mStarted;
	}

	public void registerLocationListener(BDLocationListener listener) {
		mListeners.add(listener);
	}

	public void requestLocation() {
		if (!mStarted) {
			return;
		}
		LocationManager lm = locationManager();
		List<String> providers = new ArrayList<String>();
		if (mOption.openGps) {
			providers.add(LocationManager.GPS_PROVIDER);
		}
		providers.add(LocationManager.NETWORK_PROVIDER);
		for (String p : providers) {
			Location last = lm.getLastKnownLocation(p);
			if (last != null) {
				report(last);
				return;
			}
		}
		for (String p : providers) {
			if (lm.isProviderEnabled(p)) {
				lm.requestSingleUpdate(p, mSingle, Looper.getMainLooper());
				return;
			}
		}
		BDLocation failed = new BDLocation();
		failed.locType = BDLocation.TypeCriteriaException;
		deliver(failed);
		if (mOption.scanSpan >= 1000) {
			mMain.postDelayed(new Runnable() {
				@Override
				public void run() {
					requestLocation();
				}
			}, mOption.scanSpan);
		}
	}

	private LocationManager locationManager() {
		return (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
	}

	// Geocoder may block on the network, so the address is looked up off the main thread.
	private void report(final Location location) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				final BDLocation bd = new BDLocation();
				bd.locType = LocationManager.GPS_PROVIDER.equals(location.getProvider())
						? BDLocation.TypeGpsLocation : BDLocation.TypeNetWorkLocation;
				bd.latitude = location.getLatitude();
				bd.longitude = location.getLongitude();
				if (mOption.isNeedAddress) {
					try {
						List<Address> list = new Geocoder(mContext).getFromLocation(bd.latitude, bd.longitude, 1);
						if (list != null && !list.isEmpty()) {
							bd.city = list.get(0).getLocality();
							bd.addrStr = list.get(0).getAddressLine(0);
						}
					} catch (IOException e) {
						// no geocoder service: city and address stay null
					}
				}
				deliver(bd);
			}
		}).start();
	}

	private void deliver(final BDLocation bd) {
		mMain.post(new Runnable() {
			@Override
			public void run() {
				if (mStarted) {
					for (BDLocationListener l : new ArrayList<BDLocationListener>(mListeners)) {
						l.onReceiveLocation(bd);
					}
				}
			}
		});
	}
}
