/*
 * Shows the one-yuan purchase checkout for the cart items passed in the launching intent, totals
 * their myCount values as the amount due, and pays the order from the account balance. initWidget
 * reads the items, fills the list and total, registers a local receiver and queries the balance.
 * The balance reply, handled in dispatchNetResponse, decides whether the top-up prompt is shown.
 * Submitting runs PayOrderThread, whose reply also arrives in dispatchNetResponse and opens
 * OneShoppingOrderSuccedActivity on success. The receiver is unregistered on back press or in
 * onDestroy, whichever comes first.
 */
package com.ralnevio.wuhuashenghuoquan.activity.oneshopping;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralnevio.wuhuashenghuoquan.R;
import com.ralnevio.wuhuashenghuoquan.activity.MyMoneyRechargeActivity;
import com.ralnevio.wuhuashenghuoquan.adapter.OneShoppingOrderPayInfoAdapter;
import com.ralnevio.wuhuashenghuoquan.base.BaseActivity;
import com.ralnevio.wuhuashenghuoquan.config.Constant;
import com.ralnevio.wuhuashenghuoquan.core.ui.BindView;
import com.ralnevio.wuhuashenghuoquan.core.ui.ViewInject;
import com.ralnevio.wuhuashenghuoquan.data.LoginBean;
import com.ralnevio.wuhuashenghuoquan.data.helper.OneShoppingRequestHelper;
import com.ralnevio.wuhuashenghuoquan.data.oneshopping.OneShopMyCartListBean;
import com.ralnevio.wuhuashenghuoquan.data.oneshopping.OneShoppingOrderBean;
import com.ralnevio.wuhuashenghuoquan.utils.TitleBarUtils;
import com.ralnevio.wuhuashenghuoquan.view.IListView;
import com.ralnevio.wuhuashenghuoquan.view.titlebar.TitleBarBuilder;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 一元购订单支付
 *
 */
public class OneShoppingOrderPayActivity extends BaseActivity {
	@BindView(id = R.id.onepay_title_bar)   
	private RelativeLayout mTitleLay;
	@BindView(id = R.id.nomoney_show_layout)
	private RelativeLayout nomoneyShowLayout;
	@BindView(click = true, id = R.id.prepaid_money_tv)
	private TextView prepaidMoneyTv;
	@BindView(id =R.id.buy_number_tv)
	private TextView buyNumberTv;
	@BindView(id = R.id.expand_info_box)
	private CheckBox expandInfoBox;
	@BindView(id = R.id.buy_shop_info)
	private IListView  buyShopInfo;
	@BindView(id = R.id.me_balacne_box)
	private CheckBox   meBalacneBox;
	@BindView(id = R.id.count_money_tv)
	private TextView   countMoneyTv;
	@BindView(id =R.id.currency_tv)
	private TextView currencyTv;
	@BindView(id =R.id.me_balance_tv)
	private TextView meBalanceTv;
	@BindView(id = R.id.balance_layout)
	private RelativeLayout balanceLayout;
	@BindView(click = true, id = R.id.submit_pay_tv)
	private TextView submitPayTv;
	private OneShoppingOrderPayInfoAdapter mBuyInfoAdapter;
	public static final String  PAY_INFO_KEY="pay_data";
	/**
	 * Cart items read from the intent extra under PAY_INFO_KEY; when null or empty, the count,
	 * total and list stay unset and payCountMoney stays 0.
	 */
	private List<OneShopMyCartListBean>  mShopMyCartList;
	/**
	 * Sum of every item's myCount, built once in initWidget; compared with countMoney to choose
	 * the top-up prompt and used to compute the top-up amount.
	 */
	private int payCountMoney=0;//实付款
	private LocalBroadcastManager localBroadcastManager;
	private UpdateMoneyReceiver updateMoneyReceiver;//金额修改后更新广播接收
	/**
	 * Latest balance parsed from a balance reply; stays 0 until a reply with a non-empty money
	 * value arrives.
	 */
	private int countMoney=0;//账户总额
	@Override
	public void setRootView() {
		setContentView(R.layout.oneshop_orderpay_main);
	}

	@Override
	public void initWidget() {
		super.initWidget();
		localBroadcastManager = LocalBroadcastManager.getInstance(this);
		TitleBarBuilder builder=TitleBarUtils.oneShopCartPayTiteBar(this,mTitleLay, getString(R.string.oneshop_cart_pay_title));
		builder.setOnLeftClickListener(new TitleBarBuilder.OnLeftClickListener() {
			@Override
			public void onClick(View v, Object... obj) {
				showActivity(OneShoppingOrderPayActivity.this, OneShoppingShopCartActivity.class);
				finish();
			}
		});
		// The launching intent must carry extras, because getExtras() is dereferenced directly;
		// the list is expected under PAY_INFO_KEY.
		mShopMyCartList=(List<OneShopMyCartListBean>) getIntent().getExtras().getSerializable(PAY_INFO_KEY);
		expandInfoBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean ischeck) {
				if(ischeck){
					buyShopInfo.setVisibility(View.VISIBLE);
				}else{
					buyShopInfo.setVisibility(View.GONE);
				}
			}
		});
		String remText = String.format(getString(R.string.my_money_nomoeny_ren_info), Constant.TypeLable.TYPE_LABLE_GOLD);
		currencyTv.setText(remText);
		if(mShopMyCartList!=null&&mShopMyCartList.size()>0){
			buyNumberTv.setText(mShopMyCartList.size()+"件");
			// Example: items with myCount 2, 1 and 5 give payCountMoney 8.
			for (OneShopMyCartListBean cartListBean : mShopMyCartList) {
				payCountMoney+=(cartListBean).myCount;
			}
			countMoneyTv.setText("合计 : "+payCountMoney+Constant.TypeLable.TYPE_LABLE_GOLD);
			mBuyInfoAdapter=new OneShoppingOrderPayInfoAdapter(mContext, mShopMyCartList);
			buyShopInfo.setAdapter(mBuyInfoAdapter);
			// Orders of up to five items start expanded; checking the box here fires the listener
			// set above, which makes the list visible.
			if(mShopMyCartList.size()<=5){
				expandInfoBox.setChecked(true);
			}
		}
		// Registered here and released in removeAllDataCloseActivity, so each recharge broadcast
		// triggers a fresh balance query while this screen lives.
		updateMoneyReceiver = new UpdateMoneyReceiver();
		IntentFilter mFilter = new IntentFilter();
		mFilter.addAction("csl.recharge.money.broadcast");
		localBroadcastManager.registerReceiver(updateMoneyReceiver, mFilter);
		// The reply comes back through dispatchNetResponse under the balance key.
		queryMyBalanceThread();
	}

	@Override
	protected void onDestroy() {
		removeAllDataCloseActivity(1);
		super.onDestroy();
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		removeAllDataCloseActivity(2);
	}
	
	/**
	 * 销毁当前activity
	 * @param type 1--代表onDestroy()执行，2-代表返回键触发
	 */
	private void removeAllDataCloseActivity(int type){
		// Both fields are nulled after the first call, so when a back press has already
		// unregistered, the later onDestroy call skips unregistering again.
		if (updateMoneyReceiver != null && localBroadcastManager != null) {
			localBroadcastManager.unregisterReceiver(updateMoneyReceiver);
		}
		updateMoneyReceiver = null;
		localBroadcastManager = null;
		// Only the back-press path reopens the cart screen; onDestroy passes 1 and just releases
		// the receiver.
		if(type==2){
			showActivity(this, OneShoppingShopCartActivity.class);
			finish();
		}
		System.gc();
	}
	

	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
		case R.id.submit_pay_tv://提交支付
			// The order is sent with "balance" only, so the balance box must be checked before
			// submitting.
			if(!meBalacneBox.isChecked()){
				ViewInject.toast("请选择要支付的余额!");
				return;
			}
			new PayOrderThread().execute();
			break;
		case R.id.prepaid_money_tv://预付款
			Bundle bundle=new Bundle();
			bundle.putInt("wherecomein", 1);
			// The top-up amount is the shortfall, e.g. a total of 8 and a balance of 3 give "5".
			bundle.putString("oneshop_recharge_moeny", payCountMoney-countMoney+"");
			showActivity(this, MyMoneyRechargeActivity.class, bundle);
			break;
		default:
			break;
		}
	}


	@Override
	protected void dispatchNetResponse(String responsecode, int key, String json,
			Object object) {
		super.dispatchNetResponse(responsecode, key, json, object);
		switch (key) {
		case Constant.ResponseConstant.ONE_SHOPPGIN_GET_MYBALACNE://查询账户余额
			// The msg field of the balance reply is itself a JSON string that holds money, so it
			// is parsed twice.
			if(responsecode.equals("500")){//查询成功
				try {
					JSONObject mObj=new JSONObject(json);
					String msgString = mObj.getString("msg");
					JSONObject msgObj = new JSONObject(msgString);
					String money = msgObj.getString("money");
					if(!TextUtils.isEmpty(money)){
						countMoney=Integer.valueOf(money);
						meBalanceTv.setText("(账户余额:"+money+Constant.TypeLable.TYPE_LABLE_GOLD+")");
						// Example: a balance of 10 against a total of 8 hides the shortfall
						// prompt; a balance of 3 shows it.
						if(countMoney>=payCountMoney){
							nomoneyShowLayout.setVisibility(View.GONE);
						}else{
							nomoneyShowLayout.setVisibility(View.VISIBLE);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}else{//获取账户余额失败
				balanceLayout.setVisibility(View.GONE);
			}
			break;

		case Constant.ResponseConstant.ONE_SHOPPGIN_YUAN_ORDER://提交订单
			// Closes the dialog opened in PayOrderThread.onPreExecute whatever the outcome.
			cancelProgressDialog();
			if(responsecode.equals("500")){//提交成功
				// On success the parsed order arrives as object and is handed to the success
				// screen; finishing here keeps back from returning to the paid checkout.
				OneShoppingOrderBean orderBean=(OneShoppingOrderBean) object;
				if(orderBean!=null){
					Bundle bundle=new Bundle();
					bundle.putSerializable(OneShoppingOrderSuccedActivity.SUCCED_DATA, orderBean);
					showActivity(this, OneShoppingOrderSuccedActivity.class,bundle);
					finish();
				}
			}else{//支付失败
				ViewInject.toast("抱歉,支付失败!");
			}
			break;
		}
	}
	
	/**
	 * 查询本人帐户金额
	 */
	private void queryMyBalanceThread(){
		// Requests only for a stored login with a non-empty id; otherwise nothing is sent and
		// countMoney keeps its value.
		LoginBean mLoginBean = (LoginBean) mUserPreference.getObject("APP_USER_KEY");
		if(mLoginBean!=null&&!TextUtils.isEmpty(mLoginBean.id)){
			OneShoppingRequestHelper.getMyBalance(OneShoppingOrderPayActivity.this,mLoginBean.id);
		}
	}

	/**
	 * 广播接受信息，通知用充值后的金额，进行计算
	 *
	 */
	private class UpdateMoneyReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// Re-queries the balance so countMoney and the shortfall prompt reflect the new
			// amount.
			if (action.equals("csl.recharge.money.broadcast")) {
				queryMyBalanceThread();
			}
		}
	}
	/**
	 *1元支付
	 *
	 */
	private class PayOrderThread extends AsyncTask<Void, Void, Void>{

		@Override
		protected void onPreExecute() {
			showProgressDialog(getString(R.string.oneshop_commit_order_rem));
			super.onPreExecute();
		}
		@Override
		protected Void doInBackground(Void... params) {
			// Calls the request helper off the main thread with the login id, the cart items and
			// "balance"; it returns nothing, since the reply is handled in dispatchNetResponse.
			LoginBean mLoginBean = (LoginBean) mUserPreference.getObject("APP_USER_KEY");
			if(mLoginBean!=null&&!TextUtils.isEmpty(mLoginBean.id)){
				OneShoppingRequestHelper.getOneYuaOrder(OneShoppingOrderPayActivity.this,mLoginBean.id,mShopMyCartList,"balance");
			}
			return null;
		}
	}

}
