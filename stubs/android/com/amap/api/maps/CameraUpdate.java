/*
 * Stand-in for AMap's camera move (com.amap.api.maps.CameraUpdate), part of a map renderer that no
 * registry serves; written from the app's callers: the point to centre on and the zoom level.
 */
package com.amap.api.maps;

import com.amap.api.maps.model.LatLng;

/**
 * 地图视角：中心点和缩放级别
 */
public class CameraUpdate {

	private final LatLng mTarget;
	private final float mZoom;

	CameraUpdate(LatLng target, float zoom) {
		mTarget = target;
		mZoom = zoom;
	}
}
