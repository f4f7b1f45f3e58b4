/*
 * Stand-in for AMap's BitmapDescriptorFactory (com.amap.api.maps.model.BitmapDescriptorFactory), part of a
 * map renderer that no registry serves; written from the app's callers.
 */
package com.amap.api.maps.model;

/**
 * 生成标注图标
 */
public class BitmapDescriptorFactory {

	/** 给定色相（0-360）的默认标注 */
	public static BitmapDescriptor defaultMarker(float hue) {
		return new BitmapDescriptor(hue);
	}
}
