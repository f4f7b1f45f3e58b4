/*
 * Shows the top-level second-hand categories taken from the application's home result. The title
 * bar's right button leads to the publish screen, or to login when no user is stored. initData
 * builds usedSortList only when a home result exists, and initViews returns early when it was not
 * built, leaving the list without an adapter.
 */
package com.ralnevio.wuhuashenghuoquan.activity;

import android.view.View;
import android.widget.ListView;

import com.ralnevio.wuhuashenghuoquan.R;
import com.ralnevio.wuhuashenghuoquan.adapter.UsedSortListAdapter;
import com.ralnevio.wuhuashenghuoquan.base.BaseActivity;
import com.ralnevio.wuhuashenghuoquan.core.ui.BindView;
import com.ralnevio.wuhuashenghuoquan.data.LoginBean;
import com.ralnevio.wuhuashenghuoquan.data.home.AppUsedSortEntity;
import com.ralnevio.wuhuashenghuoquan.data.used.UsedSecondSortEntity;
import com.ralnevio.wuhuashenghuoquan.utils.TitleBarUtils;
import com.ralnevio.wuhuashenghuoquan.view.titlebar.TitleBarBuilder;

import java.util.ArrayList;
import java.util.List;

/**
 * 二手分类列表
 */
public class UsedSortListActivity extends BaseActivity {

	@BindView(id = R.id.used_sort_list_listview, click = false)
	private ListView mListView;

	private LoginBean mLoginBean;

	private List<AppUsedSortEntity> usedSortList;

	@Override
	public void setRootView() {
		setContentView(R.layout.csl_activity_used_sort_list);
	}

	@Override
	public void initData() {
		if (mAppcation.getHomeResult() != null) {
			// Each entry is rebuilt with the AppUsedSortEntity constructor that takes another
			// entity, and the new entries are what the adapter receives.
			usedSortList = new ArrayList<AppUsedSortEntity>();
			for (AppUsedSortEntity sortEntity : mAppcation.getHomeResult().getUsedSortList()) {
				AppUsedSortEntity entity = new AppUsedSortEntity(sortEntity);
				usedSortList.add(entity);
			}
		}
	}

	@Override
	public void initWidget() {
		initTitleBar();
		initViews();
	}

	private void initTitleBar() {
		TitleBarBuilder builder = TitleBarUtils.showUsedSortListTitleBar(mActivity);
		builder.setOnRightClickListener(new TitleBarBuilder.OnRightClickListener() {

			@Override
			public void onClick(View v, Object... obj) {
				// Publishing requires a logged-in user; isLogined opens the login screen
				// otherwise.
				if (isLogined()) {
					showActivity(mActivity, UsedPublishActivity.class);
				}
			}
		});
	}

	private void initViews() {
		if (usedSortList == null) {
			return;
		}
		// pad each sub list with empty entries so its size is a multiple of 3
		for (AppUsedSortEntity sortEntity : usedSortList) {
			if (sortEntity.getSub().size() % 3 != 0) {
				for (int i = 0; i < sortEntity.getSub().size() % 3; i++) {
					UsedSecondSortEntity entity = new UsedSecondSortEntity();
					sortEntity.getSub().add(entity);
				}
			}
		}
		UsedSortListAdapter sortListAdapter = new UsedSortListAdapter(mContext, usedSortList);
		mListView.setAdapter(sortListAdapter);
	}

	private boolean isLogined() {
		// The user counts as logged in when an object is stored under "APP_USER_KEY".
		mLoginBean = (LoginBean) mUserPreference.getObject("APP_USER_KEY");
		if (mLoginBean == null) {
			showActivity(this, LoginActivity.class);
			return false;
		}
		return true;
	}
}
