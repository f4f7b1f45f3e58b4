/*
 * Stand-in for the error of an AMap location fix (what com.amap.api.location.AMapLocation.getAMapException()
 * returns), part of a location service that no registry serves; written from the app's callers.
 */
package com.amap.api.location;

/**
 * 定位错误：错误码 0 为成功
 */
public class AMapException {

	private final int mErrorCode;

	AMapException(int errorCode) {
		mErrorCode = errorCode;
	}

	public int getErrorCode() {
		return mErrorCode;
	}
}
