/*
 * Adapts a collection to a list view: each row is inflated from one layout, wrapped in an
 * AdapterHolder kept in the row's tag, and passed with its item to the subclass's convert. A
 * recycled row reuses its holder instead of inflating again, and refresh swaps the whole
 * collection before notifying the view.
 */
package com.ralnevio.wuhuashenghuoquan.core.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * 通用列表适配器：每行用 itemLayoutId 布局，由子类的 convert 填充
 */
public abstract class OAdapter<T> extends BaseAdapter {

	protected Collection<T> mDatas;
	protected final int mItemLayoutId;
	protected Context mCxt;
	protected LayoutInflater mInflater;
	private int mPosition;

	public OAdapter(AbsListView view, Collection<T> datas, int itemLayoutId) {
		// A null collection becomes an empty list, so getCount and getItem never see null.
		mDatas = datas == null ? new ArrayList<T>() : datas;
		mItemLayoutId = itemLayoutId;
		mCxt = view.getContext();
		mInflater = LayoutInflater.from(mCxt);
	}

	/** 换成新的数据并刷新 */
	@SuppressWarnings("unchecked")
	public void refresh(Collection<? extends T> datas) {
		mDatas = datas == null ? new ArrayList<T>() : (Collection<T>) datas;
		notifyDataSetChanged();
	}

	public Collection<T> getDatas() {
		return mDatas;
	}

	/** 正在 convert 的行 */
	public int getPosition() {
		return mPosition;
	}

	@Override
	public int getCount() {
		return mDatas.size();
	}

	@Override
	public T getItem(int position) {
		// A List is indexed directly; any other collection is copied into a new list on each call,
		// so position follows its iteration order and every call pays for a full copy.
		if (mDatas instanceof List) {
			return ((List<T>) mDatas).get(position);
		}
		return new ArrayList<T>(mDatas).get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		AdapterHolder holder;
		// A recycled view whose tag is not an AdapterHolder is not reused; a fresh row is inflated
		// for it.
		if (convertView == null || !(convertView.getTag() instanceof AdapterHolder)) {
			holder = new AdapterHolder(mInflater.inflate(mItemLayoutId, parent, false));
		} else {
			holder = (AdapterHolder) convertView.getTag();
		}
		holder.setPosition(position);
		// Set before convert so getPosition returns the row being filled while convert runs.
		mPosition = position;
		convert(holder, getItem(position), false);
		return holder.getConvertView();
	}

	public abstract void convert(AdapterHolder helper, T item, boolean isScrolling);
}
