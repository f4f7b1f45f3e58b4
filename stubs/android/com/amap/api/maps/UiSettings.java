/*
 * Stand-in for AMap's map control settings (com.amap.api.maps.UiSettings), part of a map renderer that
 * no registry serves; written from the app's callers. It keeps the settings in fields.
 */
package com.amap.api.maps;

/**
 * 地图上的控件设置
 */
public class UiSettings {

	private boolean mCompassEnabled;
	private boolean mScaleControlsEnabled;

	UiSettings() {
	}

	/** 是否显示指南针 */
	public void setCompassEnabled(boolean enabled) {
		mCompassEnabled = enabled;
	}

	/** 是否显示比例尺 */
	public void setScaleControlsEnabled(boolean enabled) {
		mScaleControlsEnabled = enabled;
	}
}
