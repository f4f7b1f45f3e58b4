/*
 * Full-screen pager that shows the image paths passed in the launching intent, starting at a given
 * index, with a "current/total" counter in the title. Each path is wrapped in a selection item
 * that starts out selected, and setEdit can unselect items by index. When the screen was opened in
 * edit mode, closing it returns the paths that are still selected as the activity result.
 */
package com.ralnevio.wuhuashenghuoquan.activity;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.widget.TextView;

import com.ralnevio.wuhuashenghuoquan.R;
import com.ralnevio.wuhuashenghuoquan.adapter.ImgPagerAdapter;
import com.ralnevio.wuhuashenghuoquan.base.BaseActivity;
import com.ralnevio.wuhuashenghuoquan.core.ui.BindView;
import com.ralnevio.wuhuashenghuoquan.core.utils.StringUtils;
import com.ralnevio.wuhuashenghuoquan.data.forum.SelpicImageItem;

import java.util.ArrayList;
import java.util.List;

public class ShowImagesActivity extends BaseActivity {

	@BindView(id = R.id.showimgs_viewpager)
	private ViewPager mViewPager;

	@BindView(id = R.id.showimg_title)
	private TextView title;

	private List<SelpicImageItem> urlList;

	private ImgPagerAdapter mAdapter;

	public static final String KEY_IMGLIST = "imgurllist";

	public static final String KEY_POSITION = "position";

	public static final String KEY_EDIT = "edit";

	public static final String KEY_RETURN_IMGLIST = "returnimgurllist";

	private List<String> myurlList;

	private boolean isedit;

	private int position = 0;

	/**
	 * Cleared as a side effect of getPosition and otherwise only read through isUse().
	 */
	private boolean isUse = true;

	@Override
	public void setRootView() {
		setContentView(R.layout.showimgs);
	}

	@Override
	public void initData() {
		myurlList = getIntent().getStringArrayListExtra(KEY_IMGLIST);
		position = getIntent().getIntExtra(KEY_POSITION, 0);
		isedit = getIntent().getBooleanExtra(KEY_EDIT, false);
		urlList = new ArrayList<SelpicImageItem>();
		// A missing or empty list leaves urlList empty, so the title later reads "1/0" at the
		// default position.
		if (StringUtils.isNULLorEmpty(myurlList)) {
			return;
		}
		// Every image starts selected, so an edit session with no changes returns the full input
		// list.
		for (int i = 0; i < myurlList.size(); i++) {
			SelpicImageItem obj = new SelpicImageItem();
			obj.imagePath = myurlList.get(i);
			obj.isSelected = true;
			obj.isedit = isedit;
			urlList.add(obj);
		}
	}

	@Override
	public void initWidget() {
		init();
	}

	/**
	 * Reading the position also sets isUse to false.
	 */
	public int getPosition() {
		setUse(false);
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	private void init() {
		// The counter is 1-based: position 2 in a list of 5 shows "3/5".
		title.setText((position + 1) + "/" + urlList.size());
		mAdapter = new ImgPagerAdapter(getSupportFragmentManager(), urlList);
		mViewPager.setAdapter(mAdapter);
		mViewPager.setCurrentItem(position);
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener(){
			@Override
			public void onPageScrollStateChanged(int arg0) {
				
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
				
			}

			@Override
			public void onPageSelected(int arg0) {
				title.setText((arg0 + 1) + "/" + urlList.size());
			}
		});
	}

	public void setEdit(boolean flag, int position) {
		// The position must be a valid index into urlList; an out-of-range value throws
		// IndexOutOfBoundsException.
		urlList.get(position).isSelected = flag;
	}

	public void close() {
		// Only edit mode produces a result; otherwise the activity finishes without calling
		// setResult.
		if (isedit) {
			ArrayList<String> dd = new ArrayList<String>();
			for (int i = 0; i < urlList.size(); i++) {
				SelpicImageItem obj = urlList.get(i);
				if (obj.isSelected) {
					dd.add(obj.imagePath);
				}
				
			}
			Intent intent = new Intent();
			intent.putStringArrayListExtra(KEY_RETURN_IMGLIST, dd);
			setResult(RESULT_OK, intent);
		}
		this.finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back goes through close so the edit-mode result is set before finishing, and the key is
		// consumed.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			close();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	public boolean isUse() {
		return isUse;
	}

	public void setUse(boolean isUse) {
		this.isUse = isUse;
	}
}
