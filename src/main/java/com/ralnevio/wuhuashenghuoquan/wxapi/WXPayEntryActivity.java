/*
 * Receives the WeChat SDK's payment result. setRootView reads the pay type from MemoryCache,
 * creates the API and hands the launching intent to the SDK, which calls back onResp. Purchases
 * close store activities, broadcast an order refresh, and on success ask the server to update the
 * order, with updateHandler opening the order list when the reply matches. Recharges wait one
 * second on success, then broadcast and finish; any other result shows a toast and finishes.
 */
package com.ralnevio.wuhuashenghuoquan.wxapi;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.widget.Toast;

import com.ralnevio.wuhuashenghuoquan.activity.MyOrderActivity;
import com.ralnevio.wuhuashenghuoquan.base.BaseActivity;
import com.ralnevio.wuhuashenghuoquan.cache.MemoryCache;
import com.ralnevio.wuhuashenghuoquan.cache.StoreActivityCache;
import com.ralnevio.wuhuashenghuoquan.core.ui.ViewInject;
import com.ralnevio.wuhuashenghuoquan.data.LoginBean;
import com.ralnevio.wuhuashenghuoquan.data.helper.FindRequestHelper;
import com.ralnevio.wuhuashenghuoquan.data.helper.NetStatus;
import com.ralnevio.wuhuashenghuoquan.wxapi.net.sourceforge.simcpux.copy.Constants;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WXPayEntryActivity extends BaseActivity implements IWXAPIEventHandler {
	
	private static final String TAG = "MicroMsg.SDKSample.WXPayEntryActivity";
    
    private IWXAPI api;
    
    public int payType=PUBLIC_PAY;//1.购买 2.充值
	public static final int PUBLIC_PAY=1;
	public static final int RECHARGE_PAY=2;
	
	@Override
	public void setRootView() {
		Object object = MemoryCache.get("CAHCE_RECHARGE_WEIXIN");
		// A missing value or 0 both mean purchase; any other integer is kept, and only 2 takes the
		// recharge branch in onResp.
		if (object == null) {
			payType = PUBLIC_PAY;
		} else {
			payType = (Integer) object;
			if (payType == 0) {
				payType = PUBLIC_PAY;
			}
		}
    	// onNewIntent uses api, so it relies on this method having run first.
    	api = WXAPIFactory.createWXAPI(this, Constants.APP_ID);
    	api.handleIntent(getIntent(), this);
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Replaces the stored intent so later getIntent calls see the newest one.
		setIntent(intent);
		api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		Log.d("TAG", "onPayFinish, errCode = " + resp.errCode);
		// Any value other than RECHARGE_PAY is handled as a purchase.
		if (payType != RECHARGE_PAY) {
			StoreActivityCache.getInstance().closeStoreActivity();// 关闭所有商家活动
			// These steps and the broadcast run for every response, before its type or error code
			// is checked.
			MemoryCache.put("CAHCE_BTN_PAY_SUCCESS", false);
			LocalBroadcastManager localBroadcastManager = LocalBroadcastManager
					.getInstance(getApplicationContext());
			Intent intent2 = new Intent("csl.order.pay.refresh.action");
			localBroadcastManager.sendBroadcast(intent2);
			// 5: 微信支付的返回类型
			if (resp.getType() == 5) {
				switch (resp.errCode) {
				case 0:
					// With no stored order id, nothing is sent and the activity stays open.
					if (!Constants.wxPayOrderId.isEmpty()) {
						LoginBean mLoginBean = (LoginBean) mUserPreference
								.getObject("APP_USER_KEY");
						// The reply arrives at updateHandler, which decides whether to leave this
						// screen.
						FindRequestHelper.upgradeOrders(getApplicationContext(),
								Constants.wxPayOrderId, mLoginBean.id, 2,
								updateHandler);
					}
					break;
				// Error codes not listed take no branch and leave the activity open.
				case -1:
					Toast.makeText(this,
							"支付失败!但您的订单已经生成,请及时支付，订单保留时间为15分钟!", 0)
							.show();
					goIntent();
					break;
				case -2:
					Toast.makeText(
							this,
							"您取消了支付,但您的订单已经生成,请及时支付，订单保留时间为15分钟!",
							0).show();
					goIntent();
					break;
				}
			}
		} else {
			MemoryCache.put("CAHCE_RECHARGE_SUCCESS", false);
			if (resp.getType() == 5) {
				switch (resp.errCode) {
				case 0:
					// Success is signalled only after a fixed one-second wait, after which the
					// dialog closes, the cache key is removed and the activity finishes.
					showProgressDialog("努力充值中...");
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							cancelProgressDialog();
							LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(mActivity);
							Intent intent = new Intent("csl.recharge.money.broadcast");
							localBroadcastManager.sendBroadcast(intent);// 发送充值成功广播
							StoreActivityCache.getInstance().closeStoreActivity();// 关闭所有活动
							MemoryCache.remove("CAHCE_RECHARGE_WEIXIN");
							finish();
						}
					}, 1000);
					break;
				// Every non-zero code is treated as a failed recharge.
				default:
				    ViewInject.toast("充值失败!");
					MemoryCache.remove("CAHCE_RECHARGE_WEIXIN");
					finish();
					System.gc();
					break;
				}
			}
		}
	}

	/**
	 * 微信支付订单生成后的状态，商家处理订单时的状态
	 */
	private void goIntent() {
		Intent intent = new Intent(this, MyOrderActivity.class);
		intent.putExtra("code", 1);// 订单已生成,未支付的订单
		startActivity(intent);
		// Finishing keeps this activity out of the back stack behind the order list.
		finish();
		System.gc();
	}
	
	private Handler updateHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Only message 1 is handled, and it navigates only when info.info is "500"; any other
			// reply leaves this activity open.
			case 1:
				NetStatus info = (NetStatus) msg.obj;
				if ("500".equals(info.info)) {
					Intent intent = new Intent(WXPayEntryActivity.this, MyOrderActivity.class);
					intent.putExtra("code", 2);///订单已支付成功 ,正在备货中的订单
					startActivity(intent);
					WXPayEntryActivity.this.finish();
				}
				break;
			}
		}
	};
}
