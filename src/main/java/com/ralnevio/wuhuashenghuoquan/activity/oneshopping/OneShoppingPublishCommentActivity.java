/*
 * Lets a user write a text comment with pictures for a product and term passed in by intent, then
 * uploads the pictures and posts the comment. The picture grid is backed by the adapter's string
 * list, where FOOT_IMG marks the add cell and stays last until four pictures push it out. Album
 * picks arrive through the static Bimp.selpic list, camera shots through the cameraFile path, and
 * edits through the list ShowImagesActivity returns. On submit each picture is uploaded by its own
 * UploadImgTask, and the comment request is sent only after all uploads succeed; the reply arrives
 * in dispatchNetResponse. The isfinish flag, set in onDestroy, stops late callbacks from acting on
 * a closed screen.
 */
package com.ralnevio.wuhuashenghuoquan.activity.oneshopping;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.PaintDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.ralnevio.wuhuashenghuoquan.R;
import com.ralnevio.wuhuashenghuoquan.activity.LoginActivity;
import com.ralnevio.wuhuashenghuoquan.activity.SelPicDictionaryActivity;
import com.ralnevio.wuhuashenghuoquan.activity.ShowImagesActivity;
import com.ralnevio.wuhuashenghuoquan.adapter.ForumPublishImgGridAdapter;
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
import com.ralnevio.wuhuashenghuoquan.data.helper.OneShoppingRequestHelper;
import com.ralnevio.wuhuashenghuoquan.utils.Bimp;
import com.ralnevio.wuhuashenghuoquan.utils.BitmapUtil;
import com.ralnevio.wuhuashenghuoquan.utils.IOUtil;
import com.ralnevio.wuhuashenghuoquan.utils.TitleBarUtils;
import com.ralnevio.wuhuashenghuoquan.utils.UploadImgTask;
import com.ralnevio.wuhuashenghuoquan.utils.Util;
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
 * 评论发表界面
 */
public class OneShoppingPublishCommentActivity extends BaseActivity {

	/**
	 * Intent extra keys read in initParams and put back into the result intent after a successful
	 * post.
	 */
	public static final String KEY_PROID = "KEY_PROID";
	public static final String KEY_TERMID = "KEY_TERMID";
	/**
	 * Request code for the picture viewer, distinct from 1001 (camera) and 1002 (album) so
	 * onActivityResult can tell the three flows apart.
	 */
	public static final int REQ_SHOWIMG_CODE = 1003;
	private String proId = null;
	private String termId = null;
	/**
	 * Sentinel entry for the add-picture cell; loops over the grid list skip it, and a tap on it
	 * opens the picker popup.
	 */
	public static final String FOOT_IMG = "footimg";
	/**
	 * List size above which the last entry is dropped; e.g. [a,b,c,F] plus d becomes [a,b,c,d,F],
	 * five entries, so the trailing F goes and four pictures remain.
	 */
	private static final int MAXIMGSIZE = 4;
	// 输入框
	@BindView(id = R.id.oneshop_publish_post_content)
	private EditText contentET;
	// 图片九宫格
	@BindView(id = R.id.oneshop_publish_post_gridview)
	private IGridView imgGridView;
	private ForumPublishImgGridAdapter imgGridAdapter;
	private LoginBean loginBean;
	// 图片控件的宽和高
	private int gridItmeWidth;
	private int gridItmeHeight;
	/**
	 * Rebuilt from the grid on each submit; pulishImgs uploads from it and requestCommit sends it
	 * with the comment.
	 */
	private List<PublishImgItem> images = new ArrayList<PublishImgItem>();
	/**
	 * Set in onDestroy; upload callbacks, requestCommit and JumpToSortActivity return early once
	 * it is true.
	 */
	private boolean isfinish;

	/**
	 * Bonus points parsed from the server reply; zero selects the plain success toast.
	 */
	private int addJifen = 0;

	@Override
	public void setRootView() {
		setContentView(R.layout.oneshop_activity_comment_publish);
	}

	@Override
	public void initData() {
		super.initData();
		initParams();
	}
	
	private void initParams(){
		proId = getIntent().getStringExtra(KEY_PROID);
		termId = getIntent().getStringExtra(KEY_TERMID);
		int screenWidth = DensityUtils.getScreenW(mContext);
		// Four square cells across the screen after 40 dp of spacing; e.g. a 1080 px screen at
		// density 3 loses 120 px, giving cells of 960 / 4 = 240 px.
		gridItmeWidth = (screenWidth - Util.dip2px(this, 40)) / 4;
		gridItmeHeight = gridItmeWidth;
	}

	@Override
	public void initWidget() {
		initTitleBar();
		initViews();
	}

	private void initTitleBar() {
		TitleBarBuilder builder = TitleBarUtils
				.showOneshopCommentPublishTitleBar(mActivity);

		builder.setOnRightClickListener(new TitleBarBuilder.OnRightClickListener() {
			@Override
			public void onClick(View v, Object... obj) {
				commitComment();
			}
		});
	}

	private void initViews() {
		initGridView();
	}

	private void initGridView() {
		List<String> dataList = new ArrayList<String>();
		// The list starts with only the sentinel, so an empty form shows just the add cell.
		dataList.add(FOOT_IMG);
		imgGridAdapter = new ForumPublishImgGridAdapter(this, dataList,
				new BitmapParam(gridItmeWidth, gridItmeHeight));

		imgGridView.setAdapter(imgGridAdapter);
		imgGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				closeKeyBoard();
				// The tapped entry decides the action: the sentinel opens the album/camera popup,
				// any picture opens the viewer.
				String url = imgGridAdapter.getmDataList().get(position);
				if (FOOT_IMG.equals(url)) {
					showAddPicPop();
				} else {
					gotoShowImgs(position);
				}
			}
		});
	}

	/**
	 * Passes only real pictures; since the sentinel is always last, the grid position is also the
	 * index in this list. With edit set, the viewer's reduced list comes back under
	 * REQ_SHOWIMG_CODE.
	 */
	private void gotoShowImgs(int position) {
		ArrayList<String> imgs = new ArrayList<String>();
		List<String> curimgs = imgGridAdapter.getmDataList();
		for (String obj : curimgs) {
			if (!FOOT_IMG.equals(obj)) {
				imgs.add(obj);
			} 
		}
		Intent intent = new Intent(this, ShowImagesActivity.class);
		intent.putExtra("position", position);
		intent.putExtra("edit", true);
		intent.putStringArrayListExtra("imgurllist", imgs);
		startActivityForResult(intent, REQ_SHOWIMG_CODE);
	}

	// 添加图片的弹出层
	private void showAddPicPop() {
		View view = LayoutInflater.from(this).inflate(
				R.layout.csl_publish_choose_pic_pop, null);
		// A new full-screen window each time, because dismissPopupWindow clears the field.
		mPopupWindow = new PopupWindow(view, LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		LinearLayout ll_pop = (LinearLayout) view
				.findViewById(R.id.publish_choose_pic_ll);
		setPopupwindParams(mPopupWindow, ll_pop);
		view.findViewById(R.id.publish_choose_pic_dismiss_ll).setOnClickListener(
				popOnclickListener);
		view.findViewById(R.id.publish_choose_pic_cancel_ll).setOnClickListener(
				popOnclickListener);
		view.findViewById(R.id.publish_choose_pic_album).setOnClickListener(
				popOnclickListener);
		view.findViewById(R.id.publish_choose_pic_camera).setOnClickListener(
				popOnclickListener);
	}

	// 弹出框的位置
	private void setPopupwindParams(PopupWindow mPopupWindow,
			LinearLayout ll_pop) {
		mPopupWindow.setFocusable(true);
		mPopupWindow.setOutsideTouchable(true);
		mPopupWindow.setBackgroundDrawable(new PaintDrawable(0));
		mPopupWindow.setAnimationStyle(R.style.multPopShowTheme);
		mPopupWindow.showAtLocation(contentET, Gravity.BOTTOM, 0, 0);
		// Slides the menu up from one full own height below to its resting place over 300 ms;
		// fillAfter keeps it there afterwards.
		TranslateAnimation upAnimation = new TranslateAnimation(
				TranslateAnimation.RELATIVE_TO_SELF, 0,
				TranslateAnimation.RELATIVE_TO_SELF, 0,
				TranslateAnimation.RELATIVE_TO_SELF, 1,
				TranslateAnimation.RELATIVE_TO_SELF, 0);
		upAnimation.setDuration(300);
		upAnimation.setFillAfter(true);
		ll_pop.startAnimation(upAnimation);
	}

	/**
	 * 弹出框消失
	 */
	private void dismissPopupWindow() {
		if (mPopupWindow != null && mPopupWindow.isShowing()) {
			mPopupWindow.dismiss();
			// Cleared so a later call finds nothing showing and the next showAddPicPop builds a
			// new window.
			mPopupWindow = null;
		}
	}

	// 从相册选择
	private void selectPhoto() {
		// The picker reports through these static lists, so they are emptied first to keep earlier
		// picks out of resultForImages.
		Bimp.drr.clear();
		Bimp.selpic.clear();
		// Free picture slots, counting the sentinel entry: from [F] this is 4 - 1 + 1 = 4, from
		// [a,b,F] it is 2.
		Constant.TakePhotoImages.SELECTED_IMAGS = 
				MAXIMGSIZE - imgGridAdapter.getmDataList().size() + 1;
		Intent intent = new Intent(this, SelPicDictionaryActivity.class);
		startActivityForResult(intent, REQ_CUSTOM_IMAGES_CODE);
	}

	private String cameraFile;
	private void camera() {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		File fileDir = FileDeskAllocator.allocateAvaterDir(this, false);
		String name = System.currentTimeMillis() + ".png";
		File realFile = new File(fileDir, name);
		// Kept in a field because the result handler reads the shot from this file, not from the
		// returned intent.
		cameraFile = realFile.getPath();
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(realFile)); 
		startActivityForResult(intent, REQUEST_CODE_CAMERA);
	}
	private static final int REQUEST_CODE_CAMERA = 1001;
	private static final int REQ_CUSTOM_IMAGES_CODE = 1002;

	private PopupWindow mPopupWindow;
	/**
	 * Album and camera start their activity before the popup closes; the two dismiss areas only
	 * close it.
	 */
	private View.OnClickListener popOnclickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.publish_choose_pic_dismiss_ll:
				dismissPopupWindow();
				break;

			case R.id.publish_choose_pic_album:
				selectPhoto();
				dismissPopupWindow();
				break;
			case R.id.publish_choose_pic_camera:
				camera();
				dismissPopupWindow();
				break;
			case R.id.publish_choose_pic_cancel_ll:
				dismissPopupWindow();
				break;
			}
		}
	};

	// 发表
	private void commitComment() {
		closeKeyBoard();
		// Login is checked first because isLogined also loads loginBean, which createimgsItem and
		// requestCommit need.
		if (!isLogined()) {
			return;
		}
		String content = contentET.getText().toString().trim();
		// A list of size 1 holds only the sentinel, so this rejects empty text or no pictures; a
		// full grid of four has no sentinel and passes.
		if (StringUtils.isNullWithTrim(content)
				|| imgGridAdapter.getmDataList().size() <= 1) {
			ViewInject.toast("请输入晒单内容并且添加图片!");
			return;
		}

		// The dialog stays up through uploads and the comment request; it closes on an upload
		// failure or in dispatchNetResponse.
		showProgressDialog(getString(R.string.progress_forum_pulish_submit));
		createimgsItem();
		pulishImgs();
	}

	/**
	 * Called from the last successful upload callback; the text is read again here, so edits typed
	 * during uploading are what gets posted.
	 */
	private void requestCommit(){
		if(isfinish){
			return;
		}
		
		String content = contentET.getText().toString().trim();
		OneShoppingRequestHelper.publishOneShoppingCmt(this, loginBean.id, proId, termId, content, images);
	}
	
	private void createimgsItem() {
		images.clear();
		if (imgGridAdapter != null && imgGridAdapter.getmDataList() != null
				&& imgGridAdapter.getmDataList().size() > 1) {
			for (int i = 0; i < imgGridAdapter.getmDataList().size(); i++) {
				PublishImgItem item = new PublishImgItem();
				String local = imgGridAdapter.getmDataList().get(i);
				if (StringUtils.isEmpty(local)||FOOT_IMG.equals(local)) {
					continue;
				}
				item.setLocalFile(imgGridAdapter.getmDataList().get(i));
				// The grid index keeps names distinct within one submit; e.g. index 2 for user 57
				// gives "<millis>_2_57.png" and the thumbnail "thb_<millis>_2_57.png".
				String filename = createFileName(i, Integer
						.valueOf(loginBean.id));
				item.setUrl(filename);
				item.setThumb_url(createThumbFileName(filename));
				images.add(item);
			}
		}
	}

	private String createFileName(int index, int userId) {

		return new StringBuilder(String.valueOf(System.currentTimeMillis()))
				.append("_").append(index).append("_").append(userId).append(
						".png").toString();
	}

	private String createThumbFileName(String filename) {
		return "thb_" + filename;
	}

	@Override
	protected void onActivityResult(int requestCode, 
			int resultCode, Intent data) {
		// Cancelled activities are ignored, leaving the grid unchanged.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case REQ_SHOWIMG_CODE:
				List<String> reimgs = data.getStringArrayListExtra("returnimgurllist");
				// Applied only when shorter than the grid list, then the sentinel is re-added;
				// e.g. full grid [a,b,c,d] with [a,b,c] returned becomes [a,b,c,F], bringing the
				// add cell back, while an unchanged [a,b,c,d] is left alone.
				if(reimgs.size()<imgGridAdapter.getmDataList().size()){
					imgGridAdapter.getmDataList().clear();
					imgGridAdapter.getmDataList().addAll(reimgs);
					imgGridAdapter.getmDataList().add(FOOT_IMG);
					imgGridAdapter.notifyDataSetChanged();
				}
			
				break;
			case REQUEST_CODE_CAMERA:
				if(cameraFile!=null){
					// Decodes at twice the cell size; cells are square, so both targets equal 2 ×
					// gridItmeWidth, e.g. 480 px for 240 px cells.
					BitmapParam param = new BitmapParam();
					param.setDesHeight(gridItmeWidth * 2);
					param.setDesWidth(gridItmeHeight * 2);
					Bitmap tmpBitmap = BitmapUtil.getSampleBitmap(cameraFile, param);
					
					// A positive rotation read from the shot is applied to a new bitmap, only when
					// decoding succeeded.
					int degree = BitmapUtil.readPictureDegree(cameraFile);
					if(degree > 0 && tmpBitmap != null){
						Matrix matrixs = new Matrix();
						matrixs.setRotate(degree);
						tmpBitmap = Bitmap.createBitmap(tmpBitmap , 0, 0, 
								tmpBitmap.getWidth(), tmpBitmap.getHeight(), matrixs, true);
					}
					
					// The copy goes into the image loader's disk cache folder under a new .png
					// name, which makes writeBitmapToFile choose PNG.
					String target = System.currentTimeMillis()+".png";
					String localfile = DiskLruCache.createFilePath(
							ImageLoaderManager.getInstance(OneShoppingPublishCommentActivity.this)
							.getmDiskCacke().getLocalCacheDir(), target);
					try {
						// A null bitmap or failed compress becomes an IOException, so it reaches
						// the same toast as a file error and the grid stays unchanged.
						if (!writeBitmapToFile(tmpBitmap, localfile)) {
							throw new IOException("bitmap not written");
						}
						// Inserted before the last entry, the sentinel; at a fifth entry the
						// trailing sentinel is removed, as with MAXIMGSIZE.
						imgGridAdapter.getmDataList().add(imgGridAdapter.getmDataList().size() - 1, localfile);
						if(imgGridAdapter.getmDataList().size()>4){
							imgGridAdapter.getmDataList().remove(imgGridAdapter.getmDataList().size()-1);
						}
						imgGridView.setAdapter(imgGridAdapter);
					} catch (FileNotFoundException e) {
						e.printStackTrace();
						ViewInject.toast("图片保存失败，请重试!");
					} catch (IOException e) {
						e.printStackTrace();
						ViewInject.toast("图片保存失败，请重试!");
					}
					// The camera's own file is deleted whether or not the copy was saved.
					IOUtil.deleteFile(new File(cameraFile));
				}
				break;
			case REQ_CUSTOM_IMAGES_CODE:
				resultForImages();
				break;
			default:
				break;
			}
		}
	}

	// 自定义图片回调
	private void resultForImages() {

		// Each pick goes in before the last entry; whenever the list then exceeds MAXIMGSIZE its
		// last entry is removed, which on the first overflow is the sentinel.
		for (int i = 0; i < Bimp.selpic.size(); i++) {
			imgGridAdapter.getmDataList().add(imgGridAdapter.getmDataList().size()-1, Bimp.selpic.get(i));
			if(imgGridAdapter.getmDataList().size()>MAXIMGSIZE){
				imgGridAdapter.getmDataList().remove(imgGridAdapter.getmDataList().size()-1);
			}
		}
		
		// A new adapter over the same list replaces the old one on the grid.
		List<String> tmplist = imgGridAdapter.getmDataList();
		imgGridView.setAdapter(null);
		imgGridAdapter = null;
		imgGridAdapter = new ForumPublishImgGridAdapter(this, tmplist,
					new BitmapParam(gridItmeWidth, gridItmeHeight));
		
		imgGridView.setAdapter(imgGridAdapter);					
	}
	
	
	/**
	 * Returns false for a null bitmap without opening the file; otherwise returns compress's
	 * result at quality 100 through an 8 KB buffer, closing the stream in finally.
	 */
	private boolean writeBitmapToFile(Bitmap bitmap, String file)
			throws IOException, FileNotFoundException {
		if (bitmap == null) {
			return false;
		}
		OutputStream out = null;
		try {
			out = new BufferedOutputStream(new FileOutputStream(file), 8 * 1024);
			// Format comes from the name after the last "/": containing "PNG" in any letter case
			// gives PNG, otherwise JPEG.
			return bitmap.compress(
					!(file.substring(file.lastIndexOf("/") + 1).toUpperCase()
							.contains("PNG")) ? Bitmap.CompressFormat.JPEG
							: Bitmap.CompressFormat.PNG, 100, out);
		} finally {
			if (out != null) {
				out.close();
			}
		}
	}

	@Override
	protected void dispatchNetResponse(String responsecode, int key,
			String json, Object object) {
		switch (key) {
		case Constant.ResponseConstant.ONE_SHOPPGIN_COMMENT_CREATE:
			cancelProgressDialog();
			// Code "500" takes the branch that reads bonus points and closes the screen as a
			// success; any other code shows the server's msg and keeps the screen open.
			if("500".equals(responsecode)){
				try {
				        JSONObject backJson = new JSONObject(json);
				        String msg = backJson.optString("msg");
				        // msg is parsed as a nested object only when it starts with "{"; otherwise
				        // addJifen keeps its value.
				        if(msg!=null&&msg.startsWith("{")){
				              JSONObject jsonObject = new JSONObject(msg);
				              jsonObject.optInt("id");
				              String jifen = jsonObject.optString("add_jifen");
				              // A missing add_jifen comes back from optString as "", which
				              // Integer.valueOf rejects; the NumberFormatException catch then sets
				              // addJifen to 0, as for any non-number.
				              if(jifen!=null&&Integer.valueOf(jifen)>0){
				            	  addJifen = Integer.valueOf(jifen);
				              } else {
				            	  addJifen = 0;
				              }
				        }  
				} catch (JSONException e) {
						e.printStackTrace();
				} catch (NumberFormatException e) {
						addJifen = 0;
				}
				JumpToSortActivity();
			}else{
				try {
				         JSONObject	backJson = new JSONObject(json);
					 String msg = backJson.optString("msg");
					 ViewInject.toast(msg);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			
				cancelProgressDialog();
			}
			break;
		}
	}

	/**
	 * Shows the points toast or the plain success toast, returns proId and termId with RESULT_OK
	 * and finishes; does nothing once destroyed.
	 */
	private void JumpToSortActivity() {// 发贴完成后跳转方法

		if (isfinish) {
			return;
		}

		if (addJifen > 0) {
			String tip = "发贴成功, 获得" + addJifen + "个"
					+ Constant.TypeLable.TYPE_LABLE_JIFEN;
			ViewInject.toast(tip);
		} else {
			ViewInject.toast(getString(
					R.string.toast_forum_publicpost_send_success));
		}

		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putString(KEY_PROID, proId);
		bundle.putString(KEY_TERMID, termId);
		intent.putExtras(bundle);
		setResult(RESULT_OK, intent);
		finish();
	}

	/**
	 * Shared by all upload callbacks of one submit; pulishImgs resets both before starting.
	 */
	int ptcsize = 0;
	int psize = 0;

	// 上传图片
	private void pulishImgs() {
		if (images == null || images.isEmpty()) {
			return;
		}
		// Uploads run concurrently. psize is the target count, and ptcsize counts successful
		// uploads.
		psize = images.size();
		ptcsize = 0;

		for (PublishImgItem publishImgItem : images) {
			uploadimg(publishImgItem);
		}
	}

	private void uploadimg(PublishImgItem publishImgItem) {

		UploadImgTask task = new UploadImgTask() {

			@Override
			public void onDataProgressUpdate(Integer values) {
			}

			@Override
			public void onDataPostExecute(String result) {
				if(isfinish){
					return;
				}
				
				// Only a success advances the counter, so the comment is sent once every picture
				// is up; after a failure it never reaches psize and nothing is posted.
				if ("1".equals(result)) {// 上传图片成功
					if (++ptcsize >= psize) {
						requestCommit();
					}
				} else {
					cancelProgressDialog();
					ViewInject.toast(getString(
							R.string.exception_toast_pulish_send_fail));
				}
			}

		};
		// Local file, remote name and thumbnail name, as built in createimgsItem.
		task.execute(publishImgItem.getLocalFile()  , 
				publishImgItem.getUrl(), publishImgItem.getThumb_url());

	}

	/**
	 * 请求发表之后的业务数据
	 */
	private void setPublishData(int forumId, int userId) {
		ForumRequestHelper.bbsForumPublish(this, forumId, userId);
	}

	/**
	 * Reads the stored user under "APP_USER_KEY"; when none is stored it opens LoginActivity and
	 * returns false so the caller stops.
	 */
	private boolean isLogined() {
		loginBean = (LoginBean) BaseApplication
				.getApp()
				.getUserPreferenceHelper(
						BaseApplication.getApp())
				.getObject("APP_USER_KEY");
		if (loginBean == null) {
			Intent intent = new Intent(this, LoginActivity.class);
			startActivity(intent);
			return false;
		}
		return true;
	}

	private void closeKeyBoard() {
		// Any exception, such as when no view has focus, is caught and printed so a tap handler is
		// never interrupted.
		try {
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Set so upload and network callbacks arriving after destruction return early.
		isfinish = true;
	}

}
