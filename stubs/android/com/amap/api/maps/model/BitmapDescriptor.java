/*
 * Stand-in for AMap's marker image (com.amap.api.maps.model.BitmapDescriptor), part of a map renderer that
 * no registry serves; written from the app's callers. It holds the hue of a default marker.
 */
package com.amap.api.maps.model;

/**
 * 标注图标（默认标注的色相）
 */
public class BitmapDescriptor {

	private final float mHue;

	BitmapDescriptor(float hue) {
		mHue = hue;
	}
}
