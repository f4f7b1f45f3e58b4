/*
 * Shows the detail screen of a rental listing. It reads a listing id from the launching intent,
 * asks HouseRequestHelper for the detail, and fills the views when dispatchNetResponse receives
 * the parsed result. initWidget sizes the image pager, tracks the picture counter and wires
 * pull-to-refresh; both pull directions re-request the same detail. The parsed result is kept in
 * houseDetail, which the share, collect, chat, picture-arrow and call handlers all check before
 * acting. Share, collect and chat also pass through isLogined, which stores the login in
 * mLoginBean or opens the login screen.
 */
package com.ralnevio.wuhuashenghuoquan.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ralnevio.wuhuashenghuoquan.R;
import com.ralnevio.wuhuashenghuoquan.activity.im.ChatMsgWindowActivity;
import com.ralnevio.wuhuashenghuoquan.adapter.HouseFeatureAdapter;
import com.ralnevio.wuhuashenghuoquan.adapter.find.FindShopsDetailsAdapter;
import com.ralnevio.wuhuashenghuoquan.base.BaseActivity;
import com.ralnevio.wuhuashenghuoquan.callback.DialogCallBack;
import com.ralnevio.wuhuashenghuoquan.config.Constant;
import com.ralnevio.wuhuashenghuoquan.core.manager.BitmapManager;
import com.ralnevio.wuhuashenghuoquan.core.ui.BindView;
import com.ralnevio.wuhuashenghuoquan.core.ui.ViewInject;
import com.ralnevio.wuhuashenghuoquan.core.utils.DensityUtils;
import com.ralnevio.wuhuashenghuoquan.data.LoginBean;
import com.ralnevio.wuhuashenghuoquan.data.helper.CommonRequestHelper;
import com.ralnevio.wuhuashenghuoquan.data.helper.HouseRequestHelper;
import com.ralnevio.wuhuashenghuoquan.data.house.HouseDetailBean;
import com.ralnevio.wuhuashenghuoquan.data.house.HouseEquipmentBean;
import com.ralnevio.wuhuashenghuoquan.data.im.ChatGroupMsgEntity;
import com.ralnevio.wuhuashenghuoquan.enums.IMMsgFromType;
import com.ralnevio.wuhuashenghuoquan.enums.ReportFromType;
import com.ralnevio.wuhuashenghuoquan.utils.DateUtils;
import com.ralnevio.wuhuashenghuoquan.utils.DialogUtils;
import com.ralnevio.wuhuashenghuoquan.utils.ShareUrlUtils;
import com.ralnevio.wuhuashenghuoquan.utils.ShareUtils;
import com.ralnevio.wuhuashenghuoquan.view.IGridView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

/**
 *@说明 房源详情
 */
public class HouseDetailActivity extends BaseActivity {

    public void setRootView() {
        setContentView(R.layout.csl_activity_house_detail);
    }

    /**
     * Every view marked click = true below has a matching case in widgetClick; the others are
     * display only.
     */
    @BindView(id = R.id.pub_detail_title)
    private TextView pub_detail_title;
    @BindView(click = true, id = R.id.pub_detail_return)
    private ImageView pub_detail_return;
    @BindView(click = true, id = R.id.pub_detail_share)
    private ImageView pub_detail_share;
    @BindView(click = true, id = R.id.pub_detail_collect)
    private ImageView pub_detail_collect;

    @BindView(id = R.id.house_detail_scrollview)
    private PullToRefreshScrollView mPullToRefreshScrollView;
    /**
     * Set from the pull-to-refresh wrapper in initViews and used by showDetailData to jump back to
     * the top after each reload.
     */
    private ScrollView mScrollView;

    @BindView(id = R.id.house_detail_title)
    private TextView title;
    @BindView(click = true, id = R.id.house_detail_online_service)
    private ImageView online_service;
    @BindView(id = R.id.house_detail_rent)
    private TextView rent;
    @BindView(id = R.id.house_detail_rental_mode)
    private TextView rental_mode;
    @BindView(id = R.id.house_detail_mobile)
    private TextView mobile;
    @BindView(id = R.id.house_detail_read_count)
    private TextView read_count;
    @BindView(id = R.id.house_detail_create_time)
    private TextView create_time;
    @BindView(id = R.id.house_detail_room_type)
    private TextView room_type;
    @BindView(id = R.id.house_detail_renovation_type)
    private TextView renovation_type;
    @BindView(id = R.id.house_detail_floor)
    private TextView floor;
    @BindView(id = R.id.house_detail_housing_area)
    private TextView housing_area;
    @BindView(id = R.id.house_detail_orientation)
    private TextView orientation;
    @BindView(id = R.id.house_detail_housing_type)
    private TextView housing_type;
    @BindView(id = R.id.house_detail_village)
    private TextView village;
    @BindView(id = R.id.house_detail_address)
    private TextView address;
    @BindView(id = R.id.house_detail_link_man)
    private TextView link_man;
    @BindView(id = R.id.house_detail_description)
    private TextView description;
    @BindView(click = true, id = R.id.house_detail_report)
    private TextView house_detail_report;
    @BindView(id = R.id.house_detail_from_person)
    private TextView from_person;
    @BindView(id = R.id.house_detail_from_middle)
    private TextView from_middle;

    @BindView(id = R.id.house_detail_viewpager)
    private ViewPager mViewPager;
    @BindView(id = R.id.house_detail_current_pic)
    private TextView current_pic;
    @BindView(id = R.id.house_detail_sum_pic)
    private TextView sum_pic;

    //房屋配置
    @BindView(id = R.id.house_detail_feature_gridview)
    private IGridView house_detail_feature_gridview;


    @BindView(id = R.id.house_detail_image_rl)
    private RelativeLayout house_detail_image_rl;
    @BindView(id = R.id.house_detail_img_index_ll)
    private LinearLayout house_detail_img_index_ll;
    @BindView(click = true, id = R.id.house_detail_call_ll)
    private LinearLayout call_ll;
    @BindView(click = true, id = R.id.house_detail_img_arrow)
    private ImageView house_detail_img_arrow;

    /**
     * Index of the pager page last shown. onPageSelected sets it, and the arrow click
     * pre-increments it to pick the next page.
     */
    private int selPosition;

    private String houseId;
    private HouseDetailBean houseDetail;

    /**
     * Not assigned anywhere in this class, so every detail request passes Java's default of 0.
     */
    private int page;

    private BitmapManager bitmapManager=new BitmapManager();

    /**
     * The id comes from the "intent.detailId" extra and is used for the detail request and for the
     * report screen.
     */
    public void initData() {
        houseId = getIntent().getStringExtra("intent.detailId");
    }

    /**
     * The title is set first. initViews then starts the request and sets up the pager and the
     * refresh listeners.
     */
    @Override
    public void initWidget() {
        initTitleBar();
        initViews();
    }


    /**
     * Posting to a Handler created on this thread delays the request until the current message has
     * finished. By then initViews has stored mScrollView and attached its listeners, which the
     * response handler relies on.
     */
    private void getHouseInfoData() {
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                HouseRequestHelper.getHouseDetail(HouseDetailActivity.this, houseId, page);
            }
        });
    }


    private LoginBean mLoginBean;

    /**
     * Has a side effect: it refreshes mLoginBean from the application. When nobody is logged in,
     * it opens LoginActivity and returns false, so callers skip their action.
     */
    private boolean isLogined() {
        mLoginBean = mAppcation.getLoginBean();
        if (mLoginBean == null) {
            showActivity(this, LoginActivity.class);
            return false;
        }
        return true;
    }

    /**
     * Closes the progress dialog and the refresh indicator before checking the key, so both stop
     * whatever response arrives, including a failure.
     */
    protected void dispatchNetResponse(String responsecode, int key, String json,
                                       Object object) {
        cancelProgressDialog();
        mPullToRefreshScrollView.onRefreshComplete();
        switch (key) {
            case Constant.ResponseConstant.APP_HOUSE_DETAIL: {
                // Only the code "500" counts as success here. Any other code shows the returned
                // object's text as a toast, if there is one.
                if ("500".equals(responsecode)) {
                    if (object != null) {
                        // For this key the success object is cast to HouseDetailBean, then
                        // rendered at once.
                        houseDetail = (HouseDetailBean) object;
                        showDetailData();
                    }
                } else {
                    if (object != null)
                        ViewInject.toast(object.toString());
                }
                break;
            }

            //收藏
            case Constant.ResponseConstant.APP_COLLECT_ADD: {
                if ("500".equals(responsecode)) {
                    ViewInject.toast(getString(R.string.toast_collect_success));
                    if (houseDetail != null) {
                        // Marks the cached detail as collected, so a later tap on the collect icon
                        // shows the already-collected toast instead of sending another request.
                        houseDetail.setCollect_flag("1");
                        pub_detail_collect.setImageResource(R.drawable.cs_forum_detail_collection_collected);
                    }
                } else {
                    if (object != null)
                        ViewInject.toast(object.toString());
                }
                break;
            }

            default:
                break;
        }
    }

    private void initTitleBar() {
        pub_detail_title.setText(getString(R.string.house_detail_title));
    }

    private void initViews() {
        // The dialog shown here is dismissed by the first dispatchNetResponse call.
        showProgressDialog();
        getHouseInfoData();

        int swidth = DensityUtils.getScreenW(mContext);
        // Gives the picture area a 640:440 shape at full screen width. For example, 1080 px wide
        // gives 1080*440/640 = 742 px high, because integer division drops the .5.
        int sheight = swidth * 440 / 640;
        LinearLayout.LayoutParams layoutp = new LinearLayout.LayoutParams(swidth, sheight);
        house_detail_image_rl.setLayoutParams(layoutp);
        house_detail_img_index_ll.setAlpha(0.7f);
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                selPosition = i;
                // Pages are zero-based but the counter is one-based, so page 0 shows "1".
                current_pic.setText(String.valueOf(i + 1));
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });


        mScrollView = mPullToRefreshScrollView.getRefreshableView();
        // Both the pull-down and the pull-up reload the whole detail; neither one changes page.
        mPullToRefreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                getHouseInfoData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                getHouseInfoData();
            }
        });
    }

    /**
     * Does nothing when no detail has arrived. Otherwise it fills the picture pager and every text
     * field from the bean.
     */
    private void showDetailData() {
        if (houseDetail != null) {
            showImages();

            title.setText(houseDetail.getTitle());
            rent.setText(houseDetail.getRent());
            // Wraps the rental mode in spaced parentheses, e.g. "( x )".
            rental_mode.setText("( " + houseDetail.getRental_mode() + " )");
            // Reformats the creation time string into the YYYY_MM_D style that DateUtils provides.
            create_time.setText(DateUtils.StringToString(houseDetail.getCreation_time(), DateUtils.DateStyle.YYYY_MM_D));
            read_count.setText(houseDetail.getReadcount() + "人浏览");

            room_type.setText(houseDetail.getRoom_type());
            renovation_type.setText(houseDetail.getRenovation_type());
            floor.setText(houseDetail.getFloor());
            housing_area.setText(houseDetail.getHousing_area() + "m²");
            orientation.setText(houseDetail.getOrientation());
            housing_type.setText(houseDetail.getHousing_type());
            village.setText(houseDetail.getVillage());
            address.setText(houseDetail.getAddress());
            link_man.setText(houseDetail.getLink_man());
            mobile.setText(houseDetail.getMobile());

            description.setText(houseDetail.getDescription());

            // Identity 0 shows the personal-listing label; any other number shows the agency
            // label. Integer.valueOf throws NumberFormatException when identity is null or not
            // numeric.
            if (Integer.valueOf(houseDetail.getIdentity()) == 0) {
                from_person.setVisibility(View.VISIBLE);
            } else {
                from_middle.setVisibility(View.VISIBLE);
            }

            // Only switches the icon to collected. Nothing here switches it back.
            if (houseDetail.getCollect_flag().equals("1")) {
                pub_detail_collect.setImageResource(R.drawable.cs_forum_detail_collection_collected);
            }

            // The feature grid gets an adapter only when the listing has at least one equipment
            // entry.
            if (houseDetail.getEquipment().size() > 0) {
                HouseFeatureAdapter featureAdapter = new HouseFeatureAdapter(mContext, houseDetail.getEquipment());
                house_detail_feature_gridview.setAdapter(featureAdapter);
            }

            // Scrolls back to the top, so a pull-up reload does not leave the user at the bottom
            // of the new content.
            mScrollView.scrollTo(0, 0);
        }
    }

    /**
     * For each equipment entry, builds an icon view loaded through bitmapManager and a grey 14sp
     * label with an address drawable on its left.
     */
    private void showHousefeature() {
        for (int i = 0; i < houseDetail.getEquipment().size(); i++) {
            HouseEquipmentBean equipmentBean = houseDetail.getEquipment().get(i);
            ImageView imageView = new ImageView(mContext);
            LinearLayout.LayoutParams imgLayoutp = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            imageView.setLayoutParams(imgLayoutp);
            bitmapManager.display(imageView,equipmentBean.getPicture());

            TextView textView = new TextView(mContext);
            textView.setTextColor(getResources().getColor(R.color.gray_71));
            textView.setTextSize(14);
            textView.setText(equipmentBean.getName());
            Drawable drawable = getResources().getDrawable(R.drawable.cs_house_info_address);
            // setCompoundDrawables draws with the drawable's own bounds, so the bounds are set to
            // its minimum size first.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            textView.setCompoundDrawables(drawable, null, null, null);
        }
    }

    /**
     * With one or more images, the counter starts at "1 / n" and the pager gets the list as an
     * array. A null or empty list hides the whole picture area instead.
     */
    private void showImages() {
        if (houseDetail.getImages() != null && houseDetail.getImages().size() > 0) {
            int picSize = houseDetail.getImages().size();
            current_pic.setText(String.valueOf(1));
            sum_pic.setText(String.valueOf(picSize));

            String[] images = houseDetail.getImages().toArray(new String[picSize]);
            FindShopsDetailsAdapter viewPagerAdapter = new FindShopsDetailsAdapter(getSupportFragmentManager(), images);
            mViewPager.setAdapter(viewPagerAdapter);
        } else {
            house_detail_image_rl.setVisibility(View.GONE);
        }
    }

    /**
     * Routes clicks from the views bound with click = true. Every case except report and return
     * needs houseDetail to be loaded.
     */
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.house_detail_report:
                ReportActivity.launcher(this, houseId, ReportFromType.RENTAL.findByType());
                break;
            case R.id.pub_detail_return:
                finish();
                break;
            case R.id.pub_detail_share:
                //分享
                if (isLogined() && houseDetail != null) {
                    // The share link is built from the listing id and the logged-in user's id.
                    String shareUrl = ShareUrlUtils.getHouseDetailShareUrl(houseDetail.getId(), mLoginBean.id);
                    ShareUtils.getInstance().showImgShare(this, houseDetail.getTitle(), houseDetail.getDescription(),
                            houseDetail.getImages(), 6, mLoginBean.id,
                            houseDetail.getId(), shareUrl);
                }
                break;
            //收藏
            case R.id.pub_detail_collect:
                if (houseDetail == null) {
                    break;
                }
                // An already-collected listing only gets a toast. The request below is sent only
                // when the flag is not "1" and a user is logged in.
                if (houseDetail.getCollect_flag().equals("1")) {
                    ViewInject.toast(getString(R.string.toast_has_collected));
                    return;
                }
                if (isLogined()) {
                    // The listing id is a string in the bean and is converted to an int for the
                    // collection request.
                    CommonRequestHelper.collection(this, Integer.valueOf(houseDetail.getId()), 6, mLoginBean.id);
                }
                break;
            case R.id.house_detail_online_service:
                //在线客服 私信
                if (isLogined() && houseDetail != null) {
                    // Opens a private chat with the listing's owner. The owner's id, avatar and
                    // nickname go into a ChatGroupMsgEntity passed as the "KEY_CHATGROUPMSGENTITY"
                    // extra, with the sender marked as a person.
                    Intent chatIntent = new Intent(this, ChatMsgWindowActivity.class);
                    ChatGroupMsgEntity obj = new ChatGroupMsgEntity();
                    obj.setSenderId(houseDetail.getUserid());
                    obj.setSenderIcon(houseDetail.getHeadimage());
                    obj.setSenderName(houseDetail.getNickname());
                    obj.setSenderType(IMMsgFromType.PERSON.findByType());
                    chatIntent.putExtra("KEY_CHATGROUPMSGENTITY", obj);
                    startActivity(chatIntent);
                }
                break;
            case R.id.house_detail_img_arrow:
                //图片切换
                if (houseDetail != null) {
                    // Moves to the next picture and wraps after the last one. With 3 images at
                    // page 2, selPosition becomes 3, and 3 % 3 = 0 shows the first page;
                    // onPageSelected then sets selPosition back to 0.
                    mViewPager.setCurrentItem(++selPosition % houseDetail.getImages().size());
                }
                break;
            case R.id.house_detail_call_ll:
                //打电话
                if (houseDetail != null && houseDetail.getMobile() != null) {
                    // The number is dialled only after the user confirms in the dialog.
                    // ACTION_CALL places the call directly rather than opening the dialler, which
                    // on Android needs the CALL_PHONE permission.
                    DialogUtils.ComfirmDialog.showCallPhoneDialog(mContext, houseDetail.getMobile(), new DialogCallBack() {
                        @Override
                        public void onCallBack() {
                            Intent intent = new Intent(Intent.ACTION_CALL,  Uri.parse("tel:" + houseDetail.getMobile()));
                            startActivity(intent);
                        }
                    });

                }
                break;
            default:
                break;
        }
    }


}
