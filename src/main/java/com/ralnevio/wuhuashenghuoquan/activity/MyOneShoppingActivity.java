/*
 * Menu screen whose three record rows each open their own activity, while the rule link opens
 * WebViewActivity on a fixed rule page. All four views are bound with click = true, so their taps
 * arrive in widgetClick, which dispatches on the view id.
 */
package com.ralnevio.wuhuashenghuoquan.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralnevio.wuhuashenghuoquan.R;
import com.ralnevio.wuhuashenghuoquan.activity.oneshopping.OneShoppingMyCommentActivity;
import com.ralnevio.wuhuashenghuoquan.activity.oneshopping.OneShoppingMyWinnerRecordActivity;
import com.ralnevio.wuhuashenghuoquan.activity.oneshopping.OneShoppingORecordActivity;
import com.ralnevio.wuhuashenghuoquan.base.BaseActivity;
import com.ralnevio.wuhuashenghuoquan.core.ui.BindView;
import com.ralnevio.wuhuashenghuoquan.utils.TitleBarUtils;

public class MyOneShoppingActivity extends BaseActivity {
	
	@BindView(click = true, id = R.id.my_onecity_item)
	private RelativeLayout myOneCityItem;
	
	@BindView(click = true, id = R.id.my_win_item)
	private RelativeLayout myWinItem;
	
	@BindView(click = true, id = R.id.my_showorder_item)
	private RelativeLayout myShowOrderItem;
	
	@BindView(click = true, id = R.id.look_onebuy_rule)
	private TextView lookOneBuyRule;
	
	@Override
	public void setRootView() {
		setContentView(R.layout.app_myoneshop_layout);
	}
	
	@Override
	public void initWidget() {
		super.initWidget();
		TitleBarUtils.myOneShopMineTtileBart(this);
	}
	
	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		// Each case is one of the four clickable ids bound above; any other id passed in falls
		// through with no action.
		switch (v.getId()) {
		case R.id.my_onecity_item:
			
			showActivity(this, OneShoppingORecordActivity.class);
			break;
		case R.id.my_win_item:
			showActivity(this, OneShoppingMyWinnerRecordActivity.class);
			break;
		case R.id.my_showorder_item:
			showActivity(this, OneShoppingMyCommentActivity.class);
			break;
		case R.id.look_onebuy_rule:
			// Passes the page address under "uri_key" and a title under "name", the same bundle
			// keys MyMoneyActivity uses for its record pages.
			Bundle bundle = new Bundle();
			bundle.putString("uri_key", "http://shop.example/wweb_8/rule.html");
			bundle.putString("name", "一元购规则");
			showActivity(this, WebViewActivity.class, bundle);
			break;
		}
	}

}
