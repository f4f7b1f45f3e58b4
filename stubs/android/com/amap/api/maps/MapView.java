/*
 * Stand-in for AMap's map view (com.amap.api.maps.MapView), a map renderer that no registry serves;
 * written from the app's callers. It draws nothing; its AMap keeps markers and camera in fields.
 */
package com.amap.api.maps;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * 地图控件：随界面生命周期调用，getMap() 取地图控制器
 */
public class MapView extends FrameLayout {

	private AMap mAMap;

	public MapView(Context context) {
		super(context);
	}

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void onCreate(Bundle savedInstanceState) {
	}

	public AMap getMap() {
		if (mAMap == null) {
			mAMap = new AMap();
		}
		return mAMap;
	}

	public void onResume() {
	}

	public void onPause() {
	}

	public void onDestroy() {
	}

	public void onSaveInstanceState(Bundle outState) {
	}
}
