/*
 * Builds the home screen's advert banner inside a supplied container and rebuilds it when new home
 * data arrives. The constructor and update both go through initLayout, which inflates the banner
 * only when the result holds at least one advert. It then calls initView to size the pager and
 * initData to start it cycling through the adverts every 5000 ms. startTime, stopTime and
 * desroryResourse act on the pager built there and do nothing before one exists.
 */
package com.ralnevio.wuhuashenghuoquan.activity.item.home;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.ralnevio.wuhuashenghuoquan.R;
import com.ralnevio.wuhuashenghuoquan.activity.fragment.IndexHomeFragment;
import com.ralnevio.wuhuashenghuoquan.data.HomeResultBean;
import com.ralnevio.wuhuashenghuoquan.widget.MyImgScroll;

import java.util.List;

public class HomeActivity_Ad {
	private LinearLayout ovalLayout;
	private Context mContext;
	private ViewGroup rootView;
	private List<View> listViews;
	private LayoutInflater mLayoutInflater;
	public ViewGroup mView;
	private HomeResultBean result;
	private IndexHomeFragment mBaseFragment;
	public MyImgScroll myPager;
	/**
	 * Last known position of the banner in rootView, kept so update can reinsert it after it has
	 * been detached; starts at -1.
	 */
	private int mViewIndex = -1;
	
	public HomeActivity_Ad(Context mContext,ViewGroup rootView,HomeResultBean result) {
		super();
		this.mContext = mContext;
		this.result=result;
		this.rootView=rootView;
		mLayoutInflater = LayoutInflater.from(mContext);
		this.mBaseFragment = IndexHomeFragment.getInstance();
		initLayout(-1);
	}
	/**
	 * A negative index appends the banner plus a spacer view at the end of rootView. A
	 * non-negative index reinserts only the banner, because the spacer from the first build is
	 * still in place.
	 */
	private void initLayout(int index) {
		if(rootView!=null&&result!=null&&result.getmAdvList()!=null&&result.getmAdvList().size()>0){
			mView = (ViewGroup) mLayoutInflater.inflate(R.layout.csl_item_home_ad, null);
			mView.setFocusable(true);
			mView.setFocusableInTouchMode(true);
			mView.requestFocus();
			if(index<0){
				rootView.addView(mView, rootView.getChildCount());
				View mViewDistance = mLayoutInflater.inflate(R.layout.csl_item_activity_home_view, null);
				rootView.addView(mViewDistance, rootView.getChildCount());
			}else{
				rootView.addView(mView, index);
			}
			initView();
		}
	}
	
	public void update(HomeResultBean resultBean){
		this.result=resultBean;
		if(mView == null){
			initLayout(-1);
		}else{
			int viewIndex = rootView.indexOfChild(mView);
			// Detached banner: fall back to the remembered slot, clamped so addView stays in
			// range; e.g. remembered 5 with 3 children inserts at 3.
			if(viewIndex < 0){
				viewIndex = Math.min(mViewIndex, rootView.getChildCount());
			}
			mViewIndex = viewIndex;
			// If the new result has no adverts, initLayout adds nothing, so the banner stays
			// removed.
			rootView.removeViewInLayout(mView);
			initLayout(viewIndex);
		}
	}
	
	@SuppressLint("NewApi")
	private void initView() {
		myPager = (MyImgScroll) mView.findViewById(R.id.myvp);
		ovalLayout = (LinearLayout) mView.findViewById(R.id.vb);
		// mContext must be an Activity for this cast; e.g. a 1080 px wide display gives a 405 px
		// tall pager.
		Display display = ((Activity) mContext).getWindowManager().getDefaultDisplay();
		// banner height is 0.375 of the screen width
		double h = display.getWidth() * 0.375;
		RelativeLayout.LayoutParams lp =  (RelativeLayout.LayoutParams)myPager.getLayoutParams();
		lp.width = RelativeLayout.LayoutParams.MATCH_PARENT;
		lp.height = (int) h;
		myPager.setLayoutParams(lp);
		initData();
	}
	private void initData() {
		if(result.getmAdvList()!=null&&result.getmAdvList().size()>0)
		myPager.start(mContext, result.getmAdvList(), 5000,ovalLayout,
				R.layout.csl_ad_bottom_item, R.id.ad_item_v,
				R.drawable.dot_focused,R.drawable.dot_normal);
	}

	public void startTime(){
		if(myPager!=null){
			// Stopping first means a repeated call, such as on each resume, begins from a stopped
			// timer.
			myPager.stopTimer();
			myPager.startTimer();
		}
	}
	public void stopTime(){
		if(myPager!=null){
			myPager.stopTimer();
		}
	}
	public void desroryResourse(){
		if(myPager!=null){
			// Every pager child is cast to ImageView, tagged with imgview_cancel and has its
			// bitmap cleared.
			for(int i=0; i<myPager.getChildCount();i++){
				ImageView iv = (ImageView)myPager.getChildAt(i);
				if(iv!=null){
					iv.setTag(R.id.imgview_cancel, true);
					iv.setImageBitmap(null);
				}
			}
		}
	}
}
