/*
 * Application subclass that sets up process-wide state once in onCreate: the static instance,
 * screen size, JPush, cache directory names for the image and HTTP layers, and the crash handler.
 * It then acts as a shared holder. It keeps four lazily created static preference helpers keyed by
 * store name, the logged-in user and home data, and a province list parsed from XML on first use.
 * Thin wrappers over network and device queries all use the stored instance as their context.
 */
package com.ralnevio.wuhuashenghuoquan.base;

import android.content.Context;
import android.os.Handler;
import android.util.DisplayMetrics;

import cn.jpush.android.api.JPushInterface;

import com.ralnevio.wuhuashenghuoquan.core.bitmap.BitmapConfig;
import com.ralnevio.wuhuashenghuoquan.core.http.HttpConfig;
import com.ralnevio.wuhuashenghuoquan.core.utils.NetUtil;
import com.ralnevio.wuhuashenghuoquan.core.utils.PreferenceUtils;
import com.ralnevio.wuhuashenghuoquan.core.utils.StringUtils;
import com.ralnevio.wuhuashenghuoquan.core.utils.SystemTool;
import com.ralnevio.wuhuashenghuoquan.core.widget.App;
import com.ralnevio.wuhuashenghuoquan.data.HomeResultBean;
import com.ralnevio.wuhuashenghuoquan.data.LoginBean;
import com.ralnevio.wuhuashenghuoquan.data.ProviceBean;
import com.ralnevio.wuhuashenghuoquan.utils.ParsProviceXml;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class BaseApplication extends App {

	/**
	 * Set in onCreate; getApp and getInstance return null before that.
	 */
	private static BaseApplication mInstance;
	private static PreferenceUtils mSysPreferenceHelper;
	private static PreferenceUtils mUserPreferenceHelper;
	private static PreferenceUtils mPlateformPreferenceHelper;
	private static PreferenceUtils mSplashPreferenceHelper;
	private List<ProviceBean> provinceList;
	private boolean isload;
	/**
	 * Pixel sizes, read once at startup from the display metrics.
	 */
	public static int mScreenW, mScreenH;

	public Handler mAppHandler = new Handler();
	
	public static volatile HashMap<String, Integer> mRedCountTimeMap = new HashMap<String, Integer>();

	public static Context getInstance() {
		return getApp();
	}

	@Override
	public void onCreate() {
		super.onCreate();
		
		// Assigned first because JPush init below, and helpers such as getImei and
		// getProviceBeanList, use mInstance as their context.
		mInstance = this;
		initScreenSize();
		JPushInterface.setDebugMode(true);
		JPushInterface.init(mInstance);

		// Cache locations are set during startup, before later image or HTTP code reads them.
		BitmapConfig.CACHEPATH = "com.ralnevio.wuhuashenghuoquan/ImageCache";
		HttpConfig.CACHEPATH = "com.ralnevio.wuhuashenghuoquan/HttpCache";
		CrashHandler.create(this);
	}

	public static BaseApplication getApp() {
		return mInstance;
	}

	public HomeResultBean getHomeResult() {
		return mHomeResult;
	}

	public void setHomeResult(HomeResultBean mHomeResult) {
		this.mHomeResult = mHomeResult;
	}

	public LoginBean getLoginBean() {
		return mLoginBean;
	}

	public void setLoginBean(LoginBean mLoginBean) {
		this.mLoginBean = mLoginBean;
	}

	private LoginBean mLoginBean;
	private HomeResultBean mHomeResult;

	// 获取屏幕尺寸
	private void initScreenSize() {

		DisplayMetrics dm = getResources().getDisplayMetrics();
		mScreenW = dm.widthPixels;
		mScreenH = dm.heightPixels;

	}

	/**
	 * 获取基本共享参数保存类
	 */
	public PreferenceUtils getSysPreferenceHelper(Context context) {
		// The first call creates the helper for APP_SYS_INFO; later calls reuse it and fetch its
		// SharedPreferences again through the given context. The other three getters follow the
		// same pattern with their own store names.
		if (mSysPreferenceHelper == null)
			mSysPreferenceHelper = new PreferenceUtils(context,
					"APP_SYS_INFO");
		else
			mSysPreferenceHelper.getSharedPreferences(context,
					"APP_SYS_INFO");

		return mSysPreferenceHelper;
	}

	/**
	 * 获取用户信息存储
	 */
	public PreferenceUtils getUserPreferenceHelper(Context context) {
		if (mUserPreferenceHelper == null)
			mUserPreferenceHelper = new PreferenceUtils(context,
					"APP_USER_INFO");
		else
			mUserPreferenceHelper.getSharedPreferences(context,
					"APP_USER_INFO");
		return mUserPreferenceHelper;
	}

	/**
	 * 获取平台参数数据
	 */
	public PreferenceUtils getPlateformPreferenceHelper(Context context) {
		if (mPlateformPreferenceHelper == null)
			mPlateformPreferenceHelper = new PreferenceUtils(
					context,
					"APP_PLATEFORM_INFO");
		else
			mPlateformPreferenceHelper
					.getSharedPreferences(
							context,
							"APP_PLATEFORM_INFO");
		return mPlateformPreferenceHelper;
	}

	/**
	 * 获取启动页信息存储
	 */
	public PreferenceUtils getSplashPreferenceHelper(Context context) {
		if (mSplashPreferenceHelper == null)
			mSplashPreferenceHelper = new PreferenceUtils(context,
					"APP_SPLASH_INFO");
		else
			mSplashPreferenceHelper.getSharedPreferences(context,
					"APP_SPLASH_INFO");
		return mSplashPreferenceHelper;
	}

	/** 获取手机的imei 作为设备的唯一标识码=IMEI码 */
	public String getImei() {
		return SystemTool.getPhoneIMEI(mInstance);
	}

	/**
	 * 获取app的版本号
	 */
	public String getAppVersion() {
		return SystemTool.getAppVersionName(mInstance);
	}

	/**
	 * 获取当前用户ID
	 */
	public String getLoginUserId() {
		// Returns "0" when no one is logged in or the id is empty; for example, mLoginBean null
		// gives "0" and id "42" gives "42".
		return mLoginBean != null && !StringUtils.isEmpty(mLoginBean.id) ? mLoginBean.id
				: "0";
	}

	public List<ProviceBean> getProviceBeanList() {

		// The parsed list is cached in a static field, but a null or empty list counts as not
		// loaded, so the XML is parsed again on the next call.
		if (mProviceBeanList != null && mProviceBeanList.size() > 0)
			return mProviceBeanList;
		mProviceBeanList = new ArrayList<ProviceBean>();
		mProviceBeanList = ParsProviceXml.isSaxXml(mInstance);
		return mProviceBeanList;
	}

	private static List<ProviceBean> mProviceBeanList;

	// 是否连接网络
	public boolean checkNetWork() {
		return NetUtil.checkNetWork(mInstance);
	}

	// 是否是wifi网络
	public boolean enableWIFI() {
		return NetUtil.isWIFI(mInstance);
	}

	// 是否是数据网络
	public boolean enableMobile() {
		return NetUtil.isMobile(mInstance);
	}

	/**
	 * Separate from the parsed cache above; it holds only what a caller stored with
	 * setProvinceList.
	 */
	public List<ProviceBean> getProvinceList() {
		return provinceList;
	}

	public void setProvinceList(List<ProviceBean> provinceList) {
		this.provinceList = provinceList;
	}

	@Override
	public void onTerminate() {
		super.onTerminate();
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
		// The superclass handles the callback first; System.gc is only a request to the VM.
		System.gc();
	}

	public boolean isIsload() {
		return isload;
	}

	public void setIsload(boolean isload) {
		this.isload = isload;
	}

}
