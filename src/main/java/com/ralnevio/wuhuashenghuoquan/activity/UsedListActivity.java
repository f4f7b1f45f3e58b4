/*
 * Shows a paged, filterable list of second-hand listings for the category ids passed in the
 * "intent.parentId" extra, and opens a listing's detail screen when it is tapped. Every fetch goes
 * through getUsedListData, which sends the current page, category ids and district, price and
 * identity filters to UsedRequestHelper. The reply comes back through dispatchNetResponse, which
 * either replaces or extends usedList. Each filter popup, a pull-down and a return from the
 * publish screen reset page to 0 before fetching, so the next reply replaces the list. A pull-up
 * keeps the page, so its reply is appended.
 */
package com.ralnevio.wuhuashenghuoquan.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralnevio.wuhuashenghuoquan.R;
import com.ralnevio.wuhuashenghuoquan.adapter.HouseRentListAdapter;
import com.ralnevio.wuhuashenghuoquan.adapter.HouseSortAdapter;
import com.ralnevio.wuhuashenghuoquan.adapter.UsedDistrictAdapter;
import com.ralnevio.wuhuashenghuoquan.adapter.UsedListAdapter;
import com.ralnevio.wuhuashenghuoquan.base.BaseActivity;
import com.ralnevio.wuhuashenghuoquan.config.Constant;
import com.ralnevio.wuhuashenghuoquan.core.ui.BindView;
import com.ralnevio.wuhuashenghuoquan.core.ui.ViewInject;
import com.ralnevio.wuhuashenghuoquan.data.LoginBean;
import com.ralnevio.wuhuashenghuoquan.data.helper.UsedRequestHelper;
import com.ralnevio.wuhuashenghuoquan.data.home.AppUsedDistrictEntity;
import com.ralnevio.wuhuashenghuoquan.data.home.AppUsedSortEntity;
import com.ralnevio.wuhuashenghuoquan.data.house.HouseRentEntity;
import com.ralnevio.wuhuashenghuoquan.data.house.HouseSortEntity;
import com.ralnevio.wuhuashenghuoquan.data.used.UsedListItemBean;
import com.ralnevio.wuhuashenghuoquan.data.used.UsedSecondSortEntity;
import com.ralnevio.wuhuashenghuoquan.utils.ParseUtils;
import com.ralnevio.wuhuashenghuoquan.utils.TitleBarUtils;
import com.ralnevio.wuhuashenghuoquan.view.EmptyLayout;
import com.ralnevio.wuhuashenghuoquan.view.MyPopupWindow;
import com.ralnevio.wuhuashenghuoquan.view.listview.PullToRefreshBase;
import com.ralnevio.wuhuashenghuoquan.view.listview.PullToRefreshList;
import com.ralnevio.wuhuashenghuoquan.view.titlebar.TitleBarBuilder;

import java.util.ArrayList;
import java.util.List;

/**
 * 二手信息列表
 */
public class UsedListActivity extends BaseActivity {

	/**
	 * Request code for the publish screen; onActivityResult only resets and reloads for this code
	 * with RESULT_OK.
	 */
	public static final int USED_PUBLISH_CODE = 100;
	/**
	 * Message.what values that the parse threads send to mHandler once a popup's list has been
	 * parsed.
	 */
	public static final int PARSE_PRICE_CODE = 102;
	public static final int PARSE_FROM_CODE = 103;

	@BindView(id = R.id.house_listview, click = false)
	private PullToRefreshList mPullToRefreshList;
	/**
	 * Not bound by annotation; it is taken from mPullToRefreshList in initViews.
	 */
	private ListView mListView;

	private ArrayList<UsedListItemBean> usedList;
	private UsedListAdapter usedListAdapter;
	@BindView(id = R.id.empty_layout, click = false)
	private EmptyLayout mEmptyLayout;

	@BindView(id = R.id.house_sort_rent_tv, click = false)
	private TextView used_sort_address_tv;
	@BindView(id = R.id.house_sort_room_tv, click = false)
	private TextView used_sort_price_tv;
	@BindView(id = R.id.house_sort_from_tv, click = false)
	private TextView used_sort_from_tv;

	@BindView(id = R.id.house_sort_money_rl, click = true)
	private RelativeLayout house_sort_money_rl;
	@BindView(id = R.id.house_sort_room_type_rl, click = true)
	private RelativeLayout house_sort_room_type_rl;
	@BindView(id = R.id.house_sort_from_rl, click = true)
	private RelativeLayout house_sort_from_rl;

	@BindView(id = R.id.house_divider, click = false)
	private View house_divider;

	private UsedDistrictAdapter districtAdapter;
	private HouseSortAdapter sortAdapter;
	private HouseRentListAdapter priceListAdapter;

	private List<AppUsedDistrictEntity> districtList;
	/**
	 * districtPos, fromPos and pricePos keep the selected row of each popup so the popup reopens
	 * on it; all three reset to 0 after publishing.
	 */
	private int districtPos;

	private List<HouseSortEntity> fromList;
	private int fromPos;
	private List<HouseRentEntity> priceList;
	private int pricePos;

	private MyPopupWindow myPopupWindow;

	private LoginBean mLoginBean;

	/**
	 * Zero-based page index sent with each request; it only advances when a reply holds at least
	 * 10 items.
	 */
	private int page = 0;
	private String district_id = "";
	private String identity;
	private String minPrice;
	private String maxPrice;

	/**
	 * Both stay 0 unless the extra supplies them, and are then sent as "0".
	 */
	private int parentId, typeId;
	private int[] ids;

	@Override
	public void setRootView() {
		setContentView(R.layout.csl_activity_house_info);
	}

	@Override
	public void initData() {
		districtList = mAppcation.getHomeResult().getDistrictList();
		// A one-element array sets only parentId; a two-element array sets both ids; any other
		// length leaves both at 0.
		if (getIntent().getIntArrayExtra("intent.parentId") != null) {
			ids = getIntent().getIntArrayExtra("intent.parentId");
			if (ids.length == 1) {
				parentId = ids[0];
			} else if (ids.length == 2) {
				parentId = ids[0];
				typeId = ids[1];
			}
		}
	}

	@Override
	public void initWidget() {
		initTitleBar();
		initViews();
	}

	private void getUsedListData() {
		// The request is posted to the current thread's queue, so it runs after the calling code
		// ends; initViews relies on this, since it creates usedList and its adapter after calling
		// here.
		new Handler().post(new Runnable() {

			@Override
			public void run() {
				// Ids and page become strings. minPrice, maxPrice and identity are null until a
				// popup or a publish result sets them.
				UsedRequestHelper.getUsedList(UsedListActivity.this, "", page, parentId + "", typeId + "", maxPrice, minPrice, district_id, identity);
			}
		});
	}

	private boolean isLogined() {
		// A stored user object under "APP_USER_KEY" counts as logged in; without one the login
		// screen opens and false is returned.
		mLoginBean = (LoginBean) mUserPreference.getObject("APP_USER_KEY");
		if (mLoginBean == null) {
			showActivity(this, LoginActivity.class);
			return false;
		}
		return true;
	}

	@Override
	protected void dispatchNetResponse(String responsecode, int key, String json, Object object) {
		// Both refresh indicators are stopped on every reply, whichever direction started it.
		cancelProgressDialog();
		mPullToRefreshList.onPullUpRefreshComplete();
		mPullToRefreshList.onPullDownRefreshComplete();
		switch (key) {
			case Constant.ResponseConstant.APP_USED_LIST:
				// For this request, "500" is the code handled as a successful list; any other code
				// only shows the object as a toast.
				if ("500".equals(responsecode)) {
					if (object != null) {
						if (page == 0) {
							// Page 0 means a fresh query, so old rows are dropped before the new
							// ones are added.
							usedList.clear();
						}
						// A full page of 10 or more suggests more data. For example, 10 items on
						// page 0 move page to 1, so the next pull-up asks for page 1; 7 items turn
						// pull-up loading off.
						if (((List<UsedListItemBean>) object).size() >= 10) {
							page++;
							mPullToRefreshList.setPullLoadEnabled(true);
						} else {
							mPullToRefreshList.setPullLoadEnabled(false);
						}
						usedList.addAll((List<UsedListItemBean>) object);
						usedListAdapter.refresh(usedList);
					}
				} else {
					if (object != null) {
						ViewInject.toast(object.toString());
					}
				}
				// The empty view is updated after every reply, including failures, so an empty
				// list always shows the no-data layout.
				initLayout();
				break;

			default:
				break;
		}
	}

	private void initLayout() {
		if (usedList != null && usedList.size() > 0) {
			mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
			mPullToRefreshList.setVisibility(View.VISIBLE);
		} else {
			mEmptyLayout.setErrorType(EmptyLayout.NODATA);
			mPullToRefreshList.setVisibility(View.GONE);
		}
	}

	private void initTitleBar() {
		String title = "";
		// A title is found only when the second-level id is known: the first id must match a
		// top-level category and the second id one of its subs. Otherwise the title stays empty.
		// Ids are parsed with Integer.valueOf, so a non-numeric id throws.
		if (ids != null && ids.length >= 2) {
			for (AppUsedSortEntity entity : mAppcation.getHomeResult().getUsedSortList()) {
				if (ids[0] == Integer.valueOf(entity.getId())) {
					for (UsedSecondSortEntity secondEntity : entity.getSub()) {
						if (ids[1] == Integer.valueOf(secondEntity.getId())) {
							title = secondEntity.getTitle();
						}
					}
				}
			}
		}
		TitleBarBuilder builder = TitleBarUtils.showCommOperatorTitleBar(mActivity, title, R.drawable.cs_forum_sort_publish);
		builder.setOnRightClickListener(new TitleBarBuilder.OnRightClickListener() {

			@Override
			public void onClick(View v, Object... obj) {
				if (isLogined()) {
					Intent intent = new Intent(mContext, UsedPublishActivity.class);
					// The current ids go to the publish screen, which hands back a possibly
					// different pair.
					intent.putExtra("intent.parentId", ids);
					startActivityForResult(intent, USED_PUBLISH_CODE);
				}
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
				case USED_PUBLISH_CODE:
					// The returned array is read at index 0 and 1 below, so it must hold at least
					// two ids.
					ids = data.getIntArrayExtra("intent.parentId");
					initTitleBar();
					// Every filter and label goes back to its default, so the list shows the newly
					// published category without older filters.
					page = 0;
					districtPos = 0;
					pricePos = 0;
					fromPos = 0;
					district_id = "";
					maxPrice = "";
					minPrice = "";
					identity = "";
					parentId = ids[0];
					typeId = ids[1];
					used_sort_address_tv.setText(getString(R.string.used_list_address));
					used_sort_price_tv.setText(getString(R.string.used_list_price));
					used_sort_from_tv.setText(getString(R.string.house_list_from));
					showProgressDialog();
					getUsedListData();
					break;

				default:
					break;
			}
		}
	}

	private void initViews() {
		showProgressDialog();
		getUsedListData();

		used_sort_address_tv.setText(getString(R.string.used_list_address));
		used_sort_price_tv.setText(getString(R.string.used_list_price));
		used_sort_from_tv.setText(getString(R.string.house_list_from));

		mPullToRefreshList.setPullLoadEnabled(true);
		mPullToRefreshList.setPullRefreshEnabled(true);
		// The list view and adapter must exist before the first reply arrives, because
		// dispatchNetResponse writes to both.
		mListView = mPullToRefreshList.getRefreshView();
		usedList = new ArrayList<UsedListItemBean>();
		usedListAdapter = new UsedListAdapter(mListView, usedList);
		mListView.setAdapter(usedListAdapter);

		mPullToRefreshList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Resetting to page 0 makes the reply clear the list; a pull-up keeps the page so
				// rows are appended.
				page = 0;
				getUsedListData();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				getUsedListData();
			}
		});

		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(mActivity, UsedDetailActivity.class);
				// The tapped row's position indexes usedList directly.
				intent.putExtra("intent.detailId", usedList.get(position).getId());
				startActivity(intent);
			}
		});
	}

	@Override
	public void widgetClick(View v) {
		switch (v.getId()) {
			case R.id.house_sort_money_rl: // 区域
				showDistrictPopupWindow();
				break;

			case R.id.house_sort_room_type_rl: // 价格
				showPricePopupWindow();
				break;

			case R.id.house_sort_from_rl: // 来自
				showFromPopupWindow();
				break;

			default:
				break;
		}
	}

	private void showDistrictPopupWindow() {
		// Each open builds a new adapter and popup from the stored position; the popup is anchored
		// below house_divider.
		districtAdapter = new UsedDistrictAdapter(mContext, districtList, districtPos);
		myPopupWindow = new MyPopupWindow(mContext, new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				myPopupWindow.dismiss();
				districtPos = position;
				used_sort_address_tv.setText(districtList.get(position).getName());
				// The chosen district's id becomes the filter, and page 0 makes the reply replace
				// the list.
				district_id = districtList.get(position).getId();
				page = 0;
				showProgressDialog();
				getUsedListData();
			}
		}, districtAdapter, districtPos);
		myPopupWindow.showAsDropDown(house_divider);
	}

	private void showPricePopupWindow() {
		// On first open the list is parsed on a background thread. The adapter below is built
		// before parsing ends, and mHandler refreshes it once PARSE_PRICE_CODE arrives.
		if (priceList == null) {
			new Thread() {
				@Override
				public void run() {
					priceList = ParseUtils.getRentList(UsedListActivity.this);
					mHandler.sendEmptyMessage(PARSE_PRICE_CODE);
				}
			}.start();
		}

		priceListAdapter = new HouseRentListAdapter(mContext, priceList, pricePos);
		myPopupWindow = new MyPopupWindow(mContext, new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				myPopupWindow.dismiss();
				pricePos = position;
				// Row 0 restores the default label, but its min and max values are still copied
				// into the filter below.
				if (position == 0) {
					used_sort_price_tv.setText(getString(R.string.used_list_price));
				} else {
					used_sort_price_tv.setText(priceList.get(position).getTitle());
				}
				maxPrice = priceList.get(position).getMaxRent();
				minPrice = priceList.get(position).getMinRent();
				page = 0;
				showProgressDialog();
				getUsedListData();
			}
		}, priceListAdapter, pricePos);
		myPopupWindow.showAsDropDown(house_divider);
	}

	private void showFromPopupWindow() {
		// Same lazy parse as the price list: the adapter is refreshed through mHandler when
		// PARSE_FROM_CODE arrives.
		if (fromList == null) {
			new Thread() {
				@Override
				public void run() {
					fromList = ParseUtils.getFromList(mContext);
					mHandler.sendEmptyMessage(PARSE_FROM_CODE);
				}
			}.start();
		}

		sortAdapter = new HouseSortAdapter(mContext, fromList, fromPos);
		myPopupWindow = new MyPopupWindow(mContext, new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				myPopupWindow.dismiss();
				fromPos = position;
				if (position == 0) {
					used_sort_from_tv.setText(getString(R.string.house_list_from));
				} else {
					used_sort_from_tv.setText(fromList.get(position).getName());
				}
				// The selected row's id is sent as the identity filter; row 0 contributes its id
				// too.
				identity = fromList.get(position).getId();
				page = 0;
				showProgressDialog();
				getUsedListData();
			}
		}, sortAdapter, fromPos);
		myPopupWindow.showAsDropDown(house_divider);
	}

	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case PARSE_FROM_CODE:
					sortAdapter.refresh(fromList);
					break;

				case PARSE_PRICE_CODE:
					priceListAdapter.refresh(priceList);
					break;

				default:
					break;
			}
		}
	};
}
