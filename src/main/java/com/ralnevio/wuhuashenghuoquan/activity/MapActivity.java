/*
 * Shows an AMap map in one of two modes, chosen by the boolean extra "csl.map.lbs", which defaults
 * to true. When the extra is false, the target latitude and longitude come from the intent, a
 * two-icon marker is placed there and the camera centres on it at zoom 14. When it is true,
 * network ("lbs") location updates are requested instead; onPause stops them and onResume requests
 * them again. The title bar's right button passes the stored target coordinates as strings to
 * SimpleGPSNaviActivity, and each activity lifecycle callback is forwarded to the MapView.
 */
package com.ralnevio.wuhuashenghuoquan.activity;

import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.view.View;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.ralnevio.wuhuashenghuoquan.R;
import com.ralnevio.wuhuashenghuoquan.base.BaseActivity;
import com.ralnevio.wuhuashenghuoquan.config.Constant;
import com.ralnevio.wuhuashenghuoquan.core.ui.BindView;
import com.ralnevio.wuhuashenghuoquan.core.ui.ViewInject;
import com.ralnevio.wuhuashenghuoquan.utils.TitleBarUtils;
import com.ralnevio.wuhuashenghuoquan.view.titlebar.TitleBarBuilder;

import java.util.ArrayList;

public class MapActivity extends BaseActivity implements  AMap.OnMapLoadedListener, AMapLocationListener  {
	
	@BindView(id=R.id.amap_view)
	private MapView mMapView;
	/**
	 * Only init fetches the controller, so it stays null on the LBS path; map_location and
	 * mapRoadView rely on init having run first.
	 */
	private AMap mAMap;//初始化地图控制器对象
	/**
	 * lat and lng stay 0 unless getIntentData ran, and the navigation button treats any value that
	 * is not above zero as missing.
	 */
	private double lat;
	private double lng;
	private LatLng point;//地图标注的坐标
	/**
	 * Read once in initData and checked again in onResume to decide whether location updates
	 * should be requested again.
	 */
	private boolean LBS;//标示是否是通过lbs地图标示我的位置的
	private TitleBarBuilder mTitleBar;
	/**
	 * Non-null only while location updates are registered; onPause releases it and sets it to
	 * null, which is what lets onResume create it again.
	 */
	private LocationManagerProxy mLocationManagerProxy;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The map view needs its own onCreate before the other MapView lifecycle calls forwarded
		// further down.
		mMapView.onCreate(savedInstanceState);// 此方法必须重写 

	}
	
	@Override
	public void initData() {
		super.initData();
		// The extra defaults to true, so an intent that lacks it takes the location path.
		LBS = getIntent().getBooleanExtra("csl.map.lbs",true);
		if(LBS){
			//通过lbs定位我的位置
			initLBS();
			// getLoaction repeats the same request that initLBS has just made on the new proxy.
			getLoaction();
			cancelProgressDialog();
		}else {
			// Order matters: getIntentData builds point, init places the marker at point and
			// fetches mAMap, and map_location then uses both.
			getIntentData();
			init();
			map_location();
		}
	}

	@Override
	public void initWidget() {
		super.initWidget();
		mTitleBar = TitleBarUtils.showMapTitleBar(this);
		mTitleBar.setOnRightClickListener(new TitleBarBuilder.OnRightClickListener() {
			
			@Override
			public void onClick(View v, Object... obj) {
				// Written as !(x > 0), so zero, negative values and NaN all count as missing; for
				// example, lng 0.0 (the default when the extra is absent) shows the GPS toast.
				if(!(lat > 0) || !(lng > 0)){
					ViewInject.toast(getString(R.string.toast_gps_null)); 
				}else if(!(Constant.Location.LBS_LATITUDE > 0) || !(Constant.Location.LBS_LONGITUDE > 0)){
					ViewInject.toast(getString(R.string.toast_gps_has_no_start)); 
				} else {
					Intent mIntent = new Intent(MapActivity.this, SimpleGPSNaviActivity.class);
					// The coordinates go out as strings rather than doubles, so the receiving
					// screen has to parse them.
					mIntent.putExtra("csl.map.lat", String.valueOf(lat));//向导航传递目的地址经纬度
					mIntent.putExtra("csl.map.lng", String.valueOf(lng));
					startActivity(mIntent);
				}
			}
		});
	}
	
	

	@Override
	public void setRootView() {
		setContentView(R.layout.csl_map_layout);
		// The dialog stays up until initData or mapRoadView cancels it.
		showProgressDialog();
	}
	
	private void init() {

		// The null guard means init adds its marker only once per activity instance.
		if (mAMap == null) {
			mAMap = mMapView.getMap();
			ArrayList<BitmapDescriptor> giflist = new ArrayList<BitmapDescriptor>();
			// Two default markers with hues 0 and 60 form the icon list, which AMap alternates to
			// animate the marker.
			giflist.add(BitmapDescriptorFactory.defaultMarker(0)); 
			giflist.add(BitmapDescriptorFactory.defaultMarker(60)); 
			Marker marker = mAMap.addMarker(new MarkerOptions().position(point)
			        .icons(giflist)); 
			marker.showInfoWindow();
		}
	}
	
	private void map_location(){
	    mAMap.getUiSettings().setCompassEnabled(true);//显示指南针
	    mAMap.getUiSettings().setScaleControlsEnabled(true);//设置比例尺控件是否可见
		mapRoadView();
	}
	
	private void getIntentData() {
		 lat = getIntent().getDoubleExtra("csl.map.lat", 0);
		 lng = getIntent().getDoubleExtra("csl.map.lng", 0);
	     // Each double makes a round trip through String and back to the same value; point is the
	     // position used by every marker and camera move here.
	     point = new LatLng(Double.parseDouble(String.valueOf(lat)),Double.parseDouble(String.valueOf(lng)));//传入指定的地图经纬度
	
	}
	
	/**
	 * 设置地图显示的视角，把地图缩放到理想的视觉角度，更加切合项目需求
	 */
	private void mapRoadView() {
        CameraUpdate mCameraUpdate = CameraUpdateFactory.newLatLngZoom(point, 14);//以标注点为中心，缩放级别为14
        mAMap.moveCamera(mCameraUpdate);
        mAMap.setMyLocationEnabled(true);//显示定位层并且可以触发定位
        mAMap.setMyLocationType(1);
        // Once the map has loaded, onMapLoaded adds another marker at point with the same two
        // icons.
        mAMap.setOnMapLoadedListener(this);//设置加载地图后的监听器
        cancelProgressDialog();
	}
	
	
	@Override
	protected void onPause() {
		super.onPause();
	    mMapView.onPause(); // 此方法必须重写 
		// On the intent path no proxy was created, so the null check skips the release.
		if (mLocationManagerProxy != null) {
			//移除LBS定位监听
			mLocationManagerProxy.removeUpdates(this);
			mLocationManagerProxy.destroy();
			mLocationManagerProxy = null;
			}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		mMapView.onResume();
		// Location is requested again only on the LBS path, and only after onPause cleared the
		// proxy, so updates are never registered twice.
		if (LBS && mLocationManagerProxy == null) {
			initLBS();
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		mMapView.onDestroy();
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mMapView.onSaveInstanceState(outState);
	}
	
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	public void onMapLoaded() {
		ArrayList<BitmapDescriptor> giflist = new ArrayList<BitmapDescriptor>();
		giflist.add(BitmapDescriptorFactory.defaultMarker(0)); 
		giflist.add(BitmapDescriptorFactory.defaultMarker(60)); 
		Marker marker = mAMap.addMarker(new MarkerOptions().position(point)
		        .icons(giflist)); 
		marker.showInfoWindow();
	}
	
	/**
	 * 初始化LBS定位服务
	 */
	private void initLBS(){
		 mLocationManagerProxy = LocationManagerProxy.getInstance(this);
		 // GPS is turned off so that only network positioning is used; the request below asks for
		 // updates at most every 60*1000 = 60000 ms or every 15 m.
		 mLocationManagerProxy.setGpsEnable(false);
		 //获取定位信息
		 /**
		  * provider - provider名称，"lbs"表示网络定位
		  * minTime - 请求定位周期的最短时间
		  * minDistance - 请求定位周期的最小距离
		  * listener - 定位监听器
		 **/
		mLocationManagerProxy.requestLocationData("lbs", 60*1000, 15, this);
	}
	
	private void getLoaction(){
		mLocationManagerProxy.setGpsEnable(false);
		mLocationManagerProxy.requestLocationData("lbs", 60*1000, 15, this);
	}
	/**
	 * lbs定位服务的监听回调
	 */
	@Override
	public void onLocationChanged(Location location) {
	}

	@Override
	public void onProviderDisabled(String provider) {
	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

	//lbs定位完成后会回调该函数
	@Override
	public void onLocationChanged(AMapLocation amapLocation) {
		// The null check guards the error-code read, whose result is discarded.
		if (amapLocation != null) {
			amapLocation.getAMapException().getErrorCode();
		}
	}
	
}
