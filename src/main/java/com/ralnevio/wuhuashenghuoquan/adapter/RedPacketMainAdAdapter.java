/*
 * Drives the pager of planned red packet ads at the top of the red packet home page. Each
 * RedPlannedEntity goes to a new RedPacketAdFragment as the serializable "planned" argument, and
 * the fragment is constructed with the host activity. The list is held by reference, so the caller
 * changes it and then notifies the adapter.
 */
package com.ralnevio.wuhuashenghuoquan.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.ralnevio.wuhuashenghuoquan.activity.RedPacketMainActivity;
import com.ralnevio.wuhuashenghuoquan.activity.fragment.RedPacketAdFragment;
import com.ralnevio.wuhuashenghuoquan.data.red.RedPlannedEntity;

import java.util.List;

/**
 * 红包首页顶部的计划红包广告：每页一个 RedPacketAdFragment（参数 "planned"）
 */
public class RedPacketMainAdAdapter extends FragmentStatePagerAdapter {

	private List<RedPlannedEntity> mPlannedList;
	private RedPacketMainActivity mActivity;

	public RedPacketMainAdAdapter(FragmentManager fm, List<RedPlannedEntity> list, RedPacketMainActivity activity) {
		super(fm);
		mPlannedList = list;
		mActivity = activity;
	}

	@Override
	public Fragment getItem(int position) {
		// The host activity is handed to the fragment's constructor, while the planned entity
		// travels in the argument bundle.
		RedPacketAdFragment fragment = new RedPacketAdFragment(mActivity);
		Bundle bundle = new Bundle();
		bundle.putSerializable("planned", mPlannedList.get(position));
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public int getCount() {
		// The page count follows the held list directly, so entries added to it become pages after
		// notifyDataSetChanged.
		return mPlannedList.size();
	}

	/**
	 * 列表刷新后重建所有页，让每页显示新的计划
	 */
	@Override
	public int getItemPosition(Object object) {
		return POSITION_NONE;
	}
}
