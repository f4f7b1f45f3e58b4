/*
 * Collects a rental-house listing from a form, checks its fields in a fixed order, uploads the
 * chosen photos and then sends the create request. Photos can come from the camera, from a custom
 * album screen, or from a viewer that can delete them. They are kept in the image grid adapter's
 * list, where the FOOT_IMG entry acts as the tile that opens the add-photo popup. Choice and
 * editor screens report back through onActivityResult into the fields that publishHouse reads.
 * Each photo is uploaded by its own task, and when every callback is in with no failure a handler
 * message calls HouseRequestHelper.houseCreate. dispatchNetResponse closes the screen on code
 * "500".
 */
package com.ralnevio.wuhuashenghuoquan.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.PaintDrawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.ralnevio.wuhuashenghuoquan.R;
import com.ralnevio.wuhuashenghuoquan.adapter.ForumPublishImgGridAdapter;
import com.ralnevio.wuhuashenghuoquan.adapter.HouseEquipmentAdapter;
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
import com.ralnevio.wuhuashenghuoquan.core.utils.Utils;
import com.ralnevio.wuhuashenghuoquan.data.LoginBean;
import com.ralnevio.wuhuashenghuoquan.data.forum.PublishImgItem;
import com.ralnevio.wuhuashenghuoquan.data.helper.HouseRequestHelper;
import com.ralnevio.wuhuashenghuoquan.data.home.AppHouseEquipmentEntity;
import com.ralnevio.wuhuashenghuoquan.data.house.HouseVillageBean;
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
 * 发布出租房屋
 */

public class HousePublishActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {

	/**
	 * Marker entry kept at the end of the image grid's list while there is room for more photos.
	 * It draws the add tile, is skipped when building upload items and viewer lists, and counts
	 * toward MAXIMGSIZE.
	 */
	public static final String FOOT_IMG = "footimg";

	@BindView(id = R.id.house_publish_village_ll, click = true)
	private LinearLayout house_publish_village_ll;

	@BindView(id = R.id.house_publish_orientation_ll, click = true)
	private LinearLayout house_publish_orientation_ll;

	@BindView(id = R.id.house_publish_renovation_type_ll, click = true)
	private LinearLayout house_publish_renovation_type_ll;

	@BindView(id = R.id.house_publish_title_ll, click = true)
	private LinearLayout house_publish_title_ll;

	@BindView(id = R.id.house_publish_img_gridview)
	private IGridView imgGridView;

	@BindView(id = R.id.house_publish_equipment_gridview)
	private IGridView equiGridView;

	@BindView(id = R.id.house_publish_upload_img, click = true)
	private ImageView upload_img;

	@BindView(id = R.id.house_publish_description_ll, click = true)
	private LinearLayout house_publish_description_ll;

	@BindView(id = R.id.house_publish_rental_type_rg)
	private RadioGroup rental_type_rg;

	@BindView(id = R.id.house_publish_housing_type_rg)
	private RadioGroup housing_type_rg;

	@BindView(id = R.id.house_publish_from_rg)
	private RadioGroup from_rg;

	@BindView(id = R.id.house_publish_address_ll, click = true)
	private LinearLayout house_publish_address_ll;

	@BindView(id = R.id.house_publish_village_tv)
	private TextView village_tv;

	@BindView(id = R.id.house_publish_address_tv)
	private TextView address_tv;

	@BindView(id = R.id.house_publish_orientation_tv)
	private TextView orientation_tv;

	@BindView(id = R.id.house_publish_renovation_type_tv)
	private TextView renovation_type_tv;

	@BindView(id = R.id.house_publish_title_tv)
	private TextView title_tv;

	@BindView(id = R.id.house_publish_description_tv)
	private TextView description_tv;

	@BindView(id = R.id.house_publish_rent_et)
	private EditText rent_et;

	@BindView(id = R.id.house_publish_room_et)
	private EditText room_et;

	@BindView(id = R.id.house_publish_hall_et)
	private EditText hall_et;

	@BindView(id = R.id.house_publish_bathroom_et)
	private EditText bathroom_et;

	@BindView(id = R.id.house_publish_bet_et)
	private EditText bet_et;

	@BindView(id = R.id.house_publish_pay_et)
	private EditText pay_et;

	@BindView(id = R.id.house_publish_area_et)
	private EditText area_et;

	@BindView(id = R.id.house_publish_floor_et)
	private EditText floor_et;

	@BindView(id = R.id.house_publish_floor_sum_et)
	private EditText floor_sum_et;

	@BindView(id = R.id.house_publish_link_man_et)
	private EditText link_man_et;

	@BindView(id = R.id.house_publish_mobile_et)
	private EditText mobile_et;

	private final static int REQUEST_CODE_CAMERA = 1001;// 拍照

	private final static int REQ_CUSTOM_IMAGES_CODE = 1002;// 自定义相册

	public final static int REQ_SHOWIMG_CODE = 1003;// 查看大图

	/**
	 * Caps the adapter list at 5 entries, marker included. For example, four photos plus the
	 * marker make 5. A fifth photo raises the size to 6, so the last entry (the marker) is
	 * removed, leaving five photos and no add tile.
	 */
	private final static int MAXIMGSIZE = 5;// 最大上传图片数

	/**
	 * Message id posted to mHandler once all uploads have succeeded.
	 */
	private final static int UPLOAD_SUCCEED = 100;// 图片全部上传完成

	private boolean issend = true;

	private PopupWindow mPopupWindow;

	private LinearLayout ll_pop;

	private int gridItmeWidth;

	private int gridItmeHeight;

	private ForumPublishImgGridAdapter imgGridAdapter;

	private HouseVillageBean village;

	private List<String> dataList;

	/**
	 * Path handed to the camera as its output file. It is read back in onActivityResult and
	 * deleted after a scaled copy has been saved.
	 */
	private String cameraFile;// 原始图片路径

	private LoginBean mLoginBean;
	/**
	 * Rebuilt by createimgsItem on every publish attempt. Each item pairs a local path with the
	 * generated upload and thumbnail names, and its size becomes psize for the upload count.
	 */
	private List<PublishImgItem> images = new ArrayList<PublishImgItem>();

	private String rent;// 租金
	private String room;// 室数
	private String hall;// 厅数
	private String bathroom;// 卫数
	private String bet;// 押多少个月
	private String pay;// 付多少个月
	/**
	 * "-1" means nothing has been chosen yet. publishHouse refuses to submit while orientation or
	 * renovation_type still holds it, and a choose_ID returned by HouseChooseActivity replaces it.
	 */
	private String orientation = "-1";// 朝向
	private String renovation_type = "-1";// 装修类型
	/**
	 * These three values switch between "0" and "1" through onCheckedChanged and are sent as-is in
	 * the create request.
	 */
	private String rental_type = "0";// 出租类型
	private String housing_type = "0";// 住房类型
	private String type = "0";
	private String from = "0";// 来源
	private String area;// 面积
	private String the_floor;// 第几层
	private String highest_floor;// 共几层
	/**
	 * Ids of the equipment items whose flag is "1". An id is added on select and removed on
	 * deselect in the equipment grid listener.
	 */
	private List<String> equiIds = new ArrayList<String>();// 已设置的设备
	private String title;// 标题
	private String description;// 描述
	private String link_man;// 联系人
	private String mobile;// 联系方式
	private boolean isToPublish = true;
	/**
	 * Filled in initData from the application's home result and shown in the equipment grid; each
	 * tap toggles the flag on these entities.
	 */
	private List<AppHouseEquipmentEntity> equipment;

	@Override
	public void setRootView() {
		setContentView(R.layout.csl_activity_house_publish);
	}

	@Override
	public void initData() {
		// If there is no home result the list stays empty, so the equipment grid shows no items
		// instead of failing.
		equipment = new ArrayList<AppHouseEquipmentEntity>();
		if (BaseApplication.getApp().getHomeResult() != null) {
			for (AppHouseEquipmentEntity obj : BaseApplication.getApp().getHomeResult().getFurniture()) {
				AppHouseEquipmentEntity entity = new AppHouseEquipmentEntity(obj);
				equipment.add(entity);
			}
		}
	}

	@Override
	public void initWidget() {
		// initViews relies on the layout being set and sizes the grids, so it runs after the title
		// bar and before any photo is added.
		initTitleBar();
		initViews();
	}

	/**
	 * Reloads the login bean from preferences on every call, so a user who logs in through
	 * LoginActivity and taps publish again is picked up. publishHouse relies on mLoginBean being
	 * set here, because file names and the create request use its id.
	 */
	private boolean isLogined() {
		mLoginBean = (LoginBean) mUserPreference.getObject("APP_USER_KEY");
		if (mLoginBean == null) {
			showActivity(this, LoginActivity.class);
			return false;
		}
		return true;
	}

	/**
	 * Runs the create request when the upload callbacks report full success. It sends the values
	 * that publishHouse stored in members, together with the generated image names in images.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case UPLOAD_SUCCEED:
				HouseRequestHelper.houseCreate(HousePublishActivity.this, mLoginBean.id, title, images, village.getId(),
						rent, room, hall, bathroom, description, bet, pay, orientation, renovation_type, housing_type,
						area, the_floor, highest_floor, equiIds, type, link_man, mobile, from, rental_type);
				break;

			default:
				break;
			}
		}
	};

	@Override
	protected void dispatchNetResponse(String responsecode, int key, String json, Object object) {
		// The progress dialog is closed for any response key, before the key is checked.
		cancelProgressDialog();
		switch (key) {
		case Constant.ResponseConstant.APP_HOUSE_CREATE:
			// Publishing is enabled again whatever the outcome, so a failed create can be retried.
			isToPublish = true;
			// In this handler "500" is the success code.
			if ("500".equals(responsecode)) {
				JSONObject objs;
				int add_jifen = 0;
				try {
					// The msg field itself holds a JSON string, so it is parsed a second time. For
					// example, {"msg":"{\"add_jifen\":5}"} gives 5 and a toast naming 5 points. If
					// parsing fails, add_jifen stays 0 and the plain success toast shows.
					objs = new JSONObject(json);
					objs = new JSONObject(objs.optString("msg"));
					add_jifen = objs.optInt("add_jifen");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				if (add_jifen > 0) {
					String tip = "发布成功, 获得" + add_jifen + "个" + Constant.TypeLable.TYPE_LABLE_JIFEN;
					ViewInject.toast(tip);
				} else {
					ViewInject.toast(getString(R.string.toast_house_publish_succeed));
				}
				// 发布成功
				Intent data = new Intent();
				// Returns RESULT_OK with an empty intent to the starting screen, then closes.
				setResult(Activity.RESULT_OK, data);
				finish();
			} else {
				// On failure the toast shows the response object's text, if there is one.
				if (object != null) {
					ViewInject.toast(object.toString());
				}
			}
			break;
		default:
			break;
		}
	}

	private void initTitleBar() {
		// The title bar's right button is the publish action.
		TitleBarBuilder builder = TitleBarUtils.showHousePublishTitleBar(mActivity);
		builder.setOnRightClickListener(new TitleBarBuilder.OnRightClickListener() {

			@Override
			public void onClick(View v, Object... obj) {
				// The keyboard is hidden before any toast or dialog appears. A failure to hide it,
				// such as when no view has focus, is caught inside closeKeyborad.
				closeKeyborad();// 关闭键盘
				if (isLogined()) {
					if (isToPublish) {
						publishHouse();// 发布
					} else {
						ViewInject.toast(mContext, getString(R.string.toast_house_publish_publishing));
					}
				}
			}
		});
	}

	/**
	 * Checks run in a fixed order and stop at the first failure with its own toast. Each member is
	 * read only when its check is reached, so after a failed check the later members keep whatever
	 * they held before. Only when every check passes are the uploads started.
	 */
	private void publishHouse() {
		// Must run before the size check, since it rebuilds images from the grid. It also uses
		// mLoginBean.id, which isLogined has just loaded.
		createimgsItem();// 图片组装
		if (images.size() <= 0) {
			ViewInject.toast(getString(R.string.toast_house_publish_add_img));
		} else if (village == null) {
			Utils.showShortToast(mContext, R.string.house_publish_village);
		} else {
			rent = rent_et.getText().toString().trim();
			if (StringUtils.isNullWithTrim(rent)) {
				Utils.showShortToast(mContext, R.string.toast_house_publish_rent);
			} else {
				room = room_et.getText().toString().trim();
				hall = hall_et.getText().toString().trim();
				bathroom = bathroom_et.getText().toString().trim();
				if (StringUtils.isNullWithTrim(room) || StringUtils.isNullWithTrim(hall)
						|| StringUtils.isNullWithTrim(bathroom)) {
					Utils.showShortToast(mContext, R.string.toast_house_publish_room_Type);
				} else {
					bet = bet_et.getText().toString().trim();
					pay = pay_et.getText().toString().trim();
					if (StringUtils.isNullWithTrim(bet) || StringUtils.isNullWithTrim(pay)) {
						Utils.showShortToast(mContext, R.string.toast_house_publish_rental_mode);
					} else {
						area = area_et.getText().toString().trim();
						if (StringUtils.isNullWithTrim(area)) {
							Utils.showShortToast(mContext, R.string.toast_house_publish_area);
						} else {
							// Both choice fields are tested against the "-1" default kept until
							// HouseChooseActivity returns a choice.
							if (renovation_type.equals("-1")) {
								Utils.showShortToast(mContext, R.string.toast_house_publish_renovation_type);
							} else if (orientation.equals("-1")) {
								Utils.showShortToast(mContext, R.string.toast_house_publish_orientation);
							} else {
								the_floor = floor_et.getText().toString().trim();
								highest_floor = floor_sum_et.getText().toString().trim();
								if (StringUtils.isNullWithTrim(the_floor)) {
									Utils.showShortToast(mContext, R.string.toast_house_publish_floor);
								} else if (StringUtils.isNullWithTrim(highest_floor)) {
									Utils.showShortToast(mContext, R.string.toast_house_publish_floor_sum);
								} else {
									title = title_tv.getText().toString().trim();
									// title_tv shows the placeholder string until a title is
									// returned, so matching that string counts as empty. The
									// description check below works the same way.
									if (StringUtils.isNullWithTrim(title)
											|| title.equals(getString(R.string.house_publish_title))) {
										Utils.showShortToast(mContext, R.string.toast_house_publish_title);
									} else {
										description = description_tv.getText().toString().trim();
										if (StringUtils.isNullWithTrim(description)
												|| description.equals(getString(R.string.house_publish_description))) {
											Utils.showShortToast(mContext, R.string.toast_house_publish_description);
										} else {
											link_man = link_man_et.getText().toString().trim();
											if (StringUtils.isNullWithTrim(link_man)) {
												Utils.showShortToast(mContext, R.string.toast_house_publish_link_man);
											} else {
												mobile = mobile_et.getText().toString().trim();
												if (StringUtils.isNullWithTrim(mobile)) {
													Utils.showShortToast(mContext, R.string.toast_house_publish_mobile);
												} else {
													// A non-empty number must also pass
													// StringUtils.isPhone, or the confirm-mobile toast
													// is shown.
													if (!StringUtils.isPhone(mobile)) {// 手机验证
														Utils.showShortToast(mContext,
																R.string.toast_house_publish_mobile_onsure);
													} else {
														// Cleared before the uploads start, so a second tap
														// on the title bar only shows the "publishing" toast
														// until the create response arrives or an upload fails.
														isToPublish = false;
														showProgressDialog(
																getString(R.string.progress_house_publish_submit));
														// images is non-empty at this point, so pulishImgs
														// launches at least one upload.
														pulishImgs();// 图片上传
													}
												}
											}
										}
									}
								}
							}
						}
					}
				}
			}
		}
	}

	private void initViews() {
		// Prefills the contact number from the saved login when it has one.
		mLoginBean = (LoginBean) mUserPreference.getObject("APP_USER_KEY");
		if (mLoginBean != null && mLoginBean.mobile != null) {
			mobile_et.setText(mLoginBean.mobile);
		}
		int screenWidth = DensityUtils.getScreenW(this.mContext);
		// Keeps the banner at a 640:288 ratio. For example, a 1080 px wide screen gives a 486 px
		// tall banner.
		int imgHeight = screenWidth * 288 / 640;
		upload_img.setLayoutParams(new LinearLayout.LayoutParams(screenWidth, imgHeight));
		// One listener serves all three radio groups; onCheckedChanged tells them apart by the
		// checked button's id.
		rental_type_rg.setOnCheckedChangeListener(this);
		housing_type_rg.setOnCheckedChangeListener(this);
		from_rg.setOnCheckedChangeListener(this);
		// Three square cells share the screen width after 55 dp is taken off. For example, if that
		// is 165 px on a 1080 px screen, each cell is (1080 - 165) / 3 = 305 px.
		gridItmeWidth = (screenWidth - Util.dip2px(this, 55)) / 3;
		gridItmeHeight = gridItmeWidth;
		initImgGridView();
		initEquiGridView();
	}

	private void initImgGridView() {
		List<String> dataList = new ArrayList<String>();
		// The grid starts with only the marker, so its single tile opens the add popup.
		dataList.add(FOOT_IMG);
		imgGridAdapter = new ForumPublishImgGridAdapter(this, dataList, new BitmapParam(gridItmeWidth, gridItmeHeight));
		imgGridView.setAdapter(imgGridAdapter);
		imgGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				closeKeyborad();
				String url = imgGridAdapter.getmDataList().get(position);
				// Tapping the marker opens the popup; any other tile opens the viewer. Because the
				// marker is last, the tapped position is also the photo's index in the list sent
				// to the viewer.
				if (FOOT_IMG.equals(url)) {
					showAddPicPop();
				} else {
					gotoShowImgs(position);
				}
			}
		});
	}

	private void initEquiGridView() {
		if (equipment != null) {
			final HouseEquipmentAdapter equipmentAdapter = new HouseEquipmentAdapter(mContext, equipment);
			equiGridView.setAdapter(equipmentAdapter);
			equiGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					AppHouseEquipmentEntity entity = equipment.get(position);
					// Flag "1" means selected; null or any other value counts as unselected, and
					// tapping such an item selects it.
					if (entity.getFlag() != null && entity.getFlag().equals("1")) {
						entity.setFlag("0");// 重现点就表示没选择

						// Removes the item's id from equiIds so that only selected items go into
						// the create request.
						for (int i = 0; i < equiIds.size(); i++) {
							if (entity.getId() == equiIds.get(i)) {
								equiIds.remove(i);
							}

						}

					} else {
						entity.setFlag("1");// 表示已选择
						equiIds.add(entity.getId());
					}
					// Redraws the grid so the new flag state is shown.
					equipmentAdapter.notifyDataSetChanged();
				}
			});

		}
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Each checked id belongs to just one group, so switching on the id alone updates the
		// right field.
		switch (checkedId) {
		case R.id.house_publish_rental_type_person:
			rental_type = "0";
			break;
		case R.id.house_publish_rental_type_togther:
			rental_type = "1";
			break;

		case R.id.house_publish_housing_type_live:
			housing_type = "0";
			break;
		case R.id.house_publish_housing_type_business:
			housing_type = "1";
			break;

		case R.id.house_publish_from_person:
			from = "0";
			break;
		case R.id.house_publish_from_middle:
			from = "1";
			break;

		default:
			break;
		}
	}

	@Override
	public void widgetClick(View v) {
		// Views bound with click = true send their clicks here.
		switch (v.getId()) {
		case R.id.house_publish_upload_img:// 添加图片
			closeKeyborad();
			showAddPicPop();
			break;
		case R.id.house_publish_village_ll:
			// 选择小区
			Intent intent_vil = new Intent(this, HouseVillageActivity.class);
			// The request codes 500, 100, 101, 607 and 300 are matched in onActivityResult against
			// the result code.
			startActivityForResult(intent_vil, 500);
			break;
		case R.id.house_publish_renovation_type_ll:
			// 选择装修类型
			Intent intent_type = new Intent(this, HouseChooseActivity.class);
			intent_type.putExtra("choose_flag", 100);
			startActivityForResult(intent_type, 100);
			break;
		case R.id.house_publish_orientation_ll:
			// 选择朝向类型
			Intent intent_ori = new Intent(this, HouseChooseActivity.class);
			intent_ori.putExtra("choose_flag", 101);
			String content = orientation_tv.getText().toString();
			intent_ori.putExtra("choose_obj", content);
			startActivityForResult(intent_ori, 101);
			break;
		case R.id.house_publish_title_ll:
			// 编辑标题
			Intent intent_title = new Intent(this, PhoneSettingActivity.class);
			intent_title.putExtra("flag", 607);
			String title = title_tv.getText().toString();
			// The current title is passed to the editor only when it is not the placeholder, so an
			// untouched title opens the editor empty.
			if (!title.equals(getString(R.string.house_publish_title))) {
				intent_title.putExtra("content", title);
			}
			startActivityForResult(intent_title, 607);
			break;
		case R.id.house_publish_description_ll:
			// 编辑描述
			Intent intent_des = new Intent(this, DescriptionActivity.class);
			intent_des.putExtra("content", description_tv.getText().toString());
			startActivityForResult(intent_des, 300);
			break;

		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resutCode, Intent data) {
		// The outer switch branches on the result code. RESULT_OK covers the camera, the album and
		// the viewer, while 100, 101, 300, 500 and 607 are result codes returned by the choice and
		// editor screens. Any other code, such as a cancel, falls through and nothing changes.
		switch (resutCode) {
		case Activity.RESULT_OK:
			switch (requestCode) {
			case REQUEST_CODE_CAMERA:// 拍照
				if (cameraFile != null) {
					BitmapParam param = new BitmapParam();
					// The photo is decoded at twice the grid cell size; with 305 px cells, the
					// target is 610 px on each side.
					param.setDesHeight(gridItmeWidth * 2);
					param.setDesWidth(gridItmeHeight * 2);
					Bitmap tmpBitmap = BitmapUtil.getSampleBitmap(cameraFile, param);
					// 判断图片是否需要旋转
					int degree = BitmapUtil.readPictureDegree(cameraFile);
					if (degree > 0 && tmpBitmap != null) {
						Matrix matrixs = new Matrix();
						matrixs.setRotate(degree);
						tmpBitmap = Bitmap.createBitmap(tmpBitmap, 0, 0, tmpBitmap.getWidth(), tmpBitmap.getHeight(),
								matrixs, true);
					}
					// The copy is named with the current milliseconds and ".png" and stored in the
					// image loader's disk cache directory. Because the name contains "png",
					// writeBitmapToFile saves it as PNG.
					String target = new StringBuilder(String.valueOf(System.currentTimeMillis())).append(".png")
							.toString();
					String localfile = DiskLruCache.createFilePath(
							ImageLoaderManager.getInstance(HousePublishActivity.this).getmDiskCacke().getLocalCacheDir(),
							target);
					try {
						// A false result, meaning a null bitmap or failed compression, is turned
						// into an IOException so every save failure shows the same toast.
						if (!writeBitmapToFile(tmpBitmap, localfile)) {
							throw new IOException("bitmap not written");
						}
						// The new path goes just before the last entry. If the list then exceeds
						// MAXIMGSIZE, the last entry, the marker, is dropped.
						imgGridAdapter.getmDataList().add(imgGridAdapter.getmDataList().size() - 1, localfile);
						if (imgGridAdapter.getmDataList().size() > MAXIMGSIZE) {// 限制数量
							imgGridAdapter.getmDataList().remove(imgGridAdapter.getmDataList().size() - 1);
						}
						// Setting the adapter again makes the grid rebuild its tiles from the
						// changed list.
						imgGridView.setAdapter(imgGridAdapter);
					} catch (FileNotFoundException e) {
						e.printStackTrace();
						ViewInject.toast(getString(R.string.bitmap_save_failure));
					} catch (IOException e) {
						e.printStackTrace();
						ViewInject.toast(getString(R.string.bitmap_save_failure));
					}
					// The camera's original file is deleted whether or not the copy was saved.
					IOUtil.deleteFile(new File(cameraFile));// 删除源文件
				} else {
					// Without a camera path the method returns before the banner and grid
					// visibility are updated.
					return;
				}

				break;
			case REQ_CUSTOM_IMAGES_CODE:// 自定义相册
				resultForImages();
				break;
			case REQ_SHOWIMG_CODE:
				// The viewer returns the remaining photos, and the list is rebuilt only when there
				// are fewer entries than in the grid list. For example, 3 photos plus the marker
				// (4 entries) returned as 3 are rebuilt unchanged. Five photos with no marker
				// returned as 4 are rebuilt as 4 photos plus the marker, which brings back the add
				// tile.
				List<String> reimgs = data.getStringArrayListExtra("returnimgurllist");
				if (reimgs.size() < imgGridAdapter.getmDataList().size()) {
					imgGridAdapter.getmDataList().clear();
					imgGridAdapter.getmDataList().addAll(reimgs);
					imgGridAdapter.getmDataList().add(FOOT_IMG);
					imgGridAdapter.notifyDataSetChanged();
				}

				break;

			}
			// With more than one grid item the photos are shown in the grid and the large banner
			// is hidden. With only the marker left, the banner returns.
			if (imgGridAdapter.getCount() > 1) {
				upload_img.setVisibility(View.GONE);
				imgGridView.setVisibility(View.VISIBLE);
			} else {
				upload_img.setVisibility(View.VISIBLE);
				imgGridView.setVisibility(View.GONE);
			}
			break;
		case 100:
			// 选择装修类型
			renovation_type = data.getExtras().getString("choose_ID");
			String ren_name = data.getExtras().getString("choose_obj");
			// A label equal to the placeholder leaves the default text and color unchanged.
			if (!ren_name.equals(getString(R.string.house_publish_renovation_type))) {
				renovation_type_tv.setText(ren_name);
				renovation_type_tv.setTextColor(getResources().getColor(R.color.gray_23));
			}
			break;
		case 101:
			// 选择朝向类型
			orientation = data.getExtras().getString("choose_ID");
			String ori_name = data.getExtras().getString("choose_obj");
			if (!ori_name.equals(getString(R.string.house_publish_orientation))) {
				orientation_tv.setText(ori_name);
				orientation_tv.setTextColor(getResources().getColor(R.color.gray_23));
			}
			break;
		case 300:
			// 编辑描述
			String des = data.getExtras().getString("content");
			if (!des.equals(getString(R.string.house_publish_description))) {
				description_tv.setText(des);
				description_tv.setTextColor(getResources().getColor(R.color.gray_23));
			}
			break;
		case 500:
			// 选择小区
			village = (HouseVillageBean) data.getExtras().getSerializable("villageEntity");
			if (village != null) {
				village_tv.setText(village.getName());
				village_tv.setTextColor(getResources().getColor(R.color.gray_23));
				address_tv.setText(village.getDistrict());
			}
			break;
		case 607:
			// 编辑标题
			String title = data.getExtras().getString("house_publish_title");
			if (!title.equals(getString(R.string.house_publish_title))) {
				title_tv.setText(title);
				title_tv.setTextColor(getResources().getColor(R.color.gray_23));
			}
			break;

		}
	}

	/**
	 * getCurrentFocus may be null when no view has focus; the resulting exception is caught and
	 * only logged.
	 */
	public void closeKeyborad() {
		try {
			InputMethodManager manager = ((InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE));
			manager.hideSoftInputFromWindow(HousePublishActivity.this.getCurrentFocus().getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 显示pop
	 */
	private void showAddPicPop() {

		View view = LayoutInflater.from(this).inflate(R.layout.csl_publish_choose_pic_pop, null);
		// The popup fills the screen, so the dismiss area around the panel catches taps anywhere
		// outside it.
		mPopupWindow = new PopupWindow(view, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

		ll_pop = (LinearLayout) view.findViewById(R.id.publish_choose_pic_ll);

		setPopupwindParams();

		view.findViewById(R.id.publish_choose_pic_dismiss_ll).setOnClickListener(popOnclickListener);

		view.findViewById(R.id.publish_choose_pic_cancel_ll).setOnClickListener(popOnclickListener);

		view.findViewById(R.id.publish_choose_pic_album).setOnClickListener(popOnclickListener);

		view.findViewById(R.id.publish_choose_pic_camera).setOnClickListener(popOnclickListener);

	}

	private void setPopupwindParams() {

		mPopupWindow.setFocusable(true);
		mPopupWindow.setOutsideTouchable(true);
		mPopupWindow.setBackgroundDrawable(new PaintDrawable(0));
		mPopupWindow.setAnimationStyle(R.style.multPopShowTheme);

		// The popup is shown at the bottom of the window; village_tv only supplies the window to
		// attach to.
		mPopupWindow.showAtLocation(village_tv, Gravity.BOTTOM, 0, 0);

		// Slides the panel up from one full panel height below its place to rest over 300 ms.
		// setFillAfter keeps it at the end position.
		TranslateAnimation upAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f,
				Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 0f);
		upAnimation.setDuration(300);
		upAnimation.setFillAfter(true);
		ll_pop.startAnimation(upAnimation);

	}

	private void dismissPopupWindow() {

		// The field is cleared after dismissing; each showAddPicPop call builds a new popup.
		if (mPopupWindow != null && mPopupWindow.isShowing()) {
			mPopupWindow.dismiss();
			mPopupWindow = null;
		}
	}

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

			default:
				break;
			}

		}

	};

	/**
	 * 选择相册
	 */
	private void selectPhoto() {

		// Bimp's shared selection lists are cleared so that resultForImages sees only what was
		// picked in this round.
		Bimp.drr.clear();
		Bimp.selpic.clear();
		// Sets the remaining slots from the list size, which includes the marker. For example, 2
		// photos plus the marker give 5 - 3 + 1 = 3 more.
		Constant.TakePhotoImages.SELECTED_IMAGS = MAXIMGSIZE - imgGridAdapter.getmDataList().size() + 1;
		Intent intent = new Intent(this, SelPicDictionaryActivity.class);
		startActivityForResult(intent, REQ_CUSTOM_IMAGES_CODE);

	}

	/**
	 * 拍照
	 */
	private void camera() {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// The photo file is created in the directory given by FileDeskAllocator, and its path is
		// kept in cameraFile so onActivityResult can find it.
		File fileDir = FileDeskAllocator.allocateAvaterDir(HousePublishActivity.this, false);
		String name = new StringBuilder(String.valueOf(System.currentTimeMillis())).append(".png").toString();
		File realFile = new File(fileDir, name);
		cameraFile = realFile.getPath();
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(realFile));
		startActivityForResult(intent, REQUEST_CODE_CAMERA);

	}

	private void resultForImages() {
		// Each picked path is inserted before the last entry, and the marker is dropped once the
		// list passes MAXIMGSIZE. Adding then stops at the cap, because each later insert is
		// followed by removing the last entry.
		for (int i = 0; i < Bimp.selpic.size(); i++) {
			imgGridAdapter.getmDataList().add(imgGridAdapter.getmDataList().size() - 1, Bimp.selpic.get(i));
			if (imgGridAdapter.getmDataList().size() > MAXIMGSIZE) {// 限制数量
				imgGridAdapter.getmDataList().remove(imgGridAdapter.getmDataList().size() - 1);
			}
		}
		// A new adapter is built on the same list object and set in place of the old one, so the
		// grid draws every tile again.
		dataList = imgGridAdapter.getmDataList();
		imgGridView.setAdapter(null);
		imgGridAdapter = null;
		imgGridAdapter = new ForumPublishImgGridAdapter(
				HousePublishActivity.this, dataList, new BitmapParam(gridItmeWidth, gridItmeHeight));
		imgGridView.setAdapter(imgGridAdapter);
		System.gc();

	}

	/**
	 * Returns false for a null bitmap without opening a file. The format is PNG when the file name
	 * contains "PNG" in any case and JPEG otherwise, both at quality 100. The stream is closed in
	 * finally, even if compress throws.
	 */
	private boolean writeBitmapToFile(Bitmap bitmap, String file) throws IOException, FileNotFoundException {
		if (bitmap == null) {
			return false;
		}
		boolean flag = false;
		OutputStream out = null;
		try {
			out = new BufferedOutputStream(new FileOutputStream(file), 8 * 1024);
			Bitmap.CompressFormat mCompressFormat;
			String name = file.substring(file.lastIndexOf("/") + 1);
			if (!name.toUpperCase().contains("PNG")) {
				mCompressFormat = Bitmap.CompressFormat.JPEG;
			} else {
				mCompressFormat = Bitmap.CompressFormat.PNG;
			}
			flag = bitmap.compress(mCompressFormat, 100, out);
		} finally {
			if (out != null) {
				out.close();
			}
		}
		return flag;
	}

	private void gotoShowImgs(int position) {
		// The marker is left out so the viewer gets only real photo paths, in grid order.
		ArrayList<String> imgs = new ArrayList<String>();
		List<String> curimgs = imgGridAdapter.getmDataList();

		for (String obj : curimgs) {
			if (!FOOT_IMG.equals(obj)) {
				imgs.add(obj);
			}
		}
		Intent intent = new Intent(this, ShowImagesActivity.class);
		intent.putExtra("position", position);
		intent.putExtra("edit", true);// 可编辑
		intent.putStringArrayListExtra("imgurllist", imgs);
		startActivityForResult(intent, REQ_SHOWIMG_CODE);
	}

	/**
	 * Skips empty entries and the marker. The index i is the entry's position in the grid list, so
	 * names made in the same millisecond still differ between photos.
	 */
	private void createimgsItem() {
		images.clear();
		// A list holding only the marker, or nothing, leaves images empty, and publishHouse stops
		// with the add-image toast.
		if (imgGridAdapter != null && imgGridAdapter.getmDataList() != null && imgGridAdapter.getmDataList().size() > 1) {
			for (int i = 0; i < imgGridAdapter.getmDataList().size(); i++) {
				PublishImgItem item = new PublishImgItem();
				String local = imgGridAdapter.getmDataList().get(i);
				if (StringUtils.isEmpty(local)) {
					continue;
				}
				if (FOOT_IMG.equals(local)) {
					continue;
				}
				item.setLocalFile(imgGridAdapter.getmDataList().get(i));
				String filename = createFileName(i, Integer.valueOf(mLoginBean.id));
				item.setUrl(filename);
				item.setThumb_url(createThumbFileName(filename));
				images.add(item);
			}
		}
	}

	/**
	 * For photo 0 of user 42 the name is the current millisecond count followed by "_0_42.png".
	 */
	private String createFileName(int index, int userId) {
		return new StringBuilder(String.valueOf(System.currentTimeMillis())).append("_").append(index).append("_")
				.append(userId).append(".png").toString();
	}

	/**
	 * The thumbnail name is the upload name with "thb_" in front.
	 */
	private String createThumbFileName(String filename) {
		return "thb_" + filename;
	}

	/**
	 * Counters are reset before any task starts, and every upload is launched at once without
	 * waiting for the previous one.
	 */
	private void pulishImgs() {
		if (images == null || images.isEmpty()) {
			return;
		}
		ptcsize = 0;
		uploadFailed = false;
		psize = images.size();
		for (PublishImgItem publishImgItem : images) {
			uploadimg(publishImgItem);
		}
	}

	/**
	 * Shared by all upload callbacks of one publish attempt: callbacks counted, uploads expected,
	 * and whether any has failed.
	 */
	int ptcsize = 0;
	int psize = 0;
	boolean uploadFailed;

	/**
	 * Each task gets the local path, the upload name and the thumbnail name; a result of "1"
	 * counts as success.
	 */
	private void uploadimg(PublishImgItem publishImgItem) {
		UploadImgTask task = new UploadImgTask() {
			@Override
			public void onDataProgressUpdate(Integer values) {
			}

			@Override
			public void onDataPostExecute(String result) {
				// Every callback counts, failed ones too. The create request goes out only when the
				// last one is in and none failed; after a failure the last one re-enables publish.
				ptcsize++;
				if ("1".equals(result)) {
					// 上传成功
					if (ptcsize >= psize && !uploadFailed) {
						mHandler.sendEmptyMessage(UPLOAD_SUCCEED);
					}
				} else {
					uploadFailed = true;
					// The first failure closes the progress dialog, and each failed callback shows
					// the failure toast.
					cancelProgressDialog();
					ViewInject.toast(getString(R.string.exception_toast_upload_img_fail));
				}
				if (ptcsize >= psize && uploadFailed) isToPublish = true;

			}
		};
		task.execute(publishImgItem.getLocalFile(), publishImgItem.getUrl(), publishImgItem.getThumb_url());
	}
}
