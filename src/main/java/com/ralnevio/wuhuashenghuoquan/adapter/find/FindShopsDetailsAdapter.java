/*
 * Pages through an array of image strings, building one fragment per page. Each fragment's
 * arguments carry its own image, the whole array and its index, so the page can open the full set
 * at the right position.
 */
package com.ralnevio.wuhuashenghuoquan.adapter.find;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.ralnevio.wuhuashenghuoquan.activity.fragment.FindShopAdItemFragment;

/**
 * 详情页顶部的图集：每页一个 FindShopAdItemFragment，点击后全屏查看整个图集
 */
public class FindShopsDetailsAdapter extends FragmentStatePagerAdapter {

	private String[] mImages;

	public FindShopsDetailsAdapter(FragmentManager fm, String[] images) {
		super(fm);
		mImages = images;
	}

	@Override
	public Fragment getItem(int position) {
		FindShopAdItemFragment fragment = new FindShopAdItemFragment();
		Bundle bundle = new Bundle();
		bundle.putString(FindShopAdItemFragment.FIND_AD_ITEM, mImages[position]);
		bundle.putStringArray(FindShopAdItemFragment.FIND_ADS, mImages);
		bundle.putInt(FindShopAdItemFragment.ADS_POSITION, position);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public int getCount() {
		return mImages == null ? 0 : mImages.length;
	}
}
