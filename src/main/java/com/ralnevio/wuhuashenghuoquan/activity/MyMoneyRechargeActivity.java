/*
 * Lets the user pick a recharge amount and a payment method, creates a deposit order on the server
 * and hands the reply to the matching payment SDK. initWidget resets the in-memory submit flag,
 * builds the preset-amount grid and the payment list from the cached home data. When
 * WHERE_COME_FLAG equals ONE_SHOP_COME_IN, it replaces the grid with a fixed amount from the
 * intent. The bottom bar validates payMoney and sends the order. The CAHCE_RECHARGE_SUCCESS flag
 * in MemoryCache blocks repeat submits until a failed reply, onRestart or onDestroy clears it, and
 * dispatchNetResponse starts the Alipay or WeChat flow for the chosen method.
 */
package com.ralnevio.wuhuashenghuoquan.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralnevio.wuhuashenghuoquan.R;
import com.ralnevio.wuhuashenghuoquan.adapter.SelectInputMoneyAdapter;
import com.ralnevio.wuhuashenghuoquan.adapter.find.OrderPayTypeAdapter;
import com.ralnevio.wuhuashenghuoquan.alipay.PayHelper;
import com.ralnevio.wuhuashenghuoquan.base.BaseActivity;
import com.ralnevio.wuhuashenghuoquan.cache.MemoryCache;
import com.ralnevio.wuhuashenghuoquan.cache.StoreActivityCache;
import com.ralnevio.wuhuashenghuoquan.config.Constant;
import com.ralnevio.wuhuashenghuoquan.core.ui.BindView;
import com.ralnevio.wuhuashenghuoquan.core.ui.ViewInject;
import com.ralnevio.wuhuashenghuoquan.core.utils.OLog;
import com.ralnevio.wuhuashenghuoquan.data.HomeResultBean;
import com.ralnevio.wuhuashenghuoquan.data.LoginBean;
import com.ralnevio.wuhuashenghuoquan.data.find.AddOrderEntity;
import com.ralnevio.wuhuashenghuoquan.data.find.PayWayEntity;
import com.ralnevio.wuhuashenghuoquan.data.helper.MineRemoteRequestHelper;
import com.ralnevio.wuhuashenghuoquan.data.home.AppPaymentEntity;
import com.ralnevio.wuhuashenghuoquan.data.home.AppWeiXinEntity;
import com.ralnevio.wuhuashenghuoquan.data.home.RechargePayBean;
import com.ralnevio.wuhuashenghuoquan.data.oneshopping.InputMoneyEntity;
import com.ralnevio.wuhuashenghuoquan.utils.TitleBarUtils;
import com.ralnevio.wuhuashenghuoquan.view.IListView;
import com.ralnevio.wuhuashenghuoquan.wxapi.WXPay;

import java.util.ArrayList;
import java.util.List;

public class MyMoneyRechargeActivity extends BaseActivity {
	@BindView(id = R.id.title_bart_view)
	private RelativeLayout mTitelRl;
	/**
	 * 充值／购买金额
	 */
	@BindView(id = R.id.input_rechMoney_layout)
	private LinearLayout inputRechMoneyLayout;
	@BindView(id = R.id.input_rechMoney_tv)
	private TextView inputRechMoneyTv;
	@BindView(id = R.id.select_rechMoney_layout)
	private LinearLayout selectRechMoneyLayout;
	@BindView(id = R.id.select_rechMoney_gv)
	private GridView selectRechMoneyGv;
	@BindView(id = R.id.recMoney_rem_tv)
	private TextView recMoneyRemTv;
	
	/**
	 * 支付方式
	 */
	@BindView(id = R.id.pay_way_list)
	private IListView payWayList;
	
	@BindView(click = true, id = R.id.bottom_bar_view)
	private RelativeLayout bottomBarView;
	
	/**
	 * Index into mPaymentList, not into the server list. It starts at 0, the first non-cash
	 * method, and is shared with the adapter as the checked row.
	 */
	private int mPaySelectPosition = 0;	// 支付方式选择的位置
	private List<InputMoneyEntity> mMoneyEntityList;
	private SelectInputMoneyAdapter inputMoneyAdapter;
	private OrderPayTypeAdapter mOrderPayTypeAdapter;
	private List<PayWayEntity> mPaymentList;	//支付类型数据
	
	private AppPaymentEntity apliayPaymentEntity;	// 支付宝支付类型参数数据
	private LoginBean mLoginBean;
	
	/**
	 * Holds the chosen amount exactly as shown: one of the preset strings, the non-numeric last
	 * preset label, or the intent extra. It is validated only when the bottom bar is tapped.
	 */
	private String payMoney;	// 充值金额
	public static final String WHERE_COME_FLAG="wherecomein";
	public static final int ONE_SHOP_COME_IN=1;
	public static final String RECHARGE_MONEY_NUMBER="oneshop_recharge_moeny";
	
	@Override
	public void setRootView() {
		setContentView(R.layout.my_money_recharge_layout);
	}
	
	@Override
	public void initWidget() {
		super.initWidget();
		TitleBarUtils.myMomeyRechargeTitleBart(this, mTitelRl);
		
		// Cleared first so a true left in MemoryCache cannot block submitting. widgetClick casts
		// and unboxes this value, so it must be present before any tap.
		MemoryCache.put("CAHCE_RECHARGE_SUCCESS", false);
		// Leaves this activity as the only entry in StoreActivityCache; onDestroy clears it again.
		StoreActivityCache.getInstance().clearStoreActivity();
		StoreActivityCache.getInstance().addStoreActivity(this);
		
		this.recMoneyRemTv.setText(new StringBuilder(this.getString(R.string.my_money_recharge_money_before)).append(Constant.TypeLable.TYPE_LABLE_GOLD)
				.append(this.getString(R.string.my_money_recharge_money_end)).toString());
		int flag=getIntent().getIntExtra(WHERE_COME_FLAG, 0);
		// The grid is built even on the fixed-amount path, where it is hidden. There payMoney
		// comes from the extra, and no grid tap can overwrite it.
		setRechargeInfo();
		if(flag==ONE_SHOP_COME_IN){
			// getExtras() is read only on this path, where the caller supplies
			// RECHARGE_MONEY_NUMBER. The value is used as-is, both in the label and as the order
			// amount.
			payMoney=getIntent().getExtras().getString(RECHARGE_MONEY_NUMBER);
			String content=String.format(this.getString(R.string.my_money_need_recharge_money_ren), payMoney);
			this.inputRechMoneyTv.setText(content);
			this.selectRechMoneyLayout.setVisibility(View.GONE);
			this.inputRechMoneyLayout.setVisibility(View.VISIBLE);
		}
		setPayWay();
	}
	
	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
		case R.id.bottom_bar_view:
			// An amount is accepted only if it is non-empty and is neither the last preset label
			// nor "0". Each rejected case gets its own toast, and a null or empty payMoney falls
			// to the last branch.
			if(!TextUtils.isEmpty(payMoney) && !"其它金额".equals(payMoney) && !"0".equals(payMoney)){
				boolean isClick = (Boolean) MemoryCache.get("CAHCE_RECHARGE_SUCCESS");
				// True while an order request is outstanding or after a successful order, so
				// repeated taps send no second order.
				if(!isClick){
					rechargeDepositorder();
				}
			}else if("其它金额".equals(payMoney)){
				ViewInject.toast("请输入充值金额");
			}else if("0".equals(payMoney)){
				ViewInject.toast("充值金额不能为零");
			}else{
				ViewInject.toast("请选择充值金额");
			}
			break;
		}
	}
	
	
	/**
	 * 支付的方式
	 */
	private void setPayWay(){
		HomeResultBean mHomeData = mAppcation.getHomeResult();
		List<AppPaymentEntity> mPaymentDataList = mHomeData.getmPaymentList();
		mPaymentList = new ArrayList<PayWayEntity>();
		for(AppPaymentEntity entity : mPaymentDataList){
			// Skips the "cash" method; every other server method becomes a row, and only alipay
			// and weixin get an icon.
			if(!entity.name.equals("cash")){
				PayWayEntity payEntity = new PayWayEntity();
				payEntity.payType = entity.name;
				payEntity.payName = entity.title;
				if(entity.name.equals("alipay")){
					// Keeps the Alipay entity because its config carries the fields PayHelper
					// needs later. If several entries are named alipay, the last one wins.
					this.apliayPaymentEntity = entity;
					payEntity.url = R.drawable.cs_ai_pay;
				}
				else if(entity.name.equals("weixin")){
					payEntity.url = R.drawable.cs_wx_pay;
				}
				mPaymentList.add(payEntity);
			}
		}
		mOrderPayTypeAdapter = new OrderPayTypeAdapter(this, mPaymentList, mPaySelectPosition);
		payWayList.setAdapter(mOrderPayTypeAdapter);
		
		payWayList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Only the index and the checked row change. The order request reads payType from
				// mPaymentList at this index when it is submitted.
				mPaySelectPosition = position;
				mOrderPayTypeAdapter.setCheckPosition(mPaySelectPosition);
			}
			
		});
	}
	
	
	
	private void setRechargeInfo(){
		
		mMoneyEntityList = new ArrayList<InputMoneyEntity>();
		String moneyStr[] = {"10","20","30","50","100","其它金额"};
		for(int i = 0; i < moneyStr.length; i++){
			InputMoneyEntity inputMoneyEntity = new InputMoneyEntity();
			inputMoneyEntity.money = moneyStr[i];
			// Status 0 marks the five fixed amounts and 1 marks the last label, so the entity's
			// status differs for that label.
			if(!moneyStr[i].equals("其它金额")){
				inputMoneyEntity.status = 0;
			}else{
				inputMoneyEntity.status = 1;
			}
			mMoneyEntityList.add(inputMoneyEntity);
		}
		
		inputMoneyAdapter = new SelectInputMoneyAdapter(this, mMoneyEntityList);
		selectRechMoneyGv.setAdapter(inputMoneyAdapter);
		inputMoneyAdapter.setMoneyListener(new SelectInputMoneyAdapter.MoneySelectCallBack() {
			
			@Override
			public void selectMoneyListener(int index) {
				// Reads the money field of the tapped entity at the time of the tap. While it
				// still holds the last label, widgetClick rejects it with a toast.
				payMoney = mMoneyEntityList.get(index).money;
				OLog.d("TAG", "payMoney: "+payMoney);
			}
		});
	}
	
	@Override
	protected void onRestart() {
		super.onRestart();
		// Returning to this screen, for example from a payment screen, drops the WeChat marker and
		// reopens submitting, so another order can be placed.
		MemoryCache.remove("CAHCE_RECHARGE_WEIXIN");
		MemoryCache.put("CAHCE_RECHARGE_SUCCESS", false);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		MemoryCache.remove("CAHCE_RECHARGE_WEIXIN");
		MemoryCache.put("CAHCE_RECHARGE_SUCCESS", false);
		StoreActivityCache.getInstance().clearStoreActivity();
	}

	private void rechargeDepositorder(){
		mLoginBean = (LoginBean) mUserPreference.getObject("APP_USER_KEY");
		if(mLoginBean != null && !TextUtils.isEmpty(mLoginBean.id)){
			// Set before the request so a second tap during the round trip is ignored. With no
			// stored user, nothing is sent and the flag stays false.
			MemoryCache.put("CAHCE_RECHARGE_SUCCESS", true);
			showProgressDialog();
			MineRemoteRequestHelper.sendDepositorderThread(this, 
					mLoginBean.id, this.mPaymentList.get(mPaySelectPosition).payType, this.payMoney);
		}
	}
	
	@Override
	protected void dispatchNetResponse(String responsecode, int requestId,
			String url, Object result) {
		super.dispatchNetResponse(responsecode, requestId, url, result);
		switch (requestId) {
		case Constant.ResponseConstant.MY_MONEY_RECHARGE_DEPOSITORDER:
			cancelProgressDialog();
			// Any code other than "500" reopens submitting. On "500" the flag stays true until
			// onRestart or onDestroy.
			if(!responsecode.equals("500")){
				MemoryCache.put("CAHCE_RECHARGE_SUCCESS", false);
			}
			if(responsecode.equals("500")){
				RechargePayBean rechargePayBean = (RechargePayBean) result;
				if(rechargePayBean != null){
					// The method is read again from the current mPaySelectPosition, so it reflects
					// the row checked when the reply arrives.
					if(this.mPaymentList.get(mPaySelectPosition).payType.equals("alipay")){
						AppPaymentEntity.PaymentConfig config = this.apliayPaymentEntity.config;
						// Passes the stored Alipay account and key fields together with the
						// server's order fee, order id and user id. The PayHelper instance is not
						// kept.
						new PayHelper(this,config.partner_id,
								config.account,
								config.business_pkcs8_private_key, 
								config.alipay_public_key, 
								"充值", "充值", 
								rechargePayBean.order_fee, 
								rechargePayBean.order_id+"",
								mLoginBean.id+"",
								3);
					}else if(this.mPaymentList.get(mPaySelectPosition).payType.equals("weixin")){
						// Marker stored just before WXPay is launched; onRestart and onDestroy
						// remove it.
						MemoryCache.put("CAHCE_RECHARGE_WEIXIN", 2);
						AddOrderEntity addOrderEntity = new AddOrderEntity();
						// Weixin is an inner class, so it needs an AddOrderEntity instance to be
						// created. Its fields are copied one by one from the server's
						// AppWeiXinEntity.
						AddOrderEntity.Weixin weixin = addOrderEntity.new Weixin();
						AppWeiXinEntity entity = rechargePayBean.weixin;
						weixin.setApikey(entity.apikey);
						weixin.setAppid(entity.appid);
						weixin.setNoncestr(entity.noncestr);
						weixin.setPartnerid(entity.partnerid);
						weixin.setPrepayid(entity.prepayid);
						weixin.setSign(entity.sign);
						weixin.setTimestamp(entity.timestamp);
						weixin.setWpackage(entity.wpackage);
						new WXPay(this, "充值", rechargePayBean.order_id + "",weixin);
						
					}
					
				}
			}
			break;
		}
	}
	
	
}
