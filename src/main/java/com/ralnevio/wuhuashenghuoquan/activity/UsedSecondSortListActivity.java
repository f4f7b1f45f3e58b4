/*
 * Lists the second-level categories of the top-level category passed as a serializable extra, and
 * returns the tapped one to the caller. The matching category is looked up in the home result by
 * id, and its sub list feeds the adapter. A tap returns {parent_id, id} as an int array under
 * TYPE_ID, with TYPE_CODE as the result code, and closes the screen.
 */
package com.ralnevio.wuhuashenghuoquan.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.ralnevio.wuhuashenghuoquan.R;
import com.ralnevio.wuhuashenghuoquan.adapter.UsedSecondSortListAdapter;
import com.ralnevio.wuhuashenghuoquan.base.BaseActivity;
import com.ralnevio.wuhuashenghuoquan.core.ui.BindView;
import com.ralnevio.wuhuashenghuoquan.data.home.AppUsedSortEntity;
import com.ralnevio.wuhuashenghuoquan.data.used.UsedSecondSortEntity;
import com.ralnevio.wuhuashenghuoquan.utils.TitleBarUtils;
import com.ralnevio.wuhuashenghuoquan.view.listview.PullToRefreshList;

import java.util.List;

/**
 * 二手信息二级分类列表
 */
public class UsedSecondSortListActivity extends BaseActivity {

	/**
	 * Sent as the result code rather than RESULT_OK, so callers must compare against 200.
	 */
	public static final int TYPE_CODE = 200;
	public static final String TYPE_OBJ = "sortEntity";
	public static final String TYPE_ID = "sortEntityIDs";

	@BindView(id = R.id.provice_list, click = false)
	private PullToRefreshList mPullToRefreshList;
	private ListView mListView;

	private AppUsedSortEntity sortEntity;
	private List<UsedSecondSortEntity> secondSortList;
	private UsedSecondSortListAdapter secondSortListAdapter;

	@Override
	public void setRootView() {
		setContentView(R.layout.csl_activity_house_village);
	}

	@Override
	public void initData() {
		// May be null; then no sub list is loaded and a generic choose-type title bar is shown.
		sortEntity = (AppUsedSortEntity) getIntent().getSerializableExtra(TYPE_OBJ);
	}

	@Override
	public void initWidget() {
		initTitleBar();
		initViews();
	}

	private void initTitleBar() {
		if (sortEntity != null) {
			TitleBarUtils.showCommTitleBar(this, sortEntity.getTitle());
		} else {
			TitleBarUtils.showUsedChooseTypeTitleBar(mActivity);
		}
	}

	private void initViews() {
		List<AppUsedSortEntity> sortList = mAppcation.getHomeResult().getUsedSortList();
		if (sortEntity != null) {
			for (AppUsedSortEntity entity : sortList) {
				// Ids are compared as strings; the last matching category supplies secondSortList.
				if (sortEntity.getId().equals(entity.getId())) {
					secondSortList = entity.getSub();
				}
			}
		}

		mListView = mPullToRefreshList.getRefreshView();
		secondSortListAdapter = new UsedSecondSortListAdapter(mContext, secondSortList);
		mListView.setAdapter(secondSortListAdapter);

		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				UsedSecondSortEntity entity = secondSortList.get(position);
				// Both ids are parsed from strings with Integer.valueOf, so a non-numeric id
				// throws here.
				int[] ids = new int[] { Integer.valueOf(entity.getParent_id()), Integer.valueOf(entity.getId()) };
				Intent intent = new Intent();
				intent.putExtra(TYPE_ID, ids);
				setResult(TYPE_CODE, intent);
				finish();
			}
		});

		// Paging and refresh are turned off because the list comes fully from the home result.
		mPullToRefreshList.setPullLoadEnabled(false);
		mPullToRefreshList.setPullRefreshEnabled(false);
	}

}
