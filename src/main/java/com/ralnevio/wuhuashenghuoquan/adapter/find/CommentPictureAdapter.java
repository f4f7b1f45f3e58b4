/*
 * Shows a comment's pictures as square thumbnails of mSize pixels and opens ShowImageActivity on a
 * tap. The thumbnail list sets the count. The full-size list is used for viewing only when it has
 * the same length; otherwise the thumbnails themselves are shown full screen, so the tapped index
 * always points at a matching image.
 */
package com.ralnevio.wuhuashenghuoquan.adapter.find;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.ralnevio.wuhuashenghuoquan.R;
import com.ralnevio.wuhuashenghuoquan.activity.ShowImageActivity;
import com.ralnevio.wuhuashenghuoquan.core.manager.BitmapManager;
import com.ralnevio.wuhuashenghuoquan.utils.ViewHolder;

import java.util.List;

/**
 * 评论中的图片：显示 size×size 的缩略图，点击后全屏查看这条评论的原图
 */
public class CommentPictureAdapter extends BaseAdapter {

	private final BitmapManager mImageLoader = new BitmapManager();
	private Context mContext;
	private LayoutInflater mInflater;
	private List<String> mThumbPictures;
	private List<String> mPictures;
	private int mSize;

	public CommentPictureAdapter(Context context, List<String> thumbPictures, List<String> pictures, int size) {
		mContext = context;
		mInflater = LayoutInflater.from(context);
		mThumbPictures = thumbPictures;
		mPictures = pictures;
		mSize = size;
	}

	@Override
	public int getCount() {
		return mThumbPictures == null ? 0 : mThumbPictures.size();
	}

	@Override
	public Object getItem(int position) {
		return mThumbPictures.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.csl_prods_comment_picture, parent, false);
		}
		ImageView picture = ViewHolder.getView(convertView, R.id.prod_comment_img);
		// Width and height are written into the existing layout params on each bind; inflating
		// with the parent gives the image view params to change.
		picture.getLayoutParams().width = mSize;
		picture.getLayoutParams().height = mSize;
		mImageLoader.displayWithLoadBitmap(picture, mThumbPictures.get(position), R.drawable.cs_pub_default_pic);
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Example: 3 thumbnails and 3 originals open the originals; 3 thumbnails with null
				// originals, or with only 2, fall back to the thumbnails.
				List<String> big = mPictures != null && mPictures.size() == mThumbPictures.size() ? mPictures
						: mThumbPictures;
				Intent intent = new Intent(mContext, ShowImageActivity.class);
				intent.putExtra(ShowImageActivity.IMAGEURLS, big.toArray(new String[big.size()]));
				// position is final so the viewer opens at the tapped picture.
				intent.putExtra(ShowImageActivity.IMAGE_POSITION, position);
				mContext.startActivity(intent);
			}
		});
		return convertView;
	}
}
