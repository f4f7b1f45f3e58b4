/*
 * Lets the user pick a district for a second-hand listing, from the district list in the
 * application's home result. A tap puts the chosen district entity under DISTRICT_OBJ, sets
 * DISTRICT_FLAG as the result code and closes the screen.
 */
package com.ralnevio.wuhuashenghuoquan.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.ralnevio.wuhuashenghuoquan.R;
import com.ralnevio.wuhuashenghuoquan.adapter.UsedDistrictListAdapter;
import com.ralnevio.wuhuashenghuoquan.base.BaseActivity;
import com.ralnevio.wuhuashenghuoquan.core.ui.BindView;
import com.ralnevio.wuhuashenghuoquan.data.home.AppUsedDistrictEntity;
import com.ralnevio.wuhuashenghuoquan.utils.TitleBarUtils;
import com.ralnevio.wuhuashenghuoquan.view.listview.PullToRefreshList;

import java.util.List;

/**
 * 二手信息发布地点
 */
public class UsedpublishChooseActivity extends BaseActivity {

	/**
	 * Sent as the result code instead of RESULT_OK, so the caller must check for 500.
	 */
	public static final int DISTRICT_FLAG = 500;
	public static final String DISTRICT_OBJ = "districtEntity";

	@BindView(id = R.id.provice_list, click = false)
	private PullToRefreshList mPullToRefreshList;
	private ListView mListView;

	private List<AppUsedDistrictEntity> districtList;
	private UsedDistrictListAdapter districtListAdapter;

	@Override
	public void setRootView() {
		setContentView(R.layout.csl_activity_house_village);
	}

	@Override
	public void initData() {
		// Read directly from the home result, so that result must already be loaded when this
		// screen opens.
		districtList = mAppcation.getHomeResult().getDistrictList();
	}

	@Override
	public void initWidget() {
		initTitleBar();
		initViews();
	}

	private void initTitleBar() {
		TitleBarUtils.showUsedChooseDisstritTitleBar(mActivity);
	}

	private void initViews() {
		mListView = mPullToRefreshList.getRefreshView();
		districtListAdapter = new UsedDistrictListAdapter(mContext, districtList);
		mListView.setAdapter(districtListAdapter);

		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent();
				// The tapped position indexes districtList directly, and the whole entity is
				// passed back rather than its id.
				intent.putExtra(DISTRICT_OBJ, districtList.get(position));
				setResult(DISTRICT_FLAG, intent);
				finish();
			}
		});

		// Both pull actions are turned off because the list is static.
		mPullToRefreshList.setPullLoadEnabled(false);
		mPullToRefreshList.setPullRefreshEnabled(false);
	}

}
