/*
 * Shows the outcome of a one-yuan purchase from the order bean passed under SUCCED_DATA: it lists
 * the bean's buy_list entries and replaces the header text when every entry has status 2. Its two
 * buttons open the record screen, or return to the one-yuan main screen and clear the activities
 * above it.
 */
package com.ralnevio.wuhuashenghuoquan.activity.oneshopping;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ralnevio.wuhuashenghuoquan.R;
import com.ralnevio.wuhuashenghuoquan.adapter.OneShopBuySuccedAdapter;
import com.ralnevio.wuhuashenghuoquan.base.BaseActivity;
import com.ralnevio.wuhuashenghuoquan.core.ui.BindView;
import com.ralnevio.wuhuashenghuoquan.data.oneshopping.OneShoppingOrderBean;
import com.ralnevio.wuhuashenghuoquan.utils.TitleBarUtils;

/**
 * 一元购详情参加成功
 *
 */
public class OneShoppingOrderSuccedActivity extends BaseActivity {
	@BindView(id = R.id.show_attend_list)
	private ListView showAttendList;
	@BindView(click = true, id = R.id.viewlog_tv)
	private TextView  mViewlogTv;
	@BindView(click = true, id = R.id.panic_in_tv)
	private TextView panicInTv;
	@BindView(id = R.id.pay_succed_item1)
	private TextView pay_succed_item1;
	private OneShopBuySuccedAdapter mBuySuccedAdapter;
	private OneShoppingOrderBean orderSuccedBean;
	public static final String  SUCCED_DATA="succed_data";
	@Override
	public void setRootView() {
		setContentView(R.layout.oneshop_orderpay_succed);
	}
	@Override
	public void initWidget() {
		super.initWidget();
		TitleBarUtils.oneShopBuySuccedTitleBar(this);
		// The intent must carry extras holding the bean, and buy_list is used directly, so it must
		// be non-null.
		orderSuccedBean=(OneShoppingOrderBean) getIntent().getExtras().getSerializable(SUCCED_DATA);
		mBuySuccedAdapter=new OneShopBuySuccedAdapter(this, orderSuccedBean.buy_list);
		showAttendList.setAdapter(mBuySuccedAdapter);
		// Starts true and turns false at the first entry whose status is not 2, so an empty
		// buy_list keeps it true; e.g. statuses 2, 2 give true, 2, 1 give false.
		boolean isSucced=true;
		for (OneShoppingOrderBean.BuyList buyBean : orderSuccedBean.buy_list) {
			if(buyBean.status!=2){
				isSucced=false;
				break;
			}
		}
		if(isSucced){
			pay_succed_item1.setText("参与一元购失败");
		}
	}
	
	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
		case R.id.viewlog_tv://查看记录
			showActivity(this, OneShoppingORecordActivity.class);
			break;
		case R.id.panic_in_tv://抢购更多一元购
			Intent  intent=new Intent(this, OneShoppingMainActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

}
