/*
 * Base activity for the app's screens. Before the parent onCreate runs, it forces portrait
 * orientation, drops the title bar and binds the shared preference stores from the application. It
 * then reports each resume and pause to JPush and MobclickAgent. Every sendRemoteProto overload
 * ends in HttpHelper.send with mDataCallBackHandler as the callback. That handler unpacks the
 * NetStatus and calls dispatchNetResponse, which subclasses override to use the results. The
 * progress dialog, soft keyboard and winning dialog helpers share state only through
 * mLoadingDialog and winningDialog.
 */
package com.ralnevio.wuhuashenghuoquan.base;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import cn.jpush.android.api.JPushInterface;

import com.ralnevio.wuhuashenghuoquan.R;
import com.ralnevio.wuhuashenghuoquan.core.http.HttpConfig;
import com.ralnevio.wuhuashenghuoquan.core.manager.HttpManager;
import com.ralnevio.wuhuashenghuoquan.core.manager.OActivity;
import com.ralnevio.wuhuashenghuoquan.core.ui.OActivityStack;
import com.ralnevio.wuhuashenghuoquan.core.utils.PreferenceUtils;
import com.ralnevio.wuhuashenghuoquan.data.BaseBean;
import com.ralnevio.wuhuashenghuoquan.data.helper.HttpHelper;
import com.ralnevio.wuhuashenghuoquan.data.helper.NetStatus;
import com.ralnevio.wuhuashenghuoquan.utils.DialogUtils;
import com.ralnevio.wuhuashenghuoquan.utils.StringUtils;
import com.ralnevio.wuhuashenghuoquan.utils.Util;
import com.ralnevio.wuhuashenghuoquan.view.dialog.OneshoppingWinningDialog;
import com.ralnevio.wuhuashenghuoquan.view.dialog.ProgressCustomDialog;
import com.ralnevio.wuhuashenghuoquan.view.titlebar.SystemBarTintManager;
import com.umeng.analytics.MobclickAgent;

import java.util.Map;

// the parent Activity of project
public abstract class BaseActivity extends OActivity {

	/**
	 * Bound to the main looper, so anything posted here runs on the UI thread even when posted
	 * from a background thread.
	 */
	protected final Handler mMainLoopHandler = new Handler(
			Looper.getMainLooper());
	protected BaseApplication mAppcation;

	/**
	 * Set by showProgressDialog and cleared by cancelProgressDialog; it holds only the most
	 * recently shown dialog.
	 */
	protected ProgressCustomDialog mLoadingDialog;
	/**
	 * Filled by initSharePreference from the application's helpers, one field per store.
	 */
	public PreferenceUtils mSysPreference;
	public PreferenceUtils mUserPreference;
	public PreferenceUtils mPlateformPreference;
	public PreferenceUtils mSplashPreference;
	/**
	 * Passed as the connection to HttpHelper.send by every sendRemoteProto call here and in
	 * BaseFragment; this class does not assign it.
	 */
	public HttpManager mHttpConn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before any content view is set, so this comes first in
		// onCreate.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		// Fetched before super.onCreate, so the preference fields are already filled when code
		// reached from the parent onCreate runs.
		mAppcation = (BaseApplication) getApplicationContext();
		initSharePreference();
		super.onCreate(savedInstanceState);

		// If the running package name differs from the expected one, appExit closes the whole
		// activity stack.
		if (!"com.ralnevio.wuhuashenghuoquan".equals(getApplication()
				.getPackageName())) {
			appExit();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Paired with the onPause calls below; the page name is the concrete subclass's simple
		// name, so each screen is reported on its own.
		JPushInterface.onResume(this);
		MobclickAgent.onPageStart(getClass().getSimpleName());
		MobclickAgent.onResume(mContext);
	}

	@Override
	protected void onPause() {
		super.onPause();
		JPushInterface.onPause(this);
		MobclickAgent.onPageEnd(getClass().getSimpleName());
		MobclickAgent.onPause(mContext);
	}

	/**
	 * 初始化系统的actionbar
	 */
	protected void initSysActionBar() {
		// FLAG_TRANSLUCENT_STATUS exists only from API 19, so the flag is set only there; the tint
		// manager then colours the status bar with layout_bg on every version.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			setTranslucentStatus(true);
		}
		SystemBarTintManager tintManager = new SystemBarTintManager(this);
		tintManager.setStatusBarTintEnabled(true);
		tintManager.setStatusBarTintResource(R.color.layout_bg);
	}

	@TargetApi(19)
	private void setTranslucentStatus(boolean on) {
		Window win = getWindow();
		WindowManager.LayoutParams winParams = win.getAttributes();
		// With on true, the bit is ORed into the existing flags; with on false, only that bit is
		// cleared with AND NOT, leaving every other window flag as it was.
		final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
		if (on) {
			winParams.flags |= bits;
		} else {
			winParams.flags &= ~bits;
		}
		win.setAttributes(winParams);
	}

	/**
	 * 初始化数据
	 */
	public void initSharePreference() {
		// The application keeps one static helper per store, so all activities share the same
		// instances; each call rebinds them through this activity.
		mSysPreference = mAppcation.getSysPreferenceHelper(this);
		mUserPreference = mAppcation.getUserPreferenceHelper(this);
		mPlateformPreference = mAppcation.getPlateformPreferenceHelper(this);
		mSplashPreference = mAppcation.getSplashPreferenceHelper(this);
	}

	public void appExit() {
		OActivityStack.create().AppExit(mActivity);
	}

	/**
	 * 断网判断
	 */
	public boolean isNetwork() {
		return Util.isNetwork(mContext);
	}

	/**
	 * 设置网络
	 */
	public boolean enableNetwork() {
		return Util.enableNetwork(mContext);
	}

	// 占位的缺省进度对话框
	public void showProgressDialog(String tips) {
		String s = tips;
		// Null or empty tips fall back to the loading_dialog_default_tips string.
		if (StringUtils.isEmpty(tips)) {
			s = mActivity.getResources().getString(
					R.string.loading_dialog_default_tips);
		}

		mLoadingDialog = DialogUtils.CustomProgressDialog.showDelayProgress(
				mContext, s, null);
	}

	// 占位的缺省进度对话框
	public void showProgressDialog() {
		showProgressDialog(null);
	}

	// 取消对话框
	public void cancelProgressDialog() {
		// Only a dialog that is still showing is cancelled and cleared; otherwise the field is
		// left as it is.
		if (mLoadingDialog != null && mLoadingDialog.isShow()) {
			mLoadingDialog.cancel();
			mLoadingDialog = null;
		}
	}

	// 对软件盘关闭
	public void softHideDimmiss() {
		// hideSoftInputFromWindow needs the window token of a focused view; with no focused view
		// the method returns early.
		if (getCurrentFocus() == null) {
			return;
		}
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
				InputMethodManager.HIDE_NOT_ALWAYS);
	}

	/**
	 * 网络请求结果的回调，子类按需重写
	 */
	protected void dispatchNetResponse(String responsecode, int key,
			String json, Object object) {

	}

	/**
	 * Handler
	 */
	private Handler mDataCallBackHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// msg.obj must be a NetStatus; what values 1 and 2 both forward info, reponseTag, json
			// and object to dispatchNetResponse, and any other value is ignored.
			NetStatus status = (NetStatus) msg.obj;
			switch (msg.what) {
			case 1:
				dispatchNetResponse(status.info, status.reponseTag, status.json,
						status.object);
				break;
			case 2:
				dispatchNetResponse(status.info, status.reponseTag, status.json,
						status.object);
				break;
			}
		};
	};

	/** 网络请求结果交给 dispatchNetResponse 的 Handler */
	public Handler getDataCallBackHandler() {
		return mDataCallBackHandler;
	}

    public void showWinningDialog(){
        // A new dialog is built only when none exists or the previous one is no longer showing, so
        // repeated calls do not stack dialogs.
        if(null == winningDialog || !winningDialog.isShowing()){
            winningDialog = new OneshoppingWinningDialog(this);
            winningDialog.show();
        }
    }
    private OneshoppingWinningDialog winningDialog;

	// 调用Soap发送协议时，调用该方法，获取表中的值，类似发送HttpGet
	public void sendRemoteProto(int responseTag, Map<String, Object> _params) {
		// The chain runs from this overload to one with a null class, then to the five-argument
		// form with useCache false and useParser false, and finally to SOAP mode.
		sendRemoteProto(responseTag, _params, null);
	}

	// 调用Soap发送协议时，调用该方法，获取表中的值，类似发送HttpGet
	// 不缓存数据，直接从网络获取数据
	public void sendRemoteProtoByNoCache(int responseTag,
			Map<String, Object> _params) {
		// Sends the same arguments as sendRemoteProto(tag, params, null): useCache false, no bean
		// class, no parser.
		sendRemoteProto(responseTag, false, _params, null, false);
	}

	// 调用Soap发送协议时，调用该方法，获取表中的值，类似发送HttpGet
	public void sendRemoteProto(int responseTag, Map<String, Object> _params,
			Class<? extends BaseBean> clazz) {
		sendRemoteProto(responseTag, false, _params, clazz, false);
	}

	// 调用Soap发送协议时，调用该方法，获取表中的值，类似发送HttpGet
	public void sendRemoteProto(int responseTag, boolean useCache,
			Map<String, Object> _params) {
		// Keeps the caller's useCache but forces a null class and useParser false.
		sendRemoteProto(HttpConfig.RequestMode.SOAP, responseTag, useCache,
				_params, null, false);
	}

	// 调用Soap发送协议时，调用该方法，获取表中的值，类似发送HttpGet
	public void sendRemoteProto(int responseTag, boolean useCache,
			Map<String, Object> _params, Class<? extends BaseBean> clazz,
			boolean useParser) {
		sendRemoteProto(HttpConfig.RequestMode.SOAP, responseTag, useCache,
				_params, clazz, useParser);
	}

	// 调用soap发送协议，该方法也可以HTTP的POST和GET调用
	public void sendRemoteProto(HttpConfig.RequestMode mRequestMode,
			int responseTag, boolean useCache, Map<String, Object> _params,
			Class<? extends BaseBean> clazz, boolean useParser) {

		// Every overload ends here; the url argument is an empty string, and the result later
		// arrives on mDataCallBackHandler tagged with responseTag.
		HttpHelper.send(mHttpConn, mContext, "", mRequestMode

		, useCache, _params, clazz, useParser, responseTag,
				mDataCallBackHandler);

	}
}
