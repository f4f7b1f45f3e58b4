/*
 * Builds the home screen's shortcut panel: a grid of shortcut icons above a headline strip that
 * can show the newest and the hot news item. initLayout inflates the panel when there is at least
 * one shortcut. initView then binds the views and icons, and initShortcut fills the grid and the
 * headline. When both headlines exist, a Timer posts message 1 every 5 s. The handler starts a
 * slide-out animation whose end swaps the headline and slides it back in. stopTimer ends that
 * cycle; desroryResourse clears grid icons and refreshResourse makes the adapter rebind them.
 */
package com.ralnevio.wuhuashenghuoquan.activity.item.home;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralnevio.wuhuashenghuoquan.R;
import com.ralnevio.wuhuashenghuoquan.activity.NewsdetailsActivity;
import com.ralnevio.wuhuashenghuoquan.activity.fragment.IndexHomeFragment;
import com.ralnevio.wuhuashenghuoquan.adapter.MenuItemAdapter;
import com.ralnevio.wuhuashenghuoquan.core.manager.BitmapManager;
import com.ralnevio.wuhuashenghuoquan.data.HomeResultBean;
import com.ralnevio.wuhuashenghuoquan.data.home.AppHotNews;
import com.ralnevio.wuhuashenghuoquan.data.home.AppNewsNew;
import com.ralnevio.wuhuashenghuoquan.data.home.AppShortcutEntity;
import com.ralnevio.wuhuashenghuoquan.utils.AnimationsUtils;
import com.ralnevio.wuhuashenghuoquan.view.IGridView;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class HomeActivity_MenuItem implements ViewPager.OnPageChangeListener {

	private Context mContext;

	private LayoutInflater mInflater;
	private HomeResultBean mResultBean;
	private List<View> menuList;
	private AppNewsNew mNewsnew;
	private AppHotNews mHotNews;

	private MenuItemAdapter menuItemAdapter;
	private ViewGroup mRootView;
	private RelativeLayout top_layout;
	private Timer mTimer;
	private TimerTask mTimerTask;

	private TextView mSampleView;
	private int SHOW_MODE = 1;
	private IndexHomeFragment mBaseFragment;

	public ViewGroup mView;
	private int mPageNumber = 8;
	private Animation out;
	/**
	 * True while the newest headline is shown, false for the hot one; it picks the tap target and
	 * the next swap.
	 */
	private boolean isNew = true;
	private int menu_item_Height = 0;

	private IGridView igridView;
	private Animation in;
	private Drawable new_drawable;
	private Drawable hot_drawable;

	/**
	 * Created on the constructing thread, so the Timer's background thread can post message 1 here
	 * and the animation starts on this handler's thread instead of the timer thread.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				mSampleView.startAnimation(out);
				break;
			}
		}
	};

	private BitmapManager mImageLoader = new BitmapManager();

	public HomeActivity_MenuItem(Context context, ViewGroup rootView,
			int show_mode, HomeResultBean resultBean) {
		mContext = context;
		mInflater = LayoutInflater.from(mContext);
		this.SHOW_MODE = show_mode;
		this.mResultBean = resultBean;
		this.mRootView = rootView;
		this.mBaseFragment = IndexHomeFragment.getInstance();
		initLayout(-1);
	}

	private void initLayout(int index) {
		if (mRootView != null && mResultBean != null
				&& mResultBean.getmShortcuts() != null
				&& mResultBean.getmShortcuts().size() > 0) {
			// All modes inflate the same layout, so SHOW_MODE does not change the panel's look
			// here.
			switch (SHOW_MODE) {
			case 1:
				mView = (ViewGroup) mInflater.inflate(
						R.layout.csl_item_tab_home_short_pager, null);
				break;
			case 2:
				mView = (ViewGroup) mInflater.inflate(
						R.layout.csl_item_tab_home_short_pager, null);
				break;
			case 0:
				mView = (ViewGroup) mInflater.inflate(
						R.layout.csl_item_tab_home_short_pager, null);
				break;
			default:
				mView = (ViewGroup) mInflater.inflate(
						R.layout.csl_item_tab_home_short_pager, null);
				break;
			}
			// Negative index appends the panel plus a spacer; otherwise only the panel returns to
			// its old slot.
			if (index < 0) {
				mRootView.addView(mView, mRootView.getChildCount());
				View mViewDistance = mInflater.inflate(
						R.layout.csl_item_activity_home_view, null);
				mRootView.addView(mViewDistance, mRootView.getChildCount());
			} else {
				mRootView.addView(mView, index);
			}
			initView();
			// Must follow initView, which sets igridView, top_layout and the headline icons that
			// initShortcut uses.
			initShortcut(mResultBean);
		}
	}

	private void initView() {
		new_drawable=mContext.getResources().getDrawable(R.drawable.cs_index_news_best_new);
		hot_drawable = mContext.getResources().getDrawable(R.drawable.cs_index_news_best_hot);
		// setCompoundDrawables draws with the drawable's own bounds, so without these the icons
		// would have no size.
		new_drawable.setBounds(0, 0, new_drawable.getMinimumWidth(),new_drawable.getMinimumHeight());
		hot_drawable.setBounds(0, 0, hot_drawable.getMinimumWidth(),hot_drawable.getMinimumHeight());
		top_layout = (RelativeLayout) mView.findViewById(R.id.top_layout);
		mSampleView = (TextView) mView.findViewById(R.id.news_content);
		top_layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(mContext, NewsdetailsActivity.class);
				// Offline taps do nothing; the shown headline's id is sent as intent.detailId, and
				// nothing opens if that headline is null.
				if (mBaseFragment != null && mBaseFragment.isNetwork()) {
					if (isNew) {
						if (mNewsnew != null) {
							intent.putExtra("intent.detailId",
									String.valueOf(mNewsnew.getId()));
							mContext.startActivity(intent);
						}
					} else {
						if (mHotNews != null) {
							intent.putExtra("intent.detailId",
									String.valueOf(mHotNews.getId()));
							mContext.startActivity(intent);
						}
					}
				}
			}
		});
		igridView = (IGridView) mView.findViewById(R.id.menu_item_girdView);
	}

	public void update(HomeResultBean resultBean, int show_mode) {
		mResultBean = resultBean;
		SHOW_MODE = show_mode;
		if (mView == null) {
			initLayout(-1);
		} else {
			// A detached panel gives -1, which rebuilds it at the end with a new spacer.
			int viewIndex = mRootView.indexOfChild(mView);
			mRootView.removeViewInLayout(mView);
			initLayout(viewIndex);
			// With no shortcuts nothing is rebuilt; keep the old view hidden in its slot for later updates.
			if (mRootView.indexOfChild(mView) < 0) {
				mView.setVisibility(View.GONE);
				mRootView.addView(mView, viewIndex);
			}
		}
		
	}

	/**
	 * The headline strip is hidden when both news items are null; otherwise initNews sets it up.
	 */
	protected void initShortcut(HomeResultBean home) {
			List<AppShortcutEntity> items = home.getmShortcuts();
			initDataToPanel(items);
		
		mNewsnew = home.getmNewsNew();
		mHotNews = home.getmHotNew();
		if (mNewsnew == null && mHotNews == null) {
			top_layout.setVisibility(View.GONE);
		} else {
			top_layout.setVisibility(View.VISIBLE);
			initNews();
		}
	}

	private void initNews() {
		// The timer is scheduled only when both headlines exist, and only its message starts the
		// out animation, so onAnimationEnd always has both items to swap between.
		mTimer = new Timer();
		mTimerTask = new TimerTask() {
			@Override
			public void run() {
				handler.sendEmptyMessage(1);
			}
		};
		if (mNewsnew != null) {
			isNew = true;
			setSampleView(mNewsnew.getTitle(), new_drawable);

			if (mHotNews != null) {
				// First swap after 5 s, then one every 5 s.
				mTimer.schedule(mTimerTask, 5000, 5000); // 开始timer时间
			}
		} else {
			if (mHotNews != null) {
				isNew = false;
				setSampleView(mHotNews.getTitle(), hot_drawable);
			}
		}
		// Unspecified specs measure the text's natural height before layout.
		int w = View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED);
		int h = View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED);
		mSampleView.measure(w, h);
		// Slide distance is 1.6 times that height so the text clears the strip, e.g. 30 px
		// measured gives 48 px.
		int height = (int) (mSampleView.getMeasuredHeight() * 1.6);
		// out moves up from 0 to -height over 500 ms; in enters from height below and settles at
		// 0.
		out = AnimationsUtils.getTranslateAnimation(0.0f, 0.0f, 0.0f,
				-height, 500);
		in = AnimationsUtils.getTranslateAnimation(0.0f, 0.0f, height,
				0.0f, 500);
		// after sliding out, swap between the new and hot headline and slide back in
		out.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// isNew describes what was just shown, so the other headline replaces it and the
				// flag flips.
				if (isNew) {
					setSampleView(mHotNews.getTitle(),hot_drawable);
					isNew = false;
				} else {
					setSampleView(mNewsnew.getTitle(),new_drawable);
					isNew = true;
				}
				mSampleView.startAnimation(in);
			}
		});
	}
	/**
	 * Does nothing before initNews has run; a cancelled Timer cannot be rescheduled, so initNews
	 * creates a new one on the next rebuild.
	 */
	public void stopTimer(){
		if(mTimer!=null){
			mTimer.cancel();
		}
		if(mTimerTask!=null){
			mTimerTask.cancel();
		}
	}
	private void setSampleView(String title,Drawable drawable) {
		mSampleView.setText(title);
		mSampleView.setCompoundDrawables(drawable, null, null, null);
		// 10 px gap between the icon and the headline text.
		mSampleView.setCompoundDrawablePadding(10);
	}

	// more than 8 shortcuts: show the first 7 plus a "more" entry
	private void initDataToPanel(List<AppShortcutEntity> items) {
		// The grid shows at most 8 entries. With 10 items and a non-empty index_set_more, it gets
		// items 0–6 plus a more entry using that image. With no such image, it gets items 0–7.
		// Lists of 8 or fewer go to the adapter unchanged.
		final List<AppShortcutEntity> temItems = new ArrayList<AppShortcutEntity>();
		if (items.size() > 8) {
			for (int i = 0; i < 7; i++) {
				temItems.add(items.get(i));
			}
			if (mResultBean.getIndex_set_more() != null
					&& mResultBean.getIndex_set_more().length() > 0) {
				AppShortcutEntity shortCut = new AppShortcutEntity();
				shortCut.setImageUrl(mResultBean.getIndex_set_more());
				shortCut.setMore(true);
				temItems.add(shortCut);
			} else {
				temItems.add(items.get(7));
			}
			menuItemAdapter = new MenuItemAdapter(mContext, temItems);
		} else {
			menuItemAdapter = new MenuItemAdapter(mContext, items);
		}
		igridView.setAdapter(menuItemAdapter);
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public void onPageScrolled(int index, float arg1, int arg2) {
	}

	@Override
	public void onPageSelected(int arg0) {
	}

	/**
	 * Each grid cell must contain an item_menu ImageView; its bitmap is cleared.
	 */
	public void desroryResourse() {
		if (igridView != null) {
			for (int i = 0; i < igridView.getChildCount(); i++) {
				View view = igridView.getChildAt(i);
				ImageView iv = (ImageView) view.findViewById(R.id.item_menu);
				iv.setImageBitmap(null);
			}
		}
	}

	/**
	 * Rebinds every grid cell, e.g. after desroryResourse cleared their images.
	 */
	public void refreshResourse() {
		if (menuItemAdapter != null) {
			menuItemAdapter.notifyDataSetChanged();
		}
	}
}
