package com.ralnevio.wuhuashenghuoquan.core.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralnevio.wuhuashenghuoquan.core.manager.OActivity;

/**
 * Fragment 基类：inflaterView 创建布局，@BindView 绑定控件，之后依次
 * initData、initWidget、initDataFromThread、registerBroadcast；控件点击交给 widgetClick
 */
public abstract class OFragment extends Fragment implements View.OnClickListener {

	public Context mContext;
	public Activity mActivity;

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		mContext = context;
		mActivity = getActivity();
	}

	protected abstract View inflaterView(LayoutInflater inflater, ViewGroup container,
			Bundle bundle);

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View root = inflaterView(inflater, container, savedInstanceState);
		OActivity.bindViews(this, getClass(), root);
		initData();
		initWidget(root);
		initDataFromThread();
		registerBroadcast();
		return root;
	}

	@Override
	public void onDestroyView() {
		unRegisterBroadcast();
		super.onDestroyView();
	}

	protected void initData() {
	}

	protected void initWidget(View parentView) {
	}

	protected void initDataFromThread() {
	}

	protected void registerBroadcast() {
	}

	protected void unRegisterBroadcast() {
	}

	protected void widgetClick(View v) {
	}

	/** 已显示的 Fragment 收到新的数据时调用 */
	public void refreshData(Bundle bundle) {
	}

	@Override
	public void onClick(View v) {
		widgetClick(v);
	}
}
