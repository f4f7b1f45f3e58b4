/*
 * Stand-in for AMap's map coordinate (com.amap.api.maps.model.LatLng), part of a map renderer that no
 * registry serves; written from the app's callers.
 */
package com.amap.api.maps.model;

/**
 * 地图上的一点：纬度、经度（度）
 */
public class LatLng {

	public final double latitude;
	public final double longitude;

	public LatLng(double latitude, double longitude) {
		this.latitude = latitude;
		this.longitude = longitude;
	}
}
