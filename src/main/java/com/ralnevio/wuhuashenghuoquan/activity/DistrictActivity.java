/*
 * Shows the district list passed in by CityActivity and returns the chosen district under
 * DISTRICT_SEL_OBJ, with the result code picked from the incoming flag. Backing out sets result
 * 100 instead, which CityActivity treats as no choice.
 */
package com.ralnevio.wuhuashenghuoquan.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.ralnevio.wuhuashenghuoquan.R;
import com.ralnevio.wuhuashenghuoquan.adapter.DistrictAdapter;
import com.ralnevio.wuhuashenghuoquan.base.BaseActivity;
import com.ralnevio.wuhuashenghuoquan.data.DistrictBean;
import com.ralnevio.wuhuashenghuoquan.utils.TitleBarUtils;
import com.ralnevio.wuhuashenghuoquan.view.titlebar.TitleBarBuilder;

import java.util.List;

public class DistrictActivity extends BaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener {
	private List<DistrictBean> mDistrictList;
	private ListView mCityListView;
	private DistrictAdapter mCityAdapter;
	public static final String COME_IN_FLAG = "come_flag";
    public static final String DISTRICT_SEL_OBJ = "DISTRICT_SEL_OBJ"; 
    public static final String DATA_LIST = "list_values";
	public int code = 0;
	
	@Override
	public void setRootView() {
		setContentView(R.layout.csl_provice_select);
	}
	
	@Override
	public void initData() {
		super.initData();
		// Uses the same extras contract as CityActivity: DATA_LIST holds the list and COME_IN_FLAG
		// holds the flag, which is 214 when this screen is launched from CityActivity.
		mDistrictList = (List<DistrictBean>) getIntent().getExtras().getSerializable(DATA_LIST);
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
				getString(R.string.title_district_select));
		titleBar.setOnLeftClickListener(new TitleBarBuilder.OnLeftClickListener() {
			@Override
			public void onClick(View v, Object... obj) {
				returnBack();
			}
		});
	}
	
	private void initView() {
		mCityListView = (ListView) findViewById(R.id.provice_list);
		mCityAdapter = new DistrictAdapter(this, mDistrictList);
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
		DistrictBean districtBean = mDistrictList.get(position);
		// Serves only as result data. CityActivity's onActivityResult reads DISTRICT_SEL_OBJ from
		// it and adds the city.
		Intent intent = new Intent(DistrictActivity.this, CityActivity.class); 
		Bundle bundle = new Bundle();
		bundle.putSerializable(DISTRICT_SEL_OBJ, districtBean);
		intent.putExtras(bundle);
		// Flags 212 and 213 are echoed back, while 214 is answered with 213. CityActivity only
		// checks that the code is not 100, so either one passes the district on.
		switch (code) {
			case 212 :
				setResult(212, intent);
				break;
			case 213 :
				setResult(213, intent);
				break;
			case 214 :
				setResult(213, intent);
				break;
		}
		finish();
		System.gc();
	}
	
}
