/*
 * Stand-in for AMap's location fix (com.amap.api.location.AMapLocation), part of a location service that
 * no registry serves; written from the app's callers: an android.location.Location with an error code.
 */
package com.amap.api.location;

import android.location.Location;

/**
 * 定位结果：经纬度和错误码（0 为成功）
 */
public class AMapLocation extends Location {

	private final AMapException mAMapException;

	AMapLocation(String provider, int errorCode) {
		super(provider);
		mAMapException = new AMapException(errorCode);
	}

	public AMapException getAMapException() {
		return mAMapException;
	}
}
