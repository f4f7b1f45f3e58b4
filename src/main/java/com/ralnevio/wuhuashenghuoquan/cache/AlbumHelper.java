/*
 * Reads every image row from external MediaStore, newest modified first, and groups the rows by
 * bucket id into ImageBucket objects that hold SelpicImageItem entries. Thumbnail paths come from
 * a separate query on the thumbnail table, joined by image id. The singleton needs init() with a
 * Context before getImagesBucketList(), because the resolver stays null until then.
 */
package com.ralnevio.wuhuashenghuoquan.cache;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import com.ralnevio.wuhuashenghuoquan.data.forum.ImageBucket;
import com.ralnevio.wuhuashenghuoquan.data.forum.SelpicImageItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 相册：通过 MediaStore 读出设备上的图片，按所在相册（bucket）分组
 */
public class AlbumHelper {

	private static AlbumHelper instance;

	private ContentResolver cr;

	private AlbumHelper() {
	}

	public static synchronized AlbumHelper getHelper() {
		if (instance == null) {
			instance = new AlbumHelper();
		}
		return instance;
	}

	/**
	 * Only the first resolver is kept; contexts passed in later calls are ignored.
	 */
	public void init(Context context) {
		if (cr == null) {
			cr = context.getContentResolver();
		}
	}

	/**
	 * 所有相册，最近修改的图片在前；相册按其最新图片排序
	 */
	public List<ImageBucket> getImagesBucketList() {
		// Loaded first so each image finds its thumbnail with one map lookup; an image with no
		// generated thumbnail gets null.
		Map<String, String> thumbnails = getThumbnails();
		// Keeps buckets in first-seen order, and rows arrive newest first. Example: rows A(cam),
		// B(shot), C(cam) give [cam(A,C), shot(B)].
		Map<String, ImageBucket> buckets = new LinkedHashMap<String, ImageBucket>();
		String[] columns = { MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA,
				MediaStore.Images.Media.BUCKET_ID, MediaStore.Images.Media.BUCKET_DISPLAY_NAME };
		// A null selection returns every image. The cursor can be null, and in that case an empty
		// list comes back.
		Cursor cur = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns, null, null,
				MediaStore.Images.Media.DATE_MODIFIED + " DESC");
		if (cur != null) {
			try {
				while (cur.moveToNext()) {
					// The column indexes follow the order of the columns array above.
					String id = cur.getString(0);
					String path = cur.getString(1);
					String bucketId = cur.getString(2);
					ImageBucket bucket = buckets.get(bucketId);
					if (bucket == null) {
						bucket = new ImageBucket();
						bucket.bucketName = cur.getString(3);
						bucket.imageList = new ArrayList<SelpicImageItem>();
						buckets.put(bucketId, bucket);
					}
					SelpicImageItem item = new SelpicImageItem();
					item.imagePath = path;
					item.thumbnailPath = thumbnails.get(id);
					bucket.imageList.add(item);
					// count is kept equal to the size of imageList.
					bucket.count++;
				}
			} finally {
				cur.close();
			}
		}
		return new ArrayList<ImageBucket>(buckets.values());
	}

	/**
	 * 系统已生成的缩略图：图片 id → 缩略图路径
	 */
	private Map<String, String> getThumbnails() {
		Map<String, String> thumbnails = new HashMap<String, String>();
		String[] columns = { MediaStore.Images.Thumbnails.IMAGE_ID, MediaStore.Images.Thumbnails.DATA };
		Cursor cur = cr.query(MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI, columns, null, null, null);
		if (cur != null) {
			try {
				while (cur.moveToNext()) {
					// If one image has several thumbnail rows, the last row read wins.
					thumbnails.put(cur.getString(0), cur.getString(1));
				}
			} finally {
				cur.close();
			}
		}
		return thumbnails;
	}
}
