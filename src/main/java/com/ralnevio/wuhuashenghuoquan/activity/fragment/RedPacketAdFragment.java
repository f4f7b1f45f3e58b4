/*
 * Shows one red-packet advert built from a planned entity passed in the arguments, together with
 * an hour/minute/second countdown driven by broadcasts. initWidget registers a receiver on the
 * host activity. Each broadcast looks up this entity's remaining time in
 * BaseApplication.mRedCountTimeMap, splits it into fields and posts a redraw. In the last ten
 * seconds it checks the cached RedCountTime flag and may post a second message that opens a
 * RedPacketDialog. onDestroy unregisters the receiver and clears both images.
 */
package com.ralnevio.wuhuashenghuoquan.activity.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralnevio.wuhuashenghuoquan.R;
import com.ralnevio.wuhuashenghuoquan.activity.RedPacketMainActivity;
import com.ralnevio.wuhuashenghuoquan.base.BaseApplication;
import com.ralnevio.wuhuashenghuoquan.base.BaseFragment;
import com.ralnevio.wuhuashenghuoquan.cache.MemoryCache;
import com.ralnevio.wuhuashenghuoquan.core.manager.BitmapManager;
import com.ralnevio.wuhuashenghuoquan.core.ui.BindView;
import com.ralnevio.wuhuashenghuoquan.core.utils.DateUtil;
import com.ralnevio.wuhuashenghuoquan.data.red.RedCountTime;
import com.ralnevio.wuhuashenghuoquan.data.red.RedPlannedEntity;
import com.ralnevio.wuhuashenghuoquan.enums.CountTimeType;
import com.ralnevio.wuhuashenghuoquan.utils.Util;
import com.ralnevio.wuhuashenghuoquan.view.dialog.RedPacketDialog;

import java.util.HashMap;

public class RedPacketAdFragment extends BaseFragment {
	private View mView ;
	private RedPacketDialog dialog;
	
	@BindView(id=R.id.red_ad_bg)
	private ImageView redAdbgIv;
	
	@BindView(id=R.id.shop_icon_iv)
	private ImageView shopIconIv;
	
	@BindView(id=R.id.red_shop_name_tv)
	private TextView shopNameTv;
	
	@BindView(id=R.id.shop_slogan_tv)
	private TextView shopSloganTv;  
	
	@BindView(id = R.id.hour_tv)
	private TextView hourTv;
	
	@BindView(id = R.id.minute_tv)
	private TextView minuteTv;
	
	@BindView(id = R.id.second_tv)
	private TextView secondTv;
	
	/**
	 * Written by the receiver and read by the handler when it redraws the clock.
	 */
	private int mLeft_Hour;
	private int mLeft_min;
	private int mLeft_sec;
	/**
	 * True once a dialog has been shown for this entity, either by this fragment or according to
	 * the cached flag.
	 */
	private boolean isShowDialog = false;
	private RedPlannedEntity plannedEntity=null;
	
	private RedPacketMainActivity mRedActivity; 
	private final BitmapManager mImageLoader = new BitmapManager();
	private ReceiveBroadCast mRedBroadCast;
	
	/**
	 * Stores the host directly. onAttach also sets it when the host is a RedPacketMainActivity.
	 */
	public RedPacketAdFragment(RedPacketMainActivity mActivity){
		mRedActivity = mActivity;
	}
	
	/**
	 * Android recreates fragments through a public no-argument constructor. In that case
	 * mRedActivity is filled only in onAttach.
	 */
	public RedPacketAdFragment(){
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		if(activity instanceof RedPacketMainActivity){
			mRedActivity = (RedPacketMainActivity) activity;
		}
		if(getArguments() != null){
			// With no arguments, plannedEntity stays null and initWidget leaves the advert views
			// unfilled.
			plannedEntity = (RedPlannedEntity) getArguments().getSerializable("planned");
		}
	}
	@Override
	protected View inflaterView(LayoutInflater inflater, ViewGroup container,
			Bundle bundle) {
		mView = inflater.inflate(R.layout.cs_redpacket_mian_ad, container, false);
		return mView;
	}

	@Override
	protected void initWidget(View parentView) {
		super.initWidget(parentView);
		if(plannedEntity != null){
			mImageLoader.display(shopIconIv, plannedEntity.logo);
			mImageLoader.display(redAdbgIv, plannedEntity.picture);
			if (!TextUtils.isEmpty(plannedEntity.title)) {
				shopNameTv.setText(plannedEntity.title);
			}
			if(!TextUtils.isEmpty(plannedEntity.description)){
				shopSloganTv.setText(plannedEntity.description);
			}
		}
		
		mRedBroadCast  = new ReceiveBroadCast();
		IntentFilter mIntentFilter = new IntentFilter();
		mIntentFilter.addAction("chance.app.count.time.broadcast");
		// The receiver is registered on mRedActivity, so onDestroy must unregister it on that same
		// activity.
		mRedActivity.registerReceiver(mRedBroadCast, mIntentFilter);
		
		
	}
	@Override
	protected void dispatchNetResponse(String responsecode, int key,
			String json, Object object) {
	}
	
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		if(plannedEntity != null){
			Log.d("tt",String.valueOf(plannedEntity.description));
		}
		mRedActivity.unregisterReceiver(mRedBroadCast);
		redAdbgIv.setTag(R.id.imgview_cancel, true);
		shopIconIv.setTag(R.id.imgview_cancel,true);
		redAdbgIv.setImageBitmap(null);
		shopIconIv.setImageBitmap(null);
	}
	
	public class ReceiveBroadCast extends BroadcastReceiver{

		@Override
		public void onReceive(Context context, Intent intent) {
			BaseApplication.getApp();
			HashMap<String, Integer> map = BaseApplication.mRedCountTimeMap;
			// The lookup key combines the red-packet type value with the entity id, so
			// plannedEntity must be set when a broadcast arrives.
			String key = Util.parasRedType(CountTimeType.REDPACKET.findByValue(), plannedEntity.id);
			if(map.containsKey(key)){
				int time = map.get(key);
				mLeft_Hour = DateUtil.getCountDown_Hour(time);
				mLeft_min = DateUtil.getCountDown_min(time); 
				mLeft_sec = DateUtil.getCountDown_sec(time);
				
				RedCountTime timeEntity = (RedCountTime) MemoryCache.get("CAHCE_RED_COUNT");
				// The dialog branch runs only when 0 hours, 0 minutes and 10 seconds or fewer
				// remain.
				if(mLeft_Hour == 0 && mLeft_min == 0 && mLeft_sec <= 10){
					// The old flag is read before it is set to true. The first receiver to reach
					// this key sees false and shows the dialog; later ones see true and skip it.
					if(timeEntity != null && timeEntity.id.equals(key)){
						isShowDialog = timeEntity.isRedShow;
						timeEntity.isRedShow = true;
					}
					if(!isShowDialog){
						mHandler.sendEmptyMessage(1);
					}
				}
			}else{
				// A key that is not in the map shows 00:00:00.
				mLeft_Hour = 0;
				mLeft_min = 0; 
				mLeft_sec = 0;
			}
			// The clock is redrawn on every broadcast, not only when the key is found.
			mHandler.sendEmptyMessage(0);
		}
		
	}
	
	/**
	 * Message 0 redraws the clock and message 1 opens the dialog; both run on the thread this
	 * handler was created on.
	 */
	private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				// Each field is padded to two digits: 5 shows "05" and 12 shows "12".
				if(mLeft_sec > 9){
					secondTv.setText(""+mLeft_sec);
				}else{
					secondTv.setText("0"+mLeft_sec);
				}
				if(mLeft_min > 9){
					minuteTv.setText(""+mLeft_min);
				}else{
					minuteTv.setText("0"+mLeft_min);
				}
				if(mLeft_Hour > 9){
					hourTv.setText(""+mLeft_Hour);
				}else{
					hourTv.setText("0"+mLeft_Hour);
				}
				break;
			case 1:
				// The null check makes sure this fragment creates at most one dialog.
				if(dialog == null){
					isShowDialog=true;
					dialog= new RedPacketDialog(mRedActivity, R.style.red_dialog,RedPacketAdFragment.this,plannedEntity);
					dialog.setRedSuccedListener(new RedPacketDialog.GetSuccedInterface() {
						@Override
						public void getRedSuccedListener(boolean isSucced) {
							if(isSucced){
								mRedActivity.redFragmentUpdate();
							}
						}
					});
					try{
						// The dialog is not shown while the activity is finishing, and any
						// exception thrown by show is ignored.
						if(!mRedActivity.isFinishing()){
							dialog.show();
						}
					}catch(Exception e){
						
					}
					
				}
				break;
			default:
				break;
			}
		};
	};
}
