/*
 * Shows one image from a SelpicImageItem passed in the arguments, with a spinning progress overlay
 * until the image finishes loading and, for editable items, a button that toggles the item's
 * selection. onAttach builds the rotation animation and a square BitmapParam sized to the screen
 * width. initView, called from onCreateView, uses both, so onAttach must run first. Selection
 * changes and the drag-close event are sent to the host, which is cast to ShowImagesActivity.
 */
package com.ralnevio.wuhuashenghuoquan.activity.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;

import com.ralnevio.wuhuashenghuoquan.R;
import com.ralnevio.wuhuashenghuoquan.activity.ShowImagesActivity;
import com.ralnevio.wuhuashenghuoquan.core.bitmap.BitmapParam;
import com.ralnevio.wuhuashenghuoquan.core.utils.DensityUtils;
import com.ralnevio.wuhuashenghuoquan.data.forum.SelpicImageItem;
import com.ralnevio.wuhuashenghuoquan.view.AsyncImageView;
import com.ralnevio.wuhuashenghuoquan.view.DragImageView;

public class ImgShowFragment extends Fragment {
	
	/**
	 * Argument key for a Serializable SelpicImageItem; initView casts it and reads fields with no
	 * null check.
	 */
	public static final String KEY_URL = "imgurl";
	private DragImageView dragImageView;
	private View pview;
	private ImageView progressView;
	private Animation anim;
	private Activity mContext;
	private ImageView editView;//编辑按钮
	private BitmapParam bp;
	/**
	 * Target decode edge in pixels; the default 300 is replaced by the screen width in onAttach.
	 */
	private int WH = 300;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mContext = activity;
		// Loaded here because initView starts it on progressView, and onAttach always runs before
		// onCreateView.
		anim=AnimationUtils.loadAnimation(mContext, R.anim.loading_animation);
		LinearInterpolator lir = new LinearInterpolator(); //设置匀速旋转
		anim.setInterpolator(lir); 
		bp = new BitmapParam();
		// Both target sizes equal the screen width, so a 1080-pixel-wide screen gives a 1080x1080
		// decode target.
		DisplayMetrics dm = DensityUtils.getDisplayMetrics(getActivity());
		WH = dm.widthPixels;
		bp.setDesHeight(WH);
		bp.setDesWidth(WH);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated without a parent; the fragment manager attaches the returned view to the
		// container itself.
		View view = LayoutInflater.from(getActivity()).inflate(
				R.layout.showimgs_item, null);
		initView(view);
		return view;
	}

	private void initView(View view) {
		progressView = (ImageView) view.findViewById(R.id.showimg_progress);
		pview = view.findViewById(R.id.showimg_progress_ly);
		// Requires arguments holding the item under KEY_URL, otherwise this line throws.
		final SelpicImageItem obj = (SelpicImageItem) getArguments().getSerializable(KEY_URL);
		dragImageView = (DragImageView) view.findViewById(R.id.showimg_item_icon);
		dragImageView.setImgType(ImageView.ScaleType.FIT_CENTER);
		// 可编辑时显示编辑按钮，否则隐藏
		editView = (ImageView) view.findViewById(R.id.showimg_edit);
		// For items that cannot be edited the button is GONE, so it takes no layout space.
		if(obj.isedit){
			editView.setVisibility(View.VISIBLE);
			editView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The flag is flipped on the item object itself, then the new state and the
					// item's position go to the host; a host that is not ShowImagesActivity throws
					// ClassCastException.
					obj.isSelected = !obj.isSelected;
					if(obj.isSelected){
						editView.setImageResource(R.drawable.cs_icon_data_select);
					}else{
						editView.setImageResource(R.drawable.cs_icon_data_unselect);
					}
					((ShowImagesActivity)mContext).setEdit(obj.isSelected,obj.position);
				}
			});
			// The initial icon mirrors the item's stored selection, so a page that is rebuilt
			// shows the earlier choice.
			if(obj.isSelected){
				editView.setImageResource(R.drawable.cs_icon_data_select);
			}else{
				editView.setImageResource(R.drawable.cs_icon_data_unselect);
			}
		}else{
			editView.setVisibility(View.GONE);
		}
		dragImageView.setmActivity(mContext);
		// The overlay is shown before setImageUrl so that the completion callback below is what
		// hides it.
		pview.setVisibility(View.VISIBLE);
		progressView.startAnimation(anim);
		dragImageView.setLoadComplement(new AsyncImageView.LoadComplement() {
			
			@Override
			public void complement() {
				progressView.clearAnimation();
				pview.setVisibility(View.GONE);
			}
		});
		dragImageView.setImageUrl(null, obj.imagePath, bp);
		dragImageView.setScreen_H(DensityUtils.getDisplayMetrics(mContext).heightPixels);
		dragImageView.setScreen_W(DensityUtils.getDisplayMetrics(mContext).widthPixels);
		// Both limits derive from the screen width, e.g. 2160 x 2160 on a 1080-pixel-wide screen.
		dragImageView.setMaxW(DensityUtils.getDisplayMetrics(mContext).widthPixels *2);
		dragImageView.setMaxH(DensityUtils.getDisplayMetrics(mContext).widthPixels *2);
		dragImageView.setComplementListen(new DragImageView.ListenComplement() {
			
			@Override
			public void complement() {
				((ShowImagesActivity)mContext).close();
			}
		});
	}

	private void setAnim(ImageView img) {
		ScaleAnimation scaleAnimation = new ScaleAnimation(0, 1, 0, 1,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		AnimationSet aset = new AnimationSet(true);
		aset.addAnimation(scaleAnimation);
		aset.setDuration(1000);
		aset.setFillAfter(true);
		img.startAnimation(aset);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
}
