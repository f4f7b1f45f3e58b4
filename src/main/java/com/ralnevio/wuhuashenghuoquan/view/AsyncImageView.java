/*
 * Loads an image from a URL or local path through its own BitmapManager, optionally showing a
 * thumbnail first. The loaded bitmap is shrunk to fit the BitmapParam bounds. The thumbnail load's
 * onFinish starts the full load, and the full load's onFinish fires LoadComplement. So the
 * callback runs after the full image, whether the load succeeded or failed.
 */
package com.ralnevio.wuhuashenghuoquan.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.ralnevio.wuhuashenghuoquan.core.bitmap.BitmapCallBack;
import com.ralnevio.wuhuashenghuoquan.core.bitmap.BitmapParam;
import com.ralnevio.wuhuashenghuoquan.core.manager.BitmapManager;
import com.ralnevio.wuhuashenghuoquan.core.utils.StringUtils;

/**
 * 异步加载图片的 ImageView：url 为网络地址或本地路径，经 BitmapManager 加载，
 * 结果按 BitmapParam 的宽高等比缩小；加载结束（成功或失败）时回调 LoadComplement
 */
public class AsyncImageView extends ImageView {

	/** 图片加载结束的回调 */
	public interface LoadComplement {
		void complement();
	}

	private final BitmapManager mImageLoader = new BitmapManager();
	private LoadComplement mLoadComplement;

	public AsyncImageView(Context context) {
		super(context);
	}

	public AsyncImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setLoadComplement(LoadComplement loadComplement) {
		mLoadComplement = loadComplement;
	}

	/**
	 * 加载 url；thumbUrl 不为空时先显示缩略图，再换成原图
	 */
	public void setImageUrl(String thumbUrl, final String url, final BitmapParam param) {
		// A null or blank thumbnail URL skips straight to the full image.
		if (StringUtils.isNullWithTrim(thumbUrl)) {
			load(url, param);
			return;
		}
		mImageLoader.display(this, thumbUrl, new BitmapCallBack() {
			@Override
			public void onFinish() {
				load(url, param);
			}
		});
	}

	private void load(String url, final BitmapParam param) {
		mImageLoader.display(this, url, new BitmapCallBack() {
			@Override
			public void onSuccess(Bitmap bitmap) {
				Bitmap scaled = scaleToParam(bitmap, param);
				// The view is only updated when scaling produced a new bitmap.
				if (scaled != bitmap) {
					setImageBitmap(scaled);
				}
			}

			@Override
			public void onFinish() {
				if (mLoadComplement != null) {
					mLoadComplement.complement();
				}
			}
		});
	}

	private static Bitmap scaleToParam(Bitmap bitmap, BitmapParam param) {
		if (param == null || bitmap.getWidth() == 0 || bitmap.getHeight() == 0) {
			return bitmap;
		}
		float scale = 1f;
		// A non-positive target size means no limit on that side. Example: a 1000x500 bitmap with
		// target 200x200 gives 0.2 from the width and 0.4 from the height. The smaller value wins,
		// giving 200x100.
		if (param.getDesWidth() > 0 && bitmap.getWidth() > param.getDesWidth()) {
			scale = Math.min(scale, (float) param.getDesWidth() / bitmap.getWidth());
		}
		if (param.getDesHeight() > 0 && bitmap.getHeight() > param.getDesHeight()) {
			scale = Math.min(scale, (float) param.getDesHeight() / bitmap.getHeight());
		}
		// Images already within bounds are never enlarged.
		if (scale >= 1f) {
			return bitmap;
		}
		// Math.max(1, ...) keeps very thin images from truncating to 0, which createScaledBitmap
		// rejects.
		return Bitmap.createScaledBitmap(bitmap, Math.max(1, (int) (bitmap.getWidth() * scale)),
				Math.max(1, (int) (bitmap.getHeight() * scale)), true);
	}
}
