/*
 * Stand-in for AMap's location manager (com.amap.api.location.LocationManagerProxy), a location device
 * that no registry serves; written from the app's callers. Each requestLocationData(...) delivers one fix
 * (error code 0) to its listener on the main looper. The position comes from the Java system properties
 * amap.latitude and amap.longitude (degrees), 31.33 and 118.38 when they are unset.
 */
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

/**
 * 定位管理
 */
public class LocationManagerProxy {

	private static final double DEFAULT_LATITUDE = 31.33;
	private static final double DEFAULT_LONGITUDE = 118.38;

	private final Handler mHandler = new Handler(Looper.getMainLooper());

	private LocationManagerProxy() {
	}

	public static LocationManagerProxy getInstance(Context context) {
		return new LocationManagerProxy();
	}

	/** 本替身只有一个位置来源，不区分 GPS */
	public void setGpsEnable(boolean enable) {
	}

	/** 在主线程给 listener 送一次定位结果；同一 listener 尚未送达的请求被这次取代 */
	public void requestLocationData(String provider, long minTime, float minDistance,
			final AMapLocationListener listener) {
		final AMapLocation location = new AMapLocation(provider, 0);
		location.setLatitude(Double.parseDouble(System.getProperty("amap.latitude", String.valueOf(DEFAULT_LATITUDE))));
		location.setLongitude(Double.parseDouble(System.getProperty("amap.longitude", String.valueOf(DEFAULT_LONGITUDE))));
		location.setTime(System.currentTimeMillis());
		mHandler.removeCallbacksAndMessages(listener);
		mHandler.postAtTime(new Runnable() {
			@Override
			public void run() {
				listener.onLocationChanged(location);
			}
		}, listener, SystemClock.uptimeMillis());
	}

	/** 取消给 listener 的尚未送达的定位结果 */
	public void removeUpdates(AMapLocationListener listener) {
		mHandler.removeCallbacksAndMessages(listener);
	}

	public void destroy() {
		mHandler.removeCallbacksAndMessages(null);
	}
}
