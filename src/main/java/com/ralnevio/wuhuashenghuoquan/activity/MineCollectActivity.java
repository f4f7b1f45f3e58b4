/*
 * Hosts seven favourites tabs, each with a tappable header, a label and its own fragment created
 * from FragmentState in initWidget. A tap arrives in widgetClick, which restyles the labels
 * through setImageBackgroud and swaps the fragment in R.id.collect_item_list through
 * switchFragment. mFragment holds the fragment currently on screen so the next switch knows which
 * one to hide. setDefaultFragment must run after the fragments are created, because it puts
 * myShopFragment in the container and sets mFragment.
 */
package com.ralnevio.wuhuashenghuoquan.activity;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.TypedValue;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralnevio.wuhuashenghuoquan.R;
import com.ralnevio.wuhuashenghuoquan.activity.fragment.FragmentState;
import com.ralnevio.wuhuashenghuoquan.base.BaseActivity;
import com.ralnevio.wuhuashenghuoquan.base.BaseFragment;
import com.ralnevio.wuhuashenghuoquan.core.ui.BindView;
import com.ralnevio.wuhuashenghuoquan.utils.TitleBarUtils;

@SuppressLint("NewApi")
public class MineCollectActivity extends BaseActivity {

	/**
	 * For two of the tabs this row is scrolled fully left or right so their header comes into
	 * view.
	 */
	@BindView(id = R.id.collect_title_scrollview)
	private HorizontalScrollView titleScrollview;
	@BindView(id = R.id.myFavoriteMerchant_Text)
	private TextView tFavoriteMerchant;
	@BindView(id = R.id.myFavoriteGoods_Text)
	private TextView tFavoriteGoods;
	@BindView(id = R.id.myFavoriteYellow_Text)
	private TextView tFavoriteYellow;
	@BindView(id = R.id.myFavoriteForum_Text)
	private TextView tFavoriteForum;
	@BindView(id = R.id.myFavoriteShop_Text)
	private TextView tFavoriteShop;
	@BindView(id = R.id.myFavoriteHouse_Text)
	private TextView tFavoriteHouse;
	@BindView(id = R.id.myFavoriteUsed_Text)
	private TextView tFavoriteUsed;
	
	/**
	 * These headers are marked click=true, and widgetClick switches on their ids.
	 */
	@BindView(id=R.id.myFavoriteMerchant,click=true)
	private RelativeLayout rFavoriteMerchant;
	@BindView(id=R.id.myFavoriteGoods,click=true)
	private RelativeLayout rFavoriteGoods;
	@BindView(id=R.id.myFavoriteYellow,click=true)
	private RelativeLayout rFavoriteYellow;
	/**
	 * Named Notice, but bound to the forum header and paired with myBbsFragment in widgetClick.
	 */
	@BindView(id=R.id.myFavoriteForum,click=true)
	private RelativeLayout rFavoriteNotice;
	@BindView(id=R.id.myFavoriteShop,click=true)
	private RelativeLayout rFavoriteShop;
	@BindView(id=R.id.myFavoriteHouse,click=true)
	private RelativeLayout rFavoriteHouse;
	@BindView(id=R.id.myFavoriteUsed,click=true)
	private RelativeLayout rFavoriteUsed;
	
	/**
	 * The header-to-fragment pairing does not follow the field names: Goods shows
	 * myYellowPageFragment, Yellow shows myInfoFragment and Shop shows myShopStoreFragment.
	 */
	private BaseFragment myShopFragment;
	private BaseFragment myYellowPageFragment;
	private BaseFragment myInfoFragment;
	private BaseFragment myBbsFragment;
	private BaseFragment myShopStoreFragment;
	private BaseFragment myHouseFragment;
	private BaseFragment myUsedFragment;

	// 用于记录上次显示的fragment
	private Fragment mFragment;

	@Override
	public void setRootView() {
		setContentView(R.layout.csl_mine_collect_main_layout);
	}

	@Override
	public void initData() {
		super.initData();
	}

	@Override
	public void initWidget() {
		super.initWidget();
		TitleBarUtils.showCollectTitleBar(mActivity);
		myShopFragment = FragmentState.createFragment(FragmentState.collectShop
				.value());
		myYellowPageFragment = FragmentState
				.createFragment(FragmentState.collectYellow.value());
		myInfoFragment = FragmentState.createFragment(FragmentState.collectInfo
				.value());
		myShopStoreFragment = FragmentState
				.createFragment(FragmentState.collectShopstore.value());
		myBbsFragment = FragmentState
				.createFragment(FragmentState.collectForum.value());
		myHouseFragment = FragmentState
				.createFragment(FragmentState.collectHouse.value());
		myUsedFragment = FragmentState
				.createFragment(FragmentState.collectUsed.value());
		// Runs last because it needs myShopFragment to exist.
		setDefaultFragment();
	}

	@Override
	public void widgetClick(View view) {
		// A new transaction is started on every tap, but switchFragment commits it only when the
		// target differs from the current fragment.
		android.support.v4.app.FragmentManager manager = getSupportFragmentManager();
		android.support.v4.app.FragmentTransaction transaction = manager
				.beginTransaction();
		switch (view.getId()) {
		case R.id.myFavoriteMerchant:
			// The index is the label position from 0 to 6; note that Yellow is 2, Shop is 3 and
			// Forum is 4, which is not the order of the bindings.
			setImageBackgroud(0);
			switchFragment(myShopFragment, transaction);
			break;
		case R.id.myFavoriteGoods:
			setImageBackgroud(1);
			switchFragment(myYellowPageFragment, transaction);
			break;
		case R.id.myFavoriteYellow:
			setImageBackgroud(2);
			switchFragment(myInfoFragment, transaction);
			// Posted 200 ms later through a Handler on this thread's looper; tapping Yellow
			// scrolls the header row to its left end.
			new Handler().postDelayed(new Runnable() {
				public void run() {
					titleScrollview.fullScroll(View.FOCUS_LEFT);
				}
			}, 200);
			break;
		case R.id.myFavoriteShop:
			setImageBackgroud(3);
			switchFragment(myShopStoreFragment, transaction);
			// Tapping Shop scrolls the header row to its right end in the same delayed way.
			new Handler().postDelayed(new Runnable() {
				public void run() {
					titleScrollview.fullScroll(View.FOCUS_RIGHT);
				}
			}, 200);
			break;
		case R.id.myFavoriteForum:
			setImageBackgroud(4);
			switchFragment(myBbsFragment, transaction);
			break;
		case R.id.myFavoriteHouse:
			setImageBackgroud(5);
			switchFragment(myHouseFragment, transaction);
			break;
		case R.id.myFavoriteUsed:
			setImageBackgroud(6);
			switchFragment(myUsedFragment, transaction);
			break;
		}
	}
	/**
	 * 设置默认的fragment
	 */
	public void setDefaultFragment() {
		setImageBackgroud(0);
		android.support.v4.app.FragmentManager manager = getSupportFragmentManager();
		android.support.v4.app.FragmentTransaction transaction = manager.beginTransaction();
		// replace rather than add removes whatever is already in the container.
		transaction.replace(R.id.collect_item_list, myShopFragment);
		transaction.commit();
		// Sets the starting point for the first switchFragment call, which hides this fragment.
		mFragment = myShopFragment;
	}
	/**
	 * fragment切换
	 * @param to --需要哪个fragment显示
	 * @param transaction
	 */
	private void switchFragment(Fragment to,
			android.support.v4.app.FragmentTransaction transaction) {
		// Tapping the tab that is already shown commits nothing.
		if (mFragment != to) {
			// On the first visit the current fragment is hidden and replace puts the target in the
			// container; a fragment that is already added is only shown again.
			if (!to.isAdded()) {
				transaction.hide(mFragment)
						.replace(R.id.collect_item_list, to).commit();
			} else {
				transaction.hide(mFragment).show(to).commit();
			}

		}
		// Updated even when no transaction was committed, so it always names the last tapped
		// fragment.
		mFragment = to;
	}
	/**
	 * 设置标题背景
	 * @param position
	 */
	private void setImageBackgroud(int position) {
		// Any position outside 0 to 6 changes no label.
		switch (position) {
		case 0:
			// The first argument is the selected label and the other six get the normal style;
			// every case lists all seven labels exactly once.
			setImageAndText(tFavoriteMerchant, tFavoriteGoods, tFavoriteYellow, tFavoriteForum, tFavoriteShop, tFavoriteHouse, tFavoriteUsed);
			break;
		case 1:
			setImageAndText(tFavoriteGoods, tFavoriteMerchant, tFavoriteYellow, tFavoriteForum, tFavoriteShop, tFavoriteHouse, tFavoriteUsed);
			break;
		case 2:
			setImageAndText(tFavoriteYellow, tFavoriteGoods,tFavoriteMerchant, tFavoriteForum, tFavoriteShop, tFavoriteHouse, tFavoriteUsed);
			break;
		case 3:
			setImageAndText(tFavoriteShop,tFavoriteYellow, tFavoriteGoods, tFavoriteMerchant, tFavoriteForum, tFavoriteHouse, tFavoriteUsed);
			break;
		case 4:
			setImageAndText(tFavoriteForum, tFavoriteShop,tFavoriteYellow, tFavoriteGoods, tFavoriteMerchant, tFavoriteHouse, tFavoriteUsed);
			break;
		case 5:
			setImageAndText(tFavoriteHouse, tFavoriteShop,tFavoriteYellow, tFavoriteGoods, tFavoriteMerchant, tFavoriteForum, tFavoriteUsed);
			break;
		case 6:
			setImageAndText(tFavoriteUsed, tFavoriteShop,tFavoriteYellow, tFavoriteGoods, tFavoriteMerchant, tFavoriteForum, tFavoriteHouse);
			break;
		}
	}
	
	private void setImageBackground(ImageView backView, ImageView item1,ImageView item2,ImageView item3,ImageView item4){
		// setBackground exists from API 16 (JELLY_BEAN), so older devices take the
		// setBackgroundDrawable branch; the other four views are painted white.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			backView.setBackground(getResources().getDrawable(R.drawable.cs_indicating_arrow));
		} else {
			backView.setBackgroundDrawable(getResources().getDrawable(R.drawable.cs_indicating_arrow));
		}
		item1.setBackgroundColor(getResources().getColor(android.R.color.white));
		item2.setBackgroundColor(getResources().getColor(android.R.color.white));
		item3.setBackgroundColor(getResources().getColor(android.R.color.white));
		item4.setBackgroundColor(getResources().getColor(android.R.color.white));
		
	}
	
	private void setImageAndText(TextView selectTv, TextView item1,TextView item2,
			TextView item3,TextView item4,TextView item5,TextView item6){
		// The selected label gets gray_4b at 18dp and every other label gets gray_a8 at 15dp; with
		// COMPLEX_UNIT_DIP the sizes scale with screen density but not with the user's font scale.
		int normalColor = getResources().getColor(R.color.gray_a8);
		int selectColor = getResources().getColor(R.color.gray_4b);
		selectTv.setTextColor(selectColor);
		selectTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
		item1.setTextColor(normalColor);
		item1.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
		item2.setTextColor(normalColor);
		item2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
		item3.setTextColor(normalColor);
		item3.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
		item4.setTextColor(normalColor);
		item4.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
		item5.setTextColor(normalColor);
		item5.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
		item6.setTextColor(normalColor);
		item6.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
	}
}
