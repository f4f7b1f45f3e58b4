/*
 * Shows the images of one album bucket, passed in the intent under "ImageBucket", as a grid the
 * user can pick from. The scroll listener records the visible range of positions, and showItemPic
 * loads thumbnails for that range on the first scroll callback that has visible items and again
 * whenever scrolling stops. The cache callback sets a bitmap only if the view's tag still equals
 * the image path. Picks made here go into curListStr and are counted in selectTotal, which starts
 * from the size of the shared Bimp.selpic list; the title bar's right button appends curListStr to
 * Bimp.selpic and returns RESULT_OK. In icon mode a tap opens the system crop screen instead, and
 * the cropped bitmap's saved path is returned.
 */
package com.ralnevio.wuhuashenghuoquan.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralnevio.wuhuashenghuoquan.R;
import com.ralnevio.wuhuashenghuoquan.base.BaseActivity;
import com.ralnevio.wuhuashenghuoquan.cache.AlbumHelper;
import com.ralnevio.wuhuashenghuoquan.cache.FileDeskAllocator;
import com.ralnevio.wuhuashenghuoquan.cache.ImageHelper;
import com.ralnevio.wuhuashenghuoquan.cache.ImageLoaderManager;
import com.ralnevio.wuhuashenghuoquan.config.Constant;
import com.ralnevio.wuhuashenghuoquan.core.ui.BindView;
import com.ralnevio.wuhuashenghuoquan.core.ui.ViewInject;
import com.ralnevio.wuhuashenghuoquan.core.utils.StringUtils;
import com.ralnevio.wuhuashenghuoquan.data.forum.ImageBucket;
import com.ralnevio.wuhuashenghuoquan.data.forum.SelpicImageItem;
import com.ralnevio.wuhuashenghuoquan.utils.Bimp;
import com.ralnevio.wuhuashenghuoquan.utils.BitmapCache;
import com.ralnevio.wuhuashenghuoquan.utils.ResourceFormat;
import com.ralnevio.wuhuashenghuoquan.utils.TitleBarUtils;
import com.ralnevio.wuhuashenghuoquan.view.IGridView;
import com.ralnevio.wuhuashenghuoquan.view.titlebar.TitleBarBuilder;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SelPhotoActivity extends BaseActivity {

	private String TAG=SelPhotoActivity.class.getSimpleName();

	@BindView(id = R.id.public_title_bar)
	private RelativeLayout  mTitleLay;
	
	@BindView(id = R.id.gridview, click = false)
	private IGridView gridView;
	@BindView(id = R.id.yulan, click = true)
	private TextView yulan;

	@BindView(id = R.id.queding, click = true)
	private TextView queding;

	private Bundle bundle;
	private AlbumHelper helper;
	private static final int REQUEST_CODE_CROP = 5;
	private BitmapCache cache;
	private ImageBucket imageBucket;
	private List<SelpicImageItem> dataList;
	/**
	 * Half-open range of visible grid positions: onScroll writes it and showItemPic consumes it by
	 * moving start_index up to end_index.
	 */
	private int start_index, end_index;

	private TitleBarBuilder mTitleBar;
	/**
	 * Counts earlier picks (Bimp.selpic) plus picks made here; it is checked against
	 * Constant.TakePhotoImages.SELECTED_IMAGS before another pick is allowed.
	 */
	private int selectTotal = 0;
	/**
	 * Paths picked on this screen; they reach Bimp.selpic only when the right title button is
	 * pressed.
	 */
	private List<String> curListStr = new ArrayList<String>();
	/**
	 * Starts the first thumbnail load once, because no idle scroll state arrives until the user
	 * actually scrolls.
	 */
	private boolean firstGetview = true;

	@Override
	public void setRootView() {
		setContentView(R.layout.csl_forum_selphoto);
	}

	@Override
	public void initData() {
		super.initData();
		bundle = getIntent().getExtras();
	}

	@Override
	public void initWidget() {
		super.initWidget();
		initView();
	}

	/**
	 * True only when the extras mark the caller as the user-info flow; a null bundle gives false.
	 */
	private boolean isSelIcon() {
		boolean bool = false;
		if (bundle != null && "SelPicDictionaryActivity_fromuserinfo".equals(bundle.getString("SelPicDictionaryActivity_from"))) {
			bool = true;
		}
		return bool;
	}

	private void initView() {
		// The count must be set before initTitleBar, because the title text is formatted from
		// selectTotal.
		selectTotal += Bimp.selpic.size();
		// The bucket extra is required, and its imageList becomes the adapter's data below.
		imageBucket = (ImageBucket) getIntent().getSerializableExtra("ImageBucket");
		initTitleBar();

		cache = new BitmapCache();
		helper = AlbumHelper.getHelper();
		helper.init(getApplicationContext());
		dataList = imageBucket.imageList;

		gridView.setAdapter(new PhototAdapter());
		gridView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView arg0, int scrollState) {
				Log.d(TAG, "onScrollStateChanged" + scrollState);
				// Loading only when scrolling stops keeps rows that merely pass by during a fling
				// from starting loads.
				if (scrollState == SCROLL_STATE_IDLE) {
					showItemPic();
				}
			}

			@Override
			public void onScroll(AbsListView a, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				Log.d(TAG, "onScroll" + firstVisibleItem + ","+visibleItemCount+","+ totalItemCount);
				start_index = firstVisibleItem;
				// Example: firstVisibleItem 8 with 12 visible items gives the range 8 up to 20,
				// exclusive.
				end_index = firstVisibleItem + visibleItemCount;
				if(firstGetview && visibleItemCount>0){
					firstGetview = false;
					showItemPic();
				}
			}
		});

	}

	/**
	* Method : showItemPic 展示可视item的图片
	*
	*/
	private void showItemPic(){
		// After the loop start_index equals end_index, so a second call with no new onScroll loads
		// nothing.
		while (start_index < end_index) {
			SelpicImageItem tempItem = dataList.get(start_index);
			// Finds the cell by the imagePath tag set in getView; if no cell is found, the
			// callback receives a null view and ignores it.
			ImageView iv = (ImageView) gridView.findViewWithTag(tempItem.imagePath);
			cache.displayBmp(iv, tempItem.thumbnailPath, tempItem.imagePath, callback);
			start_index++;
		}
	}

	private void initTitleBar(){
		String operator = ResourceFormat.formatStrResource(mContext,R.string.forum_public_select_pic_title,selectTotal,Constant.TakePhotoImages.SELECTED_IMAGS);
		// Icon mode shows no bucket name or counter and sets no right-click handler, because an
		// icon is chosen through the crop screen instead.
		if (isSelIcon()){
			mTitleBar = TitleBarUtils.showSelectPicTitleBar(mActivity,mTitleLay,null,null);
		}else {
			mTitleBar = TitleBarUtils.showSelectPicTitleBar(mActivity,mTitleLay,imageBucket.bucketName,operator);
			mTitleBar.setOnRightClickListener(new TitleBarBuilder.OnRightClickListener() {
				@Override
				public void onClick(View v, Object... obj) {
					Bimp.selpic.addAll(curListStr);
					SelPhotoActivity.this.setResult(RESULT_OK);
					SelPhotoActivity.this.finish();
				}
			});
		}
	}

	class Holder {
		private ImageView image;
		private ImageView isselected;
		private TextView item_image_grid_text;
	}

	public interface TextCallback {
		public void onListen(int count);
	}

	/**
	 * Comparing the url in params[0] with the view's tag keeps a recycled cell that now shows
	 * another path from getting a stale bitmap.
	 */
	BitmapCache.ImageCallback callback = new BitmapCache.ImageCallback() {
		@Override
		public void imageLoad(ImageView imageView, Bitmap bitmap, Object... params) {
			if (imageView != null && bitmap != null) {
				String url = (String) params[0];
				if (url != null && url.equals((String) imageView.getTag())) {
					imageView.setImageBitmap(bitmap);
				} else {
					Log.e(TAG, "callback, bmp not match");
				}
			} else {
				Log.e(TAG, "callback, bmp null");
			}
		}
	};

	class PhototAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// The count falls back to 0 when StringUtils.isNULLorEmpty holds for dataList.
			return StringUtils.isNULLorEmpty(dataList) ? 0 : dataList.size();
		}

		@Override
		public Object getItem(int position) {
			return dataList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			final Holder holder;
			if (convertView == null) {
				holder = new Holder();
				convertView = LayoutInflater.from(SelPhotoActivity.this).inflate(R.layout.csl_forum_selphoto_item, null);
				holder.image = (ImageView) convertView.findViewById(R.id.image);
				holder.isselected = (ImageView) convertView.findViewById(R.id.isselected);
				holder.item_image_grid_text = (TextView) convertView.findViewById(R.id.item_image_grid_text);
				convertView.setTag(holder);
			} else {
				holder = (Holder) convertView.getTag();
			}

			// Resets a recycled cell to the placeholder until its own thumbnail arrives.
			holder.image.setImageResource(R.drawable.cs_pub_default_pic);
			final SelpicImageItem item = dataList.get(position);
			// showItemPic uses this tag to find the cell, and the image callback uses it to check
			// the match.
			holder.image.setTag(item.imagePath);
			// Selection is recomputed from both lists on every bind, so recycled cells show the
			// current state.
			if (Bimp.selpic.contains(item.imagePath)|| curListStr.contains(item.imagePath)) {
				item.isSelected = true;
			}else{
				item.isSelected = false;
			}

			if (item.isSelected) {
				holder.isselected.setImageResource(R.drawable.cs_icon_data_select);
				holder.item_image_grid_text.setBackgroundResource(R.drawable.csss_bgd_relatly_line);
			} else {
				holder.isselected.setImageBitmap(null);
				holder.item_image_grid_text.setBackgroundColor(Color.TRANSPARENT);
			}

			final Holder holder1 = holder;
			holder.image.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					String path = dataList.get(position).imagePath;
					boolean pathisOk = false;
					// A tap does nothing unless the path names an existing regular file.
					if (!StringUtils.isEmpty(path)) {
						File f = new File(path);
						if (f.exists() && f.isFile()) {
							pathisOk = true;
						}
					}
					if (pathisOk) {
						if (isSelIcon()){
							startPhotoZoom(Uri.fromFile(new File(path)));
						}else{
							// Below the limit a tap toggles. Example with a limit of 9: at
							// selectTotal 8 a pick makes it 9, and after that a tap on an unpicked
							// image only shows the toast.
							if(selectTotal < Constant.TakePhotoImages.SELECTED_IMAGS){
								item.isSelected = !item.isSelected;
								if (item.isSelected) {
									holder1.isselected.setImageResource(R.drawable.cs_icon_data_select);
									holder1.item_image_grid_text.setBackgroundResource(R.drawable.csss_bgd_relatly_line);
									selectTotal ++;
									curListStr.add(path);

									String titleName = ResourceFormat.formatStrResource(mContext,R.string.forum_public_select_pic_title,selectTotal,Constant.TakePhotoImages.SELECTED_IMAGS);
									mTitleBar.setUseRightTitle(titleName);
									mTitleBar.build();
								} else if (!item.isSelected) {
									noSel(holder1, path);
								}
							}else if (selectTotal >= Constant.TakePhotoImages.SELECTED_IMAGS){//如果已经选满了
								if (item.isSelected){//如果选中了，那么取消选中嘛
									item.isSelected = !item.isSelected;
									noSel(holder1,path);
								}else{
									ViewInject.toast("最多只能选择"+Constant.TakePhotoImages.SELECTED_IMAGS+"张");
								}
							}
						}
					}
				}
			});

			return convertView;
		}
	}

	/**
	 * The caller flips item.isSelected before calling. The path is removed from both lists so that
	 * the cell stays unpicked when it is bound again, and the title counter is rebuilt.
	 */
	private void noSel(Holder holder, String path) {
		holder.isselected.setImageBitmap(null);
		holder.item_image_grid_text.setBackgroundColor(Color.TRANSPARENT);
		selectTotal--;
		curListStr.remove(path);
		Bimp.selpic.remove(path);
		String titleName = ResourceFormat.formatStrResource(mContext,R.string.forum_public_select_pic_title,selectTotal,Constant.TakePhotoImages.SELECTED_IMAGS);
		mTitleBar.setUseRightTitle(titleName);
		mTitleBar.build();
	}

	/**
	 * 返回的图片分辨率是有限制的
	 * @param uri
	 */
	public void startPhotoZoom(Uri uri) {
		// Requests a square 1:1 crop scaled to 150x150. With return-data the bitmap comes back in
		// the result's "data" extra.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		// crop为true是设置在开启的intent中设置显示的view可以剪裁
		intent.putExtra("crop", "true");
		// aspectX aspectY 是宽高的比例
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		// outputX,outputY 是剪裁图片的宽高
		intent.putExtra("outputX", 150);
		intent.putExtra("outputY", 150);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, REQUEST_CODE_CROP);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only the crop request is handled; resultCode is not checked, and a null intent is
		// ignored.
		switch (requestCode) {
			//裁剪返回
			case REQUEST_CODE_CROP:
				if (data != null) {
					setPicToView(data);
				}
				break;
		}
	}

	private void setPicToView(Intent picdata) {
		Bundle extras = picdata.getExtras();
		if (extras != null) {
			Bitmap photo = extras.getParcelable("data");
			if (photo != null) {
				// The current-millis file name keys the bitmap in ImageLoaderManager's local
				// store.
				String dateString = System.currentTimeMillis()+".png";
				ImageLoaderManager.getInstance(this).putLocalBitmap(dateString,photo);
				//存在默认头像的SD卡地址
				String cacheAvaterSDCardPath = new StringBuilder(FileDeskAllocator.allocateAvaterDir(SelPhotoActivity.this,false).getPath()).append(File.separator).append(dateString).toString();
				// The saved file path is returned to the caller as the "data" string extra.
				String camerPath = ImageHelper.saveBitmapLocal(photo);
				Intent intent = new Intent();
				intent.putExtra("data",camerPath);
				setResult(RESULT_OK,intent);
				finish();

			}
		}
	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
		recyle();
	}

	/**
	 * Clears each grid cell's bitmap and the cache map. Any exception during this is swallowed, so
	 * gc still runs.
	 */
	private void recyle() {
		try {
			for (int i = 0; i < gridView.getChildCount(); i++) {
				ImageView image = (ImageView) gridView.getChildAt(i).findViewById(R.id.image);
				image.setImageBitmap(null);
			}
			cache.getImageCache().clear();
		} catch (Exception e) {
		}
		System.gc();
	}
}
