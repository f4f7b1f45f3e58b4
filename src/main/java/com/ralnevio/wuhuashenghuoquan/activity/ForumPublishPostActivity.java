/*
 * Composes a forum post with a title, body text, a category and up to nine pictures from the album
 * picker or the camera. Pictures are kept as local paths in the grid adapter's list, which ends
 * with the FOOT_IMG add tile until nine pictures fill it. Publishing runs in stages. First a
 * create request is sent. Then one upload runs per picture, and a publish request follows once all
 * of them report success. With no pictures, the create reply goes straight to the success step.
 * Every reply arrives through dispatchNetResponse, and isToPublish blocks a second submit while a
 * stage is in flight.
 */
package com.ralnevio.wuhuashenghuoquan.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.PaintDrawable;
import android.net.Uri;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ralnevio.wuhuashenghuoquan.R;
import com.ralnevio.wuhuashenghuoquan.adapter.ForumPublishImgGridAdapter;
import com.ralnevio.wuhuashenghuoquan.adapter.ForumPublishSortAdapter;
import com.ralnevio.wuhuashenghuoquan.base.BaseActivity;
import com.ralnevio.wuhuashenghuoquan.base.BaseApplication;
import com.ralnevio.wuhuashenghuoquan.cache.DiskLruCache;
import com.ralnevio.wuhuashenghuoquan.cache.FileDeskAllocator;
import com.ralnevio.wuhuashenghuoquan.cache.ImageLoaderManager;
import com.ralnevio.wuhuashenghuoquan.config.Constant;
import com.ralnevio.wuhuashenghuoquan.core.bitmap.BitmapParam;
import com.ralnevio.wuhuashenghuoquan.core.ui.BindView;
import com.ralnevio.wuhuashenghuoquan.core.ui.ViewInject;
import com.ralnevio.wuhuashenghuoquan.core.utils.DensityUtils;
import com.ralnevio.wuhuashenghuoquan.core.utils.StringUtils;
import com.ralnevio.wuhuashenghuoquan.data.LoginBean;
import com.ralnevio.wuhuashenghuoquan.data.forum.PublishImgItem;
import com.ralnevio.wuhuashenghuoquan.data.helper.ForumRequestHelper;
import com.ralnevio.wuhuashenghuoquan.data.home.AppForumCategoryEntity;
import com.ralnevio.wuhuashenghuoquan.utils.Bimp;
import com.ralnevio.wuhuashenghuoquan.utils.BitmapUtil;
import com.ralnevio.wuhuashenghuoquan.utils.IOUtil;
import com.ralnevio.wuhuashenghuoquan.utils.TitleBarUtils;
import com.ralnevio.wuhuashenghuoquan.utils.UploadImgTask;
import com.ralnevio.wuhuashenghuoquan.utils.Util;
import com.ralnevio.wuhuashenghuoquan.view.AsyncImageView;
import com.ralnevio.wuhuashenghuoquan.view.IGridView;
import com.ralnevio.wuhuashenghuoquan.view.titlebar.TitleBarBuilder;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Function:贴子发布
 *
 */
public class ForumPublishPostActivity extends BaseActivity implements TextWatcher{
	/**
	 * Intent extra key for a preselected category; initData reads it and initViews picks the
	 * matching entry in forumSorts.
	 */
	public static final String KEY_OBJ = "forumSortEntity";
	/**
	 * Sentinel kept as the last entry of the picture list for the add tile; gotoShowImgs and
	 * createimgsItem filter it out.
	 */
	public static final String FOOT_IMG = "footimg";
	
	@BindView(id=R.id.forum_publish_post_content)
	private EditText et_content;
	@BindView(id=R.id.forum_publish_post_title)
	private EditText et_title;
	@BindView(id=R.id.forum_publish_post_gridview)
	private IGridView imgGridView;
	@BindView(id=R.id.forum_publish_post_choose_sort_tv,click=true)
	private TextView tv_sort;
	
	/**
	 * Side in pixels of one square grid cell, set once in initParams; camera pictures are decoded
	 * at twice this size.
	 */
	private int gridItmeWidth;
	private int gridItmeHeight;
	private ForumPublishImgGridAdapter imgGridAdapter;
	/**
	 * initGridView declares a local of the same name, so this field is first set in
	 * resultForImages, where it aliases the adapter's list.
	 */
	private List<String> dataList;
	private PopupWindow mPopupWindow;
	private LinearLayout ll_pop;
	public static final int REQ_SHOWIMG_CODE = 1003;
	private static final int REQ_CUSTOM_IMAGES_CODE = 1002;
	private static final int REQUEST_CODE_CAMERA = 1001;
	/**
	 * Cap on adapter list entries, footer included; an insert that exceeds it drops the last
	 * entry.
	 */
	private static final int MAXIMGSIZE = 9;
	private List<AppForumCategoryEntity> forumSorts;
	/**
	 * Index into forumSorts of the chosen category; it stays 0 when no category came in, so the
	 * first one is sent.
	 */
	private int selectedPos;
	private LoginBean loginBean;
	private String title;
	private String content;
	/**
	 * Rebuilt by createimgsItem on each submit; after the create reply, its emptiness decides
	 * between uploading and finishing at once.
	 */
	private List<PublishImgItem> images = new ArrayList<PublishImgItem>();
	private String cameraFile;
	private AppForumCategoryEntity forumSort;
	/**
	 * False from submit until a stage fails or the publish reply arrives; while false the
	 * title-bar button only shows the publishing toast.
	 */
	private boolean isToPublish = true;
	/**
	 * Cleared only by recyle; once false, a successful publish reply no longer leads to
	 * JumpToSortActivity.
	 */
	private boolean issend = true;
	private int addJifen = 0;
	
	@Override
	public void setRootView() {
		setContentView(R.layout.csl_activity_forum_publish);
	}
	
	@Override
	public void initData() {
		super.initData();
		// Null when the caller passes no category.
		forumSort = (AppForumCategoryEntity) getIntent().getSerializableExtra(KEY_OBJ);
		forumSorts = BaseApplication.getApp().getHomeResult().getmForumCategory();
	}
	
	@Override
	public void initWidget() {
		super.initWidget();
		initParams();
		initTitleBar();
		initViews();
		
	}
	
	@Override
	protected void dispatchNetResponse(String responsecode, int key,String json, Object object) {
		switch (key) {
			case Constant.ResponseConstant.APP_FORUM_CREATE:
				// Here "500" is the code that continues the publish; any other code re-enables
				// submit, shows the network toast and closes the dialog.
				if ("500".equals(responsecode)) {
					JSONObject jsonObject = null;
					try {
						// The msg field holds a JSON string, so it is parsed a second time to
						// reach id and add_jifen.
						jsonObject = new JSONObject(new JSONObject(json).optString("msg"));
					} catch (JSONException e) {
						e.printStackTrace();
					}
					int id = jsonObject.optInt("id");
					String jifen = jsonObject.optString("add_jifen");
					// Example: add_jifen "5" gives addJifen 5, while "" or "0" gives 0.
					if (!StringUtils.isEmpty(jifen) && Integer.valueOf(jifen)>0) {
						addJifen = Integer.valueOf(jifen);
					}else{
						addJifen = 0;
					}
					// With pictures the dialog stays open and the new post id goes to the uploads.
					if (!images.isEmpty()) {
						pulishImgs(images,id);
					}else{
						cancelProgressDialog();
						JumpToSortActivity();
					}
				}else{
					isToPublish = true;
					ViewInject.toast(getString(R.string.exception_toast_base_not_network));
					cancelProgressDialog();
				}
				
				break;
			case Constant.ResponseConstant.APP_FORUM_PUBLISH:
				// The publish reply closes the dialog and re-enables submit whatever its code;
				// only "500" moves on.
				isToPublish = true;
				cancelProgressDialog();
				if ("500".equals(responsecode)) {
					if (issend) {
						JumpToSortActivity();
					}
				}
				break;
		}
		super.dispatchNetResponse(responsecode, key, json, object);
	}
	
	/**
	 * 初始化参数
	 */
	private void initParams() {
		int screenWidth = DensityUtils.getScreenW(mContext);
		// Three cells share the width left after 55dp. Example: a 1080px screen at density 3 loses
		// about 165px, leaving 915 / 3 = 305px per cell.
		gridItmeWidth = (screenWidth - Util.dip2px(this, 55f)) / 3;
		gridItmeHeight = gridItmeWidth;
	}
	
	/**
	 * 初始化标题
	 */
	private void initTitleBar() {
		TitleBarBuilder builder = TitleBarUtils.showForumPublishTitleBar(mActivity);
		builder.setOnRightClickListener(new TitleBarBuilder.OnRightClickListener() {
            @Override
            public void onClick(View v, Object... o) {
            	// isLogined also stores loginBean, which createimgsItem and both requests read, so
            	// it must run first; without a login it opens LoginActivity.
            	if (!isLogined()) {
            		return;
				}
            	if (isToPublish) {
	            	closeKeyBoard();
	            	title = et_title.getText().toString();
	            	content = et_content.getText().toString();
	            	// images is rebuilt before validation so the picture count below matches the
	            	// current grid.
	            	createimgsItem();
	            	if (StringUtils.isEmpty(title)) {
	            		ViewInject.toast(getString(R.string.toast_forum_publicpost_title_null));
					}else if(StringUtils.isEmpty(content) && images.size() <= 0){
						Log.e("info", StringUtils.isEmpty(content)+", "+images.size());
						ViewInject.toast(getString(R.string.toast_forum_publicpost_content_or_pic_null));
					}else{
						publishForumPost();
						// Set right after the request is queued, so taps before the reply are
						// refused.
						isToPublish = false;
					}
            	}else{
            		ViewInject.toast(getString(R.string.toast_house_publish_publishing));
            	}
            }
        });
	}

	private void initViews() {
		et_title.addTextChangedListener(this);
		if (forumSort != null) {
			// There is no break, so with repeated ids the last match wins; with no match
			// selectedPos keeps its value.
			for (int i = 0; i < forumSorts.size(); i++) {
				if (forumSorts.get(i).getId() == forumSort.getId()) {
					selectedPos = i;
				}
			}
			tv_sort.setText(forumSort.getTitle());
		}
		initGridView();
	}

	/**
	 * 照片展示gridview初始化
	 */
	private void initGridView() {
		List<String> dataList = new ArrayList<String>();
		dataList.add(FOOT_IMG);
		imgGridAdapter = new ForumPublishImgGridAdapter(this , dataList , new BitmapParam(gridItmeWidth, gridItmeHeight));
		imgGridView.setAdapter(imgGridAdapter);
		imgGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				closeKeyBoard();
				// The footer is last, so any other position is also the picture's index in the
				// filtered list built by gotoShowImgs.
				String url = imgGridAdapter.getmDataList().get(position);
				if (FOOT_IMG.equals(url)) {
					showAddPicPop();
				}else{
					gotoShowImgs(position);
				}
			}
		});
	}
	
	/**
	 * 跳转到显示图片
	 * @param position
	 */
	private void gotoShowImgs(int position){
		// Only real paths are sent; the edited list comes back as returnimgurllist under
		// REQ_SHOWIMG_CODE.
		List<String> imgs = new ArrayList<String>();
		List<String> curimgs = imgGridAdapter.getmDataList();
		for (String obj : curimgs) {
			if (!FOOT_IMG.equals(obj)) {
				imgs.add(obj);
			}
		}
		Intent intent = new Intent(this,ShowImagesActivity.class);
		intent.putExtra("position", position);
		intent.putExtra("edit", true);
		intent.putStringArrayListExtra("imgurllist", (ArrayList<String>) imgs);
		startActivityForResult(intent, REQ_SHOWIMG_CODE);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Tapping the category label only hides the keyboard.
		case R.id.forum_publish_post_choose_sort_tv:
			closeKeyBoard();
			break;
		}
	}
	
	/**
	 *弹出选择图片方式
	 */
	private void showAddPicPop(){
		// Each call builds a new full-screen pop-up; setPopupwindParams shows it at once, and
		// popOnclickListener handles its buttons.
		View view = LayoutInflater.from(this).inflate(R.layout.csl_publish_choose_pic_pop, null);
		mPopupWindow = new PopupWindow(view,
			ViewGroup.LayoutParams.MATCH_PARENT,
			ViewGroup.LayoutParams.MATCH_PARENT);
		ll_pop = (LinearLayout)view.findViewById(R.id.publish_choose_pic_ll);
		setPopupwindParams();
		view.findViewById(R.id.publish_choose_pic_dismiss_ll).setOnClickListener(popOnclickListener);
		view.findViewById(R.id.publish_choose_pic_cancel_ll).setOnClickListener(popOnclickListener);
		view.findViewById(R.id.publish_choose_pic_album).setOnClickListener(popOnclickListener);
		view.findViewById(R.id.publish_choose_pic_camera).setOnClickListener(popOnclickListener);
	}
	
	/**
	 *弹出选择分类
	 */
	private void showChooseSortPop(){
		View view = LayoutInflater.from(this).inflate(R.layout.csl_publish_choose_sort_pop, null);
		mPopupWindow = new PopupWindow(view,
			ViewGroup.LayoutParams.MATCH_PARENT,
			ViewGroup.LayoutParams.MATCH_PARENT);
		ll_pop = (LinearLayout) view.findViewById(R.id.forum_publish_choose_sort_pop_ll);
		setPopupwindParams();
		view.findViewById(R.id.forum_publish_choose_sort_dismiss_ll).setOnClickListener(popOnclickListener);
		view.findViewById(R.id.forum_publish_choose_sort_cancel).setOnClickListener(popOnclickListener);
		// The current selectedPos is highlighted; a tap stores the new index, updates the label
		// and closes the pop-up.
		GridView gridivew_sort = (GridView) view.findViewById(R.id.forum_publish_choose_sort_pop_gv);
		ForumPublishSortAdapter adapter = new ForumPublishSortAdapter(this , forumSorts);
		adapter.setSelectedPos(selectedPos);
		gridivew_sort.setAdapter(adapter);
		gridivew_sort.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				dismissPopupWindow();
				selectedPos = position;
				tv_sort.setText(forumSorts.get(position).getTitle());
			}
		});
	}
	
	/**
	 * 设置popupwindow参数
	 */
	private void setPopupwindParams() {
		// ll_pop must be set before this call, since the slide animation runs on it.
		mPopupWindow.setFocusable(true);
		mPopupWindow.setOutsideTouchable(true);
		mPopupWindow.setBackgroundDrawable(new PaintDrawable(0));
		mPopupWindow.setAnimationStyle(R.style.multPopShowTheme);
		// et_title only supplies the window token; Gravity.BOTTOM with zero offsets pins the
		// pop-up to the bottom.
		mPopupWindow.showAtLocation(et_title, Gravity.BOTTOM, 0, 0);
		// Slides the panel up from one own height below to its place over 300 ms; fillAfter holds
		// the end position.
		TranslateAnimation upAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1F,
				Animation.RELATIVE_TO_SELF, 0.0f);
		upAnimation.setDuration(300);
		upAnimation.setFillAfter(true);
		ll_pop.startAnimation(upAnimation);
	}
	private View.OnClickListener popOnclickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.publish_choose_pic_dismiss_ll:
				dismissPopupWindow();
				break;
			case R.id.publish_choose_pic_album://相册
				selectPhoto();
				dismissPopupWindow();
				break;
			case R.id.publish_choose_pic_camera://相机
				camera();
				dismissPopupWindow();
				break;
			case R.id.publish_choose_pic_cancel_ll:
				dismissPopupWindow();
				break;
			default:
				break;
			}
		}
	};
	
	/**
	 * The reference is dropped after dismissing, so later calls do nothing until a new pop-up is
	 * built.
	 */
	private void dismissPopupWindow() {
		if (mPopupWindow != null && mPopupWindow.isShowing()) {
			mPopupWindow.dismiss();
			mPopupWindow = null;
		}
	}
	
	private void selectPhoto(){
		// Bimp's shared lists are emptied so resultForImages reads only picks made after this
		// point.
		Bimp.drr.clear();
		Bimp.selpic.clear();
		// Free slots are 10 minus the list size; 3 pictures plus the footer (size 4) leaves 6.
		Constant.TakePhotoImages.SELECTED_IMAGS = 9-imgGridAdapter.getmDataList().size() + 1;
		Intent intent = new Intent(this, SelPicDictionaryActivity.class);
		startActivityForResult(intent, REQ_CUSTOM_IMAGES_CODE);
	}
	
	private void camera(){
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		
		// The camera writes its full-size file here under a millisecond timestamp name; cameraFile
		// keeps the path for onActivityResult.
		File dir = FileDeskAllocator.allocateAvaterDir(this, false);
		String filename = System.currentTimeMillis() + ".png";
		File realFile = new File(dir, filename);
        cameraFile = realFile.getPath();
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(realFile));
        startActivityForResult(intent, REQUEST_CODE_CAMERA);
	}
	
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK is handled; a cancelled picker or camera leaves the grid as it was.
		if (resultCode == RESULT_OK){
			switch (requestCode) {
			case REQUEST_CODE_CAMERA://相机
                // 拿到SD卡图片
                if (cameraFile != null) {
                	// Decodes at about twice the cell size; both sides are equal because cells are
                	// square.
                	BitmapParam bitparam = new BitmapParam();
                	bitparam.setDesHeight(gridItmeWidth*2);
                	bitparam.setDesWidth(gridItmeHeight*2);
                    Bitmap tmpBitmap = BitmapUtil.getSampleBitmap(cameraFile,bitparam );
                    // The stored rotation is applied so the picture stands upright; degree 0 skips
                    // the rotated copy.
                    int degree = BitmapUtil.readPictureDegree(cameraFile);
                    if (degree > 0 && tmpBitmap != null) {
                    	Matrix matrixs = new Matrix();
                    	matrixs.setRotate(degree);
    					tmpBitmap = Bitmap.createBitmap(tmpBitmap, 0, 0, tmpBitmap.getWidth(), tmpBitmap.getHeight(), matrixs, true);
					}
                    String fileName = System.currentTimeMillis()+".png";
                    // The resized copy goes to the image loader's disk cache dir under a new .png
                    // name, so writeBitmapToFile picks PNG.
                    String localfile = DiskLruCache.createFilePath(ImageLoaderManager.getInstance(this).getmDiskCacke().getLocalCacheDir(),fileName);
                    try {
						// A null bitmap or failed compress becomes an IOException, so every
						// failure shares the toast below and the grid is left unchanged.
						if (!writeBitmapToFile(tmpBitmap, localfile)) {
							throw new IOException("bitmap not written");
						}
						// Inserts before the last entry: [a, FOOT] becomes [a, new, FOOT]. At 9
						// entries the insert makes 10 and the last one is removed, leaving nine
						// pictures and no add tile.
						imgGridAdapter.getmDataList().add(imgGridAdapter.getmDataList().size()-1, localfile);
						if (imgGridAdapter.getmDataList().size()>MAXIMGSIZE) {
							imgGridAdapter.getmDataList().remove(imgGridAdapter.getmDataList().size()-1);
						}
						imgGridView.setAdapter(imgGridAdapter);
					} catch (FileNotFoundException e) {
						e.printStackTrace();
						ViewInject.toast(getString(R.string.bitmap_save_failure));
					} catch (IOException e) {
						e.printStackTrace();
						ViewInject.toast(getString(R.string.bitmap_save_failure));
					}
                    // The raw camera file is deleted whether or not saving worked.
                    IOUtil.deleteFile((new File(cameraFile)));
                }

                break;
			case REQ_CUSTOM_IMAGES_CODE:
				resultForImages();
                break;
            case REQ_SHOWIMG_CODE://显示图片返回
				List<String> reimgs = data.getStringArrayListExtra("returnimgurllist");
            	// Example: [a, b, c, FOOT] with [a, c] returned gives [a, c, FOOT]. With the
            	// footer present this always rebuilds; a full grid changes only when fewer than
            	// nine come back, which restores the add tile.
            	if (reimgs.size()<imgGridAdapter.getmDataList().size()) {
					imgGridAdapter.getmDataList().clear();
					imgGridAdapter.getmDataList().addAll(reimgs);
					imgGridAdapter.getmDataList().add(FOOT_IMG);
					imgGridAdapter.notifyDataSetChanged();
				}
				break;
			}
		}
		
	}
	
	private void resultForImages(){
		for (int i = 0; i < Bimp.selpic.size(); i++) {
			// Each pick goes before the last entry and is trimmed against MAXIMGSIZE, as in the
			// camera branch.
			imgGridAdapter.getmDataList().add(imgGridAdapter.getmDataList().size()-1,Bimp.selpic.get(i));
			if (imgGridAdapter.getmDataList().size()>MAXIMGSIZE) {
				imgGridAdapter.getmDataList().remove(imgGridAdapter.getmDataList().size()-1);
			}
		}
		// A new adapter over the same list replaces the old one so every cell is rebuilt.
		dataList = imgGridAdapter.getmDataList();
		imgGridView.setAdapter(null);
		imgGridAdapter = null;
		imgGridAdapter = new ForumPublishImgGridAdapter(this, dataList, new BitmapParam(gridItmeWidth, gridItmeHeight));
		imgGridView.setAdapter(imgGridAdapter);
		System.gc();
	}
	
	/**
	 * 生成图片文件
	 * @param bitmap
	 */
	private boolean writeBitmapToFile(Bitmap bitmap, String file) throws IOException,FileNotFoundException {
		if(bitmap == null){
			return false;
		}
		OutputStream out = null;
		boolean isOK=false;
		try {
			out = new BufferedOutputStream(new FileOutputStream(file), 8192);
			/**格式:PNG/JPEG**/
			boolean okup = file.substring(file.lastIndexOf("/")+1).toUpperCase().contains("PNG");
			Bitmap.CompressFormat mCompressFormat= okup?Bitmap.CompressFormat.PNG:Bitmap.CompressFormat.JPEG;
			isOK = bitmap.compress(mCompressFormat, 100, out);
		} finally {
			// The stream is closed even if compress throws.
			if (out != null) {
				out.close();
			}
		}
		return isOK;
	}
	
	private boolean isLogined(){
		loginBean = mAppcation.getLoginBean();
		if(null == loginBean){
			Intent intent = new Intent(this, LoginActivity.class);
			startActivity(intent);
			return false;
		}
		return true;
	}
	
	/**
	 * 发布信息
	 */
	private void publishForumPost(){
		showProgressDialog(getString(R.string.progress_forum_pulish_submit));
		// Handler() uses the calling thread's looper, so the create request runs on a later pass
		// of the UI queue, after showProgressDialog returns.
		new Handler().post(new Runnable() {
			
			@Override
			public void run() {
				// The reply to this request arrives as APP_FORUM_CREATE.
				ForumRequestHelper.bbsFourmCreate(ForumPublishPostActivity.this,
						forumSorts.get(selectedPos).getId(),loginBean.id,title,
						content,"","","",images);  //带图片
			}
		});
	}
	
	/**
	 * 设置bbs帖子的发布
	 * @param forumId
	 * @param userId
	 */
	private void setPublishData(final int forumId , final int userId) {
		// Final request with the created post id and the user id; its reply arrives as
		// APP_FORUM_PUBLISH.
		new Handler().post(new Runnable() {
			
			@Override
			public void run() {
				ForumRequestHelper.bbsForumPublish(ForumPublishPostActivity.this,forumId,userId);
			}
		});
	}
	
	/**
	 * 创建imgItem
	 */
	private void createimgsItem() {
		// Cleared first, so a list of size 0 or 1 (only the footer) leaves images empty.
		images.clear();
		if (imgGridAdapter == null 
				|| imgGridAdapter.getmDataList() == null 
				|| imgGridAdapter.getmDataList().size() <= 1) {
			return;
		}
		for (int i = 0; i < imgGridAdapter.getmDataList().size(); i++) {
			PublishImgItem item = new PublishImgItem();
			String local = imgGridAdapter.getmDataList().get(i);
			if (!StringUtils.isEmpty(local) && !FOOT_IMG.equals(local)) {
				item.setLocalFile(imgGridAdapter.getmDataList().get(i));
				// Needs loginBean set by isLogined. Example: index 2 for user 37 gives
				// <millis>_2_37.png and thb_<millis>_2_37.png; the index keeps names apart when
				// millis repeat.
				String filename = createFileName(i,Integer.valueOf(loginBean.id));
				item.setUrl(filename);
				item.setThumb_url(createThumbFileName(filename));
				images.add(item);
			}
		}
	}
	
	/**
	 * 生成图片命名
	 * @param index
	 * @return
	 */
	private String createFileName(int index,int userId) {
		return System.currentTimeMillis() + "_" + index + "_" + userId + ".png";
	}
	
	/**
	 * 生成缩略图的文件名称
	 * @param filename
	 * @return
	 */
	private String createThumbFileName(String filename) {
		
		return "thb_" + filename;
	}
	
	/**
	 * 上传图片
	 */
	int ptcsize= 0;
	int psize= 0;
	/**
	 * Starts one upload per item; an empty list returns before the counters are reset.
	 */
	private void pulishImgs(List<PublishImgItem> fileList , int forumId){
		if (fileList.isEmpty()) {
			return;
		}else{
			// psize is the number of uploads to wait for. ptcsize counts this post's successful
			// uploads.
			psize = fileList.size();
			ptcsize = 0;
		}
		
		for (PublishImgItem publishImgItem : fileList) {
			uploadimg(forumId,publishImgItem);
		}
	}
	
	/**
	 * 异步上传图片流
	 * @param forumId
	 * @param publishImgItem
	 */
	private void uploadimg(final int forumId,final PublishImgItem publishImgItem){
		// "1" counts as a successful upload; any other result re-enables submit, closes the dialog
		// and shows the failure toast.
		UploadImgTask task = new UploadImgTask(){
			@Override
			public void onDataProgressUpdate(Integer progress) {
			}
			@Override
			public void onDataPostExecute(String result) {
				if("1".equals(result)){
					ptcsize++;
					// The publish call is made only once every upload has returned "1".
					if (ptcsize >= psize) {
						setPublishData(forumId, Integer.valueOf(loginBean.id));
					}
				}else{
					isToPublish = true;
					cancelProgressDialog();
					ViewInject.toast(getString(R.string.exception_toast_pulish_send_fail));
				}
			}
		};
		// Arguments are the local path, the server file name and the thumbnail name, in that
		// order.
		task.execute(publishImgItem.getLocalFile(),publishImgItem.getUrl(),publishImgItem.getThumb_url());
	}
	
	/**
	 * 跳转界面
	 */
	private void JumpToSortActivity(){
		// Example: addJifen 5 builds a toast with 5 and the points label; 0 uses the stock success
		// string.
		if (addJifen>0) {
			String tip = "发贴成功, 获得"+addJifen+"个"+Constant.TypeLable.TYPE_LABLE_JIFEN;
			ViewInject.toast(tip);
		}else{
			ViewInject.toast(getString(R.string.toast_forum_publicpost_send_success));
		}
		// After 800 ms the refresh broadcast is sent and the screen closes, leaving time for the
		// toast.
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				Intent intent = new Intent("com.forumsortfragment.refresh");
                sendBroadcast(intent);
                finish();
			}
		}, 800);
	}
	
	/**
	 * Clears issend and Bimp's static lists, blanks each created cell's image and drops each
	 * listed path, footer included, from the loader cache; exceptions inside are ignored.
	 */
	private void recyle() {
		issend = false;
		Bimp.drr.clear();
		Bimp.selpic.clear();
		try {
			int nuchild = imgGridView.getChildCount();
			for (int i = 0; i < nuchild; i++) {
				((AsyncImageView) imgGridView.getChildAt(i).findViewById(R.id.image)).setImageBitmap(null);
			}
			for (int i = 0; i < imgGridAdapter.getmDataList().size(); i++) {
				String key = imgGridAdapter.getmDataList().get(i);
				ImageLoaderManager.getInstance(this).removeCacheBitmap(key);
			}
			System.gc();
		} catch (Exception e) {
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	/**
	 * If nothing has focus the call throws; that exception is printed and ignored.
	 */
	private void closeKeyBoard() {
        try {
            ((InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(
                    getCurrentFocus().getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }catch(Exception e) {
            e.printStackTrace();
        }

    }

	@Override
	public void afterTextChanged(Editable s) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
    	// Toasts on every change once the title reaches 30 characters; the text itself is not cut.
    	if (et_title.getText().length()>=30) {
			ViewInject.toast(getString(R.string.toast_forum_publicpost_textarea_length_error));
		}
	}
}
