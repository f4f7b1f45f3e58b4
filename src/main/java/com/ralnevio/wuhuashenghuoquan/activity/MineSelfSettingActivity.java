/*
 * Shows and edits the signed-in user's profile: head image, nickname, signature, sex, birthday and
 * city. On start it reads the cached login and member objects from preferences, fills the labels
 * from the cached member and asks the server for fresh data. Tapping a profile row marks the form
 * as touched and opens a child screen whose result is written back into a label. A new head image
 * is saved to a file, uploaded, and its returned address kept, with upload callbacks passed to the
 * main thread through mHandler. The title bar's save button sends the label values, and
 * dispatchNetResponse stores each server reply back into preferences.
 */
package com.ralnevio.wuhuashenghuoquan.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v4.content.LocalBroadcastManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralnevio.wuhuashenghuoquan.R;
import com.ralnevio.wuhuashenghuoquan.base.BaseActivity;
import com.ralnevio.wuhuashenghuoquan.config.Constant;
import com.ralnevio.wuhuashenghuoquan.core.manager.BitmapManager;
import com.ralnevio.wuhuashenghuoquan.core.ui.BindView;
import com.ralnevio.wuhuashenghuoquan.core.ui.ViewInject;
import com.ralnevio.wuhuashenghuoquan.core.utils.StringUtils;
import com.ralnevio.wuhuashenghuoquan.data.CityBean;
import com.ralnevio.wuhuashenghuoquan.data.LoginBean;
import com.ralnevio.wuhuashenghuoquan.data.PersonalBean;
import com.ralnevio.wuhuashenghuoquan.data.ProviceBean;
import com.ralnevio.wuhuashenghuoquan.data.entity.ImageItem;
import com.ralnevio.wuhuashenghuoquan.data.helper.MineRemoteRequestHelper;
import com.ralnevio.wuhuashenghuoquan.utils.CompBitmap;
import com.ralnevio.wuhuashenghuoquan.utils.TitleBarUtils;
import com.ralnevio.wuhuashenghuoquan.utils.UploadPicUtil;
import com.ralnevio.wuhuashenghuoquan.view.CircleImageView;
import com.ralnevio.wuhuashenghuoquan.view.titlebar.TitleBarBuilder;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个人信息设置
 * 
 */
public class MineSelfSettingActivity extends BaseActivity implements UploadPicUtil.OnUploadProcessListener{
	@BindView(id = R.id.self_head_img)
	private CircleImageView mCircleImageView;
	@BindView(id = R.id.sex_name_tv)
	private TextView sexNameTv;
	@BindView(id = R.id.age_setting_tv)
	private TextView ageSettingTv;
	@BindView(id = R.id.city_setting_tv)
	private TextView citySettingTv;
	@BindView(id = R.id.address_setting_tv)
	private TextView mAddressSettingTv;
	@BindView(id = R.id.nickname_setting_tv)
	private TextView nicknameTv;
	@BindView(id = R.id.signContentTv)
	private TextView signContentTv;
	private TitleBarBuilder mTitleBar;
	
	private LoginBean mLoginBean;//个人信息
	/**
	 * Member profile; replaced by query and update replies, and read by changeInfoThread as the
	 * fallback source of province and city ids.
	 */
	private PersonalBean mPersonal;
	private List<ProviceBean> mProviceList;//城市列表
	
	/**
	 * Rows marked click = true are the views whose ids onClick dispatches on.
	 */
	@BindView(click = true, id = R.id.head_item)
	private RelativeLayout head_item;
	@BindView(click = true, id = R.id.sign_item)
	private RelativeLayout sign_item;
	@BindView(click = true, id = R.id.nickname_item)
	private RelativeLayout nickname_item;
	@BindView(click = true, id = R.id.sex_item)
	private RelativeLayout sex_item;
	@BindView(click = true, id = R.id.age_item)
	private RelativeLayout age_item;
	@BindView(click = true, id = R.id.city_item)
	private RelativeLayout city_item;
	@BindView(click = true, id = R.id.address_show_rl)
	private RelativeLayout address_item;	
	@BindView(click = true, id = R.id.chang_password_rl)
	private RelativeLayout chang_password_rl;
	/**
	 * Address returned by a successful upload; while empty, changeInfoThread sends an empty head
	 * image.
	 */
	private String headImagePath = "";
	/**
	 * Set by setIsCheck when a profile row is opened; while false the save button does nothing.
	 */
	private boolean isCheck = false;
	@Override
	public void setRootView() {
		setContentView(R.layout.csl_myselfsetting_main);
	}
	
	
	@Override
	public void initData() {
		super.initData();
		// These keys match the ones dispatchNetResponse writes, so a later visit starts from the
		// last server reply.
		mLoginBean = (LoginBean) mUserPreference.getObject("APP_USER_KEY");
		mPersonal = (PersonalBean) mUserPreference.getObject("APP_MEMBER_KEY");
		mProviceList = ( List<ProviceBean>) mPlateformPreference.getObject("APP_PLATEFORM_CITY_LOCAL_KEY");
		// Indexes 0, 1 and 2 line up with the numeric sex codes used by setSelfInfo and
		// changeInfoThread.
		mSex = getResources().getStringArray(R.array.self_sex);
		
		// The gallery crop writes its output into this file, and a PICTURE_LIB result uploads it
		// from here.
		sdcardTempFile = new File(Environment.getExternalStorageDirectory(),
                "tmp_pic_" + SystemClock.currentThreadTimeMillis() + ".jpg");
	}

	@Override
	public void initWidget() {
		super.initWidget();
		initTitleBar();
		initView();
	}
	private void initTitleBar() {
		TitleBarBuilder mTitleBar = TitleBarUtils.showUserInfoTitleBar(mActivity);
		mTitleBar.setOnRightClickListener(new TitleBarBuilder.OnRightClickListener() {
			
			@Override
			public void onClick(View v, Object... obj) {
				// Saving needs both a network and a touched row; otherwise the tap is ignored with
				// no message.
				if(isNetwork()){
					if(isCheck){
						changeInfoThread();
					}
				}

			}
		});

	}

	@SuppressWarnings("deprecation")
	private void initView() {
		// The reply arrives later in dispatchNetResponse; until then the cached profile below
		// fills the labels.
		queryInfoThread();
		
		if(mPersonal!=null){
			setSelfInfo(mPersonal);
		}
	}

	@Override
	public void onClick(View v) {
		// Each row's request code is also the value onActivityResult matches against resultCode,
		// so each child screen is expected to return that same number as its result code.
		Intent intent = null;
		switch (v.getId()) {
		case R.id.head_item:
			setIsCheck();
			initHeadPopwindow();
			break;
		case R.id.nickname_item:
			setIsCheck();
			intent = new Intent(MineSelfSettingActivity.this,PhoneSettingActivity.class);
			intent.putExtra("flag", 606);
			intent.putExtra("content",nicknameTv.getText().toString().trim());
			startActivityForResult(intent, 606);
			break;
		case R.id.sign_item:
			setIsCheck();
			intent = new Intent(MineSelfSettingActivity.this,SignSettingActivity.class);
			String content = signContentTv.getText().toString().trim();
			if(content == null){
				content = "";
			}
			intent.putExtra("content",content);
			startActivityForResult(intent, 306);
			break;
		case R.id.sex_item:
			setIsCheck();
			intent = new Intent(MineSelfSettingActivity.this,SexSettingActivity.class);
			startActivityForResult(intent, 203);
			break;
		case R.id.age_item:
			setIsCheck();
			intent = new Intent(MineSelfSettingActivity.this,BirthdaySettingActivity.class);
			intent.putExtra("birthday",ageSettingTv.getText().toString());
			startActivityForResult(intent, 841);
			break;
		case R.id.city_item:
			setIsCheck();
			intent = new Intent(MineSelfSettingActivity.this,ProvinceActivity.class);
			intent.putExtra("comein", 213);
			startActivityForResult(intent, 213);
			break;
		// The address and password rows leave isCheck alone, since their edits are not sent with
		// this form.
		case R.id.address_show_rl:
			intent = new Intent(MineSelfSettingActivity.this,AddressManagerActivity.class);
			intent.putExtra("come_inf_flag", 2);
			startActivity(intent);
			break;
		case R.id.chang_password_rl:
			intent = new Intent(MineSelfSettingActivity.this,ChangePasswordActivity.class);
			startActivity(intent);
			break;
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The outer switch is on resultCode: RESULT_OK covers only the two image requests, chosen
		// by request code, and the other cases expect the child to return its request number, e.g.
		// the sex screen returning 203 with a "sex" extra.
		super.onActivityResult(requestCode, resultCode, data);
		switch (resultCode) {
		case RESULT_OK:
			switch (requestCode) {
			// doPhoto saves the camera thumbnail and sets pathStr, or leaves it null when the file
			// could not be written.
			case CAMERA:
				doPhoto(requestCode, data);
				if(pathStr!=null){
					mHandler.sendEmptyMessage(TO_UPLOAD_FILE);
				}else{
					ViewInject.toast(getString(R.string.exception_toast_mine_self_update_path_error));
				}
				break;
			case PICTURE_LIB:
				// The crop was told to write into sdcardTempFile through the "output" extra, so
				// that file is what gets uploaded.
				pathStr = sdcardTempFile.getAbsolutePath();
				if(pathStr!=null){
					mHandler.sendEmptyMessage(TO_UPLOAD_FILE);
				}else{
					ViewInject.toast(getString(R.string.exception_toast_mine_self_update_path_error));
				}
				break;
			}
			break;
		case 203:
			// Only codes 1 and 2 change the label; 0 or any other value leaves it as it was.
			int sex = data.getIntExtra("sex",0);
			switch (sex) {
			case 1:// 男
				sexNameTv.setText(mSex[1]);
				break;
			case 2:// 女
				sexNameTv.setText(mSex[2]);
				break;
			}
			break;
		case 213:
			// The picked city is kept so changeInfoThread can send its parent id and id as
			// province and city.
			city = (CityBean) data.getExtras().getSerializable("CITY_SEL_OBJ");
			String named = data.getExtras().getString("name");
			// A province name "A" and a city full name "B" show as "A-B", the same shape
			// setSelfInfo uses.
			citySettingTv.setText(named + "-" + city.getFullName());
			break;
		case 306:
			String signStr = data.getExtras().getString("content");
			signContentTv.setText(signStr);
			break;
		case 606:
			// The nickname screen returns its text under "real_name", not "content".
			nicknameTv.setText(data.getExtras().getString("real_name"));
			break;
		case 841:
			String birthday = data.getExtras().getString("birthday");
			ageSettingTv.setText(birthday);
			break;
		}
	}

	/**
	 * Request codes for the two image sources, kept apart from the child-screen codes 203, 213,
	 * 306, 606 and 841.
	 */
	private static final int CAMERA = 100; // 拍照
	private static final int PICTURE_LIB = 101; // 从图库
	private Uri photoUri;
	private String pathStr;
	/**
	 * Directory for saved head images; doPhoto and saveBitmap both append a file name to it, which
	 * is why it ends with a separator.
	 */
	public static final String SDPATH = Environment.getExternalStorageDirectory() + File.separator + "com.ralnevio.wuhuashenghuoquan/ImageCache" + File.separator;
	private String[] mSex;
	private CityBean city;
	private File sdcardTempFile;
	/**
	 * Loads remote images into the round head view, both for the stored head image and for a fresh
	 * upload.
	 */
	private final BitmapManager mImageLoder = new BitmapManager();
    private PopupWindow mHeadImageWindow;
    public static final int TO_SELECT_PHOTO = 13;//选择照片的标记
	/**
	 * 处理拍照后的图片
	 * @param requestCode
	 * @param data
	 */
	private void doPhoto(int requestCode, Intent data) {
		// Only gallery requests check for a returned Uri; camera requests go straight to reading
		// the bitmap.
		if (requestCode == PICTURE_LIB) { // 从图库中选择图片
			if (data == null) {
				ViewInject.toast(getString(R.string.exception_toast_mine_self_select_pic_error));
				return;
			}
			photoUri = data.getData();
			if (photoUri == null) {
				ViewInject.toast(getString(R.string.exception_toast_mine_self_select_pic_error));
				return;
			}
		}

		// The wall-clock time names the file, e.g. a time of 1234 gives SDPATH + "1234.jpg".
		String fileName = String.valueOf(System.currentTimeMillis());
		// A capture intent without an output extra hands back a small Bitmap under the "data"
		// extra.
		Bitmap mBitmap = (Bitmap) data.getExtras().get("data");
		pathStr = SDPATH + fileName + ".jpg";
		saveBitmap(mBitmap, fileName, MineSelfSettingActivity.this);
		// saveBitmap swallows its IO errors, so the file's existence is the only success test; a
		// null pathStr makes onActivityResult show the path error toast.
		if (!new File(pathStr).exists()) {
			pathStr = null;
			return;
		}
		ImageItem takePhotoImage = new ImageItem();
		takePhotoImage.setBitmap(mBitmap);
		takePhotoImage.setImagePath(pathStr);
		// The list is static in CompBitmap, so the entry is shared with any other screen reading
		// it.
		CompBitmap.tempSelectBitmap.add(takePhotoImage);
	}

	/**
	 * 保存裁剪的头像裁剪的图片
	 * @param bm
	 * @param picName
	 * @param context
	 */
	public static void saveBitmap(Bitmap bm, String picName, Context context) {
		try {
			File f = new File(SDPATH);
			if (!f.exists()) {
				f.mkdirs();
			}
			String fileName = picName + ".jpg";
			File file = new File(SDPATH, fileName);
			// An older file with the same name is removed so the new picture replaces it.
			if (file.exists()) {
				file.delete();
			}
			FileOutputStream out = new FileOutputStream(file);
			bm.compress(Bitmap.CompressFormat.JPEG, 100, out);
			out.flush();
			out.close();
			// The media scanner broadcast makes the new file visible to gallery apps.
			context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(SDPATH + fileName))));
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@SuppressLint("InlinedApi")
	private void initHeadPopwindow() {
		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		View menuView = inflater.inflate(R.layout.csl_personal_headimg_ppwindow, null, true);
		initPopView(menuView);
		// A focusable window with a background drawable and outside touch enabled closes when the
		// user taps outside it.
		mHeadImageWindow = new PopupWindow(menuView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT,
				true);
		mHeadImageWindow.setTouchable(true);
		mHeadImageWindow.setOutsideTouchable(true);
		mHeadImageWindow.setBackgroundDrawable(new BitmapDrawable());
		LinearLayout ll_pop = (LinearLayout) menuView
				.findViewById(R.id.linearLayout1);
		// 加载动画
		ll_pop.setAnimation(AnimationUtils.loadAnimation(this,
				R.anim.slide_in_from_bottom));
		// Returning false lets every touch go on to the popup's own views.
		mHeadImageWindow.setTouchInterceptor(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return false;
			}
		});

		// The anchor view only supplies a window token; the menu sits at the bottom of the screen.
		mHeadImageWindow.showAtLocation(mCircleImageView, Gravity.BOTTOM,
				0, 0);
	}
    private void initPopView(View v) {
		// Two of the four areas only dismiss the window; the other two start the gallery or the
		// camera.
		LinearLayout all_llyout=(LinearLayout) v.findViewById(R.id.all_llyout);
		LinearLayout photo_llyout=(LinearLayout) v.findViewById(R.id.photo_llyout);
		LinearLayout shot_llyout=(LinearLayout) v.findViewById(R.id.shot_llyout);
		LinearLayout call_llyout=(LinearLayout) v.findViewById(R.id.call_llyout);
		call_llyout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mHeadImageWindow.dismiss();
			}
		});
		all_llyout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mHeadImageWindow.dismiss();
			}
		});
		photo_llyout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Gallery pick with crop extras: a 1:1 aspect ratio and a 200 by 200 output
				// written into sdcardTempFile instead of returned as data.
				Intent intent = new Intent("android.intent.action.PICK");
				intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
				intent.putExtra("output", Uri.fromFile(sdcardTempFile));
				intent.putExtra("crop", "true");
				// aspectX aspectY 是宽高的比例
				intent.putExtra("aspectX", 1);
				intent.putExtra("aspectY", 1);
				// outputX outputY 是裁剪图片宽高
				intent.putExtra("outputX", 200);
				intent.putExtra("outputY", 200);
				startActivityForResult(intent, PICTURE_LIB);
				mHeadImageWindow.dismiss();
			}
		});		
		shot_llyout.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				takePhoto();
				mHeadImageWindow.dismiss();
			}
		});
		
	}
	/**
	 * 拍照功能的实现
	 */
	private void takePhoto() {
		// The camera path needs mounted external storage because saveBitmap writes under SDPATH.
		if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			startActivityForResult(intent, CAMERA);
		}else{
			ViewInject.toast(getString(R.string.exception_toast_mine_self_no_sd_error));
		}

	}
	/**
	 * One-way switch; nothing in this screen resets it.
	 */
	private void setIsCheck(){
		if(!isCheck){
			isCheck = true;
		}
	}

	/**
	 * 处理图片的上传
	 */
	private void toUploadPic() {

		// "Filedata" is the multipart field name; the reply reaches onUploadDone, and progress
		// reaches onUploadProcess.
		String fileKey = "Filedata"; 
		UploadPicUtil uploadUtil = UploadPicUtil.getInstance(); 
		// The uploader is a shared instance, so the listener is set again before each upload.
		uploadUtil.setOnUploadProcessListener(this);  //设置监听器监听上传状态
		
		Map<String, String> params = new HashMap<String, String>(); 
		params.put("account_id", String.valueOf("78")); 
		params.put("fr", "chat_icon"); 
		params.put("check", "nocheck");
		uploadUtil.uploadFile( pathStr,fileKey, "http://upload.example/uploadify.php",params);
	}
	
	/**
	 * 显示个人信息
	 * @param personSelf
	 */
	private void setSelfInfo(PersonalBean personSelf){
		// Empty fields, and for signature and nickname the literal text "null", leave the label's
		// current text in place; a sex code outside 0 to 2 does the same.
		if(!StringUtils.isEmpty(personSelf.headimage)){
			mImageLoder.display(mCircleImageView, personSelf.headimage);
		}
		if(!StringUtils.isEmpty(personSelf.isign)&&!personSelf.isign.equals("null")){
			signContentTv.setText(personSelf.isign);
		}
		if(!StringUtils.isEmpty(personSelf.nickname)&&!personSelf.nickname.equals("null")){
			nicknameTv.setText(personSelf.nickname);
		}
		
		switch (personSelf.sex) {
		case 0:
			sexNameTv.setText(mSex[0]);
			break;
		case 1:
			sexNameTv.setText(mSex[1]);
			break;
		case 2:
			sexNameTv.setText(mSex[2]);
			break;
		}
		
		if(!StringUtils.isEmpty(personSelf.birthday)){
			ageSettingTv.setText(personSelf.birthday);
		}
		
		// The city label is written only when both parts are present, as "province-city".
		if(!StringUtils.isEmpty(personSelf.province)&&!StringUtils.isEmpty(personSelf.city)){
			citySettingTv.setText(personSelf.province+"-"+personSelf.city);
		}
	}

	/**
	 * 处理网络请求，修改个人信息
	 */
	private void changeInfoThread() {
		// Without a login id the request goes out with user id "0".
		String userId = "0";
		if (mLoginBean != null && !StringUtils.isEmpty(mLoginBean.id)) {
			userId = mLoginBean.id;
		}
		String headImg = "";
		if (!StringUtils.isEmpty(headImagePath)) {
			headImg = headImagePath;
		}
		String nickName = nicknameTv.getText().toString().trim();
		String isign = signContentTv.getText().toString().trim();
		// An empty nickname stops the save with a toast and sends no request.
		if(nickName.isEmpty()){
			ViewInject.toast(getString(R.string.exception_toast_nickname_no_null));
		}else{
			// The label is turned back into a code through mSex, e.g. a label equal to mSex[2]
			// becomes "2"; anything else, blank included, becomes "0".
			String sex = sexNameTv.getText().toString().trim();
			if (sex.equals(mSex[1])) {
				sex = "1";
			} else if (sex.equals(mSex[2])) {
				sex = "2";
			} else {
				sex = "0";
			}
	
			String birthday = ageSettingTv.getText().toString();
			
			// A city picked in this visit wins, then the stored profile's ids, else both stay
			// null.
			String province_id = null;
			String city_id = null;
			if (city != null) {
				province_id = city.getNparentid();
				city_id = city.getNid();
			} else if (mPersonal != null) {
				province_id = mPersonal.province_id;
				city_id = mPersonal.city_id;
			}
			// The reply comes back through dispatchNetResponse under APP_PROFILE_UPDATE.
			MineRemoteRequestHelper.updatePersonInfo(MineSelfSettingActivity.this,
					userId, headImg, nickName, isign, sex, birthday,
					province_id, city_id);
		}
	}

	/**
	 * 线程查询当前用户信息
	 */
	private void queryInfoThread() {
		String userId = "0";
		if (mLoginBean != null && !StringUtils.isEmpty(mLoginBean.id)) {
			userId = mLoginBean.id;
		}
		// The reply comes back through dispatchNetResponse under APP_PROFILE_QUERY.
		MineRemoteRequestHelper.getPersonInfo(MineSelfSettingActivity.this, userId);
	}
	/**
	 * TO_UPLOAD_FILE comes from onActivityResult and UPLOAD_FILE_DONE from onUploadDone; the two
	 * progress codes fall to default and are ignored.
	 */
	protected static final int TO_UPLOAD_FILE = 11;     
	protected static final int UPLOAD_FILE_DONE = 12;  //上传文件成功
	private static final int UPLOAD_INIT_PROCESS = 14; //初始化上传 
	private static final int UPLOAD_IN_PROCESS = 15; //正在上传文件
	
	/**
	 * Created with the activity, so the handler's thread is the one allowed to change the views.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case TO_UPLOAD_FILE:
				toUploadPic();
				break;
			case UPLOAD_FILE_DONE:
				// Success is judged by whether the reply text contains "upload"; that text then
				// becomes the head image address sent on save.
				if (msg.obj.toString().contains("upload")) {
					UploadPicUtil.getSmallBitmap(pathStr);
					headImagePath = msg.obj.toString();
					mImageLoder.display(mCircleImageView, headImagePath);
					ViewInject.toast(getString(R.string.toast_mine_self_upload_success));
				}else{
					ViewInject.toast(getString(R.string.exception_toast_mine_self_upload_fail));
				}
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		};
	};

	//上传文件响应 
	@Override   
	public void onUploadDone(int responseCode, String message) {  
		// Routing through mHandler runs the view update on the handler's thread, whichever thread
		// the uploader calls from.
		Message msg = Message.obtain();  
		msg.what = UPLOAD_FILE_DONE;
		msg.arg1 = responseCode;
		msg.obj = message;
		mHandler.sendMessage(msg); 
	} 
	// 上传文件的进度以及已经上传的数量  
	@Override  
	public void onUploadProcess(int uploadSize) { 
		Message msg = Message.obtain(); 
		msg.what = UPLOAD_IN_PROCESS; 
		msg.arg1 = uploadSize; 
		mHandler.sendMessage(msg); 
	} 
	//准备上传文件的总文件 
	public void initUpload(int fileSize) {  
		Message msg = Message.obtain(); 
		msg.what = UPLOAD_INIT_PROCESS; 
		msg.arg1= fileSize; 
		mHandler.sendMessage(msg); 
	} 
	
	/**
	 * 网络处理数据
	 */
	protected void dispatchNetResponse(String responsecode, int key, String message, Object data) {
		// The progress dialog is closed first for every reply, whatever its key or code.
		cancelProgressDialog();
		switch (key) {
		case Constant.ResponseConstant.APP_PROFILE_QUERY:// 查询个人信息
			// The response code must be numeric text; 500 means success, and 502 to 504 each map
			// to their own toast.
			switch (Integer.parseInt(responsecode)) {
			case 500:
			{
				// On success the profile is copied into the login object, shown, and both objects
				// are saved under the keys initData reads.
				mPersonal = (PersonalBean) data;
				if (mPersonal != null) {
					syncMemberInfo();
				
				setSelfInfo(mPersonal);
				mUserPreference.putObject(mLoginBean, "APP_USER_KEY");
				mUserPreference.putObject(mPersonal, "APP_MEMBER_KEY");
				mAppcation.setLoginBean(mLoginBean);
				}
			}
				break;
			case 502:
				ViewInject.toast(getString(R.string.exception_toast_mine_self_get_data_error));
				break;
			case 503:
				ViewInject.toast(getString(R.string.exception_toast_interface_error));
				break;
			case 504:
				ViewInject.toast(getString(R.string.exception_toast_mine_self_user_locked));
				break;
			}
			break;
		case Constant.ResponseConstant.APP_PROFILE_UPDATE:// 修改账户信息
			// On success the data is saved, a local broadcast tells other screens the login state
			// changed, and the screen closes without refreshing its labels.
			if (Integer.parseInt(responsecode) == 500) {
				mPersonal = (PersonalBean) data;
				if (mPersonal != null) {
					syncMemberInfo();
				}
				
				ViewInject.toast(getString(R.string.toast_update_success));
				
				mUserPreference.putObject(mLoginBean, "APP_USER_KEY");
				mUserPreference.putObject(mPersonal, "APP_MEMBER_KEY");
				mAppcation.setLoginBean(mLoginBean);
				Intent intentstate = new Intent("csl.loginchangstate.broadcast");
				LocalBroadcastManager.getInstance(mContext).sendBroadcast(intentstate);	
				finish();
				System.gc();
			} else {
				// A failed update is expected to carry JSON with a "msg" field; unparsable text
				// falls back to the interface error toast.
				try {
					JSONObject objchange = new JSONObject(message);
					String errormsg = objchange.getString("msg");
					ViewInject.toast(errormsg);
				} catch (JSONException e) {
					e.printStackTrace();
					ViewInject.toast(getString(R.string.exception_toast_interface_error));
				}

			}
			break;
		}
	}
	
	/**
	 * 同步账户信息
	 */
	private void syncMemberInfo() {
		// Copies the profile fields into the login object; it needs mPersonal non-null, which both
		// callers check, and does nothing without a login.
		if (mLoginBean == null) {
			return;
		}
		mLoginBean.headimage  = mPersonal.headimage;
		mLoginBean.nickname = mPersonal.nickname;
		mLoginBean.isgin =  mPersonal.isign;
		mLoginBean.sex = mPersonal.sex;
		mLoginBean.birthday = mPersonal.birthday;
		mLoginBean.province_id = mPersonal.province_id;
		mLoginBean.city_id = mPersonal.city_id;
		mLoginBean.city = mPersonal.city;
	}

}
