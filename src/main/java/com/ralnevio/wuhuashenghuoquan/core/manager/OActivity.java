package com.ralnevio.wuhuashenghuoquan.core.manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.ralnevio.wuhuashenghuoquan.core.ui.BindView;
import com.ralnevio.wuhuashenghuoquan.core.ui.OActivityStack;
import com.ralnevio.wuhuashenghuoquan.core.ui.OFragment;

import java.lang.reflect.Field;

/**
 * Activity 基类：setRootView 设置布局，@BindView 绑定控件，之后依次
 * initData、initWidget、initDataFromThread、registerBroadcast；控件点击交给 widgetClick
 */
public abstract class OActivity extends FragmentActivity implements View.OnClickListener {

	public enum ActivityState {
		CREATE, RESUME, PAUSE, STOP, DESTROY
	}

	public ActivityState activityState = ActivityState.CREATE;

	public Context mContext;
	public Activity mActivity;

	/** changeFragment 当前显示的 Fragment */
	private OFragment mCurrentFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		mActivity = this;
		OActivityStack.create().addActivity(this);
		setRootView();
		bindViews(this, getClass(), null);
		initData();
		initWidget();
		initDataFromThread();
		registerBroadcast();
	}

	/**
	 * 绑定 target 及其父类中带 @BindView 的字段：root 为 null 时在 Activity 中查找
	 */
	public static void bindViews(Object target, Class<?> clazz, View root) {
		for (Class<?> c = clazz; c != null && c != Object.class; c = c.getSuperclass()) {
			for (Field field : c.getDeclaredFields()) {
				BindView bind = field.getAnnotation(BindView.class);
				if (bind == null) {
					continue;
				}
				View view = root != null ? root.findViewById(bind.id())
						: ((Activity) target).findViewById(bind.id());
				try {
					field.setAccessible(true);
					field.set(target, view);
				} catch (IllegalAccessException e) {
					throw new RuntimeException(e);
				}
				if (bind.click() && view != null) {
					view.setOnClickListener((View.OnClickListener) target);
				}
			}
		}
	}

	/** 设置布局 */
	public abstract void setRootView();

	public void initData() {
	}

	public void initWidget() {
	}

	public void initDataFromThread() {
	}

	public void registerBroadcast() {
	}

	public void unRegisterBroadcast() {
	}

	public void widgetClick(View v) {
	}

	@Override
	public void onClick(View v) {
		widgetClick(v);
	}

	@Override
	protected void onResume() {
		super.onResume();
		activityState = ActivityState.RESUME;
	}

	@Override
	protected void onPause() {
		super.onPause();
		activityState = ActivityState.PAUSE;
	}

	@Override
	protected void onStop() {
		super.onStop();
		activityState = ActivityState.STOP;
	}

	@Override
	protected void onDestroy() {
		unRegisterBroadcast();
		activityState = ActivityState.DESTROY;
		OActivityStack.create().removeActivity(this);
		super.onDestroy();
	}

	public void showActivity(Activity aty, Class<?> cls) {
		aty.startActivity(new Intent(aty, cls));
	}

	public void showActivity(Activity aty, Class<?> cls, Bundle extras) {
		Intent intent = new Intent(aty, cls);
		intent.putExtras(extras);
		aty.startActivity(intent);
	}

	public void showActivity(Activity aty, Intent it) {
		aty.startActivity(it);
	}

	/** 打开界面并关闭当前界面 */
	public void skipActivity(Activity aty, Class<?> cls) {
		showActivity(aty, cls);
		aty.finish();
	}

	public void skipActivity(Activity aty, Intent it) {
		showActivity(aty, it);
		aty.finish();
	}

	/** 关闭界面 aty */
	public void finishActivity(Activity aty) {
		OActivityStack.create().finishActivity(aty);
	}

	/** 在 resView 中显示 targetFragment，隐藏之前显示的 */
	public void changeFragment(int resView, OFragment targetFragment) {
		changeFragment(resView, targetFragment, false, null);
	}

	/**
	 * 同上；isRefresh 时把 bundle 交给 Fragment：未添加的作为参数，已添加的调用 refreshData
	 */
	public void changeFragment(int resView, OFragment targetFragment, boolean isRefresh,
			Bundle bundle) {
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		if (mCurrentFragment != null && mCurrentFragment != targetFragment) {
			transaction.hide(mCurrentFragment);
		}
		boolean added = targetFragment.isAdded();
		if (added) {
			transaction.show(targetFragment);
		} else {
			if (isRefresh && bundle != null) {
				targetFragment.setArguments(bundle);
			}
			transaction.add(resView, targetFragment, targetFragment.getClass().getName());
		}
		transaction.commitNowAllowingStateLoss();
		mCurrentFragment = targetFragment;
		if (isRefresh && added) {
			targetFragment.refreshData(bundle);
		}
	}
}
