/*
 * Menu screen for the user's published items: one row opens the second-hand posts list and the
 * other opens the house listings screen.
 */
package com.ralnevio.wuhuashenghuoquan.activity;

import android.view.View;
import android.widget.RelativeLayout;

import com.ralnevio.wuhuashenghuoquan.R;
import com.ralnevio.wuhuashenghuoquan.base.BaseActivity;
import com.ralnevio.wuhuashenghuoquan.core.ui.BindView;
import com.ralnevio.wuhuashenghuoquan.utils.TitleBarUtils;

public class MyIssueActivity extends  BaseActivity{
	@BindView(click=true,id=R.id.my_used_item)private RelativeLayout myUsedItem;
    @BindView(click=true,id=R.id.my_house_item)private RelativeLayout myHouseItem;
	
	@Override
	public void setRootView() {
		setContentView(R.layout.app_my_issue_layout);
	}
	@Override
	public void initWidget() {
		super.initWidget();
		TitleBarUtils.myIssueMineTitleBart(this);
	}
	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		// Each row id opens its own screen; any other id falls to default and does nothing.
		switch (v.getId()) {
		case R.id.my_used_item:// 我的二手帖子
				showActivity(this, MyUsedActivity.class);
			break;
			case R.id.my_house_item:
				showActivity(this,MyHouseActivity.class);
				break;
		default:
			break;
		}
	}
	
}
