/*
 * Shows a summary of the route held by the AMapNavi singleton: total length, and the coordinates
 * of its first and last points. All the work happens in initWidget. When no route is held, the
 * length field shows a failure tip and the start and end fields stay blank.
 */
package com.ralnevio.wuhuashenghuoquan.activity;

import android.widget.TextView;

import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.model.AMapNaviPath;
import com.amap.api.navi.model.NaviLatLng;
import com.ralnevio.wuhuashenghuoquan.R;
import com.ralnevio.wuhuashenghuoquan.base.BaseActivity;
import com.ralnevio.wuhuashenghuoquan.core.ui.BindView;
import com.ralnevio.wuhuashenghuoquan.utils.ResourceFormat;
import com.ralnevio.wuhuashenghuoquan.utils.TitleBarUtils;

import java.util.List;

/**
 * 导航：显示 SimpleGPSNaviActivity 算好的路线（全程长度、起点、终点），标题栏返回
 */
public class SimpleNaviActivity extends BaseActivity {

	@BindView(id = R.id.navi_length_tv)
	private TextView mLengthTv;
	@BindView(id = R.id.navi_start_tv)
	private TextView mStartTv;
	@BindView(id = R.id.navi_end_tv)
	private TextView mEndTv;

	@Override
	public void setRootView() {
		setContentView(R.layout.csl_simple_navi);
	}

	@Override
	public void initWidget() {
		super.initWidget();
		TitleBarUtils.showCommTitleBar(this, getString(R.string.map_navigation_title));
		// The path is read from the shared AMapNavi instance, so it reflects whatever route was
		// last calculated on it.
		AMapNaviPath naviPath = AMapNavi.getInstance(this).getNaviPath();
		if (naviPath == null) {
			mLengthTv.setText(R.string.map_navigation_route_failre_tip);
			return;
		}
		mLengthTv.setText(ResourceFormat.formatStrResource(mContext, R.string.map_navigation_length,
				naviPath.getAllLength()));
		List<NaviLatLng> points = naviPath.getCoordList();
		// Start is the first coordinate of the path and end is the last, so a one-point path shows
		// the same point twice.
		mStartTv.setText(ResourceFormat.formatStrResource(mContext, R.string.map_navigation_start,
				points.get(0).getLatitude(), points.get(0).getLongitude()));
		NaviLatLng end = points.get(points.size() - 1);
		mEndTv.setText(ResourceFormat.formatStrResource(mContext, R.string.map_navigation_end,
				end.getLatitude(), end.getLongitude()));
	}
}
