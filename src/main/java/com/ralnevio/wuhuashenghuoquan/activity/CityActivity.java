/*
 * Shows a list of cities passed in by the caller and returns the user's choice through setResult,
 * with the behaviour picked by the integer flag in the launching intent. For flags 212 and 213 the
 * chosen city is returned at once under CITY_SEL_OBJ. For 214 the city's district list is handed
 * to DistrictActivity, and when that screen reports back, the district and the city are returned
 * together. Result code 100 means the user backed out without choosing.
 */
package com.ralnevio.wuhuashenghuoquan.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.ralnevio.wuhuashenghuoquan.R;
import com.ralnevio.wuhuashenghuoquan.adapter.CityAdapter;
import com.ralnevio.wuhuashenghuoquan.base.BaseActivity;
import com.ralnevio.wuhuashenghuoquan.data.CityBean;
import com.ralnevio.wuhuashenghuoquan.utils.TitleBarUtils;
import com.ralnevio.wuhuashenghuoquan.view.titlebar.TitleBarBuilder;

import java.io.Serializable;
import java.util.List;

public class CityActivity extends BaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener {
	private List<CityBean> mCityList;
	private ListView mCityListView;
	private CityAdapter mCityAdapter;
	private CityBean selCityBean;
	public static final String COME_IN_FLAG = "come_flag";
    public static final String CITY_SEL_OBJ = "CITY_SEL_OBJ"; 
    public static final String DATA_LIST = "list_values";
	/**
	 * Copied from the COME_IN_FLAG extra and 0 when that extra is absent. In that case item clicks
	 * only record the selection.
	 */
	public int code = 0;
	
	@Override
	public void setRootView() {
		setContentView(R.layout.csl_provice_select);
	}
	
	@Override
	public void initData() {
		super.initData();
		// Both extras are required, because getExtras() returns null for an intent with no extras
		// and this line would then throw.
		mCityList = (List<CityBean>) getIntent().getExtras().getSerializable(DATA_LIST);
		code = getIntent().getExtras().getInt(COME_IN_FLAG);
	}
	
	@Override
	public void initWidget() {
		super.initWidget();
		initTitleBar();
		initView();
	}
	
	private void initTitleBar() {
		TitleBarBuilder titleBar = TitleBarUtils.showCitysTitleBar(mActivity, 
				getString(R.string.title_city_select));
		titleBar.setOnLeftClickListener(new TitleBarBuilder.OnLeftClickListener() {
			@Override
			public void onClick(View v, Object... obj) {
				returnBack();
			}
		});
	}
	
	private void initView() {
		mCityListView = (ListView) findViewById(R.id.provice_list);
		mCityAdapter = new CityAdapter(this, mCityList);
		mCityListView.setAdapter(mCityAdapter);
		mCityListView.setOnItemClickListener(this);
	}

	@Override
	public void onBackPressed() {
		returnBack();
		super.onBackPressed();
	}
	
	private void returnBack() {
		setResult(100);
		finish();
		System.gc();
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Kept in a field because onActivityResult needs it after DistrictActivity returns.
		selCityBean = mCityList.get(position);
		switch (code) {
			case 212 :
				// Serves only as the result data for the caller, which reads CITY_SEL_OBJ from it.
				Intent intent = new Intent(CityActivity.this, ProvinceActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable(CITY_SEL_OBJ, selCityBean);
				intent.putExtras(bundle);
				setResult(212, intent);
				finish();
				break;
			case 213 :
				Intent comVFIntent = new Intent(CityActivity.this, ProvinceActivity.class);
				Bundle comVFBundle = new Bundle();
				comVFBundle.putSerializable(CITY_SEL_OBJ, selCityBean);
				comVFIntent.putExtras(comVFBundle);
				setResult(213, comVFIntent);
				finish();
				break;
			case 214 :
				Intent intentDistrict = new Intent(CityActivity.this, DistrictActivity.class);
				Bundle bundleDistrict = new Bundle();
				bundleDistrict.putSerializable(DATA_LIST, (Serializable) selCityBean.getDistrictList());
				bundleDistrict.putInt(COME_IN_FLAG, 214);
				intentDistrict.putExtras(bundleDistrict);
				// onActivityResult does not check this request code and relies on the result code
				// instead.
				startActivityForResult(intentDistrict, 214);
				break;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any result other than 100 is treated as a district choice: the district from
		// DistrictActivity is kept, the city is added under CITY_SEL_OBJ, and both go back to this
		// screen's caller under the original flag. Result 100 leaves this list open so another
		// city can be picked.
		if (resultCode != 100) {
			Bundle bundle = data.getExtras();
			Serializable districtBean = bundle.getSerializable(DistrictActivity.DISTRICT_SEL_OBJ); 
			bundle.putSerializable(DistrictActivity.DISTRICT_SEL_OBJ, districtBean);
			bundle.putSerializable(CITY_SEL_OBJ, selCityBean);
			data.putExtras(bundle);
			setResult(code, data);
			finish();
		}
	}
	
}
