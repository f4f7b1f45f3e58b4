/*
 * Maps integer codes and string names to fragment classes for the app's tabs and sub-pages. Each
 * public constant adds itself to the shared values Vector in its constructor, so the registry
 * fills in declaration order when the class initializes. fromInt and createFragment scan that
 * Vector for the first matching code. createFragment builds a new fragment by reflection.
 */
package com.ralnevio.wuhuashenghuoquan.activity.fragment;

import com.ralnevio.wuhuashenghuoquan.activity.oneshopping.OneShoppingORecordAllFragment;
import com.ralnevio.wuhuashenghuoquan.activity.oneshopping.OneShoppingORecordEndFragment;
import com.ralnevio.wuhuashenghuoquan.activity.oneshopping.OneShoppingORecordInFragment;
import com.ralnevio.wuhuashenghuoquan.base.BaseFragment;

import java.util.Vector;

public class FragmentState {
	private final int mValue;
	private final String mStringValue;
	private Class<? extends BaseFragment> mClazz;
	/**
	 * Declared before the constants so it is non-null when their constructors call addElement;
	 * moving it below them would make the first addElement fail.
	 */
	private static Vector<FragmentState> values = new Vector<FragmentState>();

	public final int value() {
		return mValue;
	}

	// 首页
	public final static FragmentState HomeIndex = new FragmentState(0,"index_home", IndexHomeFragment.class);
	// 福利
	public final static FragmentState FindIndex = new FragmentState(1,"index_find", IndexFindFragment.class);
	// 高大上
	public final static FragmentState ForumIndex = new FragmentState(2,"index_forum", IndexForumFragment.class);
	// 我的
	public final static FragmentState MineIndex = new FragmentState(3,"index_mine", IndexMineFragment.class);
	// 收藏的高大上类目
	public final static FragmentState collectForum = new FragmentState(901, "collect_forum", CollectBbsFragment.class);
	// 收藏的信息
	public final static FragmentState collectInfo = new FragmentState(902, "collect_info", CollectInfoFragment.class);
	// 收藏的特惠商品
	public final static FragmentState collectShop = new FragmentState(903, "collect_shop", CollectGoodsFragment.class);
	// 收藏的商家
	public final static FragmentState collectShopstore = new FragmentState(904, "collect_shopstore", CollectShopFragment.class);
	// 收藏的黄页
	public final static FragmentState collectYellow = new FragmentState(905, "collect_yellow", CollectYellowPageFragment.class);
	// 收藏的房源
	public final static FragmentState collectHouse = new FragmentState(906, "collect_house", CollectHouseFragment.class);
	// 收藏的二手
	public final static FragmentState collectUsed = new FragmentState(907, "collect_used", CollectUsedFragment.class);
	// 我的优惠券
	public final static FragmentState couponMine = new FragmentState(805, "couon_mine", MineCouponFragment.class);
	//all福利商品
	public final static FragmentState FindCommondityIndex = new FragmentState(201,"find_commondity",FindCommodityFragment.class);
	//all福利商家
	public final static FragmentState FindMerchantIndex = new FragmentState(202,"find_merchant",FindMerchantFragment.class);
	//all福利推荐
	public final static FragmentState FindRecommendIndex = new FragmentState(203,"find_recommend",FindRecommendFragment.class);
	
	// 1元购物所有
	public final static FragmentState OneShopORecordAllIndex = new FragmentState(1001,"qrecord_all",OneShoppingORecordAllFragment.class);
	// 1元购物参与中
	public final static FragmentState OneShopORecordInIndex = new FragmentState(1002,"qrecord_in",OneShoppingORecordInFragment.class);
	// 1元购物已结束
	public final static FragmentState OneShopORecordEndIndex = new FragmentState(1003,"qrecord_end",OneShoppingORecordEndFragment.class);

	/**
	 * Leaves mClazz null; every constant here uses the three-argument form.
	 */
	private FragmentState(int value, String stringValue) {
		mValue = value;
		values.addElement(this);
		mStringValue = stringValue;
	}

	private FragmentState(int value, String stringValue,
			Class<? extends BaseFragment> clazz) {
		mValue = value;
		values.addElement(this);
		mStringValue = stringValue;
		this.mClazz = clazz;
	}

	/**
	 * Returns the first registered state with this code; an unknown code such as 4 throws a
	 * RuntimeException with the message "state not found [4]".
	 */
	public static FragmentState fromInt(int value) {
		for (int i = 0; i < values.size(); i++) {
			FragmentState state = values.elementAt(i);
			if (state.value() == value) {
				return state;
			}
		}

		throw new RuntimeException("state not found [" + value + "]");
	}

	/**
	 * Returns the string name, e.g. "index_home" for HomeIndex.
	 */
	public String toString() {
		return mStringValue;
	}

	public Class<? extends BaseFragment> getFragmentClass() {
		return mClazz;
	}

	/**
	 * Returns a new instance on every call, which needs a no-argument constructor. A reflection
	 * failure prints its stack trace and the loop goes on, so the method returns null after a
	 * failure or when no code matches.
	 */
	public static BaseFragment createFragment(int value) {
		for (int i = 0; i < values.size(); i++) {
			FragmentState state = values.elementAt(i);
			if (state.value() == value) {
				try {
					return (BaseFragment) Class.forName(state.getFragmentClass().getName()).newInstance();
				} catch (InstantiationException e) {
					e.printStackTrace();
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				} catch (ClassNotFoundException e) {
					e.printStackTrace();
				}
			}

		}
		return null;
	}

}
