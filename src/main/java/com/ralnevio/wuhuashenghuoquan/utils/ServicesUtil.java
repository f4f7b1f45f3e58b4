/*
 * Checks whether a service is running by scanning the services the ActivityManager reports,
 * matching the component class name exactly.
 */
package com.ralnevio.wuhuashenghuoquan.utils;

import java.util.List;

import android.app.ActivityManager;
import android.content.Context;

/**
 * 服务状态
 */
public class ServicesUtil {

	/**
	 * 按完整类名判断本应用的服务是否在运行
	 */
	@SuppressWarnings("deprecation")
	public static boolean isServiceRunning(Context context, String className) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningServiceInfo> services = am.getRunningServices(Integer.MAX_VALUE);
		if (services != null) {
			for (ActivityManager.RunningServiceInfo info : services) {
				// className must be fully qualified, because a short class name never equals
				// getClassName.
				if (className.equals(info.service.getClassName())) {
					return true;
				}
			}
		}
		return false;
	}
}
