/*
 * Pages through the chosen images for preview. Each page is a fresh ImgShowFragment that receives
 * its SelpicImageItem as a serializable argument under ImgShowFragment.KEY_URL, after the item's
 * position field has been set to its index in the list.
 */
package com.ralnevio.wuhuashenghuoquan.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.ralnevio.wuhuashenghuoquan.activity.fragment.ImgShowFragment;
import com.ralnevio.wuhuashenghuoquan.data.forum.SelpicImageItem;

import java.util.List;

/**
 * 已选图片的预览：每页一个 ImgShowFragment，图片项记下自己在列表中的位置
 */
public class ImgPagerAdapter extends FragmentStatePagerAdapter {

	private List<SelpicImageItem> mImgList;

	public ImgPagerAdapter(FragmentManager fm, List<SelpicImageItem> imgList) {
		super(fm);
		mImgList = imgList;
	}

	@Override
	public Fragment getItem(int position) {
		SelpicImageItem item = mImgList.get(position);
		// Stamping the index each time a page is built keeps the item's position matching its
		// page; for example, the third image gets position 2.
		item.position = position;
		ImgShowFragment fragment = new ImgShowFragment();
		Bundle bundle = new Bundle();
		bundle.putSerializable(ImgShowFragment.KEY_URL, item);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public int getCount() {
		return mImgList == null ? 0 : mImgList.size();
	}
}
