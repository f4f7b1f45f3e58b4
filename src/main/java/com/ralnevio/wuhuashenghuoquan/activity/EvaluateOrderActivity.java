/*
 * Shows one ordered item so the user can rate and review it, then submits the review. The header
 * is filled from the CartOrderDetailBean passed in the launch intent, and the user gives four star
 * ratings, enters text, and can attach up to four images in a grid whose trailing "footimg" cell
 * is the add button. Posting uploads each image with UploadImgTask, and once every upload has
 * succeeded the handler submits the comment once on a background thread, guarded by the
 * MemoryCache flag "CAHCE_EVALUATE_SUCCESS". The server answer comes back through
 * dispatchNetResponse, which clears that flag and, on code "500", broadcasts a refresh and opens
 * MyOrderActivity.
 */
package com.ralnevio.wuhuashenghuoquan.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.PaintDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.content.LocalBroadcastManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralnevio.wuhuashenghuoquan.R;
import com.ralnevio.wuhuashenghuoquan.adapter.ForumPublishImgGridAdapter;
import com.ralnevio.wuhuashenghuoquan.base.BaseActivity;
import com.ralnevio.wuhuashenghuoquan.base.BaseApplication;
import com.ralnevio.wuhuashenghuoquan.cache.DiskLruCache;
import com.ralnevio.wuhuashenghuoquan.cache.FileDeskAllocator;
import com.ralnevio.wuhuashenghuoquan.cache.ImageLoaderManager;
import com.ralnevio.wuhuashenghuoquan.cache.MemoryCache;
import com.ralnevio.wuhuashenghuoquan.cache.StoreActivityCache;
import com.ralnevio.wuhuashenghuoquan.config.Constant;
import com.ralnevio.wuhuashenghuoquan.core.bitmap.BitmapParam;
import com.ralnevio.wuhuashenghuoquan.core.manager.BitmapManager;
import com.ralnevio.wuhuashenghuoquan.core.ui.BindView;
import com.ralnevio.wuhuashenghuoquan.core.ui.ViewInject;
import com.ralnevio.wuhuashenghuoquan.core.utils.StringUtils;
import com.ralnevio.wuhuashenghuoquan.data.CartOrderDetailBean;
import com.ralnevio.wuhuashenghuoquan.data.LoginBean;
import com.ralnevio.wuhuashenghuoquan.data.find.AttrNodeEntity;
import com.ralnevio.wuhuashenghuoquan.data.forum.PublishImgItem;
import com.ralnevio.wuhuashenghuoquan.data.helper.FindRequestHelper;
import com.ralnevio.wuhuashenghuoquan.utils.Bimp;
import com.ralnevio.wuhuashenghuoquan.utils.BitmapUtil;
import com.ralnevio.wuhuashenghuoquan.utils.IOUtil;
import com.ralnevio.wuhuashenghuoquan.utils.ResourceFormat;
import com.ralnevio.wuhuashenghuoquan.utils.UploadImgTask;
import com.ralnevio.wuhuashenghuoquan.utils.Util;
import com.ralnevio.wuhuashenghuoquan.view.GradeStartLayout;
import com.ralnevio.wuhuashenghuoquan.view.IGridView;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class EvaluateOrderActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    
    @BindView(id = R.id.head_title_img)
    private ImageView headTitleImg;
    
    @BindView(id = R.id.introduce_titel_tv)
    private TextView introduceTitelTv;
    
    @BindView(id = R.id.unit_number_tv)
    private TextView unitNumberTv;
    
    @BindView(id = R.id.trade_name_tv)
    private TextView tradeNameTv;
    
    @BindView(id = R.id.price_tv)
    private TextView priceTv;
    
    @BindView(id = R.id.number_tv)
    private TextView numberTv;
    
    @BindView(id = R.id.number_count_tv)
    private TextView numberCountTv;
    
    @BindView(id = R.id.price_count_tv)
    private TextView priceCountTv;
    
    @BindView(id = R.id.parent_layout)
    private RelativeLayout parentLayout;
    
    /**
     * This and the next three rating bars are read through getStartNumber(); posting is refused
     * while any of them returns 0.
     */
    @BindView(id = R.id.cost_start_layout)
    private GradeStartLayout costStartLayout;
    
    @BindView(id = R.id.serve_start_layout)
    private GradeStartLayout serveStartLayout;
    
    @BindView(id = R.id.quality_start_layout)
    private GradeStartLayout qualityStartLayout;
    
    @BindView(id = R.id.logistics_start_layout)
    private GradeStartLayout logisticsStartLayout;
    
    /**
     * click = true sends taps on this view to widgetClick, where the post flow starts.
     */
    @BindView(click = true, id = R.id.post_comment_ib)
    private TextView postCommentIb;
    
    private BitmapParam mBitmapParam = new BitmapParam();
    
    /**
     * Initial backing list for the grid adapter, holding local image paths and the "footimg"
     * sentinel; image additions go through imgsGridAdapter.getmDataList() rather than this field.
     */
    private List<String> imagesList = new ArrayList<String>();
    
    /**
     * Rebuilt by createimgsItem on each post; its size is the target that ptcsize must reach
     * before the comment is submitted, and the same list is sent with the comment.
     */
    private List<PublishImgItem> images = new ArrayList<PublishImgItem>();
    
    /**
     * Number of images uploaded successfully in the current round; set to 0 right before the
     * uploads are started.
     */
    private int ptcsize = 0;
    
    private CartOrderDetailBean mOrderDetailBean;
    
    // 返回按钮
    @BindView(click = true, id = R.id.return_iv)
    private ImageView return_iv;
    
    @BindView(id = R.id.evaluate_imags_grid)
    private IGridView evaluateImagsGrid;
    
    private BitmapManager mImageLoader = new BitmapManager();
    
    @BindView(id = R.id.evaluate_edittext)
    private EditText discussEditText;
    
    private ForumPublishImgGridAdapter imgsGridAdapter;
    
    /** 弹出上传图片方式选择界面 */
    private LinearLayout ll_pop;
    
    private PopupWindow mPopupWindow;
    
    private int gridItmeWidth;
    
    /** 选择上传图片方式-照相 */
    private static final int REQUEST_CODE_CAMERA = 1001;
    
    /** 图片多选调用 **/
    private static final int REQ_CUSTOM_IMAGES_CODE = 1002;
    
    // 照相图片的本地路径
    private String cameraFile;
    
    /** 图片展示 **/
    public static final int REQ_SHOWIMG_CODE = 1003;
    
    private static final int MAXIMGSIZE = 4;
    
    private String contentStr = "";
    
    /**
     * Created on the main thread, so setOneBtn runs there when an upload callback sends a message;
     * the message code itself is never checked.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            setOneBtn();
        }
    };
    
    /**
     * Logged-in user read from preferences; its id goes into generated image file names and into
     * the comment request.
     */
    private LoginBean mLoginBean;
    
    @Override
    public void setRootView() {
        setContentView(R.layout.csl_evaluate_order_main);
        // The cast assumes the stored object under "APP_USER_KEY" is a LoginBean.
        mLoginBean = (LoginBean) mUserPreference.getObject("APP_USER_KEY");
        // Registers this screen in StoreActivityCache, which the return button, back key and a
        // successful submit all act on.
        StoreActivityCache.getInstance().addStoreActivity(this);
    }
    
    @Override
    public void initWidget() {
        super.initWidget();
        // Four grid columns share the screen width minus a 70dp margin, using integer division: if
        // the margin converts to 210 px on a 1080 px screen, each cell is (1080 - 210) / 4 = 217
        // px.
        gridItmeWidth = (BaseApplication.mScreenW - Util.dip2px(this, 70f)) / 4;
        mBitmapParam.setDesHeight(gridItmeWidth);
        mBitmapParam.setDesWidth(gridItmeWidth);
        // The "footimg" sentinel is the add-picture cell and is kept last in the list, so new
        // paths are inserted just before it.
        imagesList.add("footimg");
        imgsGridAdapter = new ForumPublishImgGridAdapter(mContext, imagesList, mBitmapParam);
        evaluateImagsGrid.setAdapter(imgsGridAdapter);
        evaluateImagsGrid.setOnItemClickListener(this);
        // The activity must be started with extras holding a serializable "info"
        // CartOrderDetailBean, because getExtras() returns null when no extras were passed.
        mOrderDetailBean = (CartOrderDetailBean) getIntent().getExtras().getSerializable("info");
        tradeNameTv.setText(mOrderDetailBean.getShop_name());
        mImageLoader.display(headTitleImg, mOrderDetailBean.getPicture());
        introduceTitelTv.setText(mOrderDetailBean.getGoods_name());
        List<AttrNodeEntity> attr = mOrderDetailBean.getAttrs();
        StringBuilder attrBuilder = new StringBuilder();
        // Builds "name:" for each attribute followed by its sub names, each with a trailing space;
        // nodes Color[red] and Size[L] give "Color:red Size:L ".
        if (attr != null && attr.size() > 0) {
            for (AttrNodeEntity node : attr) {
                List<AttrNodeEntity.Sub> subList = node.getSub();
                attrBuilder.append(node.getName()).append(":");
                if (subList != null && subList.size() > 0) {
                    for (AttrNodeEntity.Sub sub : subList) {
                        attrBuilder.append(sub.name).append(" ");
                    }
                }
            }
        }
        unitNumberTv.setText(attrBuilder.toString());
        priceTv.setText(new StringBuilder().append(getString(R.string.public_currency_flag)).append(mOrderDetailBean
                .getGoods_price()).toString());
        numberTv.setText(new StringBuilder().append(getString(R.string.public_goods_num_flag)).append(
                mOrderDetailBean.getGoods_number()).toString());
        String goodCount = ResourceFormat.formatStrResource(mContext, R.string.my_order_good_total_num, Integer
                .valueOf(mOrderDetailBean.getGoods_number()));
        numberCountTv.setText(goodCount);
        // The total-price line combines the formatted actual fee and the shipping fee in one
        // string resource.
        String total = ResourceFormat.getCurrencyPrice(mContext, mOrderDetailBean.getActual_fee());
        String post = ResourceFormat.getCurrencyPrice(mContext, mOrderDetailBean.getShipping_fee());
        priceCountTv.setText(ResourceFormat.formatStrResource(mContext, R.string.my_order_good_total_price, total, post));
    }
    
    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.return_iv:// 返回
                StoreActivityCache.getInstance().clearStoreActivity();
                finish();
                System.gc();
                break;
            case R.id.post_comment_ib:// 发布评论按钮
                // Checks run in a fixed order: empty text first, then any unrated bar, and only
                // then are the image items built.
                String info = discussEditText.getText().toString();
                if (StringUtils.isEmpty(info)) {
                    ViewInject.toast("请输入评论!");
                    return;
                }
                int qualityStart = qualityStartLayout.getStartNumber();
                int serviceStart = serveStartLayout.getStartNumber();
                int loginsticsStart = logisticsStartLayout.getStartNumber();
                int costStart = costStartLayout.getStartNumber();
                if (qualityStart == 0 || serviceStart == 0 || loginsticsStart == 0 || costStart == 0) {
                    ViewInject.toast("评分不能为空!");
                    return;
                }
                createimgsItem();
                // With no images there is nothing to upload, so the comment goes straight to the
                // guarded submit.
                if (images == null || images.isEmpty()) {
                    showProgressDialog("正在发表评论中....");
                    setOneBtn();
                    return;
                }
                showProgressDialog("正在发表评论中....");
                ptcsize = 0;
                // All uploads start at once; each callback counts successes toward images.size().
                for (PublishImgItem publishImgItem : images) {
                    uploadimg(publishImgItem);// 这里根据线程结束回调做一个主业的提交
                }
                break;
            default:
                break;
        }
    }
    
    /**
     * Submits at most once while the flag is set: the first call sets it to true, and later calls
     * do nothing until an upload failure or the comment response sets it back to false.
     */
    private void setOneBtn() {
        if (!MemoryCache.get("CAHCE_EVALUATE_SUCCESS", false)) {
            MemoryCache.put("CAHCE_EVALUATE_SUCCESS", true);
            setDiscussThread();
        }
    }
    
    /**
     * Runs the request off the main thread and reads the text and the four ratings when the thread
     * runs, not when post was tapped.
     */
    private void setDiscussThread() {
        Runnable disRunnable = new Runnable() {
            @Override
            public void run() {
                contentStr = discussEditText.getText().toString();
                if (contentStr.isEmpty()) {
                    contentStr = "";
                }
                FindRequestHelper.prodSubmitComment(EvaluateOrderActivity.this, mLoginBean.id,
                        mOrderDetailBean.getOrderId(), mOrderDetailBean.getLineId(),
                        qualityStartLayout.getStartNumber(), serveStartLayout.getStartNumber(),
                        logisticsStartLayout.getStartNumber(), costStartLayout.getStartNumber(), contentStr, images);
            }
        };
        Thread thread = new Thread(disRunnable);
        thread.start();
    }
    
    @Override
    public void onBackPressed() {
        // Clears the same activity cache as the return button before the normal back handling.
        StoreActivityCache.getInstance().clearStoreActivity();
        super.onBackPressed();
    }
    
    /**
     * Turns each real path in the grid list into a PublishImgItem with a generated remote name and
     * thumbnail name; the "footimg" sentinel and empty entries are skipped, and a list of size one
     * or less yields no items.
     */
    private void createimgsItem() {
        images.clear();
        if (imgsGridAdapter != null && imgsGridAdapter.getmDataList() != null
                && imgsGridAdapter.getmDataList().size() > 1) {
            for (int i = 0; i < imgsGridAdapter.getmDataList().size(); i++) {
                PublishImgItem item = new PublishImgItem();
                String local = imgsGridAdapter.getmDataList().get(i);
                if (StringUtils.isEmpty(local) || "footimg".equals(local)) {
                    continue;
                }
                item.setLocalFile(imgsGridAdapter.getmDataList().get(i));
                // The name is built from the grid index and the user id, and Integer.valueOf
                // throws NumberFormatException if that id is not numeric.
                String filename = Util.createFileName(i, Integer.valueOf(mLoginBean.id));
                item.setUrl(filename);
                item.setThumb_url(Util.createThumbFileName(filename));
                images.add(item);
            }
        }
    }
    
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Because "footimg" is always last, the index of a real image here equals its index in the
        // filtered list that gotoShowImgs sends.
        String url = imgsGridAdapter.getmDataList().get(position);
        if ("footimg".equals(url)) {
            showAddPicPop();
        } else {
            gotoShowImgs(position);
        }
    }
    
    /**
     * Builds a new full-screen chooser popup on every tap; ll_pop must be assigned before
     * setPopupwindParams because that method animates it.
     */
    private void showAddPicPop() {
        View view = LayoutInflater.from(this).inflate(R.layout.csl_publish_choose_pic_pop, null);
        mPopupWindow = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        ll_pop = (LinearLayout) view.findViewById(R.id.publish_choose_pic_ll);
        setPopupwindParams();
        // 隐藏
        view.findViewById(R.id.publish_choose_pic_dismiss_ll).setOnClickListener(popOnclickListener);
        view.findViewById(R.id.publish_choose_pic_cancel_ll).setOnClickListener(popOnclickListener);
        view.findViewById(R.id.publish_choose_pic_album).setOnClickListener(popOnclickListener);
        view.findViewById(R.id.publish_choose_pic_camera).setOnClickListener(popOnclickListener);
    }
    
    private void setPopupwindParams() {
        mPopupWindow.setFocusable(true);
        mPopupWindow.setOutsideTouchable(true);
        // A transparent background drawable is set so that touches outside the content can dismiss
        // the popup.
        mPopupWindow.setBackgroundDrawable(new PaintDrawable(0));
        mPopupWindow.setAnimationStyle(R.style.multPopShowTheme);
        mPopupWindow.showAtLocation(parentLayout, Gravity.BOTTOM, 0, 0);
        // The Y offset moves from one full own height down to 0, so the chooser slides up from the
        // bottom over 300 ms.
        TranslateAnimation upAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0);
        upAnimation.setDuration(300);
        upAnimation.setFillAfter(true);
        ll_pop.startAnimation(upAnimation);
    }
    
    /**
     * Nulls the reference after dismissing so a second call does nothing.
     */
    private void dismissPopupWindow() {
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
            mPopupWindow = null;
        }
    }
    
    /**
     * Sends only real image paths, with the sentinel removed, and opens the viewer in edit mode;
     * the edited list returns under REQ_SHOWIMG_CODE.
     */
    private void gotoShowImgs(int position) {
        ArrayList<String> imgs = new ArrayList<String>();
        List<String> curimgs = imgsGridAdapter.getmDataList();
        for (String obj : curimgs) {
            if (!"footimg".equals(obj)) {
                imgs.add(obj);
            }
        }
        Intent intent = new Intent(this, ShowImagesActivity.class);
        intent.putExtra("position", position);
        intent.putExtra("edit", true);
        intent.putStringArrayListExtra("imgurllist", imgs);
        startActivityForResult(intent, REQ_SHOWIMG_CODE);
    }
    
    private View.OnClickListener popOnclickListener = new View.OnClickListener() {
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.publish_choose_pic_dismiss_ll: // 取消
                    dismissPopupWindow();
                    break;
                case R.id.publish_choose_pic_album:
                    // The picker or camera is started before the popup is dismissed, and the popup
                    // is closed whichever was chosen.
                    selectPhoto();
                    dismissPopupWindow();
                    break;
                case R.id.publish_choose_pic_camera:
                    camera();
                    dismissPopupWindow();
                    break;
                case R.id.publish_choose_pic_cancel_ll: // 取消
                    dismissPopupWindow();
                    break;
                default:
                    break;
            }
        }
    };
    
    /**
     * 选择图片
     */
    private void selectPhoto() {
        // Bimp's static selection lists are cleared so paths from an earlier pick are not added
        // again in resultForImages.
        Bimp.drr.clear();
        Bimp.selpic.clear();
        // Remaining slots, counting the sentinel as free: with only "footimg" in the list (size 1)
        // the limit is 4 - 1 + 1 = 4; with two images plus the sentinel it is 4 - 3 + 1 = 2.
        Constant.TakePhotoImages.SELECTED_IMAGS = (MAXIMGSIZE - imgsGridAdapter.getmDataList().size()) + 1;
        Intent intent = new Intent(this, SelPicDictionaryActivity.class);
        startActivityForResult(intent, REQ_CUSTOM_IMAGES_CODE);
    }
    
    /** 打开相机获取图片 **/
    private void camera() {
        Intent intent = new Intent(
                android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
        // The capture is written to a millisecond-named file whose path is kept in cameraFile,
        // because the camera result is read from that path and not from the returned intent.
        File fileDir = FileDeskAllocator.allocateAvaterDir(this, false);
        String name = System.currentTimeMillis()
                + ".png";
        File realFile = new File(fileDir, name);
        cameraFile = realFile.getPath();
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(realFile));
        startActivityForResult(intent, REQUEST_CODE_CAMERA);
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result code other than RESULT_OK leaves the grid unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_CAMERA:
                    if (cameraFile != null) {
                        BitmapParam param = new BitmapParam();
                        // Decodes the photo sampled to twice the cell size, then rotates it by the
                        // degree from BitmapUtil.readPictureDegree when that degree is positive.
                        param.setDesHeight(gridItmeWidth * 2);
                        param.setDesWidth(gridItmeWidth * 2);
                        Bitmap tmpBitmap = BitmapUtil.getSampleBitmap(cameraFile, param);
                        int degree = BitmapUtil.readPictureDegree(cameraFile);
                        if (degree > 0 && tmpBitmap != null) {
                            Matrix matrixs = new Matrix();
                            matrixs.setRotate(degree);
                            tmpBitmap = Bitmap.createBitmap(tmpBitmap, 0, 0, tmpBitmap.getWidth(),
                                    tmpBitmap.getHeight(), matrixs, true);
                        }
                        // The copy gets a ".png" name in the disk cache directory, so
                        // writeBitmapToFile stores it as PNG.
                        String target = System.currentTimeMillis() + ".png";
                        String localfile = DiskLruCache.createFilePath(ImageLoaderManager.getInstance(this)
                                .getmDiskCacke().getLocalCacheDir(), target);
                        try {
                            // A null bitmap makes writeBitmapToFile return false; that is turned
                            // into an IOException so it takes the same toast path as a write
                            // error.
                            if (!writeBitmapToFile(tmpBitmap, localfile)) {
                                throw new IOException("bitmap not written");
                            }
                            // Inserts before the last entry, then caps the list at four entries:
                            // with three images plus "footimg", the new path makes five and the
                            // sentinel is dropped, so a full grid has four images and no add cell.
                            imgsGridAdapter.getmDataList().add(imgsGridAdapter.getmDataList().size() - 1, localfile);
                            if (imgsGridAdapter.getmDataList().size() > 4) {
                                imgsGridAdapter.getmDataList().remove(imgsGridAdapter.getmDataList().size() - 1);
                            }
                            evaluateImagsGrid.setAdapter(imgsGridAdapter);
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                            ViewInject.toast(getString(R.string.bitmap_save_failure));
                        } catch (IOException e) {
                            e.printStackTrace();
                            ViewInject.toast(getString(R.string.bitmap_save_failure));
                        }
                        // The original camera file is deleted whether or not the copy was saved.
                        IOUtil.deleteFile(new File(cameraFile));
                    }
                    break;
                case REQ_CUSTOM_IMAGES_CODE:
                    resultForImages();
                    break;
                case REQ_SHOWIMG_CODE:
                    List<String> reimgs = data.getStringArrayListExtra("returnimgurllist");
                    // Replaces the grid only when the viewer returns fewer entries than the grid
                    // holds: four images with no sentinel returned as three become those three
                    // plus "footimg", while four returned as four leave the grid as it is.
                    if (reimgs.size() < imgsGridAdapter.getmDataList().size()) {
                        imgsGridAdapter.getmDataList().clear();
                        imgsGridAdapter.getmDataList().addAll(reimgs);
                        imgsGridAdapter.getmDataList().add("footimg");
                        imgsGridAdapter.notifyDataSetChanged();
                    }
                    break;
                default:
                    break;
            }
        }
    }
    
    /**
     * 将bitmap写入file并返回结果
     */
    private boolean writeBitmapToFile(Bitmap bitmap, String file) throws IOException, FileNotFoundException {
        // Returns false without opening a file when there is no bitmap.
        if (bitmap == null) {
            return false;
        }
        boolean result = false;
        OutputStream out = null;
        try {
            out = new BufferedOutputStream(new FileOutputStream(file), 8 * 1024);
            Bitmap.CompressFormat mCompressFormat = Bitmap.CompressFormat.JPEG;
            // The format depends only on the part after the last "/": a name containing "PNG" in
            // any case gives PNG, and any other name gives JPEG at quality 100.
            String filename = file.substring(file.lastIndexOf("/") + 1);
            if (!filename.toUpperCase().contains("PNG")) {
                mCompressFormat = Bitmap.CompressFormat.JPEG;
            } else {
                mCompressFormat = Bitmap.CompressFormat.PNG;
            }
            result = bitmap.compress(mCompressFormat, 100, out);
        } finally {
            // The stream is closed in finally, so an exception from compress still releases the
            // file.
            if (out != null) {
                out.close();
            }
        }
        return result;
    }
    
    private List<String> dataList;
    
    /**
     * Adds each picked path before the last entry with the same four-entry cap as the camera path,
     * then sets a new adapter over the same list object so the grid redraws.
     */
    private void resultForImages() {
        for (int i = 0; i < Bimp.selpic.size(); i++) {
            imgsGridAdapter.getmDataList().add(imgsGridAdapter.getmDataList().size() - 1, Bimp.selpic.get(i));
            if (imgsGridAdapter.getmDataList().size() > 4) {
                imgsGridAdapter.getmDataList().remove(imgsGridAdapter.getmDataList().size() - 1);
            }
        }
        dataList = imgsGridAdapter.getmDataList();
        evaluateImagsGrid.setAdapter(null);
        imgsGridAdapter = null;
        imgsGridAdapter = new ForumPublishImgGridAdapter(EvaluateOrderActivity.this, dataList, new BitmapParam(
                gridItmeWidth, gridItmeWidth));
        evaluateImagsGrid.setAdapter(imgsGridAdapter);
        System.gc();
    }
    
    private void uploadimg(PublishImgItem publishImgItem) {
        UploadImgTask task = new UploadImgTask() {
            @Override
            public void onDataProgressUpdate(Integer values) {
                
            }
            
            @Override
            public void onDataPostExecute(String result) {
                // The counter goes up on each successful upload only. It is reset to zero before
                // each round of uploads starts.
                if ("1".equals(result)) {
                    // A single failed upload keeps the count below images.size(), so that round
                    // never submits.
                    if (++ptcsize >= images.size()) {
                        mHandler.sendEmptyMessage(400);
                    }
                } else {
                    // Clearing the flag on failure lets a later post attempt submit again.
                    MemoryCache.put("CAHCE_EVALUATE_SUCCESS", false);
                    cancelProgressDialog();
                    ViewInject.toast(getString(R.string.exception_toast_upload_img_fail));
                }
            }
        };
        // Parameters are, in order, the local file, the generated remote name and the thumbnail
        // name.
        task.execute(publishImgItem.getLocalFile(), publishImgItem.getUrl(), publishImgItem.getThumb_url());
    }
    
    @Override
    protected void dispatchNetResponse(String responsecode, int key, String json, Object object) {
        super.dispatchNetResponse(responsecode, key, json, object);
        switch (key) {
            case Constant.ResponseConstant.ORDER_SUBMIT_COMMENT_TYPE:// 发表评论
                cancelProgressDialog();
                // The flag is cleared for every response code, so the user can post again after a
                // non-success answer, which only closes the dialog.
                MemoryCache.put("CAHCE_EVALUATE_SUCCESS", false);
                // Only code "500" is handled as success here: it closes the cached store
                // activities, sends the refresh broadcast and opens MyOrderActivity with code 4 in
                // its bundle.
                if (responsecode.equals("500")) {
                    ViewInject.toast("评论成功!");
                    StoreActivityCache.getInstance().closeStoreActivity();
                    Bundle bundle = new Bundle();
                    bundle.putInt("code", 4);
                    LocalBroadcastManager localBroadcastManager = LocalBroadcastManager
                            .getInstance(getApplicationContext());
                    Intent intent = new Intent("csl.order.discuss.refresh.action");
                    localBroadcastManager.sendBroadcast(intent);
                    showActivity(this, MyOrderActivity.class, bundle);
                }
                break;
            default:
                break;
        }
    }
}
