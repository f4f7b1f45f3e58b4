/*
 * Stand-in for AMap's MarkerOptions (com.amap.api.maps.model.MarkerOptions), part of a map renderer that
 * no registry serves; written from the app's callers.
 */
package com.amap.api.maps.model;

import java.util.ArrayList;

/**
 * 标注的位置和图标
 */
public class MarkerOptions {

	LatLng mPosition;
	ArrayList<BitmapDescriptor> mIcons;

	public MarkerOptions position(LatLng position) {
		mPosition = position;
		return this;
	}

	/** 轮流显示的几帧图标 */
	public MarkerOptions icons(ArrayList<BitmapDescriptor> icons) {
		mIcons = icons;
		return this;
	}
}
