/*
 * Caches each list row's child views in a SparseArray kept as the row's tag, so findViewById runs
 * once per id per row view. The row's tag must not hold anything else, because it is cast to
 * SparseArray.
 */
package com.ralnevio.wuhuashenghuoquan.utils;

import android.util.SparseArray;
import android.view.View;

/**
 * 列表项的子 View 缓存：放在 convertView 的 tag 里，按 id 取
 */
public class ViewHolder {

	@SuppressWarnings("unchecked")
	public static <T extends View> T getView(View convertView, int id) {
		SparseArray<View> holder = (SparseArray<View>) convertView.getTag();
		if (holder == null) {
			holder = new SparseArray<View>();
			convertView.setTag(holder);
		}
		View child = holder.get(id);
		// An id that is not found caches null, so the lookup repeats on each call.
		if (child == null) {
			child = convertView.findViewById(id);
			holder.put(id, child);
		}
		return (T) child;
	}
}
