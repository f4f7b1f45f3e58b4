/*
 * Stand-in for AMap's location listener (com.amap.api.location.AMapLocationListener), part of a location
 * service that no registry serves; written from the app's callers, which also implement the four methods
 * of android.location.LocationListener.
 */
package com.amap.api.location;

import android.location.LocationListener;

/**
 * 定位结果回调
 */
public interface AMapLocationListener extends LocationListener {

	void onLocationChanged(AMapLocation location);
}
