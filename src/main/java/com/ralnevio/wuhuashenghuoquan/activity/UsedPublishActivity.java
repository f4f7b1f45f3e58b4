/*
 * Builds and submits a listing for a second-hand item, from its photos, category, district,
 * condition, prices, title, description and contact details. Photos come from the camera or a
 * gallery picker into a grid adapter whose list ends with the FOOT_IMG marker as the add slot, and
 * other fields come back from child screens through onActivityResult. A tap on the title bar's
 * right button runs publishused, which validates the fields in order and then starts one
 * UploadImgTask per image. Once every upload succeeds, mHandler sends the create request, and
 * dispatchNetResponse handles the reply. isToPublish is shared by these steps and blocks a second
 * submit while one is in flight.
 */
package com.ralnevio.wuhuashenghuoquan.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.PaintDrawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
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
import com.ralnevio.wuhuashenghuoquan.base.BaseActivity;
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
import com.ralnevio.wuhuashenghuoquan.data.helper.UsedRequestHelper;
import com.ralnevio.wuhuashenghuoquan.data.home.AppUsedDistrictEntity;
import com.ralnevio.wuhuashenghuoquan.data.home.AppUsedSortEntity;
import com.ralnevio.wuhuashenghuoquan.data.used.UsedSecondSortEntity;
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
 * Also listens to the person/intermediary radio group, which sets the from value sent with the
 * listing.
 */
public class UsedPublishActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {

    @BindView(id = R.id.used_publish_img_gridview)
    private IGridView imgGridView;

    @BindView(id = R.id.used_publish_upload_img, click = true)
    private ImageView upload_img;

    @BindView(id = R.id.used_publish_from_rg)
    private RadioGroup from_rg;

    @BindView(id = R.id.used_publish_address_tv)
    private TextView address_tv;

    @BindView(id = R.id.used_publish_new_or_old_tv)
    private TextView new_or_old_tv;

    @BindView(id = R.id.used_publish_type_tv)
    private TextView type_tv;

    @BindView(id = R.id.used_publish_title_tv)
    private TextView title_tv;

    @BindView(id = R.id.used_publish_description_tv)
    private TextView description_tv;

    @BindView(id = R.id.used_publish_link_man_et)
    private EditText link_man_et;

    @BindView(id = R.id.used_publish_mobile_et)
    private EditText mobile_et;

    @BindView(id = R.id.used_publish_pre_price_et)
    private EditText pre_price_et;

    @BindView(id = R.id.used_publish_price_et)
    private EditText price_et;

    @BindView(id = R.id.used_publish_address_ll, click = true)
    private LinearLayout used_publish_address_ll;

    @BindView(id = R.id.used_publish_new_or_old_ll, click = true)
    private LinearLayout used_publish_new_or_old_ll;

    @BindView(id = R.id.used_publish_type_ll, click = true)
    private LinearLayout used_publish_type_ll;

    @BindView(id = R.id.used_publish_title_ll, click = true)
    private LinearLayout used_publish_title_ll;

    @BindView(id = R.id.used_publish_description_ll, click = true)
    private LinearLayout used_publish_description_ll;

    /**
     * Path the camera app was told to write to; it is set before the capture starts and read when
     * REQUEST_CODE_CAMERA returns.
     */
    private String cameraFile;
    /**
     * Holds the grid adapter's own list when resultForImages rebuilds the adapter, so the new
     * adapter shares the same entries.
     */
    private List<String> dataList;
    private ForumPublishImgGridAdapter imgGridAdapter;

    /**
     * Largest number of entries the grid list may hold, footer included; adds that push it past
     * this drop the last entry.
     */
    private final static int MAXIMGSIZE = 5;
    private int gridItmeWidth, gridItmeHeight;

    private static final int UPLOAD_SUCCEED = 100;

    private static final int REQ_CUSTOM_IMAGES_CODE = 1002;

    private static final int REQUEST_CODE_CAMERA = 1001;

    public static final int REQ_SHOWIMG_CODE = 1003;

    public static final String FOOT_IMG = "footimg";

    private int selColor;

    /**
     * Upload items rebuilt by createimgsItem on each publish attempt; the create request sends
     * this same list.
     */
    private List<PublishImgItem> images = new ArrayList<PublishImgItem>();

    /**
     * "0" for the person radio button and "0" by default, "1" for the intermediary button.
     */
    private String from = "0";
    private AppUsedDistrictEntity districtEntity;
    /**
     * Captured from the input fields during validation and read later by mHandler, so they must
     * stay unchanged between publishused and the create request.
     */
    private String old, price, pre_price, description, link_man, mobile, title;

    private LoginBean mLoginBean;

    /**
     * ids is the category pair passed in by the caller, or null; publish_ids is the pair chosen
     * for the listing, where index 0 is the first-level id and index 1 the second-level id.
     */
    private int[] ids, publish_ids;

    /**
     * True when a publish may start; cleared during submission and set back on any create response
     * or after a failed upload batch.
     */
    private boolean isToPublish = true;

    @Override
    public void setRootView() {
        setContentView(R.layout.csl_activity_used_publish);
    }

    @Override
    public void initData() {
        // When present, this pair preselects the category, and later the result is returned to the
        // caller instead of opening the list screen.
        ids = getIntent().getIntArrayExtra("intent.parentId");
    }

    @Override
    public void initWidget() {
        initTitleBar();
        initViews();
    }

    private boolean isLogined() {
        // Reads the login state again on each call, so a login done in LoginActivity is seen on
        // the next tap.
        mLoginBean = (LoginBean) mUserPreference.getObject("APP_USER_KEY");
        if (mLoginBean == null) {
            showActivity(this, LoginActivity.class);
            return false;
        }
        return true;
    }

    @Override
    protected void dispatchNetResponse(String responsecode, int key, String json, Object object) {
        // The progress dialog is closed for every response key, before the key is checked.
        cancelProgressDialog();
        switch (key) {
            case Constant.ResponseConstant.APP_USED_CREATE:
                isToPublish = true;
                // Here "500" is the code for a successful create; any other code shows the server
                // message, if one came back, and leaves the screen open.
                if ("500".equals(responsecode)) {
                    int add_jifen = 0;
                    try {
                        // The "msg" field is itself a JSON string, so it is parsed a second time
                        // to read the awarded points; a parse failure leaves add_jifen at 0 and
                        // the plain success toast is shown.
                        JSONObject jsonObject = new JSONObject(json);
                        jsonObject = new JSONObject(jsonObject.optString("msg"));
                        add_jifen = jsonObject.optInt("add_jifen");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (add_jifen > 0) {
                        String tip = "\u53d1\u5e03\u6210\u529f, \u83b7\u5f97" + add_jifen + "\u4e2a"
                                + Constant.TypeLable.TYPE_LABLE_JIFEN;
                        ViewInject.toast(tip);
                    } else {
                        ViewInject.toast(getString(R.string.toast_house_publish_succeed));
                    }
                    // When the screen was opened with a preset category, the chosen pair goes back
                    // to the caller; otherwise the list screen is opened for that pair.
                    if (ids != null) {
                        Intent data = new Intent();
                        data.putExtra("intent.parentId", publish_ids);
                        setResult(Activity.RESULT_OK, data);
                    } else {
                        Intent intent = new Intent(this, UsedListActivity.class);
                        intent.putExtra("intent.parentId", publish_ids);
                        startActivity(intent);
                    }
                    finish();
                } else {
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
        TitleBarBuilder builder = TitleBarUtils.showHousePublishTitleBar(mActivity);
        builder.setOnRightClickListener(new TitleBarBuilder.OnRightClickListener() {

            @Override
            public void onClick(View v, Object... obj) {
                // The keyboard is hidden first so the toasts and the progress dialog are not
                // covered.
                closeKeyborad();
                if (isLogined()) {
                    if (isToPublish) {
                        publishused();
                    } else {
                        ViewInject.toast(mContext, getString(R.string.toast_house_publish_publishing));
                    }
                }
            }
        });
    }

    /**
     * Stops at the first failed check and shows one toast for it, so fields are checked strictly
     * in the order images, district, condition, category, price, budget price, title, description,
     * contact and mobile.
     */
    private void publishused() {
        /* 1.图片 */
        createimgsItem();
        // createimgsItem has already skipped the footer, so a size of zero means no real photo was
        // added.
        if (images.size() <= 0) {
            ViewInject.toast(getString(R.string.toast_house_publish_add_img));
        } else /* 2.所在区域 */if (districtEntity == null) {
            ViewInject.toast(getString(R.string.toast_used_publish_district));
        } else /* 3.新旧程度 */if (old == null) {
            ViewInject.toast(getString(R.string.toast_used_publish_new_or_old));
        } else /* 4.类型 */if (publish_ids == null || publish_ids.length < 2) {
            ViewInject.toast(getString(R.string.toast_used_publish_type));
        } else {
            /* 5.出售价格 */
            price = price_et.getText().toString().trim();
            if (StringUtils.isNullWithTrim(price)) {
                Utils.showShortToast(mContext, R.string.toast_used_publish_price);
            } else {
                /* 6.预算价格 */
                pre_price = pre_price_et.getText().toString().trim();
                if (StringUtils.isNullWithTrim(pre_price)) {
                    Utils.showShortToast(mContext, R.string.toast_used_publish_pre_price);
                } else {
                    /* 7.标题 */
                    title = title_tv.getText().toString().trim();
                    // The title view starts with a placeholder string, so matching it counts as
                    // empty.
                    if (StringUtils.isNullWithTrim(title) || title.equals(getString(R.string.house_publish_title))) {
                        Utils.showShortToast(mContext, R.string.toast_house_publish_title);
                    } else {
                        /* 8.描述 */
                        description = description_tv.getText().toString().trim();
                        // The description view may still hold its placeholder string, which is
                        // rejected just like blank text.
                        if (StringUtils.isNullWithTrim(description)
                                || description.equals(getString(R.string.house_publish_description))) {
                            Utils.showShortToast(mContext, R.string.toast_house_publish_description);
                        } else {
                            /* 9.联系人 */
                            link_man = link_man_et.getText().toString().trim();
                            if (StringUtils.isNullWithTrim(link_man)) {
                                Utils.showShortToast(mContext, R.string.toast_house_publish_link_man);
                            } else {
                                /* 10.手机号码 */
                                mobile = mobile_et.getText().toString().trim();
                                if (StringUtils.isNullWithTrim(mobile)) {
                                    Utils.showShortToast(mContext, R.string.toast_house_publish_mobile);
                                } else if (!StringUtils.isPhone(mobile)) {
                                    Utils.showShortToast(mContext, R.string.toast_house_publish_mobile_onsure);
                                } else {
                                    // This stays false until dispatchNetResponse or a failed
                                    // upload sets it back, which blocks a second submit while
                                    // uploads and the create request run.
                                    isToPublish = false;
                                    showProgressDialog(getString(R.string.progress_house_publish_submit));
                                    // 发布图片
                                    pulishImgs();
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    private void initViews() {
        // Pre-fills the mobile field from the stored login, if there is one.
        mLoginBean = (LoginBean) mUserPreference.getObject("APP_USER_KEY");
        if (mLoginBean != null && mLoginBean.mobile != null)
            mobile_et.setText(mLoginBean.mobile);

        int screenWidth = DensityUtils.getScreenW(mContext);
        // The banner keeps a 640:288 ratio; on a 1080-pixel-wide screen it is 1080 * 288 / 640 =
        // 486 pixels high.
        int imgHeight = screenWidth * 288 / 640;
        upload_img.setLayoutParams(new LinearLayout.LayoutParams(screenWidth, imgHeight));
        from_rg.setOnCheckedChangeListener(this);
        // Three square cells share the width left after 55dp of margins; if 55dp is 165 pixels on
        // a 1080-pixel screen, each cell is (1080 - 165) / 3 = 305 pixels.
        gridItmeWidth = (screenWidth - Util.dip2px(this, 55)) / 3;
        gridItmeHeight = gridItmeWidth;
        initImgGridView();
        selColor = getResources().getColor(R.color.gray_23);
        // selColor must be set before this call, since showTypeData colours the label with it.
        showTypeData(ids);
    }

    /**
     * Builds a "first/second" label by matching the two ids against the cached sort tree; each id
     * is parsed from the entity's string id. If the first id is not found, the label is empty, but
     * the pair is still stored. Any input that is not exactly two ids leaves the label and
     * publish_ids unchanged.
     */
    private void showTypeData(int[] ids) {
        String typeName = "";
        if (ids != null && ids.length == 2) {
            List<AppUsedSortEntity> sortList = mAppcation.getHomeResult().getUsedSortList();
            for (AppUsedSortEntity entity : sortList) {
                if (ids[0] == Integer.valueOf(entity.getId()).intValue()) {
                    typeName = entity.getTitle() + "/";
                    List<UsedSecondSortEntity> secondSortList = entity.getSub();
                    for (UsedSecondSortEntity secondEntity : secondSortList) {
                        if (ids[1] == Integer.valueOf(secondEntity.getId()).intValue()) {
                            typeName = typeName + secondEntity.getTitle();
                        }
                    }
                }
            }
            type_tv.setText(typeName);
            type_tv.setTextColor(selColor);
            this.publish_ids = ids;
        } else {
            return;
        }
    }

    /**
     * 图片容器初始化
     */
    private void initImgGridView() {
        // A new grid starts with only the footer marker, so it shows just the add cell.
        List<String> dataList = new ArrayList<String>();
        dataList.add(FOOT_IMG);
        imgGridAdapter = new ForumPublishImgGridAdapter(this, dataList, new BitmapParam(gridItmeWidth,
                gridItmeHeight));
        imgGridView.setAdapter(imgGridAdapter);
        imgGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                closeKeyborad();
                // The footer cell opens the photo source popup, and any other cell opens the
                // viewer at that position.
                String url = imgGridAdapter.getmDataList().get(position);
                if (FOOT_IMG.equals(url)) {
                    showAddPicPop();
                } else {
                    gotoShowImgs(position);
                }
            }
        });
    }

    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.used_publish_from_person:
                from = "0";
                break;
            case R.id.used_publish_from_middle:
                from = "1";
                break;
            default:
                break;
        }
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
        case R.id.used_publish_upload_img:
            closeKeyborad();
            showAddPicPop();
            break;
        case R.id.used_publish_address_ll:
            // Each child screen reports its choice through the result code itself (500, 102, 200,
            // 300, 607), which onActivityResult switches on, not through the request code.
            Intent intent_vil = new Intent(this, UsedpublishChooseActivity.class);
            startActivityForResult(intent_vil, 500);
            break;
        case R.id.used_publish_new_or_old_ll:
            Intent intent = new Intent(this, HouseChooseActivity.class);
            intent.putExtra("choose_flag", 102);
            startActivityForResult(intent, 102);
            break;
        case R.id.used_publish_type_ll:
            Intent intent_first = new Intent(this, UsedFirstSortListActivity.class);
            startActivityForResult(intent_first, 200);
            break;
        case R.id.used_publish_title_ll:
            Intent intent_title = new Intent(this, PhoneSettingActivity.class);
            intent_title.putExtra("flag", 607);
            String title = title_tv.getText().toString();
            // The placeholder is not passed on, so the editor opens empty until a real title
            // exists.
            if (!title.equals(getString(R.string.house_publish_title)))
                intent_title.putExtra("content", title);
            startActivityForResult(intent_title, 607);
            break;
        case R.id.used_publish_description_ll:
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
        // The outer switch is on the result code. RESULT_OK carries the photo results keyed by
        // request code, and the numeric result codes carry the field choices from the child
        // screens.
        switch (resutCode) {
            case Activity.RESULT_OK:
                switch (requestCode) {
                    case REQUEST_CODE_CAMERA:
                        if (cameraFile != null) {
                            BitmapParam param = new BitmapParam();
                            // Decodes the capture at twice the grid cell size, enough for the grid
                            // and far smaller than a full camera image.
                            param.setDesHeight(gridItmeWidth * 2 / 1);
                            param.setDesWidth(gridItmeHeight * 2 / 1);
                            Bitmap tmpBitmap = BitmapUtil.getSampleBitmap(cameraFile, param);
                            int degree = BitmapUtil.readPictureDegree(cameraFile);
                            // Rotates by the angle that readPictureDegree returns for the file, so
                            // a rotated capture is saved upright.
                            if (degree > 0) {
                                Matrix matrixs = new Matrix();
                                matrixs.setRotate(degree);
                                tmpBitmap = Bitmap.createBitmap(tmpBitmap, 0, 0, tmpBitmap.getWidth(),
                                        tmpBitmap.getHeight(), matrixs, true);
                            }
                            // The copy is named by the current milliseconds with a ".png" suffix,
                            // which makes writeBitmapToFile choose PNG.
                            String target = System.currentTimeMillis() + ".png";
                            String localfile = DiskLruCache.createFilePath(ImageLoaderManager.getInstance(this)
                                    .getmDiskCacke().getLocalCacheDir(), target);
                            boolean written = false;
                            try {
                                written = writeBitmapToFile(tmpBitmap, localfile);
                                if (written) {
                                    // Inserts before the last entry, which is the footer while
                                    // there is room. Example: [a, b, c, d, footer] becomes [a, b,
                                    // c, d, e, footer] with size 6, and the removal below drops
                                    // the footer, leaving five photos and no add cell.
                                    imgGridAdapter.getmDataList().add(imgGridAdapter.getmDataList().size() - 1, localfile);
                                    if (imgGridAdapter.getmDataList().size() > 5) {
                                        imgGridAdapter.getmDataList().remove(imgGridAdapter.getmDataList().size() - 1);
                                    }
                                }
                                // Resetting the adapter redraws the grid with the changed list.
                                imgGridView.setAdapter(imgGridAdapter);
                            } catch (FileNotFoundException e) {
                                e.printStackTrace();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            // The camera's own file is deleted whether or not the copy was
                            // written, because only the cache copy is kept.
                            IOUtil.deleteFile(new File(cameraFile));
                            if (!written) {
                                ViewInject.toast(getString(R.string.bitmap_save_failure));
                            }
                        } else {
                            return;
                        }
                        break;
                    case REQ_CUSTOM_IMAGES_CODE:
                        resultForImages();
                        break;
                    case REQ_SHOWIMG_CODE:
                        // The viewer returns the photos that are left. A shorter list replaces the
                        // grid entries, and the footer is appended again, so [a, b, footer] with
                        // [a] returned becomes [a, footer]. With five photos and no footer, a
                        // return of five makes no change.
                        List<String> reimgs = data.getStringArrayListExtra("returnimgurllist");
                        if (reimgs.size() < imgGridAdapter.getmDataList().size()) {
                            imgGridAdapter.getmDataList().clear();
                            imgGridAdapter.getmDataList().addAll(reimgs);
                            imgGridAdapter.getmDataList().add(FOOT_IMG);
                            imgGridAdapter.notifyDataSetChanged();
                        }
                        break;
                    default:
                        break;
                }
                // A count above 1 means at least one photo besides the footer, so the grid
                // replaces the large upload banner; otherwise the banner comes back.
                if (imgGridAdapter.getCount() > 1) {
                    upload_img.setVisibility(View.GONE);
                    imgGridView.setVisibility(View.VISIBLE);
                } else {
                    upload_img.setVisibility(View.VISIBLE);
                    imgGridView.setVisibility(View.GONE);
                }
                break;
            case 500:
                // A null district leaves the previous label and value unchanged.
                districtEntity = (AppUsedDistrictEntity) data.getSerializableExtra("districtEntity");
                if (districtEntity != null) {
                    address_tv.setText(districtEntity.getName());
                    address_tv.setTextColor(selColor);
                }
                break;
            case 102:
                // The chosen condition text is shown with a suffix string and later sent as old.
                old = data.getExtras().getString("choose_obj");
                new_or_old_tv.setText(old + getString(R.string.used_publish_new_or_old_str));
                new_or_old_tv.setTextColor(selColor);
                break;
            case 200:
                // The returned pair goes through showTypeData, which only accepts exactly two ids.
                publish_ids = data.getIntArrayExtra("sortEntityIDs");
                showTypeData(publish_ids);
                break;
            case 300:
                String des = data.getExtras().getString("content");
                description_tv.setText(des);
                description_tv.setTextColor(selColor);
                break;
            case 607:
                String title = data.getExtras().getString("house_publish_title");
                title_tv.setText(title);
                title_tv.setTextColor(selColor);
                break;
            default:
                break;
            }
    }

    /** 关闭键盘 */
    public void closeKeyborad() {
        try {
            // getCurrentFocus can be null when no view has focus; the exception that follows is
            // caught and printed.
            InputMethodManager manager = ((InputMethodManager) this
                    .getSystemService(Activity.INPUT_METHOD_SERVICE));
            manager.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private PopupWindow mPopupWindow;
    private LinearLayout ll_pop;

    private void showAddPicPop() {
        // A new full-screen popup is inflated on each call, and the dismiss and cancel areas and
        // both source buttons share one listener.
        View view = LayoutInflater.from(this).inflate(R.layout.csl_publish_choose_pic_pop, null);
        mPopupWindow = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        ll_pop = (LinearLayout) view.findViewById(R.id.publish_choose_pic_ll);
        setPopupwindParams();
        view.findViewById(R.id.publish_choose_pic_dismiss_ll).setOnClickListener(popOnclickListener);
        view.findViewById(R.id.publish_choose_pic_cancel_ll).setOnClickListener(popOnclickListener);
        view.findViewById(R.id.publish_choose_pic_album).setOnClickListener(popOnclickListener);
        view.findViewById(R.id.publish_choose_pic_camera).setOnClickListener(popOnclickListener);
    }

    /**
     * 设置popupwindow动画效果及其他属性
     */
    private void setPopupwindParams() {
        // 设置 popupwinodow 中的控件是可以被点击的。
        mPopupWindow.setFocusable(true);
        // 设置允许在外点击消失
        mPopupWindow.setOutsideTouchable(true);
        // A non-null background is set along with outside touch so that touches outside the
        // content can close the popup.
        mPopupWindow.setBackgroundDrawable(new PaintDrawable(Color.TRANSPARENT));
        mPopupWindow.setAnimationStyle(R.style.multPopShowTheme);
        // The popup is anchored to address_tv only for a window token and shown at the bottom of
        // the screen.
        mPopupWindow.showAtLocation(address_tv, Gravity.BOTTOM, 0, 0);
        // Slides the panel up from one full height below its place to its final place over 300 ms,
        // and keeps the end position.
        TranslateAnimation upAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 0f);
        upAnimation.setDuration(300);
        upAnimation.setFillAfter(true);
        ll_pop.startAnimation(upAnimation);
    }

    private void dismissPopupWindow() {
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
            // Nulling the reference lets the next showAddPicPop build a fresh popup.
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
                    // The picker or camera is started before the popup closes; the order does not
                    // affect the result.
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
            }
        }
    };

    /*********************************** 添加图片 *******************************************/
    private void selectPhoto() {
        // The picker's shared selection lists are cleared, so resultForImages only adds what is
        // picked this time.
        Bimp.drr.clear();
        Bimp.selpic.clear();
        // Tells the picker how many photos may be added: with only the footer in the list, 5 - 1 +
        // 1 = 5; with [a, b, footer], 5 - 3 + 1 = 3.
        Constant.TakePhotoImages.SELECTED_IMAGS = MAXIMGSIZE - imgGridAdapter.getmDataList().size() + 1;
        Intent intent = new Intent(this, SelPicDictionaryActivity.class);
        startActivityForResult(intent, REQ_CUSTOM_IMAGES_CODE);
    }

    private void camera() {
        // 激活相机
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The camera writes straight to this file through EXTRA_OUTPUT, so the result intent
        // carries no image and cameraFile is read instead.
        File fileDir = FileDeskAllocator.allocateAvaterDir(this, false);
        String name = System.currentTimeMillis() + ".png";
        File realFile = new File(fileDir, name);
        cameraFile = realFile.getPath();
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(realFile));
        startActivityForResult(intent, REQUEST_CODE_CAMERA);
    }

    private void resultForImages() {
        // Each picked path is inserted before the last entry, and the last entry is dropped
        // whenever the list grows past five, in the same way as for camera captures.
        for (int i = 0; i < Bimp.selpic.size(); i++) {
            imgGridAdapter.getmDataList().add(imgGridAdapter.getmDataList().size() - 1, Bimp.selpic.get(i));
            if (imgGridAdapter.getmDataList().size() > 5) {
                imgGridAdapter.getmDataList().remove(imgGridAdapter.getmDataList().size() - 1);
            }
        }
        dataList = imgGridAdapter.getmDataList();
        // The grid is given a new adapter over the same list, which rebuilds all cells with the
        // added photos.
        imgGridView.setAdapter(null);
        imgGridAdapter = null;
        imgGridAdapter = new ForumPublishImgGridAdapter(this, dataList, new BitmapParam(gridItmeWidth, gridItmeHeight));
        imgGridView.setAdapter(imgGridAdapter);
        System.gc();
    }

    /**
     * Returns false for a null bitmap without creating a file; otherwise it returns the compress
     * result, and the stream is closed in all cases, even when compress throws.
     */
    private boolean writeBitmapToFile(Bitmap bitmap, String file) throws IOException, FileNotFoundException {
        if (bitmap == null) {
            return false;
        }
        OutputStream out = null;
        try {
            out = new BufferedOutputStream(new FileOutputStream(file), 8 * 1024);
            Bitmap.CompressFormat mCompressFormat;
            // Only the part after the last slash is tested, so "/cache/1700.png" gives PNG and any
            // name without "PNG" in it gives JPEG; quality is 100.
            if (!file.substring(file.lastIndexOf("/") + 1).toUpperCase().contains("PNG")) {
                mCompressFormat = Bitmap.CompressFormat.JPEG;
            } else {
                mCompressFormat = Bitmap.CompressFormat.PNG;
            }
            return bitmap.compress(mCompressFormat, 100, out);
        } finally {
            if (out != null) {
                out.close();
            }
        }
    }

    /*********************************** 浏览图片 *************************************/
    private void gotoShowImgs(int position) {
        // The footer is left out; it is always last when present, so position indexes the same
        // photo in imgs.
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

    /**
     * 整理组装待发布的图片选项
     */
    private void createimgsItem() {
        // Cleared first so that a repeated attempt does not stack items from earlier taps.
        images.clear();
        // A list of size 1 or less holds at most the footer, so images stays empty and publishused
        // reports missing photos.
        if (imgGridAdapter == null || imgGridAdapter.getmDataList() == null
                || imgGridAdapter.getmDataList().size() <= 1)
            return;
        for (int i = 0; i < imgGridAdapter.getmDataList().size(); i++) {
            PublishImgItem item = new PublishImgItem();
            String local = imgGridAdapter.getmDataList().get(i);
            if (StringUtils.isEmpty(local) || FOOT_IMG.equals(local)) {
                continue;
            }
            item.setLocalFile(imgGridAdapter.getmDataList().get(i));
            // Needs mLoginBean, which isLogined set just before publishused; the id is parsed as
            // an integer. A remote name looks like "<millis>_2_42.png" for the entry at index 2
            // and user 42.
            String filename = createFileName(i, Integer.valueOf(mLoginBean.id));
            item.setUrl(filename);
            // The thumbnail name is the remote name with "thb_" in front.
            item.setThumb_url(createThumbFileName(filename));
            images.add(item);
        }
    }

    private String createFileName(int index, int userId) {
        return System.currentTimeMillis() + "_" + index + "_" + userId + ".png";
    }

    private String createThumbFileName(String filename) {
        return "thb_" + filename;
    }

    private void pulishImgs() {
        if (images == null || images.isEmpty())
            return;
        // The counters are reset before any task starts, so the callbacks of one batch are counted
        // against only that batch's size.
        ptcsize = 0;
        uploadFailed = false;
        psize = images.size();
        // All uploads are started at once; they finish in any order and are counted in
        // onDataPostExecute.
        for (PublishImgItem publishImgItem : images) {
            uploadimg(publishImgItem);
        }
    }

    /**
     * ptcsize counts finished uploads, psize is the batch size, and uploadFailed records whether
     * any upload in the batch failed.
     */
    int ptcsize = 0;
    int psize = 0;
    boolean uploadFailed;

    /**
     * 上传图片
     * 
     * @param publishImgItem
     *            待上传的图片项
     */
    private void uploadimg(PublishImgItem publishImgItem) {
        UploadImgTask task = new UploadImgTask() {

            @Override
            public void onDataProgressUpdate(Integer values) {
            }

            @Override
            public void onDataPostExecute(String result) {
                // Every callback counts toward psize, whatever its result. UPLOAD_SUCCEED is sent
                // only when the last one is in and none failed; after a failure the last one lets
                // publish be tapped again.
                ptcsize++;
                if ("1".equals(result)) {
                    // The create request is sent by the callback that brings the count to psize.
                    // For three uploads that all return "1", only the third sends UPLOAD_SUCCEED.
                    if (ptcsize >= psize && !uploadFailed) {
                        mHandler.sendEmptyMessage(UPLOAD_SUCCEED);
                    }
                } else {
                    // For results "1", "0", "1", the second callback closes the dialog and shows
                    // the toast, and the third reaches psize with uploadFailed set, so no create
                    // is sent and publish is allowed again.
                    uploadFailed = true;
                    cancelProgressDialog();
                    ViewInject.toast(getString(R.string.exception_toast_upload_img_fail));
                }
                if (ptcsize >= psize && uploadFailed) isToPublish = true;
            }
        };
        // Passes the local path, the remote name and the thumbnail name as the task's three
        // arguments.
        task.execute(publishImgItem.getLocalFile(), publishImgItem.getUrl(), publishImgItem.getThumb_url());
    }

    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case UPLOAD_SUCCEED:
                    // Sends the create request with the values saved during validation; its reply
                    // comes back through dispatchNetResponse under APP_USED_CREATE.
                    UsedRequestHelper.UsedCreate(UsedPublishActivity.this, mLoginBean.id, title, images,
                            districtEntity.getId(), price, pre_price, old, String.valueOf(publish_ids[0]),
                            String.valueOf(publish_ids[1]), description, link_man, mobile, from);
                    break;

                default:
                    break;
            }
        }
    };
}
