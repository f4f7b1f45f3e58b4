/*
 * Lets the user pick one house attribute from a fixed list and returns the choice to the caller.
 * CHOOSE_FLAG selects renovation type, orientation or new-or-old, which sets both the title bar
 * and the string array shown. A tap returns the index as a string under CHOOSE_ID and the array
 * entry under CHOOSE_OBJ, with the flag as the result code, then finishes.
 */
package com.ralnevio.wuhuashenghuoquan.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.ralnevio.wuhuashenghuoquan.R;
import com.ralnevio.wuhuashenghuoquan.base.BaseActivity;
import com.ralnevio.wuhuashenghuoquan.core.ui.BindView;
import com.ralnevio.wuhuashenghuoquan.utils.TitleBarUtils;
import com.ralnevio.wuhuashenghuoquan.view.listview.PullToRefreshList;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HouseChooseActivity extends BaseActivity {
	public static final String CHOOSE_OBJ = "choose_obj";
	public static final String CHOOSE_ID = "choose_ID";
	public static final String CHOOSE_FLAG = "choose_flag";

	/**
	 * These flags are read from the intent and are also used as the result code given to
	 * setResult.
	 */
	public static final int RENOVATION_FLAG = 100;
	public static final int ORIENTATION_FLAG = 101;
	public static final int NEW_OR_OLD_FLAG = 102;

	@BindView(id = R.id.provice_list)
	private PullToRefreshList mPullToRefreshList;

	private String[] nameList;
	private ListView mListView;
	private SimpleAdapter mSimpleAdapter;

	/**
	 * Defaults to -1 when the extra is absent; then no case in initTitleBar or createData matches,
	 * and nameList and mSimpleAdapter stay null.
	 */
	private int flag = -1;

	@Override
	public void setRootView() {
		setContentView(R.layout.csl_activity_house_village);
	}

	@Override
	public void initData() {
		flag = getIntent().getIntExtra(CHOOSE_FLAG, -1);
	}

	@Override
	public void initWidget() {
		initTitleBar();
		initViews();
	}

	private void initTitleBar() {
		switch (flag) {
		case RENOVATION_FLAG:
			TitleBarUtils.showHouseRenovationTitleBar(mActivity);
			break;
		case ORIENTATION_FLAG:
			TitleBarUtils.showHouseOrientaionTitleBar(mActivity);
			break;
		case NEW_OR_OLD_FLAG:
			TitleBarUtils.showUsedChooseNewOrOldTitleBar(mActivity);
			break;
		}
	}

	private void initViews() {
		// createData must run first, since it builds the adapter set on the list just below.
		createData();
		mListView = mPullToRefreshList.getRefreshView();
		// Pull-to-refresh and load-more are both turned off because the entries come from fixed
		// resources.
		mPullToRefreshList.setPullLoadEnabled(false);
		mPullToRefreshList.setPullRefreshEnabled(false);
		mListView.setAdapter(mSimpleAdapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				Intent intent = new Intent();
				// The index is returned as text, so the third row gives "2".
				intent.putExtra(CHOOSE_ID, String.valueOf(position));
				// The raw array entry is returned, not the displayed text; for new-or-old the row
				// shows the entry plus a suffix, while the result holds the entry alone.
				intent.putExtra(CHOOSE_OBJ, (Serializable) nameList[position]);
				// Using the flag as the result code lets a caller that opens several pickers tell
				// which one answered.
				setResult(flag, intent);
				finish();
			}
		});
	}

	private void createData() {
		switch (flag) {
		case RENOVATION_FLAG:
			nameList = getResources().getStringArray(R.array.renovation_type);
			List<Map<String, String>> ren_list = new ArrayList<Map<String, String>>();
			// Each entry becomes a one-key map under "name", which SimpleAdapter binds to the
			// item's name view.
			for (int i = 0; i < nameList.length; i++) {
				Map<String, String> maps = new HashMap<String, String>();
				maps.put("name", nameList[i]);
				ren_list.add(maps);
			}
			mSimpleAdapter = new SimpleAdapter(mContext, ren_list,
					R.layout.csl_house_village_list_item,
					new String[] { "name" },
					new int[] { R.id.house_village_list_item_name });
			break;
		case ORIENTATION_FLAG:
			nameList = getResources().getStringArray(R.array.orientation);
			List<Map<String, String>> ori_list = new ArrayList<Map<String, String>>();
			for (int i = 0; i < nameList.length; i++) {
				Map<String, String> maps = new HashMap<String, String>();
				maps.put("name", nameList[i]);
				ori_list.add(maps);
			}
			mSimpleAdapter = new SimpleAdapter(mContext, ori_list,
					R.layout.csl_house_village_list_item,
					new String[] { "name" },
					new int[] { R.id.house_village_list_item_name });
			break;
		case NEW_OR_OLD_FLAG:
			nameList = getResources().getStringArray(R.array.neworold);
			List<Map<String, String>> neworold_list = new ArrayList<Map<String, String>>();
			for (int i = 0; i < nameList.length; i++) {
				Map<String, String> maps = new HashMap<String, String>();
				// Only the new-or-old list appends the used_publish_new_or_old_str suffix to each
				// displayed entry.
				maps.put("name", nameList[i]
						+ getResources().getString(
								R.string.used_publish_new_or_old_str));
				neworold_list.add(maps);
			}
			mSimpleAdapter = new SimpleAdapter(mContext, neworold_list,
					R.layout.csl_house_village_list_item,
					new String[] { "name" },
					new int[] { R.id.house_village_list_item_name });
			break;
		}
	}
}
