/*
 * Decodes images at a reduced size and reads a photo's rotation. Each getSampleBitmap decodes
 * twice: first only the bounds, then the pixels, using a sample size from calculateInSampleSize.
 */
package com.ralnevio.wuhuashenghuoquan.utils;

import java.io.IOException;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;

import com.ralnevio.wuhuashenghuoquan.core.bitmap.BitmapParam;

/**
 * 图片的按需缩小解码与旋转角度
 */
public class BitmapUtil {

	/**
	 * 按目标宽高缩小解码文件中的图片
	 */
	public static Bitmap getSampleBitmap(String path, BitmapParam param) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// Decoding only the bounds fills outWidth and outHeight without allocating any pixels.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		options.inSampleSize = calculateInSampleSize(options, param);
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(path, options);
	}

	/**
	 * 按目标宽高缩小解码资源中的图片
	 */
	public static Bitmap getSampleBitmap(Context context, int resId, BitmapParam param) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeResource(context.getResources(), resId, options);
		options.inSampleSize = calculateInSampleSize(options, param);
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeResource(context.getResources(), resId, options);
	}

	/**
	 * 取 2 的幂，使解码后的宽高都不小于目标宽高；目标为 0 时不缩小
	 */
	private static int calculateInSampleSize(BitmapFactory.Options options, BitmapParam param) {
		int reqWidth = param.getDesWidth();
		int reqHeight = param.getDesHeight();
		int inSampleSize = 1;
		if (reqWidth <= 0 || reqHeight <= 0) {
			return inSampleSize;
		}
		// Doubling stops before either side would fall below the target. For example, 1000x800
		// with a 200x200 target gives 2, then 4 (250x200); 8 would make it 125 wide, so 4 is used.
		// If the bounds decode failed, both sizes are -1 and the result is 1.
		while (options.outWidth / (inSampleSize * 2) >= reqWidth
				&& options.outHeight / (inSampleSize * 2) >= reqHeight) {
			inSampleSize *= 2;
		}
		return inSampleSize;
	}

	/**
	 * 照片 EXIF 中记录的旋转角度（0、90、180、270）
	 */
	public static int readPictureDegree(String path) {
		try {
			ExifInterface exif = new ExifInterface(path);
			// Flipped and transposed orientations also give 0, as does a file whose EXIF cannot be
			// read.
			switch (exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				return 90;
			case ExifInterface.ORIENTATION_ROTATE_180:
				return 180;
			case ExifInterface.ORIENTATION_ROTATE_270:
				return 270;
			default:
				return 0;
			}
		} catch (IOException e) {
			return 0;
		}
	}
}
