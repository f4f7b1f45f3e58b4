/*
 * Caches a row view's child views by id so each id is searched in the layout at most once per
 * successful lookup. The holder stores itself as the row view's tag, which is how OAdapter finds
 * it again when the row is recycled.
 */
package com.ralnevio.wuhuashenghuoquan.core.widget;

import android.util.SparseArray;
import android.view.View;

/**
 * 列表行的控件缓存，保存在行视图的 tag 中
 */
public class AdapterHolder {

	private final SparseArray<View> mViews = new SparseArray<View>();
	private final View mConvertView;
	private int mPosition;

	AdapterHolder(View convertView) {
		mConvertView = convertView;
		convertView.setTag(this);
	}

	public View getConvertView() {
		return mConvertView;
	}

	public int getPosition() {
		return mPosition;
	}

	void setPosition(int position) {
		mPosition = position;
	}

	@SuppressWarnings("unchecked")
	public <V extends View> V getView(int viewId) {
		View view = mViews.get(viewId);
		// An id missing from the layout is cached as null, so it is searched again on every later
		// call.
		if (view == null) {
			view = mConvertView.findViewById(viewId);
			mViews.put(viewId, view);
		}
		// The unchecked cast means a wrong view type fails with ClassCastException where the
		// caller uses the result, not here.
		return (V) view;
	}
}
