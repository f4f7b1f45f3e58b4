/*
 * A full-screen popup that shows a caller-supplied adapter in a list, with the caller's item click
 * listener and its initial position. The window is focusable and outside-touchable and has a
 * transparent background. The list's panel is two thirds of the screen height and slides in with
 * an animation. A touch released below the list's bottom edge dismisses the popup.
 */
package com.ralnevio.wuhuashenghuoquan.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.ralnevio.wuhuashenghuoquan.R;
import com.ralnevio.wuhuashenghuoquan.core.utils.DensityUtils;
import com.ralnevio.wuhuashenghuoquan.utils.AnimationsUtils;

/**
 * 自定义弹出popupwindow
 */
public class MyPopupWindow extends PopupWindow {

	public MyPopupWindow(Context context, AdapterView.OnItemClickListener onitemclickListener,
			BaseAdapter arrayAdapter, int selectPosition) {
		final View mView = LayoutInflater.from(context).inflate(
				R.layout.csl_find_commodity_condition_list, null);
		final ListView mListView = (ListView) mView.findViewById(R.id.item_list);
		final LinearLayout ll_pop=(LinearLayout) mView.findViewById(R.id.item_list_parent);

		this.setContentView(mView);
		this.setWidth(LinearLayout.LayoutParams.FILL_PARENT);
		this.setHeight(LinearLayout.LayoutParams.FILL_PARENT);
		this.setFocusable(true);
		this.setOutsideTouchable(true);
		ColorDrawable dw = new ColorDrawable(0x00000000);
		this.setBackgroundDrawable(dw);
		this.setAnimationStyle(R.style.multPopShowTheme);

		mListView.setAdapter(arrayAdapter);
		// Scrolls the list so that this position is shown; it does not check or highlight the
		// item.
		mListView.setSelection(selectPosition);// 标记选中项
		mListView.setOnItemClickListener(onitemclickListener);
		mListView.setFooterDividersEnabled(false);
		mListView.setHeaderDividersEnabled(false);

		TranslateAnimation taDown = AnimationsUtils.inTranslation(500);
		ll_pop.setAnimation(taDown);
		// Integer maths multiplies before dividing; a 1920 px screen gives a 1280 px panel.
		ll_pop.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtils.getScreenH(context)*2/3));

		mView.setOnTouchListener(new View.OnTouchListener() {

			public boolean onTouch(View v, MotionEvent event) {
				int height = mListView.getBottom();
				int y = (int) event.getY();
				// Only the release counts, and its y is compared with the list's bottom edge.
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (y > height) {
						dismiss();
					}
				}
				// Every touch that reaches the root view is consumed, whether or not it dismisses
				// the popup.
				return true;
			}
		});
	}


}
