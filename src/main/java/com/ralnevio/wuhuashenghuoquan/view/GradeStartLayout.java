/*
 * A horizontal row of five checkbox stars for picking a rating. Each star's view id and map key is
 * its rank from 1 to 5, and each has a listener that knows that rank. A tap checks that star and
 * every lower one, unchecks the higher ones, and rebuilds mSelectList with the checked ranks.
 * getStartNumber reads the size of that list, so it returns the rank of the last star tapped, or 0
 * before any tap.
 */
package com.ralnevio.wuhuashenghuoquan.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.ralnevio.wuhuashenghuoquan.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GradeStartLayout extends LinearLayout {

	private Context mContext;

	// 记录控件，点击事件的标识，可以根据标记修改控件；
	@SuppressLint("UseSparseArrays")
	private HashMap<Integer, CheckBox> mCheckBoxMap = new HashMap<Integer, CheckBox>();
	// 记录用户选择的星级
	private List<Integer> mSelectList = new ArrayList<Integer>();

	public GradeStartLayout(Context context) {
		super(context);
		mContext = context;
		initView();
	}

	public GradeStartLayout(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		mContext = context;
		initView();
	}

	public GradeStartLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		initView();
	}


	private void initView() {

		this.setOrientation(LinearLayout.HORIZONTAL);

		int startSize = 5;
		for (int i = 0; i < startSize; i++) {
			CheckBox mCheckBox = new CheckBox(mContext);
			LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			params.leftMargin = 5;
			params.gravity = Gravity.CENTER_VERTICAL;
			int id = i + 1;
			mCheckBox.setId(id);
			// Key, view id and rank are the same number, which the listener compares against its
			// own rank.
			mCheckBoxMap.put(id, mCheckBox);
			mCheckBox.setButtonDrawable(R.drawable.cs_comment_rating_selector);
			mCheckBox.setOnClickListener(new StartClickListener(id));
			addView(mCheckBox, params);
		}

	}

	private class StartClickListener implements OnClickListener {

		private int mId;

		public StartClickListener(int id) {
			mId = id;
		}

		@Override
		public void onClick(View v) {
			// Rebuilt on every tap, so map order does not matter; for example, tapping star 3 adds
			// 1, 2, 3 and unchecks 4 and 5. Because the tapped box is then set checked, tapping an
			// already checked star keeps it checked.
			mSelectList.clear();
			for (Map.Entry<Integer, CheckBox> entry : mCheckBoxMap.entrySet()) {
				int key = entry.getKey();
				CheckBox checkBox = entry.getValue();
				if (key <= mId) {
					mSelectList.add(key);
					checkBox.setChecked(true);
				} else {
					checkBox.setChecked(false);
				}
			}
		}
	}


	/**
	 * Returns 0 before the first tap.
	 */
	public int getStartNumber() {
		return mSelectList.size();
	}
}
