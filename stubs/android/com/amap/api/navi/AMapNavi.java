/*
 * Stand-in for AMap's navigation engine (com.amap.api.navi.AMapNavi), which no registry serves; written
 * from the app's callers. A route is the straight line between its start and end points: its length is
 * the great-circle (haversine) distance in metres. Success is reported to the listeners on the main looper.
 */
package com.amap.api.navi;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.navi.model.AMapNaviPath;
import com.amap.api.navi.model.NaviLatLng;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 导航：算路线（全应用共用一个）
 */
public class AMapNavi {

	/** 驾车算路策略：默认 */
	public static final int DrivingDefault = 0;

	/** 地球平均半径（米） */
	private static final double EARTH_RADIUS = 6371000;

	private static AMapNavi sInstance;

	private final List<AMapNaviListener> mListeners = new ArrayList<AMapNaviListener>();
	private AMapNaviPath mNaviPath;

	private AMapNavi() {
	}

	public static synchronized AMapNavi getInstance(Context context) {
		if (sInstance == null) {
			sInstance = new AMapNavi();
		}
		return sInstance;
	}

	public void setAMapNaviListener(AMapNaviListener listener) {
		if (!mListeners.contains(listener)) {
			mListeners.add(listener);
		}
	}

	public void removeAMapNaviListener(AMapNaviListener listener) {
		mListeners.remove(listener);
	}

	/** 从 from 的第一点到 to 的第一点的驾车路线；途经点和策略不影响直线路线 */
	public boolean calculateDriveRoute(List<NaviLatLng> from, List<NaviLatLng> to, List<NaviLatLng> wayPoints,
			int strategy) {
		if (from == null || from.isEmpty() || to == null || to.isEmpty()) {
			return false;
		}
		return calculateRoute(from.get(0), to.get(0));
	}

	public boolean calculateWalkRoute(NaviLatLng from, NaviLatLng to) {
		return calculateRoute(from, to);
	}

	/** 最近一次算好的路线 */
	public AMapNaviPath getNaviPath() {
		return mNaviPath;
	}

	private boolean calculateRoute(NaviLatLng from, NaviLatLng to) {
		mNaviPath = new AMapNaviPath(Arrays.asList(from, to), (int) Math.round(distance(from, to)));
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				for (AMapNaviListener listener : new ArrayList<AMapNaviListener>(mListeners)) {
					listener.onCalculateRouteSuccess();
				}
			}
		});
		return true;
	}

	/** 两点间的大圆距离（米），haversine 公式 */
	private static double distance(NaviLatLng from, NaviLatLng to) {
		double lat1 = Math.toRadians(from.getLatitude());
		double lat2 = Math.toRadians(to.getLatitude());
		double dLat = lat2 - lat1;
		double dLng = Math.toRadians(to.getLongitude() - from.getLongitude());
		double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
				+ Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
		return 2 * EARTH_RADIUS * Math.asin(Math.min(1, Math.sqrt(h)));
	}
}
