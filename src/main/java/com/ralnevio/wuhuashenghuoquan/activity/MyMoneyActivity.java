/*
 * Shows the signed-in user's wallet: a ring animation, the red-packet, deposit and spending
 * totals, and the formatted balance. initWidget starts the ring animation, registers a local
 * broadcast receiver and runs MyBalanceThread, which loads the stored user and asks
 * MineRemoteRequestHelper for the totals. dispatchNetResponse then fills the four text views for
 * the MY_MONEY_GET_COUNT request id. The same fetch reruns whenever the
 * "csl.recharge.money.broadcast" action arrives. mLoginBean, set by the background task, gates the
 * two record-page links.
 */
package com.ralnevio.wuhuashenghuoquan.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralnevio.wuhuashenghuoquan.R;
import com.ralnevio.wuhuashenghuoquan.base.BaseActivity;
import com.ralnevio.wuhuashenghuoquan.config.Constant;
import com.ralnevio.wuhuashenghuoquan.core.ui.BindView;
import com.ralnevio.wuhuashenghuoquan.data.BalanceCountBean;
import com.ralnevio.wuhuashenghuoquan.data.LoginBean;
import com.ralnevio.wuhuashenghuoquan.data.helper.MineRemoteRequestHelper;
import com.ralnevio.wuhuashenghuoquan.utils.PriceUtil;
import com.ralnevio.wuhuashenghuoquan.view.RoundProgressBar;

public class MyMoneyActivity extends BaseActivity {

	@BindView(id = R.id.roundProgressBar)
	private RoundProgressBar roundProgressBar;
	
	@BindView(click = true, id = R.id.return_iv)
	private ImageView returnIv;
	
	@BindView(click = true, id = R.id.input_iv)
	private TextView inputIv;
	
	@BindView(click = true, id = R.id.look_redmoeny_layout)
	private RelativeLayout lookRedmoenyLayout;
	
	@BindView(click = true, id = R.id.look_recharge_layout)
	private RelativeLayout lookRechargeLayout;
	
	@BindView(click = true, id = R.id.look_consumption_layout)
	private RelativeLayout lookConsumptionLayout;
	
	@BindView(id = R.id.my_money_tv)
	private TextView myMoneyTv;
	
	@BindView(id = R.id.my_recharge_tv)
	private TextView myRechargeTv;
	
	@BindView(id = R.id.my_consumption_tv)
	private TextView myConsumptionTv;
	
	@BindView(id = R.id.count_money_tv)
	private TextView countMoneyTv;
	
	/**
	 * Ring progress shared by two threads: the animation thread writes it and mHandler reads it on
	 * the main thread. It is never reset, so the animation runs once per activity instance.
	 */
	private int max = 0;
	
	/**
	 * Filled by MyBalanceThread off the main thread. It stays null until that task finishes, or
	 * when no user is stored; while null, the record links do nothing.
	 */
	private LoginBean mLoginBean;
	
	
	private LocalBroadcastManager localBroadcastManager;
	
	/**
	 * Kept so onDestroy can unregister the exact instance registered in initWidget.
	 */
	private UpdateMoneyReceiver mUpdateMoneyReceiver;
	
	@Override
	public void setRootView() {
		setContentView(R.layout.my_money_main_layout);
	}
	
	@Override
	public void initWidget() {
		super.initWidget();
		
		setRoundProgress();
		
		IntentFilter mFilter = new IntentFilter();
		mFilter.addAction("csl.recharge.money.broadcast");
		localBroadcastManager = LocalBroadcastManager.getInstance(this);
		mUpdateMoneyReceiver = new UpdateMoneyReceiver();
		// Registered before the first fetch, so any broadcast after this point triggers a refresh;
		// onDestroy unregisters it.
		localBroadcastManager.registerReceiver(mUpdateMoneyReceiver, mFilter);
		
		new MyBalanceThread().execute();
		
	}
	
	@Override
	protected void onDestroy() {
		if(localBroadcastManager != null && mUpdateMoneyReceiver != null){
			localBroadcastManager.unregisterReceiver(mUpdateMoneyReceiver);
		}
		super.onDestroy();
	}
	
	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		
		switch (v.getId()) {
		case R.id.return_iv:
			finish();
			break;
		case R.id.input_iv:
			showActivity(this, MyMoneyRechargeActivity.class);
			break;
		case R.id.look_redmoeny_layout:
			showActivity(this, MyRedPacketActivity.class);
			break;
		case R.id.look_recharge_layout:
			// Both record pages need the user id in the query string, so the tap is ignored until
			// the balance task has loaded a user with a non-empty id.
			if(mLoginBean != null && !TextUtils.isEmpty(mLoginBean.id)){
				Bundle bundle = new Bundle();
				bundle.putString("uri_key", "http://shop.example/wweb_8/deposits.php?accid=78&userid=" + mLoginBean.id);
				bundle.putString("name", getString(R.string.my_money_my_recharge_record_name));
				showActivity(this, WebViewActivity.class, bundle);
			}
			break;
		case R.id.look_consumption_layout:
			if(mLoginBean != null && !TextUtils.isEmpty(mLoginBean.id)){
				Bundle bundle = new Bundle();
				bundle.putString("uri_key", "http://shop.example/wweb_8/consumer_record.php?accid=78&userid=" + mLoginBean.id);
				bundle.putString("name", getString(R.string.my_money_my_consumption_record_name));
				showActivity(this, WebViewActivity.class, bundle);
			}
			break;
		}
		
	}
	
	/**
	 * 设置环形进度
	 */
	private void setRoundProgress() {
		// 环形
		roundProgressBar.setProgress(10);
		// The background thread adds 10 to max every 100 ms and posts an empty message at each
		// step. Starting from 0 it posts 10 times (10, 20 … 100) over about one second, then stops
		// once max reaches 100.
		new Thread(new Runnable() {
			
			public void run() {
				while(max < 100){
					max += 10;
					try {
						Thread.sleep(100);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					mHandler.sendEmptyMessage(0);
				}
			}
		}).start();
	}
	
	/**
	 * Created while the activity is constructed on the main thread, so it runs on the main looper.
	 * Overriding dispatchMessage means every message, whatever its what, redraws the ring with the
	 * current max.
	 */
	private Handler mHandler = new Handler(){
		public void dispatchMessage(Message msg) {
			super.dispatchMessage(msg);
			roundProgressBar.setProgress(max);
		}
	};
	
	private class MyBalanceThread extends AsyncTask<Void, Void, Void>{

		@Override
		protected Void doInBackground(Void... voids) {
			// Reading the stored user here keeps the preference lookup off the main thread. The
			// request is sent only when an id exists.
			mLoginBean = (LoginBean) mUserPreference.getObject("APP_USER_KEY");
			if(mLoginBean != null && !TextUtils.isEmpty(mLoginBean.id)){
				MineRemoteRequestHelper.getMyBalanceCountThread(MyMoneyActivity.this, mLoginBean.id);
			}
			return null;
		}
		
	}
	
	
	@Override
	protected void dispatchNetResponse(String responsecode, int requestId,
			String url, Object result) {
		super.dispatchNetResponse(responsecode, requestId, url, result);
		switch (requestId) {
		case Constant.ResponseConstant.MY_MONEY_GET_COUNT:
			// Only the response code "500" is handled as a result here; any other code leaves the
			// four views unchanged.
			if(responsecode.equals("500")){
				BalanceCountBean balanceCountBean = (BalanceCountBean) result;
				if(balanceCountBean != null){
					this.myMoneyTv.setText(balanceCountBean.lucky_amount + "");
					this.myRechargeTv.setText(balanceCountBean.deposit_amount + "");
					this.myConsumptionTv.setText(balanceCountBean.cost_amount + "");
					// The balance is turned into a string before PriceUtil formats it for
					// countMoneyTv, while the other three totals are shown as their raw string
					// forms.
					String balance = balanceCountBean.balance + "";
					this.countMoneyTv.setText(PriceUtil.formatPriceThreeAdd(balance));
				}
			}
			break;
		}
	}
	
	private class UpdateMoneyReceiver extends BroadcastReceiver{

		@Override
		public void onReceive(Context context, Intent intent) {
			// Checks the action although the filter holds only this one. It then starts a fresh
			// AsyncTask, since an AsyncTask instance can run only once.
			if(intent.getAction().equals("csl.recharge.money.broadcast")){
				new MyBalanceThread().execute();
			}
		}
		
	}
	
}
