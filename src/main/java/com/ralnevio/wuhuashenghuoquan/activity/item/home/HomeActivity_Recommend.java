/*
 * Builds a block of recommended products inside a host ViewGroup and keeps it up to date, showing
 * it as a grid or a list depending on a mode value. The constructor builds the block once,
 * appending a title bar, the block and a spacer view to the end of the host. update() later
 * replaces only the block, at the same child position. The products come from the result bean's
 * recommend list and are bound through one adapter per build. Tapping an item opens the product
 * detail screen only when the shared IndexHomeFragment instance exists and its isNetwork() returns
 * true.
 */
package com.ralnevio.wuhuashenghuoquan.activity.item.home;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;

import com.ralnevio.wuhuashenghuoquan.R;
import com.ralnevio.wuhuashenghuoquan.activity.ProdDetailsActivity;
import com.ralnevio.wuhuashenghuoquan.activity.fragment.IndexHomeFragment;
import com.ralnevio.wuhuashenghuoquan.adapter.HomeActivity_RecommendAdapter;
import com.ralnevio.wuhuashenghuoquan.data.HomeResultBean;
import com.ralnevio.wuhuashenghuoquan.data.home.AppRecommendProductEntity;

import java.util.ArrayList;
import java.util.List;

public class HomeActivity_Recommend {

	private GridView mGirdView;
	private ListView mListView;
	public ViewGroup mView;
	/**
	 * Layout mode: 2 inflates the list layout, and any other value inflates the grid layout;
	 * initView wires up a view only for 1 (grid) and 2 (list).
	 */
	private int SHOW_MODE = 1;
	private HomeResultBean mResultBean;
	private List<AppRecommendProductEntity> mRecommendLists;
	private HomeActivity_RecommendAdapter adapter;
	private Context mContext;
	private ViewGroup rootView;
	private IndexHomeFragment mIndexHomeFragment;
	private LayoutInflater mLayoutInflater;
	/**
	 * Host child index where mView was last found, kept so update() can put a detached block back
	 * in place; stays -1 until an update finds the block attached.
	 */
	private int mViewIndex = -1;

	public HomeActivity_Recommend(Context mContext, ViewGroup rootView,
			int SHOW_MODE, HomeResultBean mResultBean) {
		this.mResultBean = mResultBean;
		this.mContext = mContext;
		this.SHOW_MODE = SHOW_MODE;
		this.rootView = rootView;
		mIndexHomeFragment = IndexHomeFragment.getInstance();
		mLayoutInflater = LayoutInflater.from(mContext);
		initLayout(-1);
	}

	/**
	 * A negative index means a first build, which appends title, block and spacer; otherwise only
	 * the block is inserted at index, and the title and spacer from the first build stay put.
	 * Nothing is built when the bean or its recommend list is null or empty, so mView can stay
	 * null.
	 */
	private void initLayout(int index) {
		if (rootView != null && mResultBean != null
				&& mResultBean.getmRecommendProductList() != null
				&& mResultBean.getmRecommendProductList().size() > 0) {
			if (SHOW_MODE == 2) {
				// list
				mView = (ViewGroup) mLayoutInflater.inflate(
						R.layout.csl_item_activity_home_recommend1, null);
			} else {
				// grid
				mView = (ViewGroup) mLayoutInflater.inflate(
						R.layout.csl_item_activity_home_recommend, null);
			}
			if (index < 0) {
				View titlebar = mLayoutInflater.inflate(
						R.layout.csl_item1_tab_home_surmise_fav_title, null);
				rootView.addView(titlebar, rootView.getChildCount());
				rootView.addView(mView, rootView.getChildCount());
				ViewGroup mViewDistance = (ViewGroup) mLayoutInflater.inflate(
						R.layout.csl_item_activity_home_view, null);
				// The spacer layout's first child is dropped before the spacer is added to the
				// host.
				mViewDistance.removeView(mViewDistance.getChildAt(0));
				rootView.addView(mViewDistance, rootView.getChildCount());
			} else {
				rootView.addView(mView, index);
			}
			initData();
			initView(SHOW_MODE);
		}
	}

	/**
	 * Example: mView at child 5 is removed and the new block goes in at 5. If the block was
	 * detached and mViewIndex is 5 but the host now has 3 children, min gives 3, which keeps the
	 * insert in range. With mViewIndex still -1 the min is -1, so the full first-build path runs
	 * again.
	 */
	public void update(HomeResultBean resultBean, int SHOW_MODE) {
		mResultBean = resultBean;
		this.SHOW_MODE = SHOW_MODE;
		if (mView == null) {
			initLayout(-1);
		} else {
			int viewIndex = rootView.indexOfChild(mView);
			if (viewIndex < 0) {
				viewIndex = Math.min(mViewIndex, rootView.getChildCount());
			} else {
				// Removing without requesting a layout is enough here, because addView for the new
				// block right after requests one.
				rootView.removeViewInLayout(mView);
				mViewIndex = viewIndex;
			}
			initLayout(viewIndex);
		}
	}

	/**
	 * Each build makes a new adapter over mRecommendLists, and the click position indexes that
	 * same list directly, so the two must stay in step.
	 */
	private void initView(int SHOW_MODE) {
		switch (SHOW_MODE) {
		case 1:
			mGirdView = (GridView) mView.findViewById(R.id.recommend_gridView);
			adapter = new HomeActivity_RecommendAdapter(mContext,
					mRecommendLists, SHOW_MODE);
			mGirdView.setAdapter(adapter);

			mGirdView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1,
						int position, long arg3) {
					if (null != mIndexHomeFragment
							&& mIndexHomeFragment.isNetwork()) {
						Intent intent = new Intent(mContext,
								ProdDetailsActivity.class);
						// The product id is passed as a String under "prod_id_key", tagged with
						// entry source "normal_come".
						intent.putExtra(
								"prod_id_key",
								new StringBuilder(String.valueOf(
										mRecommendLists.get(position).getId()))
										.toString());
						intent.putExtra("come_in", "normal_come");
						mContext.startActivity(intent);
					}
				}
			});
			break;
		case 2:
			mListView = (ListView) mView.findViewById(R.id.recommend_listView);
			adapter = new HomeActivity_RecommendAdapter(mContext,
					mRecommendLists, SHOW_MODE);
			mListView.setAdapter(adapter);

			mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1,
						int position, long arg3) {
					if (null != mIndexHomeFragment
							&& mIndexHomeFragment.isNetwork()) {
						Intent intent = new Intent(mContext,
								ProdDetailsActivity.class);
						intent.putExtra(
								"prod_id_key",
								new StringBuilder(String.valueOf(
										mRecommendLists.get(position).getId()))
										.toString());
						intent.putExtra("come_in", "normal_come");
						mContext.startActivity(intent);
					}
				}
			});
			break;

		default:
			break;
		}

	}

	/**
	 * Needs a prior successful build, because adapter is only assigned in initView.
	 */
	public void addItem(List<AppRecommendProductEntity> list) {
		adapter.addItems(list);
	}

	/**
	 * The empty list is replaced straight away; the notify only tells the previous adapter, if
	 * any. The final field holds the list returned by the bean's getter.
	 */
	private void initData() {
		mRecommendLists = new ArrayList<AppRecommendProductEntity>();
		if (null != adapter)
			adapter.notifyDataSetChanged();

		mRecommendLists = mResultBean.getmRecommendProductList();

	}

	/**
	 * Only attached item views are children of an AdapterView, so only the visible rows' images
	 * are cleared; refreshResourse rebinds them through the adapter.
	 */
	public void desroryResourse() {
		if (null != mGirdView) {
			for (int i = 0, childCount = mGirdView.getChildCount(); i < childCount; i++) {
				View convertView = mGirdView.getChildAt(i);
				ImageView iv = (ImageView) convertView
						.findViewById(R.id.recommend_img);
				iv.setImageBitmap(null);
			}
		}
		if (null != mListView) {
			for (int i = 0, childCount = mListView.getChildCount(); i < childCount; i++) {
				View convertView = mListView.getChildAt(i);
				ImageView iv = (ImageView) convertView
						.findViewById(R.id.recommend_img);
				iv.setImageBitmap(null);
			}
		}
	}

	public void refreshResourse() {
		if (null != adapter) {
			adapter.notifyDataSetChanged();
		}
	}
}
