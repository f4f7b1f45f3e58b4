package com.ralnevio.wuhuashenghuoquan.core.utils;

import java.util.UUID;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.telephony.TelephonyManager;

/**
 * 系统信息
 */
public class SystemTool {

	/**
	 * 应用的版本名，取不到时为 ""
	 */
	public static String getAppVersionName(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (Exception e) {
			return "";
		}
	}

	/**
	 * 设备标识：IMEI；没有读电话状态的权限或不是手机时用 ANDROID_ID；再取不到时用一个生成后存在
	 * 配置里的随机 id。所以不会为 null，同一台设备上也不会变。
	 */
	public static String getPhoneIMEI(Context context) {
		String id = null;
		try {
			TelephonyManager tm = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			id = tm.getDeviceId();
		} catch (Exception e) {
			// 无权限或无电话功能
		}
		if (StringUtils.isNullWithTrim(id)) {
			id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		}
		if (StringUtils.isNullWithTrim(id)) {
			SharedPreferences sp = context.getSharedPreferences("APP_DEVICE_INFO", Context.MODE_PRIVATE);
			id = sp.getString("device_id", null);
			if (id == null) {
				id = UUID.randomUUID().toString().replace("-", "");
				sp.edit().putString("device_id", id).commit();
			}
		}
		return id;
	}

	/**
	 * 当前是否连着 WIFI
	 */
	public static boolean isWiFi(Context context) {
		return NetUtil.isWIFI(context);
	}
}
