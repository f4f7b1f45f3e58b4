package com.ralnevio.wuhuashenghuoquan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.ListView;

import com.ralnevio.wuhuashenghuoquan.activity.SelPhotoActivity;
import com.ralnevio.wuhuashenghuoquan.activity.SelPicDictionaryActivity;
import com.ralnevio.wuhuashenghuoquan.data.forum.ImageBucket;
import com.ralnevio.wuhuashenghuoquan.data.forum.SelpicImageItem;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * The device's photo album for tests of the screens that pick pictures: a picture file with its MediaStore row
 * (as the camera app leaves them), and the user's way through the shared picker (SelPicDictionaryActivity →
 * SelPhotoActivity) back to the screen that opened it.
 */
public final class TestAlbum {

	private TestAlbum() {
	}

	/**
	 * Puts a PNG picture (64×64, one colour) into the album as a camera app does: a row in
	 * MediaStore.Images.Media (DCIM/Camera; the media provider names the file), then the picture written to that
	 * file. Returns the file's path, which the picker hands back.
	 */
	public static String addPicture(int color) throws Exception {
		ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
		ContentValues row = new ContentValues();
		row.put(MediaStore.Images.Media.DISPLAY_NAME, "IMG_" + System.nanoTime() + ".png");
		row.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
		row.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_DCIM + "/Camera");
		Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row);
		File file;
		try (Cursor cursor = resolver.query(uri, new String[] { MediaStore.Images.Media.DATA }, null, null, null)) {
			cursor.moveToFirst();
			file = new File(cursor.getString(0));
		}
		file.getParentFile().mkdirs();
		Bitmap bitmap = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(color);
		try (OutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return file.getPath();
	}

	/**
	 * The user's way through the picker that caller has just opened: taps the album holding the pictures,
	 * taps each picture, confirms in the title bar, and hands each screen's result back as Android would.
	 * The pictures must be in one album.
	 */
	public static void pick(Activity caller, String... paths) throws Exception {
		SelPicDictionaryActivity albums = TestSupport.next(caller, SelPicDictionaryActivity.class);
		ListView list = albums.findViewById(R.id.selpic_dictionary_list);
		int row = 0;
		while (!holds((ImageBucket) list.getAdapter().getItem(row), paths[0])) {
			row++;
		}
		list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
		SelPhotoActivity photos = TestSupport.next(albums, SelPhotoActivity.class);
		for (String path : paths) {
			TestSupport.waitFor(() -> photos.findViewById(R.id.gridview).findViewWithTag(path) != null);
			photos.findViewById(R.id.gridview).findViewWithTag(path).performClick();
		}
		photos.findViewById(R.id.rtv).performClick();
		returnResult(photos, albums);
		returnResult(albums, caller);
	}

	private static boolean holds(ImageBucket bucket, String path) {
		for (SelpicImageItem item : bucket.imageList) {
			if (path.equals(item.imagePath)) {
				return true;
			}
		}
		return false;
	}

	/** Hands the result of the finished screen from to the screen that started it, as Android does. */
	private static void returnResult(Activity from, Activity to) {
		assertTrue(from.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(from).getResultCode());
		shadowOf(to).receiveResult(from.getIntent(), shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
		shadowOf(Looper.getMainLooper()).idle();
	}
}
