/*
 * A red-packet dialog that sizes its two halves from the screen width, shows the shop's logo,
 * title and description, and in countdown mode swaps timer images each second until the packet can
 * be opened. Tapping the timer image reads the stored login, sends an unlogged user to the login
 * screen, and otherwise spins the image and requests the packet with mHandler as the reply target.
 * mHandler handles both the timer ticks (what 0) and the request result (what 1), and it stops the
 * timer and the spin. Outcomes are reported through GetSuccedInterface and may open a detail
 * activity.
 */
package com.ralnevio.wuhuashenghuoquan.view.dialog;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralnevio.wuhuashenghuoquan.R;
import com.ralnevio.wuhuashenghuoquan.activity.LoginActivity;
import com.ralnevio.wuhuashenghuoquan.activity.RedPacketGetDetailActivity;
import com.ralnevio.wuhuashenghuoquan.activity.RedPacketNotGetDetailActivity;
import com.ralnevio.wuhuashenghuoquan.base.BaseActivity;
import com.ralnevio.wuhuashenghuoquan.base.BaseFragment;
import com.ralnevio.wuhuashenghuoquan.core.manager.BitmapManager;
import com.ralnevio.wuhuashenghuoquan.core.utils.DensityUtils;
import com.ralnevio.wuhuashenghuoquan.core.utils.OLog;
import com.ralnevio.wuhuashenghuoquan.data.LoginBean;
import com.ralnevio.wuhuashenghuoquan.data.helper.NetStatus;
import com.ralnevio.wuhuashenghuoquan.data.helper.RedPacketHelper;
import com.ralnevio.wuhuashenghuoquan.data.red.RedPlannedEntity;
import com.ralnevio.wuhuashenghuoquan.data.red.RedReadEntity;
import android.view.animation.RotateAnimation;
import com.ralnevio.wuhuashenghuoquan.view.roundimage.RoundedImageView;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class RedPacketDialog extends Dialog implements android.view.View.OnClickListener{
	private Context mContext;
	private BaseActivity mActivity;
	private BaseFragment mFragment;
	private ImageView timeCountIv,colseRedIv;
	private RedPlannedEntity plannedEntity;
	private TextView shopNameTv;
	private TextView shopDesTv;
	private TextView redNoTitleTv;
	private RelativeLayout mUpLayout,mDownLayout;
	private RoundedImageView shopHeadIv;
	private RotateAnimation rotateAnimatin=null;
	private BitmapManager mImageLoader =new BitmapManager();
	private LoginBean mLoginBean;
	/**
	 * Seconds left in the countdown; the timer task decrements it and the handler maps the new
	 * value to an image.
	 */
	private int reClen =10;
	private ObjectAnimator rotationAnim;
	private float cX;
	private float cY;
	private boolean isRotate=true;
	/**
	 * Chooses countdown mode and which holder's mUserPreference onClick reads: mFragment when
	 * true, mActivity when false.
	 */
	private boolean isRockonTime=true;
	/**
	 * Set once an open request is sent; together with isRockonTime it gates the "look at all"
	 * link.
	 */
	private boolean isOpenRed=false;
	private LinearLayout noRedLayout,haveRedLayout;
	private TextView lookAtAllTv;
	private GetSuccedInterface mRedSuccedListener;
	private Timer mTimer=new Timer();
	/**
	 * Runs the view changes for timer ticks and request results, since TimerTask.run executes on
	 * the Timer's own thread.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				// reClen is read when the message is handled. The first tick comes after 1s (10 to
				// 9, time_9 image), and the tenth tick reaches 0, which makes the image tappable
				// and the close button visible.
				switch (reClen) {
				case 0:
					timeCountIv.setImageResource(R.drawable.cs_redpacket_opean_bg);
					colseRedIv.setVisibility(View.VISIBLE);
					timeCountIv.setClickable(true);
					mTimer.cancel();
					break;
				case 1:
					timeCountIv.setImageResource(R.drawable.cs_redpacket_time_1);
					break;
				case 2:
					timeCountIv.setImageResource(R.drawable.cs_redpacket_time_2);
					break;
				case 3:
					timeCountIv.setImageResource(R.drawable.cs_redpacket_time_3);
					break;
				case 4:
					timeCountIv.setImageResource(R.drawable.cs_redpacket_time_4);
					break;
				case 5:
					timeCountIv.setImageResource(R.drawable.cs_redpacket_time_5);
					break;
				case 6:
					timeCountIv.setImageResource(R.drawable.cs_redpacket_time_6);
					break;
				case 7:
					timeCountIv.setImageResource(R.drawable.cs_redpacket_time_7);
					break;
				case 8:
					timeCountIv.setImageResource(R.drawable.cs_redpacket_time_8);
					break;
				case 9:
					timeCountIv.setImageResource(R.drawable.cs_redpacket_time_9);
					break;
				default:
					break;
				}
				break;
			case 1:
				// The timer is cancelled here too, so a tick arriving after the open request
				// cannot overwrite the result image.
				mTimer.cancel();
				isRotate=false;
				// Stops the endless spin started by setRotateAnimation; its cancel listener resets
				// rotationY to 0.
				if(rotationAnim!=null&&rotationAnim.isRunning()){
					rotationAnim.cancel();
				}
				NetStatus status=(NetStatus) msg.obj;
				// Codes 500 and 505 both notify the listener and open the claimed-detail screen.
				// 504 shows the empty-packet layout without reading the JSON body.
				if ("500".equals(status.info)) {
					mRedSuccedListener.getRedSuccedListener(true);
					toIntentActivity(0);
				} else if("504".equals(status.info)){
					timeCountIv.setImageResource(R.drawable.cs_redpacket_time_no);
					timeCountIv.setClickable(false);
					noRedLayout.setVisibility(View.VISIBLE);
					lookAtAllTv.setVisibility(View.VISIBLE);
					haveRedLayout.setVisibility(View.GONE);
					mRedSuccedListener.getRedSuccedListener(true);
				}else if("505".equals(status.info)){
					mRedSuccedListener.getRedSuccedListener(true);
					toIntentActivity(0);
				}else{
					// Any other code shows the empty-packet state. Only 506 puts the server's
					// "msg" text in the title. A JSONException leaves the views unchanged and only
					// prints the trace.
					try {
						JSONObject json=new JSONObject(status.json);
						String infoMsg=json.getString("msg");
						OLog.d("TAG", "msg: "+infoMsg);
						timeCountIv.setImageResource(R.drawable.cs_redpacket_time_no);
						timeCountIv.setClickable(false);
						noRedLayout.setVisibility(View.VISIBLE);
						if ("506".equals(status.info)) {
							redNoTitleTv.setText(infoMsg);
						}
						lookAtAllTv.setVisibility(View.VISIBLE);
						haveRedLayout.setVisibility(View.GONE);
						mRedSuccedListener.getRedSuccedListener(true);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					
				}
				break;
			default:
				break;
			}
		};
	};
	
	/**
	 * Fires every second after a 1s delay once onCreate schedules it. Each run decrements reClen
	 * and posts a tick for the handler.
	 */
	TimerTask task = new TimerTask() {
		
		@Override
		public void run() {
			reClen--;
			mHandler.sendEmptyMessage(0);
		}
	};
	
	private RedPacketDialog(Context context) {
		super(context);
		this.mContext=context;
	}
	/**
	 * Countdown-capable variant fed by a RedReadEntity. Its fields are copied into a new
	 * RedPlannedEntity so onCreate and onClick read one type. A null entity leaves plannedEntity
	 * null.
	 */
	public RedPacketDialog(Context context, int theme,BaseActivity mActivity,RedReadEntity redReadEntity,boolean isRockonTime) {
		super(context, theme);
		this.mContext=context;
		this.mActivity=mActivity;
		if (redReadEntity!=null) {
			plannedEntity=new RedPlannedEntity();
			plannedEntity.id=redReadEntity.id;
			plannedEntity.actual_count=redReadEntity.actual_count;
			plannedEntity.company_id=redReadEntity.company_id;
			plannedEntity.description=redReadEntity.description;
			plannedEntity.get_flag=redReadEntity.get_flag;
			plannedEntity.id=redReadEntity.id;
			plannedEntity.left_time=redReadEntity.left_time;
			plannedEntity.logo=redReadEntity.logo;
			plannedEntity.picture=redReadEntity.picture;
			plannedEntity.share_flag=redReadEntity.share_flag;
			plannedEntity.title=redReadEntity.title;
			plannedEntity.total_count=redReadEntity.total_count;
			plannedEntity.total_money=redReadEntity.total_money;
		}
		this.isRockonTime=isRockonTime;
	}
	
	/**
	 * Fragment variant. isRockonTime keeps its default of true, so this dialog always counts down
	 * and onClick reads login data from mFragment.
	 */
	public RedPacketDialog(Context context, int theme,BaseFragment mFragment, RedPlannedEntity plannedEntity) {
		super(context, theme);
		mContext=context;
		this.mFragment=mFragment;
		this.plannedEntity=plannedEntity;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cs_redpacket_open_layout);
		// Not cancelable, so the dialog closes only through the close button or a request outcome
		// that navigates away.
		setCancelable(false);
		mUpLayout=(RelativeLayout) findViewById(R.id.redpacket_up);
		mDownLayout=(RelativeLayout) findViewById(R.id.redpacket_down);
		int swidht=DensityUtils.getDisplayMetrics(mContext).widthPixels;
		// Each half is 4/5 of the screen width and 3/4 of that tall. For a 1080px screen, w = 864
		// and h = 648.
		int w=(int) (swidht*4.0f/5.0f);
		int h=(int)((w*3.0f/2.0f)/2.0f);
		mUpLayout.getLayoutParams().width=w;
		mUpLayout.getLayoutParams().height=h;
		mDownLayout.getLayoutParams().width=w;
		mDownLayout.getLayoutParams().height=h;
		
		noRedLayout=(LinearLayout) findViewById(R.id.no_red_layout);
		haveRedLayout=(LinearLayout) findViewById(R.id.have_red_layout);
		colseRedIv=(ImageView) findViewById(R.id.redpacket_colse);
		shopHeadIv=(RoundedImageView) findViewById(R.id.shop_head_iv);
		// Logo side is w*140/540. For w = 864 that gives 224px.
		int shopIvWidth=(int) (w*140.0f/540.0f);
		int shopIvHeight=shopIvWidth;
		shopHeadIv.getLayoutParams().width=shopIvWidth;
		shopHeadIv.getLayoutParams().height=shopIvHeight;
		shopNameTv=(TextView) findViewById(R.id.shop_name_tv);
		shopDesTv=(TextView) findViewById(R.id.shop_des_tv);
		timeCountIv=(ImageView) findViewById(R.id.time_count_iv);
		// Timer image side is w*200/540 with a top margin of h/17. For w = 864 and h = 648 that
		// gives 320px and 38px.
		int ivwidht=(int) (w*200.0f/540.0f);
		int ivheight=ivwidht;
		int margintop=(int) (h/17.0f);
		RelativeLayout.LayoutParams ly=(RelativeLayout.LayoutParams) timeCountIv.getLayoutParams();
		ly.width=ivwidht;
		ly.height=ivheight;
		ly.setMargins(0, margintop, 0, 0);
		lookAtAllTv=(TextView) findViewById(R.id.look_at_all);
		redNoTitleTv=(TextView) findViewById(R.id.red_no_title_tv);
		colseRedIv.setOnClickListener(this);
		timeCountIv.setOnClickListener(this);
		lookAtAllTv.setOnClickListener(this);
		mImageLoader.display(shopHeadIv,plannedEntity.logo);
		if (!TextUtils.isEmpty(plannedEntity.title)) {
			shopNameTv.setText(plannedEntity.title);
		}
		if (!TextUtils.isEmpty(plannedEntity.description)) {
			shopDesTv.setText(plannedEntity.description);
		}
		// Countdown mode keeps the timer image unclickable until the tenth tick. Otherwise the
		// open state is shown at once.
		if (isRockonTime) {
			timeCountIv.setClickable(false);
			mTimer.schedule(task, 1000,
					1000);
		}else{
			colseRedIv.setVisibility(View.VISIBLE);
			timeCountIv.setClickable(true);
			timeCountIv.setImageResource(R.drawable.cs_redpacket_opean_bg);
		}
		
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.redpacket_colse:
			// The listener is told only in countdown mode; in the other mode closing reports
			// nothing.
			if (isRockonTime) {
				mRedSuccedListener.getRedSuccedListener(true);
			}
			mTimer.cancel();
			dismiss();
			break;
		case R.id.time_count_iv:
			timeCountIv.setImageResource(R.drawable.cs_redpacket_rota);
			// The login source follows isRockonTime, matching the holder the constructor stored.
			if (!isRockonTime) {
				mLoginBean = (LoginBean) mActivity.mUserPreference
						.getObject("APP_USER_KEY");
			}else{
				mLoginBean = (LoginBean) mFragment.mUserPreference
						.getObject("APP_USER_KEY");
			}
			// A missing user or an empty id opens LoginActivity and leaves the dialog showing with
			// the rotation image but no spin.
			if (mLoginBean==null||TextUtils.isEmpty(mLoginBean.id)) {
				Intent intent = new Intent(mContext, LoginActivity.class);
				mContext.startActivity(intent);
				return;
			}
			// The spin starts before the request is sent, and the handler's what 1 branch stops
			// it.
			isOpenRed=true;
			setRotateAnimation();
			RedPacketHelper.getLuckMoneyGet(mContext, plannedEntity.id, mLoginBean.id, mHandler);
			break;
		case R.id.look_at_all:
			// Detail is reachable only after an open attempt or in countdown mode.
			if (isOpenRed||isRockonTime) {
				toIntentActivity(1);
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * Dismisses first, then starts the detail activity for the packet id. Type 0 opens the claimed
	 * detail and type 1 the unclaimed one.
	 */
	private void toIntentActivity(int type){
		dismiss();
		Intent intent=new Intent();
		switch (type) {
		case 0://红包已领取详情
			intent.setClass(mContext, RedPacketGetDetailActivity.class);
			intent.putExtra("id", plannedEntity.id);
			break;
		case 1://红包未领取详情
			intent.setClass(mContext, RedPacketNotGetDetailActivity.class);
			intent.putExtra("id", plannedEntity.id);
			break;
		default:
			break;
		}
		mContext.startActivity(intent);
	}
	
	/**
	 * Spins the timer image around Y, 0 to 360 degrees every 700ms with linear speed, repeating
	 * until cancelled. The listener resets the angle to 0 so the image is not left half turned.
	 */
	private void setRotateAnimation() {
		cX=timeCountIv.getWidth()/2.0f;
		cY=timeCountIv.getHeight()/2.0f;
		rotationAnim=ObjectAnimator.ofFloat(timeCountIv, "rotationY",0.0f,360.0f);
		rotationAnim.setDuration(700);
		rotationAnim.setInterpolator(new LinearInterpolator());
		rotationAnim.setRepeatMode(ValueAnimator.RESTART);
		rotationAnim.setRepeatCount(ValueAnimator.INFINITE);
		rotationAnim.start();
		rotationAnim.addListener(new Animator.AnimatorListener() {
			
			@Override
			public void onAnimationStart(Animator animation) {
				
			}
			
			@Override
			public void onAnimationRepeat(Animator animation) {
				
			}
			
			@Override
			public void onAnimationEnd(Animator animation) {
				timeCountIv.setRotationY(0);
			}
			
			@Override
			public void onAnimationCancel(Animator animation) {
				timeCountIv.setRotationY(0);
			}
		});
	}
	
	/**
	 * The dialog calls this with true after close in countdown mode and after each shown request
	 * outcome. A listener must be set before those paths run.
	 */
	public interface GetSuccedInterface{
		void getRedSuccedListener(boolean isSucced);
	}
	public void setRedSuccedListener(GetSuccedInterface listener){
		mRedSuccedListener=listener;
	}
}
