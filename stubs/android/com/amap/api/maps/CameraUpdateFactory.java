/*
 * Stand-in for AMap's CameraUpdateFactory (com.amap.api.maps.CameraUpdateFactory), part of a map renderer
 * that no registry serves; written from the app's callers.
 */
package com.amap.api.maps;

import com.amap.api.maps.model.LatLng;

/**
 * 生成地图视角
 */
public class CameraUpdateFactory {

	/** 以 latLng 为中心、缩放到 zoom 级 */
	public static CameraUpdate newLatLngZoom(LatLng latLng, float zoom) {
		return new CameraUpdate(latLng, zoom);
	}
}
