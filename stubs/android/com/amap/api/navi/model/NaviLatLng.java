/*
 * Stand-in for AMap's navigation coordinate (com.amap.api.navi.model.NaviLatLng), part of a navigation
 * engine that no registry serves; written from the app's callers.
 */
package com.amap.api.navi.model;

/**
 * 导航用的一点：纬度、经度（度）
 */
public class NaviLatLng {

	private final double mLatitude;
	private final double mLongitude;

	public NaviLatLng(double latitude, double longitude) {
		mLatitude = latitude;
		mLongitude = longitude;
	}

	public double getLatitude() {
		return mLatitude;
	}

	public double getLongitude() {
		return mLongitude;
	}
}
