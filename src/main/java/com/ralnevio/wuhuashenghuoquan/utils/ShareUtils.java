/*
 * Opens the system chooser to share text. When started from a BaseActivity, it then reports the
 * share to the server through CommonRequestHelper. getInstance returns one lazily created
 * instance, created under the class lock. The list overload reduces its images to one and
 * delegates to the single-image method.
 */
package com.ralnevio.wuhuashenghuoquan.utils;

import java.util.List;

import android.app.Activity;
import android.content.Intent;

import com.ralnevio.wuhuashenghuoquan.base.BaseActivity;
import com.ralnevio.wuhuashenghuoquan.data.helper.CommonRequestHelper;

/**
 * 分享：用系统的分享面板把标题、内容和链接作为文字发出，并提交分享统计
 */
public class ShareUtils {

	private static ShareUtils mInstance;

	public static synchronized ShareUtils getInstance() {
		if (mInstance == null) {
			mInstance = new ShareUtils();
		}
		return mInstance;
	}

	/**
	 * @param imgUrl 分享图片地址（文字分享不带图）
	 * @param type   分享来源类型
	 * @param uid    分享人
	 * @param id     分享对象 id
	 * @param url    分享链接
	 */
	public void showImgShare(Activity activity, String title, String content, String imgUrl, int type,
			String uid, String id, String url) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_SUBJECT, title);
		StringBuilder text = new StringBuilder();
		// Non-blank parts are joined with newlines in the order title, content, url. For example,
		// title "A", null content and url "u" give A, a newline, then u.
		for (String part : new String[] { title, content, url }) {
			if (part != null && part.trim().length() > 0) {
				text.append(text.length() > 0 ? "\n" : "").append(part);
			}
		}
		intent.putExtra(Intent.EXTRA_TEXT, text.toString());
		activity.startActivity(Intent.createChooser(intent, "分享到"));
		// 分享统计，结果（tag 32769）交给分享的界面
		if (activity instanceof BaseActivity) {
			// The report is only sent for BaseActivity hosts, because its result is delivered to
			// that activity's data handler.
			BaseActivity base = (BaseActivity) activity;
			CommonRequestHelper.share(base, uid, type, id, base.getDataCallBackHandler());
		}
	}

	/**
	 * 有多张图片时取第一张
	 */
	public void showImgShare(Activity activity, String title, String content, List<?> imgUrls, int type,
			String uid, String id, String url) {
		// A null or empty list passes null. Otherwise the first element is turned into text with
		// String.valueOf.
		String img = imgUrls == null || imgUrls.isEmpty() ? null : String.valueOf(imgUrls.get(0));
		showImgShare(activity, title, content, img, type, uid, id, url);
	}
}
