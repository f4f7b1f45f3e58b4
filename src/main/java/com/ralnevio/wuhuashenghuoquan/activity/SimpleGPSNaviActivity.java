/*
 * Route preview screen that reads a destination latitude and longitude from the intent and takes
 * the start from the stored location in Constant.Location. It asks the shared AMapNavi instance
 * for a driving or walking route, depending on which radio button is checked. Results arrive
 * through the AMapNaviListener callbacks, which draw the path with a RouteOverLay and reveal the
 * navigation button. That button opens SimpleNaviActivity.
 */
package com.ralnevio.wuhuashenghuoquan.activity;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.AMapNaviListener;
import com.amap.api.navi.model.AMapNaviInfo;
import com.amap.api.navi.model.AMapNaviLocation;
import com.amap.api.navi.model.AMapNaviPath;
import com.amap.api.navi.model.NaviInfo;
import com.amap.api.navi.model.NaviLatLng;
import com.amap.api.navi.view.RouteOverLay;
import com.ralnevio.wuhuashenghuoquan.R;
import com.ralnevio.wuhuashenghuoquan.base.BaseActivity;
import com.ralnevio.wuhuashenghuoquan.config.Constant;
import com.ralnevio.wuhuashenghuoquan.core.ui.BindView;
import com.ralnevio.wuhuashenghuoquan.core.ui.ViewInject;
import com.ralnevio.wuhuashenghuoquan.utils.TitleBarUtils;

import java.util.ArrayList;

public class SimpleGPSNaviActivity extends BaseActivity implements View.OnClickListener,
		AMapNaviListener, RadioGroup.OnCheckedChangeListener {

	@BindView(id = R.id.map_navigation_type_rg)
	private RadioGroup mTitleRg;

	@BindView(id = R.id.route_type_walk)
	private RadioButton mWalkRb;

	@BindView(id = R.id.route_type_drive)
	private RadioButton mDriveRb;

	@BindView(id = R.id.car_navi_navi, click = true)
	private Button mDriveNaviButton;

	@BindView(id = R.id.simple_route_map)
	private MapView mMapView;

	/**
	 * The driving calculation takes lists of points; each list holds the single point added in
	 * initView.
	 */
	private ArrayList<NaviLatLng> mStartPoints = new ArrayList<NaviLatLng>();
	private ArrayList<NaviLatLng> mEndPoints = new ArrayList<NaviLatLng>();

	/**
	 * 用于显示地图
	 */
	private AMap mAMap;
	private AMapNavi mAMapNavi;
	private RouteOverLay mRouteOverLay;

	private NaviLatLng mNaviEnd;
	private NaviLatLng mNaviStart;

	@Override
	public void setRootView() {
		setContentView(R.layout.activity_simplegps_navi);
	}

	@Override
	public void initData() {
		super.initData();
		String lat = getIntent().getStringExtra("csl.map.lat");
		String lng = getIntent().getStringExtra("csl.map.lng");

		// Both extras must be numeric strings; a missing or malformed value makes Double.valueOf
		// throw.
		mNaviEnd = new NaviLatLng(Double.valueOf(lat), Double.valueOf(lng));
		mNaviStart = new NaviLatLng(Constant.Location.LBS_LATITUDE, Constant.Location.LBS_LONGITUDE);
		// Fills the point lists and registers the listener; every route request relies on the
		// mAMapNavi instance set here.
		initView();
	}

	@Override
	public void initWidget() {
		super.initWidget();
		TitleBarUtils.showCommTitleBar(this, getString(R.string.map_navigation_route_title));
		initmaps();
		// The navigation button stays hidden until a route has been computed.
		mDriveNaviButton.setVisibility(View.GONE);
		mTitleRg.setOnCheckedChangeListener(this);
		// The listener is attached first, so this check change reaches onCheckedChanged and starts
		// a driving route.
		mDriveRb.setChecked(true);
	}

	/**
	 * 初始化地图
	 */
	private void initmaps() {
		// MapView needs its lifecycle forwarded to it; null means no saved state is restored.
		mMapView.onCreate(null);
		mAMap = mMapView.getMap();
		mRouteOverLay = new RouteOverLay(mAMap, null);
	}

	@Override
	public void widgetClick(View v) {
		switch (v.getId()) {
		case R.id.car_navi_navi:// 进行导航
			startGPSNavi();
			break;
		}
	}

	private void initView() {
		mStartPoints.add(mNaviStart);
		mEndPoints.add(mNaviEnd);
		mAMapNavi = AMapNavi.getInstance(this);
		mAMapNavi.setAMapNaviListener(this);
	}

	/**
	 * 计算路线
	 */
	private void calculateDriveRoute() {
		// Any route already drawn is removed before recalculating, so switching modes does not
		// show two routes.
		mRouteOverLay.removeFromMap();
		showProgressDialog(getString(R.string.progress_gprs_loading_driver));
		boolean issu = mAMapNavi.calculateDriveRoute(mStartPoints, mEndPoints, null,
				AMapNavi.DrivingDefault);
		// A false return is handled here directly: the dialog is closed, the button is hidden and
		// a failure toast is shown.
		if (!issu) {
			cancelProgressDialog();
			mDriveNaviButton.setVisibility(View.GONE);
			ViewInject.toast(getString(R.string.map_navigation_route_failre_tip));
		}
	}

	/**
	 * 计算路线
	 */
	private void calculateFootRoute() {
		mRouteOverLay.removeFromMap();
		showProgressDialog(getString(R.string.progress_gprs_loading_driver));
		boolean issu = mAMapNavi.calculateWalkRoute(mNaviStart, mNaviEnd);
		if (!issu) {
			cancelProgressDialog();
			mDriveNaviButton.setVisibility(View.GONE);
			ViewInject.toast(getString(R.string.map_navigation_route_failre_tip));
		}
	}

	/**
	 * 开启导航
	 */
	private void startGPSNavi() {
		Intent intent = new Intent(this, SimpleNaviActivity.class);
		// REORDER_TO_FRONT brings an existing SimpleNaviActivity instance to the front instead of
		// stacking a new one.
		intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		startActivity(intent);
	}

	@Override
	public void onArriveDestination() {

	}

	@Override
	public void onArrivedWayPoint(int wayID) {

	}

	@Override
	public void onCalculateRouteFailure(int error) {
		// Later failure path; it matches the immediate failure handling and also removes any drawn
		// route.
		cancelProgressDialog();
		mRouteOverLay.removeFromMap();
		mDriveNaviButton.setVisibility(View.GONE);
		ViewInject.toast(getString(R.string.map_navigation_route_failre_tip));
	}

	@Override
	public void onCalculateRouteSuccess() {
		cancelProgressDialog();
		mDriveNaviButton.setVisibility(View.VISIBLE);
		AMapNaviPath naviPath = mAMapNavi.getNaviPath();
		// The button was just made visible, so a null path hides it again.
		if (naviPath == null) {
			mDriveNaviButton.setVisibility(View.GONE);
			ViewInject.toast(getString(R.string.map_navigation_route_failre_tip));
			return;
		}
		ViewInject.toast(getString(R.string.map_navigation_route_success_tip));
		// 显示路径
		mRouteOverLay.setRouteInfo(naviPath);
		mRouteOverLay.addToMap();
		// The camera centers on the start point at zoom 14, not on the whole route.
		CameraUpdate update = CameraUpdateFactory.newLatLngZoom(new LatLng(mNaviStart.getLatitude(),
				mNaviStart.getLongitude()), 14);
		mAMap.animateCamera(update);
	}

	@Override
	public void onEndEmulatorNavi() {

	}

	@Override
	public void onGetNavigationText(int arg0, String arg1) {

	}

	@Override
	public void onInitNaviFailure() {

	}

	@Override
	public void onInitNaviSuccess() {

	}

	@Override
	public void onLocationChange(AMapNaviLocation location) {

	}

	@Override
	public void onReCalculateRouteForTrafficJam() {

	}

	@Override
	public void onReCalculateRouteForYaw() {

	}

	@Override
	public void onStartNavi(int type) {

	}

	@Override
	public void onTrafficStatusUpdate() {

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back finishes the activity but is still passed to the default handling, so it is not
			// consumed here.
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Unregisters from the shared AMapNavi instance so its callbacks no longer reach this
		// activity, then releases the map view.
		AMapNavi.getInstance(this).removeAMapNaviListener(this);
		mMapView.onDestroy();
	}

	@Override
	public void onNaviInfoUpdate(NaviInfo arg0) {

	}

	@Override
	public void onNaviInfoUpdated(AMapNaviInfo arg0) {

	}

	@Override
	public void onGpsOpenStatus(boolean status) {

	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Each check change recalculates the route for the chosen mode; other IDs are ignored.
		switch (checkedId) {
		case R.id.route_type_drive:
			calculateDriveRoute();
			break;
		case R.id.route_type_walk:
			calculateFootRoute();
			break;
		}
	}
}
