/*
 * Shows a three-page image guide in a pager and leaves for MainActivity once the user taps while
 * the last page is selected. The adapter decodes each drawable into a bitmap the first time its
 * page is built and keeps both the ImageView and the bitmap for reuse. Each image's click goes to
 * the activity's widgetClick, which checks the page index last reported by the indicator's
 * listener. Leaving records a per-version first-open flag, and onDestroy recycles every cached
 * bitmap.
 */
package com.ralnevio.wuhuashenghuoquan.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.ralnevio.wuhuashenghuoquan.R;
import com.ralnevio.wuhuashenghuoquan.base.BaseActivity;
import com.ralnevio.wuhuashenghuoquan.base.BaseApplication;
import com.ralnevio.wuhuashenghuoquan.core.ui.BindView;
import com.ralnevio.wuhuashenghuoquan.view.imageviewpager.indicator.CirclePageIndicator;
import com.ralnevio.wuhuashenghuoquan.view.imageviewpager.indicator.HackyViewPager;

import java.util.ArrayList;

/**
 * 用户引导页
 *
 */
public class UserGuideActivity extends BaseActivity {
	@BindView(id = R.id.pager)
	private HackyViewPager pager;
	@BindView(id = R.id.indicator)
	private CirclePageIndicator mIndicator;
	@BindView(id = R.id.splash_btn_go, click = true)
	private Button mBtnGo; // 立即体验mBtnGo
	private ImagePagerAdapter adapter;
	/**
	 * Page drawables in display order; the count and the last index (length - 1) drive both
	 * getCount and the "last page" check in widgetClick.
	 */
	private final int resoursImage[] = {
			R.drawable.page_1,
			R.drawable.page_2,
			R.drawable.page_3,
			};

	@Override
	public void setRootView() {
		setContentView(R.layout.app_activity_user_guide);
	}

	@Override
	public void initData() {
		super.initData();
	}

	@Override
	public void initWidget() {
		super.initWidget();
		pager.setAdapter(adapter = new ImagePagerAdapter(this));
		pager.setCurrentItem(0);
		mIndicator.setViewPager(pager);
		mIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageSelected(int arg0) {
				// Kept so widgetClick knows the current page; it starts at 0, matching
				// setCurrentItem(0).
				selposition = arg0;
			}
		});
	}

	/**
	 * 跳转至主页面
	 */
	private void jumpToMain() {
		Intent intent = new Intent();
		// Forwards this extra unchanged to MainActivity, so a value handed to the guide is not
		// lost on the way to the main screen.
		intent.putExtra("INTENT_JPUSH_EXTRA_KEY",
				getIntent().getStringExtra("INTENT_JPUSH_EXTRA_KEY"));
		intent.setClass(mActivity, MainActivity.class);
		startActivity(intent);
		// Finishing removes the guide from the back stack, so Back from MainActivity does not
		// return here.
		finish();
	}

	private int selposition;

	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		// With three images, only a tap while page index 2 is selected proceeds; taps on pages 0
		// and 1 do nothing.
		if (selposition == resoursImage.length - 1) {
			String curVersion = BaseApplication.getApp().getAppVersion();
			// The key joins the current version string with "_first_open", so the flag is stored
			// separately for each app version.
			mSplashPreference.write(curVersion + "_first_open", false);
			jumpToMain();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the decoded page bitmaps once the activity is gone.
		adapter.recyResours();
	}

	private class ImagePagerAdapter extends PagerAdapter {
		private Context mContext;
		private LayoutInflater inflater;
		private ArrayList<ImageView> mImages = new ArrayList();
		private ArrayList<Bitmap> mbitmaps = new ArrayList<Bitmap>();

		ImagePagerAdapter(Context context) {
			mContext = context;
			inflater = getLayoutInflater();
		}

		/**
		 * Only detaches the view; it stays in mImages, so instantiateItem can re-add the same
		 * ImageView without decoding again.
		 */
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			((ViewPager) container).removeView((View) object);
		}

		@Override
		public void finishUpdate(View container) {
		}

		@Override
		public int getCount() {
			return resoursImage.length;
		}

		@Override
		public Object instantiateItem(ViewGroup view, int position) {
			// A page is decoded only when the cache holds fewer entries than position + 1;
			// afterwards the cached view is reused.
			if (mImages.size() <= position) {
				ImageView img = new ImageView(BaseApplication.getApp());
				img.setScaleType(ImageView.ScaleType.FIT_XY);
				Bitmap bit = BitmapFactory.decodeResource(getResources(),
						resoursImage[position]);
				img.setImageBitmap(bit);
				mImages.add(img);
				mbitmaps.add(bit);
				// Routes taps on the image to the activity's click handling, which ends up in
				// widgetClick.
				img.setOnClickListener(UserGuideActivity.this);
			}
			view.addView(mImages.get(position));
			return mImages.get(position);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		public void recyResours() {
			if (!mImages.isEmpty()) {
				for (int i = 0; i < mImages.size(); i++) {
					// Clearing the image first keeps the view from drawing a bitmap that is about
					// to be recycled.
					mImages.get(i).setImageBitmap(null);
					Bitmap map = mbitmaps.get(i);
					if (map != null && !map.isRecycled()) {
						map.recycle();
					}
				}
			}
		}
	}
}
