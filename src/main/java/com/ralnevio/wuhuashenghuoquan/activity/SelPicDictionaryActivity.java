/*
 * Lists the device's photo albums and relays between its caller and SelPhotoActivity. initData
 * loads the album list from AlbumHelper. The adapter shows each album's name, its count and its
 * first image as a cover, loaded through a BitmapCache. A tap opens SelPhotoActivity for that
 * album with this screen's extras copied across. When SelPhotoActivity returns RESULT_OK, the same
 * intent goes back to the caller and this screen finishes; any other result leaves the user on the
 * album list.
 */
package com.ralnevio.wuhuashenghuoquan.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ralnevio.wuhuashenghuoquan.R;
import com.ralnevio.wuhuashenghuoquan.base.BaseActivity;
import com.ralnevio.wuhuashenghuoquan.cache.AlbumHelper;
import com.ralnevio.wuhuashenghuoquan.core.ui.BindView;
import com.ralnevio.wuhuashenghuoquan.data.forum.ImageBucket;
import com.ralnevio.wuhuashenghuoquan.data.forum.SelpicImageItem;
import com.ralnevio.wuhuashenghuoquan.utils.BitmapCache;
import com.ralnevio.wuhuashenghuoquan.utils.TitleBarUtils;
import com.ralnevio.wuhuashenghuoquan.utils.ViewHolder;

import java.util.List;

/**
 * 相册列表：点一个相册进入 SelPhotoActivity 选图（调用方的 extras 一并带过去），
 * 选图确定后以 RESULT_OK 返回调用方（选中的路径在 Bimp.selpic 中）
 */
public class SelPicDictionaryActivity extends BaseActivity implements AdapterView.OnItemClickListener {

	/**
	 * Request code that matches the SelPhotoActivity launch to its result in onActivityResult.
	 */
	private static final int REQUEST_SEL_PHOTO = 1;

	@BindView(id = R.id.selpic_dictionary_list)
	private ListView mBucketListView;
	@BindView(id = R.id.selpic_dictionary_empty)
	private TextView mEmptyTv;

	private List<ImageBucket> mBucketList;
	/**
	 * Cover bitmap cache owned by this screen; its image map is cleared in onDestroy.
	 */
	private final BitmapCache cache = new BitmapCache();

	@Override
	public void setRootView() {
		setContentView(R.layout.csl_forum_selpic_dictionary);
	}

	@Override
	public void initData() {
		super.initData();
		AlbumHelper helper = AlbumHelper.getHelper();
		// The helper is initialised with the application context before the bucket list is read
		// from it.
		helper.init(getApplicationContext());
		mBucketList = helper.getImagesBucketList();
	}

	@Override
	public void initWidget() {
		super.initWidget();
		TitleBarUtils.showCommTitleBar(mActivity, getString(R.string.title_pic_select));
		// While the album list is empty, the list view shows mEmptyTv in place of rows.
		mBucketListView.setEmptyView(mEmptyTv);
		mBucketListView.setAdapter(new BucketAdapter());
		mBucketListView.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(this, SelPhotoActivity.class);
		if (getIntent().getExtras() != null) {
			// Copying the caller's extras lets SelPhotoActivity see whatever the caller passed in,
			// next to the chosen bucket under "ImageBucket".
			intent.putExtras(getIntent().getExtras());
		}
		intent.putExtra("ImageBucket", mBucketList.get(position));
		startActivityForResult(intent, REQUEST_SEL_PHOTO);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_SEL_PHOTO && resultCode == RESULT_OK) {
			// The intent from SelPhotoActivity is forwarded unchanged, so the caller reads exactly
			// the data SelPhotoActivity returned.
			setResult(RESULT_OK, data);
			finish();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		cache.getImageCache().clear();
	}

	private final BitmapCache.ImageCallback callback = new BitmapCache.ImageCallback() {
		@Override
		public void imageLoad(ImageView imageView, Bitmap bitmap, Object... params) {
			// 行被复用后不再显示旧相册的封面
			if (imageView != null && bitmap != null && params[0].equals(imageView.getTag())) {
				imageView.setImageBitmap(bitmap);
			}
		}
	};

	private class BucketAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return mBucketList.size();
		}

		@Override
		public Object getItem(int position) {
			return mBucketList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(R.layout.csl_forum_selpic_dictionary_item, parent,
						false);
			}
			ImageView cover = ViewHolder.getView(convertView, R.id.bucket_cover);
			TextView name = ViewHolder.getView(convertView, R.id.bucket_name);
			TextView count = ViewHolder.getView(convertView, R.id.bucket_count);
			ImageBucket bucket = mBucketList.get(position);
			name.setText(bucket.bucketName);
			count.setText(String.valueOf(bucket.count));
			// The placeholder goes in first so a recycled row does not keep the previous album's
			// cover while the new one loads.
			cover.setImageResource(R.drawable.cs_pub_default_pic);
			SelpicImageItem first = bucket.imageList.get(0);
			// The tag is this album's first image path; the callback sets a bitmap only when its
			// first parameter equals the tag the row holds at that moment.
			cover.setTag(first.imagePath);
			// The cover comes from the bucket's first image, using its thumbnail path and its full
			// image path.
			cache.displayBmp(cover, first.thumbnailPath, first.imagePath, callback);
			return convertView;
		}
	}
}
