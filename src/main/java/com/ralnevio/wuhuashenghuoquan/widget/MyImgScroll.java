/*
 * Ad banner pager. start builds one ImageView page per ad, loads its picture through BitmapManager
 * over a placeholder, links its click to MappingUtils with the ad's mapping, and inflates a
 * matching dot into an optional container. A page-change listener highlights the selected dot. A
 * Handler task moves forward one page per interval, wraps to the first page, and reschedules
 * itself. start calls stopTimer first and startTimer last, so calling start again replaces the
 * pages and restarts the cycle.
 */
package com.ralnevio.wuhuashenghuoquan.widget;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ralnevio.wuhuashenghuoquan.R;
import com.ralnevio.wuhuashenghuoquan.activity.item.home.MappingUtils;
import com.ralnevio.wuhuashenghuoquan.core.manager.BitmapManager;
import com.ralnevio.wuhuashenghuoquan.data.home.AppAdvEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 广告轮播：每个广告一页（页就是 ImageView），按间隔自动翻到下一页，最后一页之后回到第一页；
 * 圆点容器里每页一个圆点，当前页的圆点换成选中的背景；点击广告按它的 mapping 跳转（MappingUtils）
 */
public class MyImgScroll extends ViewPager {

	private List<AppAdvEntity> mAdvList = new ArrayList<AppAdvEntity>();
	private List<ImageView> mPages = new ArrayList<ImageView>();
	private List<View> mDots = new ArrayList<View>();
	/**
	 * Interval in milliseconds between automatic page turns; zero or less keeps startTimer from
	 * posting the task.
	 */
	private int mScrollTime;
	private int mFocusedId;
	private int mNormalId;
	private BitmapManager mImageLoader = new BitmapManager();
	private Handler mHandler = new Handler();

	/**
	 * 翻到下一页，再等一个间隔
	 */
	private Runnable mScrollTask = new Runnable() {
		@Override
		public void run() {
			if (mPages.size() > 1) {
				// The modulo wraps from the last page back to 0; with 3 pages, current page 2 goes
				// to 0.
				setCurrentItem((getCurrentItem() + 1) % mPages.size());
			}
			// Reposts itself on every run, so the cycle goes on until stopTimer removes it.
			mHandler.postDelayed(this, mScrollTime);
		}
	};

	public MyImgScroll(Context context) {
		super(context);
	}

	public MyImgScroll(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * 放入广告并开始轮播
	 * 
	 * @param context
	 *            点击广告时用它跳转
	 * @param list
	 *            广告
	 * @param scrollTime
	 *            自动翻页的间隔（毫秒），不大于 0 时不自动翻页
	 * @param ovalLayout
	 *            圆点的容器，可为 null
	 * @param ovalLayoutId
	 *            一个圆点的布局
	 * @param ovalLayoutItemId
	 *            圆点布局里圆点的 id
	 * @param focusedId
	 *            当前页圆点的背景
	 * @param normalId
	 *            其他页圆点的背景
	 */
	public void start(final Context context, List<AppAdvEntity> list, int scrollTime,
			LinearLayout ovalLayout, int ovalLayoutId, int ovalLayoutItemId, int focusedId,
			int normalId) {
		// Removes any task pending from an earlier start before the lists are rebuilt.
		stopTimer();
		mAdvList = list;
		mScrollTime = scrollTime;
		mFocusedId = focusedId;
		mNormalId = normalId;
		// Pages and dots are rebuilt from scratch, and old dot views are removed from the
		// container.
		mPages.clear();
		mDots.clear();
		if (ovalLayout != null) {
			ovalLayout.removeAllViews();
		}
		LayoutInflater inflater = LayoutInflater.from(context);
		for (int i = 0; i < mAdvList.size(); i++) {
			// Declared final so that each page's click listener captures its own ad.
			final AppAdvEntity adv = mAdvList.get(i);
			ImageView iv = new ImageView(context);
			iv.setScaleType(ImageView.ScaleType.FIT_XY);
			iv.setImageResource(R.drawable.cs_pub_default_pic);
			iv.setContentDescription(adv.getTitle());
			mImageLoader.display(iv, adv.getPicture());
			iv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					MappingUtils.mappingJumpByAd(context, adv.getMapping());
				}
			});
			mPages.add(iv);
			if (ovalLayout != null) {
				View dotLayout = inflater.inflate(ovalLayoutId, ovalLayout, false);
				ovalLayout.addView(dotLayout);
				// The dot is the view with ovalLayoutItemId inside each inflated layout, so index
				// i in mDots matches page i.
				mDots.add(dotLayout.findViewById(ovalLayoutItemId));
			}
		}
		// A new adapter is set so the pager reads the rebuilt page list.
		setAdapter(new AdvPagerAdapter());
		setOnPageChangeListener(new SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				selectDot(position);
			}
		});
		// Highlights the first dot for the starting page.
		selectDot(0);
		startTimer();
	}

	private void selectDot(int position) {
		for (int i = 0; i < mDots.size(); i++) {
			// With no container, mDots is empty and nothing is highlighted.
			mDots.get(i).setBackgroundResource(i == position ? mFocusedId : mNormalId);
		}
	}

	/**
	 * 开始自动翻页
	 */
	public void startTimer() {
		mHandler.removeCallbacks(mScrollTask);
		// Not started for one page or a non-positive interval; removing the task first keeps two
		// copies from running at once.
		if (mScrollTime > 0 && mPages.size() > 1) {
			mHandler.postDelayed(mScrollTask, mScrollTime);
		}
	}

	/**
	 * 停止自动翻页
	 */
	public void stopTimer() {
		mHandler.removeCallbacks(mScrollTask);
	}

	private class AdvPagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return mPages.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// Pages are built ahead of time and kept in mPages, so instantiateItem only attaches
			// the stored view and destroyItem only detaches it.
			ImageView page = mPages.get(position);
			container.addView(page);
			return page;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}
}
