package com.ralnevio.wuhuashenghuoquan.widget.scan.camera;

import android.content.res.Resources;
import android.graphics.Rect;
import android.util.DisplayMetrics;

/**
 * Stand-in for the scanner's camera manager (the camera is a device; no screen opens the scanner).
 * It only gives the framing rectangle that ScanView draws: a centred square whose side is 3/4 of the
 * screen's shorter side, computed from the screen size.
 */
public final class CameraManager {

	private static CameraManager sCameraManager;

	private Rect mFramingRect;

	private CameraManager() {
	}

	public static CameraManager get() {
		if (sCameraManager == null) {
			sCameraManager = new CameraManager();
		}
		return sCameraManager;
	}

	/**
	 * 扫描框在屏幕上的位置
	 */
	public Rect getFramingRect() {
		if (mFramingRect == null) {
			DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
			int side = Math.min(metrics.widthPixels, metrics.heightPixels) * 3 / 4;
			int left = (metrics.widthPixels - side) / 2;
			int top = (metrics.heightPixels - side) / 2;
			mFramingRect = new Rect(left, top, left + side, top + side);
		}
		return mFramingRect;
	}
}
