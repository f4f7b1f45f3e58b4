/*
 * Stand-in for AMap's calculated route (com.amap.api.navi.model.AMapNaviPath), part of a navigation engine
 * that no registry serves; written from the app's callers: the route's points and its length in metres.
 */
package com.amap.api.navi.model;

import java.util.List;

/**
 * 算好的路线：途经的点和总长（米）
 */
public class AMapNaviPath {

	private final List<NaviLatLng> mCoordList;
	private final int mAllLength;

	public AMapNaviPath(List<NaviLatLng> coordList, int allLength) {
		mCoordList = coordList;
		mAllLength = allLength;
	}

	public List<NaviLatLng> getCoordList() {
		return mCoordList;
	}

	/** 总长（米） */
	public int getAllLength() {
		return mAllLength;
	}
}
