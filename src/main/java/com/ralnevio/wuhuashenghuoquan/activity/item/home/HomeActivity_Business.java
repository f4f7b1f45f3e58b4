/*
 * Shows the recommended-shops block of the home screen in one of two layouts. The layout and the
 * number of filled slots follow the show mode: 2 gives the alternate layout and up to five shop
 * logos, 1 gives up to three. Each logo slot is found by building its resource name at runtime,
 * gets the shop's logo and opens that shop's details on tap. The more button opens the full list.
 * update swaps in new data and rebuilds the view at the same position in the container.
 */
package com.ralnevio.wuhuashenghuoquan.activity.item.home;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ralnevio.wuhuashenghuoquan.R;
import com.ralnevio.wuhuashenghuoquan.activity.FindShopsDetailsActivity;
import com.ralnevio.wuhuashenghuoquan.activity.RecommendShopListActivity;
import com.ralnevio.wuhuashenghuoquan.activity.fragment.IndexHomeFragment;
import com.ralnevio.wuhuashenghuoquan.core.manager.BitmapManager;
import com.ralnevio.wuhuashenghuoquan.data.HomeResultBean;
import com.ralnevio.wuhuashenghuoquan.utils.ResourceReflectionUtil;

public class HomeActivity_Business {

	private Context mContext;
	/**
	 * Joined with a 1-based slot number to look up logo views by name, e.g. Business_img_2 for the
	 * second shop.
	 */
	private String mBusiness_iv = "Business_img_";
	/**
	 * Any value other than 1 or 2 inflates the default layout, but initView then fills no logo
	 * slots.
	 */
	private int SHOW_MODE = 1;
	private BitmapManager mImageLoader = new BitmapManager();

	private LinearLayout mMore_btn;
	private LayoutInflater mLayoutInflater;
	private HomeResultBean mResultBean;
	private ViewGroup rootView;

	private IndexHomeFragment mBaseFragment;
	public ViewGroup mView;

	/**
	 * 
	 * @param context
	 * @param rootView
	 * @param show_mode
	 *            1 为模式1 2为模式2
	 */
	public HomeActivity_Business(Context context, ViewGroup rootView,
			int show_mode, HomeResultBean resultBean) {
		mContext = context;
		this.SHOW_MODE = show_mode;
		this.mResultBean = resultBean;
		this.rootView = rootView;
		this.mBaseFragment = IndexHomeFragment.getInstance();
		mLayoutInflater = LayoutInflater.from(mContext);
		initLayout(-1);
	}

	/**
	 * Nothing is built unless there is at least one recommended shop. A negative index appends the
	 * block plus a spacer; otherwise only the block goes back into its old slot.
	 */
	private void initLayout(int index) {
		if (rootView != null && mResultBean != null
				&& mResultBean.getmRecommendedShopLists() != null
				&& mResultBean.getmRecommendedShopLists().size() > 0) {
			// Every mode except 2 falls through to the default layout.
			switch (SHOW_MODE) {
			case 2:
				mView = (ViewGroup) mLayoutInflater.inflate(
						R.layout.csl_item_tab_home_br1, null);
				break;
			default:
				mView = (ViewGroup) mLayoutInflater.inflate(
						R.layout.csl_item_tab_home_br, null);
				break;
			}
			if (index < 0) {
				View mViewDistance = mLayoutInflater.inflate(
						R.layout.csl_item_activity_home_view, null);
				rootView.addView(mView, rootView.getChildCount());
				rootView.addView(mViewDistance, rootView.getChildCount());
			} else {
				rootView.addView(mView, index);
			}
			initView(SHOW_MODE);
		}
	}
	public void update(HomeResultBean resultBean,int show_mode){
		mResultBean=resultBean;
		SHOW_MODE=show_mode;
		if(mView == null){
			initLayout(-1);
		}else{
			// If the old view is not a child, viewIndex is -1, so it is rebuilt at the end with a
			// fresh spacer.
			int viewIndex = rootView.indexOfChild(mView);
			rootView.removeViewInLayout(mView);
			initLayout(viewIndex);
			// With no shops nothing is rebuilt; keep the old view hidden in its slot for later updates.
			if (rootView.indexOfChild(mView) < 0) {
				mView.setVisibility(View.GONE);
				rootView.addView(mView, viewIndex);
			}
		}
	}

	/**
	 * The more button is wired in every mode; logo slots are filled only for modes 1 and 2.
	 */
	private void initView(int show_mode) {
		mMore_btn = (LinearLayout) mView.findViewById(R.id.more_btn);

		mMore_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext,
						RecommendShopListActivity.class);
				mContext.startActivity(intent);
			}
		});
		switch (show_mode) {
		case 1:
			// Stops at the end of a short list: with 2 shops only Business_img_1 and
			// Business_img_2 are filled, and the third slot keeps whatever the layout gives it.
			for (int i = 0; i < 3; i++) {
				if (mResultBean.getmRecommendedShopLists().size() <= i) {
					break;
				}
				// Copied into a final local so each click listener keeps its own shop; it is sent
				// as the string extra shop_id.
				final int shopId = mResultBean.getmRecommendedShopLists().get(i).getShopid();
				int image_id = ResourceReflectionUtil.getId(mContext,
						mBusiness_iv + String.valueOf(i + 1));
				ImageView iv = (ImageView) mView.findViewById(image_id);
				// The default picture is set first, then the logo URL is handed to BitmapManager.
				iv.setImageResource(R.drawable.cs_pub_default_pic);
				mImageLoader.display(iv, mResultBean.getmRecommendedShopLists()
						.get(i).getLogoImage());
				iv.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						// Taps are ignored when the fragment is missing or reports no network.
						if (mBaseFragment != null && mBaseFragment.isNetwork()) {
							Intent intent = new Intent(mContext, FindShopsDetailsActivity.class);
							intent.putExtra("shop_id",new StringBuilder().append(shopId).toString());
							mContext.startActivity(intent);
						}
					}
				});
			}
			break;
		case 2:
			// Same steps as mode 1, over up to five slots.
			for (int i = 0; i < 5; i++) {
				if (mResultBean.getmRecommendedShopLists().size() <= i) {
					break;
				}
				final int shopId = mResultBean.getmRecommendedShopLists().get(i).getShopid();
				int image_id = ResourceReflectionUtil.getId(mContext,
						mBusiness_iv + String.valueOf(i + 1));
				ImageView iv = (ImageView) mView.findViewById(image_id);
				iv.setImageResource(R.drawable.cs_pub_default_pic);
				mImageLoader.display(iv, mResultBean.getmRecommendedShopLists()
						.get(i).getLogoImage());
				iv.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						if (mBaseFragment != null && mBaseFragment.isNetwork()) {
							Intent intent = new Intent(mContext, FindShopsDetailsActivity.class);
							intent.putExtra("shop_id",new StringBuilder().append(shopId).toString());
							mContext.startActivity(intent);
						}
					}
				});
			}
			break;
		}
	}

	private void initData() {

	}

}
