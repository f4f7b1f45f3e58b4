/*
 * Shows all home-screen shortcuts from the cached home result in a grid. initData loads the
 * shortcut list and initWidget builds the adapter from it, so the list must be loaded before the
 * grid is set up. A tap while the network is available stores a click flag in preferences, redraws
 * the grid, jumps to the shortcut's mapping target and closes this screen.
 */
package com.ralnevio.wuhuashenghuoquan.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.ralnevio.wuhuashenghuoquan.R;
import com.ralnevio.wuhuashenghuoquan.activity.item.home.MappingUtils;
import com.ralnevio.wuhuashenghuoquan.adapter.MenuListAdapter;
import com.ralnevio.wuhuashenghuoquan.base.BaseActivity;
import com.ralnevio.wuhuashenghuoquan.core.ui.BindView;
import com.ralnevio.wuhuashenghuoquan.data.HomeResultBean;
import com.ralnevio.wuhuashenghuoquan.data.home.AppShortcutEntity;
import com.ralnevio.wuhuashenghuoquan.utils.TitleBarUtils;

import java.util.List;

public class MenuItemMoreActivity extends BaseActivity{
	@BindView(id = R.id.menu_list)
	private GridView mMenuList;
	private MenuListAdapter adapter;
	private HomeResultBean homeResultBean;
	private List<AppShortcutEntity> mShortcuts;
	
	@Override
	public void setRootView() {
		setContentView(R.layout.csl_activity_menumore);
	}
	
	@Override
	public void initData() {
		super.initData();
		homeResultBean=mAppcation.getHomeResult();
		// There is no null check: the app-level home result must already hold data when this
		// screen opens.
		mShortcuts = homeResultBean.getmShortcuts();
	}
	
	@Override
	public void initWidget() {
		super.initWidget();
		//初始化标题栏
		initTitleBar();
		
	    int width = getWindowManager().getDefaultDisplay().getWidth();
		int height = getWindowManager().getDefaultDisplay().getHeight();
		// The full display width and height in pixels are handed to the adapter together with the
		// shortcut list.
		adapter = new MenuListAdapter(mContext, mShortcuts,width,height);
		mMenuList.setAdapter(adapter);
		/**
		 * 设置点击事件
		 */
		mMenuList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Taps are ignored while the network is unavailable.
				if(isNetwork()){
					AppShortcutEntity item = mShortcuts.get(position);
					// The key is built from the shortcut id, so id 12 gives
					// "APP_PLATEFORM_INFO_SHORT_CLICK_12" with the value 1; notifyDataSetChanged
					// then redraws the grid.
					mPlateformPreference.put(String.format("APP_PLATEFORM_INFO_SHORT_CLICK_%s", item.getId()), 1);
					adapter.notifyDataSetChanged();
					// 跳转路径
					AppShortcutEntity.Mapping strAction = item.getMapping();
					MappingUtils.mappingJumpByShortCart(mContext, strAction);
					// finish runs right after the jump call, so this list is closed and Back does
					// not return to it.
					finish();
				}
			}
		});
	}
	public void initTitleBar() {
		TitleBarUtils.showMenuListBar(mActivity);
	}
}
