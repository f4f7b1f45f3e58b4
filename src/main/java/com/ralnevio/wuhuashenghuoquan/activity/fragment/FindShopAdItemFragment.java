/*
 * Shows one advertisement image that fills its parent and is loaded from the URL given in the
 * fragment arguments. Tapping it opens ShowImageActivity with the whole image set and the tapped
 * image's index. onCreate reads the arguments into fields, inflaterView builds the ImageView from
 * them, and onDestroy releases the image.
 */
package com.ralnevio.wuhuashenghuoquan.activity.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ralnevio.wuhuashenghuoquan.R;
import com.ralnevio.wuhuashenghuoquan.activity.ShowImageActivity;
import com.ralnevio.wuhuashenghuoquan.base.BaseFragment;
import com.ralnevio.wuhuashenghuoquan.core.manager.BitmapManager;

/**
 * 类描述：福利界面所需广告的view
 * 中转到 ShowImageActivity 类
 */
public class FindShopAdItemFragment extends BaseFragment {
	
	/**
	 * 选中图片加载地址
	 */
	public static final String FIND_AD_ITEM = "find_ad_imgs";
	
	/**
	 * 图集
	 */
	public static final String FIND_ADS = "find_ads";
	
	/**
	 * 选中图片所在图集中的索引
	 */
	public static final String ADS_POSITION = "ads_position";
	
	/**
	 * 图片管理器
	 */
	private BitmapManager mImageLoader;
	
	/**
	 * 显示控件
	 */
	private ImageView iv;
	
	/**
	 * 选中图片加载地址
	 */
	private String url = "";
	
	/**
	 * 图集
	 */
	private String[] mImages;
	/**
	 * 选中图片所在图集中的索引
	 */
	private int mPosition;
	
	
	/**
	 * Each fragment instance creates its own BitmapManager here, so the loader exists before any
	 * view is built.
	 */
	public FindShopAdItemFragment() {
		//图片管理器
		mImageLoader = new BitmapManager();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// With no arguments, url stays "", mImages stays null and mPosition stays 0; a missing key
		// in a present Bundle gives null for the strings and 0 for the int.
		if(getArguments() != null){
			url = getArguments().getString(FIND_AD_ITEM);
			mImages = getArguments().getStringArray(FIND_ADS);
			mPosition = getArguments().getInt(ADS_POSITION);
		}
	}
	
	@Override
	protected void dispatchNetResponse(String responsecode, int key,
			String json, Object object) {
		
	}

	@Override
	protected View inflaterView(LayoutInflater inflater, ViewGroup container,
			Bundle bundle) {
		
		// The view is built in code rather than inflated; MATCH_PARENT on both axes plus
		// CENTER_CROP fills the slot and crops whatever overflows.
		iv = new ImageView(mContext);
		
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT);
		iv.setLayoutParams(lp);
		iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
		mImageLoader.display(iv, url);
		
		iv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, ShowImageActivity.class);
				// ShowImageActivity receives the set under "imageUrls" and the index under
				// "image_position"; the set is null when no arguments were supplied.
				intent.putExtra("imageUrls", mImages);
				intent.putExtra("image_position",mPosition);
				mContext.startActivity(intent);
			}
		});
		
		return iv;
	}
	
	@Override
	public void onDestroy() {
		destroryResourse();
		super.onDestroy();
	}
	
	
	
	/**
	 * Marks iv with the R.id.imgview_cancel tag set to true and clears its bitmap; iv must already
	 * exist, so inflaterView has to have run first.
	 */
	private void destroryResourse(){
		//图片回收
		iv.setTag(R.id.imgview_cancel, true);
		iv.setImageBitmap(null);
	}
}
