/*
 * Forwards each candidate point that the ZXing decoder reports to the ScanView, which draws it on
 * its next frame and then fades it out.
 */
package com.ralnevio.wuhuashenghuoquan.widget.scan.view;

import com.google.zxing.ResultPoint;
import com.google.zxing.ResultPointCallback;

/**
 * 为点的扫描回调类过程
 *
 */
public final class ViewfinderResultPointCallback implements ResultPointCallback {
	private final ScanView scanView;

	public ViewfinderResultPointCallback(ScanView scanView) {
		this.scanView = scanView;
	}

	public void foundPossibleResultPoint(ResultPoint point) {
		scanView.addPossibleResultPoint(point);
	}
}
