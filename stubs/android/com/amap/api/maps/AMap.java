/*
 * Stand-in for AMap's map controller (com.amap.api.maps.AMap), part of a map renderer that no registry
 * serves; written from the app's callers. It keeps the markers, camera and settings in fields and reports
 * the map as loaded on the main looper.
 */
package com.amap.api.maps;

import android.os.Handler;
import android.os.Looper;

import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * 地图控制器
 */
public class AMap {

	/** 地图加载完成回调 */
	public interface OnMapLoadedListener {
		void onMapLoaded();
	}

	private final UiSettings mUiSettings = new UiSettings();
	private final List<Marker> mMarkers = new ArrayList<Marker>();
	private CameraUpdate mCameraUpdate;
	private boolean mMyLocationEnabled;
	private int mMyLocationType;

	AMap() {
	}

	public UiSettings getUiSettings() {
		return mUiSettings;
	}

	public Marker addMarker(MarkerOptions options) {
		Marker marker = new Marker(options);
		mMarkers.add(marker);
		return marker;
	}

	public void moveCamera(CameraUpdate update) {
		mCameraUpdate = update;
	}

	public void animateCamera(CameraUpdate update) {
		mCameraUpdate = update;
	}

	public void setMyLocationEnabled(boolean enabled) {
		mMyLocationEnabled = enabled;
	}

	public void setMyLocationType(int type) {
		mMyLocationType = type;
	}

	/** 本替身没有要加载的图块，在主线程随即回调加载完成 */
	public void setOnMapLoadedListener(final OnMapLoadedListener listener) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.onMapLoaded();
			}
		});
	}
}
