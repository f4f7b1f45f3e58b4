/*
 * Stand-in for AMap's route overlay (com.amap.api.navi.view.RouteOverLay), part of a map renderer that no
 * registry serves; written from the app's callers. It holds the route and whether it is on the map.
 */
package com.amap.api.navi.view;

import com.amap.api.maps.AMap;
import com.amap.api.navi.model.AMapNaviPath;

/**
 * 地图上的路线
 */
public class RouteOverLay {

	private final AMap mAMap;
	private AMapNaviPath mPath;
	private boolean mOnMap;

	public RouteOverLay(AMap aMap, AMapNaviPath path) {
		mAMap = aMap;
		mPath = path;
	}

	public void setRouteInfo(AMapNaviPath path) {
		mPath = path;
	}

	public void addToMap() {
		mOnMap = true;
	}

	public void removeFromMap() {
		mOnMap = false;
	}
}
