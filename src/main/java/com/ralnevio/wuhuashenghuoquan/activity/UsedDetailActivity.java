/*
 * Shows one second-hand listing, loaded by the id passed in the launching Intent, and offers
 * sharing, saving, reporting, chat and calling. initWidget builds the title bar and views and
 * starts the first request. Each reply comes back through dispatchNetResponse, which stores the
 * result in usedDetail and fills the screen through showDetailData. The title bar, the click
 * handlers and pull-to-refresh all read the shared usedDetail and do nothing when it is still
 * null. Actions that need an account first pass through isLogined, which also refreshes
 * mLoginBean.
 */
package com.ralnevio.wuhuashenghuoquan.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ralnevio.wuhuashenghuoquan.R;
import com.ralnevio.wuhuashenghuoquan.activity.im.ChatMsgWindowActivity;
import com.ralnevio.wuhuashenghuoquan.adapter.find.FindShopsDetailsAdapter;
import com.ralnevio.wuhuashenghuoquan.base.BaseActivity;
import com.ralnevio.wuhuashenghuoquan.callback.DialogCallBack;
import com.ralnevio.wuhuashenghuoquan.config.Constant;
import com.ralnevio.wuhuashenghuoquan.core.manager.BitmapManager;
import com.ralnevio.wuhuashenghuoquan.core.ui.BindView;
import com.ralnevio.wuhuashenghuoquan.core.ui.ViewInject;
import com.ralnevio.wuhuashenghuoquan.core.utils.DensityUtils;
import com.ralnevio.wuhuashenghuoquan.core.utils.OLog;
import com.ralnevio.wuhuashenghuoquan.core.utils.Utils;
import com.ralnevio.wuhuashenghuoquan.data.LoginBean;
import com.ralnevio.wuhuashenghuoquan.data.helper.CommonRequestHelper;
import com.ralnevio.wuhuashenghuoquan.data.helper.UsedRequestHelper;
import com.ralnevio.wuhuashenghuoquan.data.im.ChatGroupMsgEntity;
import com.ralnevio.wuhuashenghuoquan.data.used.UsedDetailBean;
import com.ralnevio.wuhuashenghuoquan.enums.IMMsgFromType;
import com.ralnevio.wuhuashenghuoquan.enums.ReportFromType;
import com.ralnevio.wuhuashenghuoquan.utils.DateUtils;
import com.ralnevio.wuhuashenghuoquan.utils.DialogUtils;
import com.ralnevio.wuhuashenghuoquan.utils.ShareUrlUtils;
import com.ralnevio.wuhuashenghuoquan.utils.ShareUtils;
import com.ralnevio.wuhuashenghuoquan.utils.TitleBarUtils;
import com.ralnevio.wuhuashenghuoquan.view.titlebar.TitleBarBuilder;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

public class UsedDetailActivity extends BaseActivity {
    @BindView(id = R.id.used_detail_scrollview)
    private PullToRefreshScrollView mPullToRefreshScrollView;
    private ScrollView mScrollView;
    @BindView(id = R.id.used_detail_viewpager)
    private ViewPager mViewPager;
    @BindView(id = R.id.used_detail_image_rl)
    private RelativeLayout used_detail_image_rl;
    @BindView(id = R.id.used_detail_current_pic)
    private TextView current_pic;
    @BindView(id = R.id.used_detail_sum_pic)
    private TextView sum_pic;
    @BindView(id = R.id.used_detail_img_index_ll)
    private LinearLayout used_detail_img_index_ll;
    @BindView(click = true, id = R.id.used_detail_img_arrow)
    private ImageView used_detail_img_arrow;
    @BindView(id = R.id.used_detail_title)
    private TextView title;
    @BindView(id = R.id.used_detail_price)
    private TextView price;
    @BindView(id = R.id.used_detail_create_time)
    private TextView create_time;
    @BindView(id = R.id.used_detail_read_count)
    private TextView read_count;
    @BindView(id = R.id.used_detail_new_or_old)
    private TextView new_or_old;
    @BindView(id = R.id.used_detail_district)
    private TextView district;
    @BindView(id = R.id.used_detail_type)
    private TextView type;
    @BindView(id = R.id.used_detail_link_man)
    private TextView link_man;
    @BindView(id = R.id.used_detail_mobile)
    private TextView mobile;
    @BindView(id = R.id.used_detail_description)
    private TextView description;
    @BindView(id = R.id.used_detail_from_person)
    private TextView from_person;
    @BindView(id = R.id.used_detail_from_middle)
    private TextView from_middle;

    @BindView(click = true, id = R.id.used_detail_online_service)
    private ImageView online_service;
    @BindView(click = true, id = R.id.used_detail_call_ll)
    private LinearLayout call_ll;
    @BindView(click = true, id = R.id.used_detail_collection_ll)
    private LinearLayout used_detail_collection_ll;
    @BindView(id = R.id.used_detail_collection_img)
    private ImageView used_detail_collection_img;
    @BindView(id = R.id.used_detail_collection_tv)
    private TextView used_detail_collection_tv;
    @BindView(click = true, id = R.id.used_detail_show_all)
    private TextView used_detail_show_all;
    @BindView(click = true, id = R.id.used_detail_report)
    private TextView used_detail_report;
    private LoginBean mLoginBean;
    private BitmapManager bitmapManager = new BitmapManager();
    /**
     * Read from the "intent.detailId" extra in initData and used by every detail request and by
     * the report screen.
     */
    private String usedId;
    //请求返回的对象
    private UsedDetailBean usedDetail;
    /**
     * Number of description lines shown while it is collapsed; isShowAll tracks whether the "show
     * all" toggle has expanded it.
     */
    private static final int MAX_LINES = 6;
    private boolean isShowAll = false;

    @Override
    public void setRootView() {
        setContentView(R.layout.csl_activity_used_detail);
    }

    @Override
    public void initData() {
        usedId = getIntent().getStringExtra("intent.detailId");
    }

    @Override
    public void initWidget() {
        initTitleBar();
        initViews();
    }

    /**
     * Not assigned anywhere in this class, so each detail request passes 0.
     */
    private int page;

    /**
     * Posts the request to a Handler on the main thread, so it is sent after the current message
     * finishes, such as the rest of initWidget. Both pull directions call this and reload the same
     * detail.
     */
    private void getusedInfoData() {
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                UsedRequestHelper.getUsedDetail(UsedDetailActivity.this, usedId, page);
            }
        });
    }

    /**
     * Opens the login screen and returns false when no user is logged in. On true it leaves
     * mLoginBean set, and callers then read mLoginBean.id.
     */
    private boolean isLogined() {
        mLoginBean = mAppcation.getLoginBean();
        if (mLoginBean == null) {
            this.showActivity(this, LoginActivity.class);
            return false;
        }
        return true;
    }

    @Override
    protected void dispatchNetResponse(String responsecode, int key, String json, Object object) {
        // Runs for every key so the progress dialog and the pull-to-refresh spinner stop even when
        // the reply fails.
        cancelProgressDialog();
        mPullToRefreshScrollView.onRefreshComplete();
        switch (key) {
            // 二手详情
            case Constant.ResponseConstant.APP_USED_DETAIL:
                // In this handler the code "500" is the success branch; any other code toasts the
                // object's text.
                if ("500".equals(responsecode)) {
                    if (object != null) {
                        usedDetail = (UsedDetailBean) object;
                        showDetailData();
                    }
                } else {
                    ViewInject.toast(object.toString());
                }
                break;
            // 收藏
            case Constant.ResponseConstant.APP_COLLECT_ADD:
                if ("500".equals(responsecode)) {
                    ViewInject.toast(getString(R.string.toast_collect_success));
                    if (usedDetail != null) {
                        // Marks the listing as saved locally, so a later tap on the save button
                        // shows the "already collected" toast and sends no second request.
                        usedDetail.setCollect_flag("1");
                        used_detail_collection_tv.setText(getString(R.string.collected_str));
                    }
                } else {
                    if (object != null) {
                        ViewInject.toast(object.toString());
                    }
                }
                break;
        }
    }

    /**
     * 初始化头部标题
     */
    private void initTitleBar() {
        TitleBarBuilder builder = TitleBarUtils.showUsedDetailTitleBar(mActivity);
        builder.setOnRightClickListener(new TitleBarBuilder.OnRightClickListener() {
            @Override
            public void onClick(View v, Object... obj) {
                // Sharing needs both a login, for the user id in the share URL, and loaded
                // details. It passes 7, the same value the save request sends.
                if (isLogined() && usedDetail != null) {
                    String shareUrl = ShareUrlUtils.getHouseDetailShareUrl(usedDetail.getId(), mLoginBean.id);
                    ShareUtils.getInstance().showImgShare(UsedDetailActivity.this, usedDetail.getTitle(), usedDetail.getDescription(), usedDetail.getImages(), 7, mLoginBean.id, usedDetail.getId(), shareUrl);
                }
            }
        });
    }

    /**
     * 初始化View
     */
    private void initViews() {
        showProgressDialog();
        getusedInfoData();
        int screenWidth = DensityUtils.getScreenW(mContext);
        // Keeps the image area at a 640:440 ratio of the screen width, e.g. 1080 px wide gives
        // 1080*440/640 = 742 px high after integer division.
        int screenHeight = screenWidth * 440 / 640;
        used_detail_image_rl.setLayoutParams(new LinearLayout.LayoutParams(screenWidth, screenHeight));
        used_detail_img_index_ll.setAlpha(0.7f);
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Stores the shown page so the arrow button can step forward from it; the counter
                // is 1-based, so page 0 shows "1".
                selPosition = position;
                current_pic.setText(String.valueOf(position + 1));
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // The inner ScrollView is kept so showDetailData can scroll back to the top after each
        // load.
        mScrollView = mPullToRefreshScrollView.getRefreshableView();
        mPullToRefreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                getusedInfoData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                getusedInfoData();
            }
        });
    }

    /**
     * 展示页面数据的方法
     */
    private void showDetailData() {
        if (usedDetail != null) {
            //展示轮播图
            showImages();
            title.setText(usedDetail.getTitle());
            // getPrice is parsed as a float before formatting.
            price.setText(Utils.formatPrice2(Float.valueOf(usedDetail.getPrice())));
            create_time.setText(DateUtils.StringToString(usedDetail.getCreation_time(), DateUtils.DateStyle.YYYY_MM_D));
            read_count.setText(usedDetail.getReadcount() + "人浏览");
            new_or_old.setText(getNewOrOld() + "成新");
            district.setText(usedDetail.getDistrict());
            type.setText(usedDetail.getParent_name() + "/" + usedDetail.getType_name());
            link_man.setText(usedDetail.getLink_man());
            mobile.setText(usedDetail.getMobile());
            description.setText(usedDetail.getDescription());
            // Line count is only correct after layout, so the check is posted to run once the text
            // has been measured. A description of 6 or more lines is clamped to 6 and the toggle
            // is shown; shorter text leaves the toggle as the layout defines it.
            description.post(new Runnable() {
                @Override
                public void run() {
                    OLog.i("description", description.getLineCount() + "");
                    if (description.getLineCount() >= MAX_LINES) {
                        description.setMaxLines(MAX_LINES);
                        used_detail_show_all.setVisibility(View.VISIBLE);
                    }
                }
            });
            //判断是否个人发布标签
            if (Integer.valueOf(usedDetail.getIdentity()) == 0) {
                from_person.setVisibility(View.VISIBLE);
            } else {
                from_middle.setVisibility(View.VISIBLE);
            }
            if (usedDetail.getCollect_flag().equals("1")) {
                used_detail_collection_tv.setText(getString(R.string.collected_str));
            }
            // Returns to the top so a pull-to-refresh reload starts from the header.
            mScrollView.scrollTo(0, 0);
        }
    }

    /**
     * 判断新旧程度，阿拉伯数字转成中文
     */
    private String getNewOrOld() {
        String result = "";
        int count = Math.round(Float.valueOf(usedDetail.getOld()));
        if (count == 10) {
            result = "十";
        } else if (count == 9) {
            result = "九";
        } else if (count == 8) {
            result = "八";
        } else if (count == 7) {
            result = "七";
        } else if (count == 6) {
            result = "六";
        } else if (count == 5) {
            result = "五";
        } else if (count == 4) {
            result = "四";
        } else if (count == 3) {
            result = "三";
        } else if (count == 2) {
            result = "二";
        } else if (count == 1) {
            result = "一";
        } else if (count == 0) {
            result = "零";
        }
        return result;
    }

    private int selPosition;

    /**
     * 获取图片链接
     */
    private void showImages() {
        // Hides the whole image area when the list is null or empty. Otherwise it resets the
        // counter to "1", shows the total, and hands the URLs to the pager adapter as an array.
        if (usedDetail.getImages() == null || usedDetail.getImages().size() <= 0) {
            used_detail_image_rl.setVisibility(View.GONE);
        } else {
            int length = usedDetail.getImages().size();
            current_pic.setText("1");
            sum_pic.setText(String.valueOf(length));
            String[] imageUrls = usedDetail.getImages().toArray(new String[length]);
            FindShopsDetailsAdapter viewPagerAdapter = new FindShopsDetailsAdapter(getSupportFragmentManager(), imageUrls);
            mViewPager.setAdapter(viewPagerAdapter);
        }
    }
    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            //点击箭头更新图片
            case R.id.used_detail_img_arrow:
                if (usedDetail != null) {
                    // Advances one page and wraps around, e.g. with 3 images on page 2,
                    // selPosition becomes 3 and 3 % 3 = 0 goes back to the first image.
                    // onPageSelected then sets selPosition to the page actually shown.
                    mViewPager.setCurrentItem(++selPosition % usedDetail.getImages().size());
                }
                break;
            //点击收藏按钮
            case R.id.used_detail_collection_ll:
                if (usedDetail == null) {
                    break;
                }
                // A listing already marked "1" only shows a toast; otherwise the save request is
                // sent after a login check, and its reply arrives as APP_COLLECT_ADD.
                if (usedDetail.getCollect_flag().equals("1")) {
                    ViewInject.toast(getString(R.string.toast_has_collected));
                    break;
                }
                if (isLogined()) {
                    CommonRequestHelper.collection(this, Integer.valueOf(usedDetail.getId()), 7, mLoginBean.id);
                }
                break;
            //点击举报
            case R.id.used_detail_report:
                ReportActivity.launcher(this, usedId, ReportFromType.SECONDHAND.findByType());
                break;
            //点击展开全部
            case R.id.used_detail_show_all:
                // Toggles between the 6-line clamp and unlimited lines, swapping the button label
                // each time.
                if (isShowAll) {
                    isShowAll = false;
                    description.setMaxLines(MAX_LINES);
                    used_detail_show_all.setText("展示更多");
                    break;
                }
                isShowAll = true;
                description.setMaxLines(Integer.MAX_VALUE);
                used_detail_show_all.setText("收起更多");
                break;
            //点击在线客服
            case R.id.used_detail_online_service:
                if (isLogined() && usedDetail != null) {
                    // Opens a chat with the listing's publisher as the other party, passing their
                    // id, avatar and nickname in a ChatGroupMsgEntity under
                    // "KEY_CHATGROUPMSGENTITY".
                    Intent intent = new Intent(this, ChatMsgWindowActivity.class);
                    ChatGroupMsgEntity obj = new ChatGroupMsgEntity();
                    obj.setSenderId(usedDetail.getUserid());
                    obj.setSenderIcon(usedDetail.getHeadimage());
                    obj.setSenderName(usedDetail.getNickname());
                    obj.setSenderType(IMMsgFromType.PERSON.findByType());
                    intent.putExtra("KEY_CHATGROUPMSGENTITY", obj);
                    startActivity(intent);
                }
                break;
            case R.id.used_detail_call_ll:
                if (usedDetail != null && usedDetail.getMobile() != null) {
                    // The call starts only after the user confirms in the dialog, through
                    // ACTION_CALL with a "tel:" URI built from the listing's number.
                    DialogUtils.ComfirmDialog.showCallPhoneDialog(mContext, usedDetail.getMobile(), new DialogCallBack() {
                        @Override
                        public void onCallBack() {
                            Intent callPhoneIntent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + usedDetail.getMobile()));
                            startActivity(callPhoneIntent);
                        }
                    });
                }
                break;
        }
    }
}
