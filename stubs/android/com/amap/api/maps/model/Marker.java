/*
 * Stand-in for AMap's map marker (com.amap.api.maps.model.Marker), part of a map renderer that no registry
 * serves; written from the app's callers. It keeps its position, icons and whether its info window shows.
 */
package com.amap.api.maps.model;

import java.util.ArrayList;

/**
 * 地图上的标注
 */
public class Marker {

	private final LatLng mPosition;
	private final ArrayList<BitmapDescriptor> mIcons;
	private boolean mInfoWindowShown;

	public Marker(MarkerOptions options) {
		mPosition = options.mPosition;
		mIcons = options.mIcons;
	}

	public void showInfoWindow() {
		mInfoWindowShown = true;
	}
}
