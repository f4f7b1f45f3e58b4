package com.ralnevio.wuhuashenghuoquan.forum;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;

import org.robolectric.Robolectric;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

/** The device's photo album (MediaStore images, authority "media"), holding the pictures a test puts in it. */
public class PhotoAlbum extends ContentProvider {

	private static final List<File> PHOTOS = new ArrayList<>();

	/** Puts copies of a placeholder picture in one album of the device and returns their files. */
	static List<File> install(File dir, int count) throws Exception {
		PHOTOS.clear();
		for (int i = 0; i < count; i++) {
			File photo = new File(dir, "photo_" + System.nanoTime() + ".png");
			Files.copy(Paths.get("stubs/server/pictures/picture_" + (i + 1) + ".png"), photo.toPath());
			PHOTOS.add(photo);
		}
		Robolectric.setupContentProvider(PhotoAlbum.class, MediaStore.AUTHORITY);
		return new ArrayList<>(PHOTOS);
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		if (!uri.equals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI)) {
			return null;
		}
		MatrixCursor cursor = new MatrixCursor(projection);
		for (int i = 0; i < PHOTOS.size(); i++) {
			cursor.addRow(new Object[] { i + 1, PHOTOS.get(i).getPath(), "1", "Camera" });
		}
		return cursor;
	}

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return null;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return 0;
	}
}
