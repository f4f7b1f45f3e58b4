/*
 * While started, ticks once per second on the main thread. Each tick counts down every red
 * packet's remaining seconds in a shared static map, then sends a broadcast.
 */
package com.ralnevio.wuhuashenghuoquan.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

import com.ralnevio.wuhuashenghuoquan.base.BaseApplication;
import com.ralnevio.wuhuashenghuoquan.config.Constant;

import java.util.HashMap;
import java.util.Map;

/**
 * 突发红包计时服务：每秒把 BaseApplication.mRedCountTimeMap 里每个红包的剩余秒数减一（到 0 为止），
 * 然后发出计时广播，RedPacketAdFragment 收到后刷新倒计时。RedPacketMainActivity 按完整类名启停本服务。
 */
public class RedCountTimeService extends Service {

	private final Handler mHandler = new Handler();

	private final Runnable mTick = new Runnable() {
		@Override
		public void run() {
			HashMap<String, Integer> map = BaseApplication.mRedCountTimeMap;
			for (Map.Entry<String, Integer> entry : map.entrySet()) {
				// Values stop at 0 and never go negative; for example, an entry at 2 reads 1, then
				// 0, then stays 0. Setting a value while iterating is allowed because it does not
				// change the map's structure.
				if (entry.getValue() > 0) {
					entry.setValue(entry.getValue() - 1);
				}
			}
			sendBroadcast(new Intent(Constant.BrodCast.COUNT_TIME_ACTION));
			mHandler.postDelayed(this, 1000);
		}
	};

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// 重复启动时只保留一个计时
		mHandler.removeCallbacks(mTick);
		mHandler.postDelayed(mTick, 1000);
		return START_NOT_STICKY;
	}

	@Override
	public void onDestroy() {
		mHandler.removeCallbacks(mTick);
		super.onDestroy();
	}
}
