/*
 * Shows a red-packet home screen: a timed carousel of planned red packets on top and a pageable
 * list of ready red packets below, all inside a pull-to-refresh scroll view. Pull-down and
 * redFragmentUpdate reload the index from page 0, while pull-up appends the next page. Both
 * requests reply through dispatchNetResponse, which rebuilds the carousel dots and fills the
 * shared countdown map before starting the countdown service. A background Timer and the scroll
 * listener only post messages to mHandler, so page turns and title colour changes run on the main
 * thread. adLastPosition is the shared index of the page that is shown.
 */
package com.ralnevio.wuhuashenghuoquan.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.ralnevio.wuhuashenghuoquan.R;
import com.ralnevio.wuhuashenghuoquan.adapter.RedPacketMainAdAdapter;
import com.ralnevio.wuhuashenghuoquan.adapter.RedPacketMainItemAdapter;
import com.ralnevio.wuhuashenghuoquan.base.BaseActivity;
import com.ralnevio.wuhuashenghuoquan.base.BaseApplication;
import com.ralnevio.wuhuashenghuoquan.cache.MemoryCache;
import com.ralnevio.wuhuashenghuoquan.config.Constant;
import com.ralnevio.wuhuashenghuoquan.core.ui.BindView;
import com.ralnevio.wuhuashenghuoquan.core.utils.DensityUtils;
import com.ralnevio.wuhuashenghuoquan.data.LoginBean;
import com.ralnevio.wuhuashenghuoquan.data.helper.RedPacketHelper;
import com.ralnevio.wuhuashenghuoquan.data.red.RedCountTime;
import com.ralnevio.wuhuashenghuoquan.data.red.RedPlannedEntity;
import com.ralnevio.wuhuashenghuoquan.data.red.RedReadEntity;
import com.ralnevio.wuhuashenghuoquan.enums.CountTimeType;
import com.ralnevio.wuhuashenghuoquan.service.RedCountTimeService;
import com.ralnevio.wuhuashenghuoquan.utils.GsonUtil;
import com.ralnevio.wuhuashenghuoquan.utils.ServicesUtil;
import com.ralnevio.wuhuashenghuoquan.utils.Util;
import com.ralnevio.wuhuashenghuoquan.view.EmptyLayout;
import com.ralnevio.wuhuashenghuoquan.view.IListView;
import com.ralnevio.wuhuashenghuoquan.view.dialog.RedPacketDialog;
import com.ralnevio.wuhuashenghuoquan.view.dialog.RedPacketDialog.GetSuccedInterface;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView.ScrollViewListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 红包Main<br/>
 */
public class RedPacketMainActivity extends BaseActivity implements OnRefreshListener2<ScrollView>, OnItemClickListener
{
    /**
     * Message code that mHandler handles by checking the scroll offset and recolouring the title
     * bar.
     */
    private static final int SCROLL_ROLL = 1021;
    /**
     * Message code posted by the carousel timer that mHandler handles by moving the ad ViewPager
     * to the next page.
     */
    private static final int VIEWPAGER_ROLL = 1022;
    @BindView(id = R.id.back_iv, click = true) private ImageView mBackIv;
    @BindView(id = R.id.red_shop_iv, click = true) private ImageView redShopIv;
    @BindView(id = R.id.red_packet_noad_iv) private ImageView redPacketNoAdIv;
    @BindView(id = R.id.red_packet_viewpager) private ViewPager mAdViewPager;
    @BindView(id = R.id.ad_parent_layout) private RelativeLayout parentLayout;
    @BindView(id = R.id.red_parent_pulltorefresh) private PullToRefreshScrollView mPulltorefresh;
    @BindView(id = R.id.red_info_list) private IListView redInfoList;
    @BindView(id = R.id.red_oval_layout) private LinearLayout adOvalLayout;
    @BindView(id = R.id.redpacket_base_title) private RelativeLayout redpacketBaseTitle;
    @BindView(id = R.id.noInfo_layout) private LinearLayout noInfoLayout;
    @BindView(id = R.id.red_info_no_empty) private EmptyLayout redInfoNoEmpty;
    private List<RedPlannedEntity> mPlannedList;
    private List<RedReadEntity> mReadList;
    private ScrollView mScrollView;
    /**
     * Index of the carousel page currently shown and of its enabled dot; page selection, the shop
     * button and the carousel timer all read it.
     */
    private int adLastPosition = 0;
    /**
     * Page number sent with pull-up requests; it grows by one only after a reply carries a full
     * page of ten or more entries.
     */
    private int mPage = 0;
    /**
     * Carousel interval in milliseconds: 5000, used both as the first delay and as the period.
     */
    private int loopTime = 1000 * 5;
    private LoginBean mLoginBean;
    private Timer mRollTimer;
    private RedPacketMainAdAdapter mRedAdShowAdapter;
    private RedPacketMainItemAdapter mRedAdapter;
    /**
     * Intent for RedCountTimeService, reused for every start and stop so they target the same
     * service.
     */
    private Intent serviceIntent;// 后台服务
    /**
     * Title bar height in pixels, subtracted from the ad height to find the scroll offset where
     * the title turns opaque.
     */
    private int titleHeight;

    @Override
    public void setRootView()
    {
        setContentView(R.layout.app_redpacket_main);
    }

    @Override
    public void initWidget()
    {
        super.initWidget();
        // 50dp converted to pixels, for example 150px on a screen whose density scale is 3.
        titleHeight = DensityUtils.dip2px(this, 50);
        serviceIntent = new Intent(this, RedCountTimeService.class);
        mPlannedList = new ArrayList<RedPlannedEntity>();
        mReadList = new ArrayList<RedReadEntity>();
        mRedAdapter = new RedPacketMainItemAdapter(mContext, mReadList);
        redInfoList.setAdapter(mRedAdapter);
        setPullToRefresh();
        mPulltorefresh.setOnRefreshListener(this);
        int parentWidth = DensityUtils.getScreenW(mContext);
        // Keeps the ad area at a 640:440 ratio of the screen width; a 1080px-wide screen gives
        // 1080*440/640 = 742px after integer division.
        int parentHeight = (parentWidth * 440) / 640;
        parentLayout.setLayoutParams(new LinearLayout.LayoutParams(parentWidth, parentHeight));
        // The empty-list view fills the screen height below the ad area, minus 20px.
        redInfoNoEmpty.getLayoutParams().height = DensityUtils.getScreenH(mContext) - parentHeight - 10 * 2;
        mRedAdShowAdapter = new RedPacketMainAdAdapter(getSupportFragmentManager(), mPlannedList, RedPacketMainActivity.this);
        mAdViewPager.setAdapter(mRedAdShowAdapter);
        // The progress dialog opened here is closed when the REDPACKET_GET_INDEX reply arrives,
        // whatever its response code.
        showProgressDialog(getResources().getString(R.string.red_packet_get_data));
        getRedPacketIndexThread();
        redInfoList.setOnItemClickListener(this);
        /** 做各种监听 **/
        mScrollView = mPulltorefresh.getRefreshableView();
        mPulltorefresh.setmScrollViewListener(new ScrollViewListener()
        {
            @Override
            public void onScrollChanged(ScrollView scrollView, int x, int y, int oldx, int oldy)
            {
                // Each scroll callback posts a message instead of recolouring directly, so the
                // title bar change runs in mHandler.
                mHandler.sendEmptyMessageDelayed(SCROLL_ROLL, 1);
            }
        });
        mAdViewPager.setOnPageChangeListener(new OnPageChangeListener()
        {
            @Override
            public void onPageSelected(int position)
            {
                // Turns on the dot for the new page and turns off the previous one. Dot indexes
                // line up with pages because setRedAdPointLayout builds one dot per planned entry.
                adOvalLayout.getChildAt(position).setEnabled(true);
                adOvalLayout.getChildAt(adLastPosition).setEnabled(false);
                adLastPosition = position;
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
            {
            }

            @Override
            public void onPageScrollStateChanged(int position)
            {
            }
        });
        mAdViewPager.setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                // Any touch other than ACTION_UP or ACTION_CANCEL stops the carousel while the user
                // drags, and lifting the finger (or the scroll view taking the drag) restarts it.
                if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL)
                {
                    setRollTimerTask();
                }
                else
                {
                    cancelRollTimeTask();
                }
                // Returning false leaves the touch unconsumed, so the ViewPager still gets the
                // swipe.
                return false;
            }
        });
    }

    @Override
    public void widgetClick(View v)
    {
        super.widgetClick(v);
        switch (v.getId())
        {
            case R.id.red_shop_iv:// 跳转店铺详情
                // Opens the shop of the ad page now shown; with no planned entries the click does
                // nothing.
                if (mPlannedList != null && mPlannedList.size() > 0)
                {
                    Bundle bundle = new Bundle();
                    bundle.putString("shop_id", mPlannedList.get(adLastPosition).company_id);
                    showActivity(this, FindShopsDetailsActivity.class, bundle);
                }
                break;
            case R.id.back_iv:
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy()
    {
        // Stops the timer, stops the countdown service and drops any queued messages, so mHandler
        // does not touch views after the activity is gone.
        cancelRollTimeTask();
        stopRedCountService();
        mHandler.removeMessages(VIEWPAGER_ROLL);
        mHandler.removeMessages(SCROLL_ROLL);
        super.onDestroy();
    }

    @Override
    protected void dispatchNetResponse(String responsecode, int key, String json, Object object)
    {
        super.dispatchNetResponse(responsecode, key, json, object);
        switch (key)
        {
            case Constant.ResponseConstant.REDPACKET_GET_INDEX:
                // Runs for every index reply before the code check: it ends the refresh animation,
                // stops the carousel and closes the dialog, so a failed reply still clears the
                // loading state.
                mPulltorefresh.onRefreshComplete();
                cancelRollTimeTask();
                cancelProgressDialog();
                // The body is parsed only when the response code equals "500"; any other code
                // leaves the screen as it was.
                if (responsecode.equals("500"))
                {
                    try
                    {
                        // The "msg" field holds a JSON string, and inside it "plannedlist" and
                        // "readylist" are themselves strings that are parsed again as arrays.
                        String msg = new JSONObject(json).getString("msg");
                        JSONObject msgJson = new JSONObject(msg);
                        JSONArray plannedArray = new JSONArray(msgJson.getString("plannedlist"));
                        JSONArray readyArray = new JSONArray(msgJson.getString("readylist"));
                        List<RedPlannedEntity> planneGetList = (List<RedPlannedEntity>) GsonUtil.toBean(plannedArray.toString(),
                                new TypeToken<List<RedPlannedEntity>>()
                                {
                                }.getType());
                        List<RedReadEntity> readGetList = (List<RedReadEntity>) GsonUtil.toBean(readyArray.toString(), new TypeToken<List<RedReadEntity>>()
                        {
                        }.getType());
                        // An index reply replaces everything, so both backing lists are cleared
                        // before refilling.
                        mPlannedList.clear();
                        mReadList.clear();
                        // Ten or more ready entries means another page may exist. For example, 10
                        // entries move mPage from 0 to 1 and turn on pull-up, while 7 entries
                        // allow pull-down only.
                        if (readGetList != null && readGetList.size() >= 10)
                        {
                            mPage++;// 进行下一次的数据获取
                            mPulltorefresh.setMode(Mode.BOTH);// 上拉下拉模式
                        }
                        else
                        {
                            mPulltorefresh.setMode(Mode.PULL_FROM_START);// 下拉模式
                        }
                        if (readGetList != null && readGetList.size() > 0)
                        {
                            redInfoNoEmpty.setVisibility(View.GONE);
                            mReadList.addAll(readGetList);
                            mRedAdapter.notifyDataSetChanged();
                        }
                        else
                        {
                            redInfoNoEmpty.setVisibility(View.VISIBLE);
                            mRedAdapter.notifyDataSetChanged();
                        }
                        // When the reply holds neither planned nor ready entries, the no-info
                        // layout replaces the whole scroll view.
                        if ((readGetList == null && planneGetList == null) || (readGetList.size() == 0 && planneGetList.size() == 0)
                                || (readGetList == null && planneGetList.size() == 0) || (planneGetList == null && readGetList.size() == 0))
                        {
                            noInfoLayout.setVisibility(View.VISIBLE);
                            mPulltorefresh.setVisibility(View.GONE);
                        }
                        else
                        {
                            if (planneGetList != null)
                            {
                                noInfoLayout.setVisibility(View.GONE);
                                mPulltorefresh.setVisibility(View.VISIBLE);
                                mPlannedList.addAll(planneGetList);
                                // 处理计划(广告)数据
                                if (mPlannedList.size() > 0)
                                {
                                    // Rebuilds the dots and resets adLastPosition to 0 before the
                                    // pager is moved.
                                    setRedAdPointLayout();
                                    mAdViewPager.setVisibility(View.VISIBLE);
                                    adOvalLayout.setVisibility(View.VISIBLE);
                                    redPacketNoAdIv.setVisibility(View.GONE);
                                    // A single RedCountTime object is reused, so after the loop
                                    // the cached entry carries the id of the last planned entry
                                    // and isRedShow false.
                                    RedCountTime timeEntity = new RedCountTime();
                                    for (RedPlannedEntity redPlanned : mPlannedList)
                                    {
                                        timeEntity.id = Util.parasRedType(CountTimeType.REDPACKET.findByValue(), redPlanned.id);
                                        timeEntity.isRedShow = false;
                                    }
                                    MemoryCache.put("CAHCE_RED_COUNT", timeEntity);
                                    BaseApplication.getApp();
                                    // The map is a static field of the application class, shared
                                    // with other code. Each planned entry with a non-empty
                                    // left_time is put under its red-packet key as an int.
                                    HashMap<String, Integer> map = BaseApplication.mRedCountTimeMap;
                                    for (RedPlannedEntity entity : mPlannedList)
                                    {
                                        if (!TextUtils.isEmpty(entity.left_time))
                                        {
                                            map.put(Util.parasRedType(CountTimeType.REDPACKET.findByValue(), entity.id), Integer.parseInt(entity.left_time));
                                        }
                                    }
                                    // Started only after the map is filled; startRedCountService
                                    // skips the start if the service is already running.
                                    startRedCountService();// 开启后台计时服务
                                    mRedAdShowAdapter.notifyDataSetChanged();
                                    // Shows page adLastPosition, which setRedAdPointLayout just
                                    // reset to 0, lights its dot and starts the 5-second carousel.
                                    mAdViewPager.setCurrentItem(adLastPosition);
                                    adOvalLayout.getChildAt(adLastPosition).setEnabled(true);
                                    setRollTimerTask();// 开启轮播
                                }
                                else
                                {
                                    noInfoLayout.setVisibility(View.GONE);
                                    mPulltorefresh.setVisibility(View.VISIBLE);
                                    // No planned entries: the countdown service is stopped and the
                                    // ad pager and dots are replaced by the no-ad image.
                                    stopRedCountService();
                                    mAdViewPager.setVisibility(View.GONE);
                                    adOvalLayout.setVisibility(View.GONE);
                                    redPacketNoAdIv.setVisibility(View.VISIBLE);
                                }
                            }
                            else
                            {
                                stopRedCountService();
                                mAdViewPager.setVisibility(View.GONE);
                                adOvalLayout.setVisibility(View.GONE);
                                redPacketNoAdIv.setVisibility(View.VISIBLE);
                            }
                        }
                        // Scrolls back to the top after 100 ms, giving the list time to lay out
                        // its new items first.
                        new Handler().postDelayed(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                mPulltorefresh.scrollTo(0, 0);
                            }
                        }, 100);
                    }
                    catch (JSONException e)
                    {
                        e.printStackTrace();
                    }
                }
                break;
            case Constant.ResponseConstant.REDPACKET_GET_INDEX_LUCKY:// 后面的其他列表的拉取
                // A pull-up reply appends to mReadList instead of clearing it; "msg" here is a
                // JSON string holding a plain array.
                mPulltorefresh.onRefreshComplete();
                if (responsecode.equals("500"))
                {
                    try
                    {
                        String msg = new JSONObject(json).getString("msg");
                        JSONArray msgJson = new JSONArray(msg);
                        List<RedReadEntity> readGetList = (List<RedReadEntity>) GsonUtil.toBean(msgJson.toString(), new TypeToken<List<RedReadEntity>>()
                        {
                        }.getType());
                        // Uses the same rule as the index reply: a full page of ten or more items
                        // advances mPage and keeps pull-up enabled.
                        if (readGetList != null && readGetList.size() >= 10)
                        {
                            mPage++;
                            mPulltorefresh.setMode(Mode.BOTH);
                        }
                        else
                        {
                            mPulltorefresh.setMode(Mode.PULL_FROM_START);
                        }
                        if (readGetList != null)
                        {
                            mReadList.addAll(readGetList);
                            mRedAdapter.notifyDataSetChanged();
                        }
                    }
                    catch (JSONException e)
                    {
                        e.printStackTrace();
                    }
                }
                break;
        }
    }

    /**
     * Builds one 6dp square dot per planned entry, each with a 20px right margin and disabled at
     * first. The caller enables the dot for the current page.
     */
    private void setRedAdPointLayout()
    {
        if (mPlannedList == null || mPlannedList.size() <= 0)
            return;
        adOvalLayout.removeAllViews();
        int pointWH = DensityUtils.dip2px(mContext, 6);
        for (int i = 0; i < mPlannedList.size(); i++)
        {
            ImageView imageView = new ImageView(this);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(pointWH, pointWH);
            params.rightMargin = 20;
            imageView.setLayoutParams(params);
            imageView.setBackgroundResource(R.drawable.cs_red_ad_dot);
            imageView.setEnabled(false);
            adOvalLayout.addView(imageView);
        }
        adLastPosition = 0;
    }

    /**
     * 开启轮询
     */
    private void setRollTimerTask()
    {
        // Cancels any running timer first so only one carousel timer is active. A new Timer is
        // created because a cancelled Timer cannot schedule again.
        cancelRollTimeTask();
        mRollTimer = new Timer();
        mRollTimer.schedule(new TimerTask()
        {
            @Override
            public void run()
            {
                // This runs on the Timer thread, so it only sends a message; mHandler changes the
                // page on the main thread.
                mHandler.sendEmptyMessage(VIEWPAGER_ROLL);
            }
        }, loopTime, loopTime);
    }

    /**
     * 取消轮询
     */
    private void cancelRollTimeTask()
    {
        // The field is not cleared, so cancelling again later just cancels an already cancelled
        // Timer.
        if (mRollTimer != null)
        {
            mRollTimer.cancel();
        }
    }

    /**
     * 突发红包计时服务开启
     */
    private void startRedCountService()
    {
        // Checks by the service's fully qualified class name so a running service is not started
        // twice.
        boolean isRun = ServicesUtil.isServiceRunning(this, "com.ralnevio.wuhuashenghuoquan.service.RedCountTimeService");
        if (!isRun)
        {
            startService(serviceIntent);
        }
    }

    /**
     * 突发红包计时服务关闭
     */
    private void stopRedCountService()
    {
        boolean isRun = ServicesUtil.isServiceRunning(this, "com.ralnevio.wuhuashenghuoquan.service.RedCountTimeService");
        if (isRun)
        {
            stopService(serviceIntent);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        // get_flag 0 with packets left opens the grab dialog, get_flag 0 with none left opens the
        // "not got" detail, and get_flag 1 opens the "got" detail. Any other flag does nothing.
        RedReadEntity redEntity = mReadList.get(position);
        int getFlag = redEntity.get_flag;
        if (getFlag == 0)
        {
            if (redEntity.actual_count < redEntity.total_count)
            {
                RedPacketDialog dialog = new RedPacketDialog(mContext, R.style.red_dialog, this, redEntity, false);
                dialog.show();
                dialog.setRedSuccedListener(new GetSuccedInterface()
                {
                    @Override
                    public void getRedSuccedListener(boolean isSucced)
                    {
                        if (isSucced)
                        {// 当抢红包成功之后
                            // A successful grab reloads the whole index from page 0 so counts and
                            // flags refresh.
                            redFragmentUpdate();
                        }
                    }
                });
            }
            else
            {// 红包已经领完
                toIntentActivity(1, redEntity);
            }
        }
        else if (getFlag == 1)
        {
            toIntentActivity(0, redEntity);
        }
    }

    /**
     * 根据领取状态跳转红包领取详情
     * 
     * @param type 0:已领取 1:已领完
     */
    private void toIntentActivity(int type, RedReadEntity redEntity)
    {
        // Type 0 opens RedPacketGetDetailActivity and type 1 opens RedPacketNotGetDetailActivity.
        Intent intent = new Intent();
        switch (type)
        {
            case 0:
                intent.setClass(this, RedPacketGetDetailActivity.class);
                break;
            case 1:
                intent.setClass(this, RedPacketNotGetDetailActivity.class);
                break;
        }
        intent.putExtra("id", redEntity.id);
        startActivity(intent);
    }

    /**
     * 下拉实现
     */
    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView)
    {
        // A pull-down starts paging over from 0 and reloads the index, which clears both lists.
        mPage = 0;
        getRedPacketIndexThread();
    }

    /**
     * 上拉实现
     */
    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView)
    {
        // Requests the page in mPage, which the last full reply already advanced.
        getRedPacketOtherThread();
    }

    /**
     * 上拉下拉提示文字设置
     */
    private void setPullToRefresh()
    {
        // The start-side proxy labels the pull-down header; the end-side proxy below labels the
        // pull-up footer.
        ILoadingLayout startLoading = mPulltorefresh.getLoadingLayoutProxy(true, false);
        startLoading.setPullLabel("获取最新红包");
        startLoading.setRefreshingLabel("正在获取中...");
        startLoading.setReleaseLabel("释放即可获取最新红包");
        ILoadingLayout endLoading = mPulltorefresh.getLoadingLayoutProxy(false, true);
        endLoading.setPullLabel("上拉加载更多数据");
        endLoading.setRefreshingLabel("拼命加载中...");
        endLoading.setReleaseLabel("释放即可加载更多");
    }

    /**
     * 红包首页进行获取
     */
    private void getRedPacketIndexThread()
    {
        // The countdown service is stopped before every index request and started again only when
        // the reply has planned entries.
        stopService(serviceIntent);
        // Reads the stored user on each index request; with no user the request sends "0" as the
        // user id.
        mLoginBean = (LoginBean) mUserPreference.getObject("APP_USER_KEY");
        if (mLoginBean != null)
        {
            RedPacketHelper.getLuckyMoneyIndex(this, Constant.INDUSTRY_ID, mLoginBean.id);
        }
        else
        {
            RedPacketHelper.getLuckyMoneyIndex(this, Constant.INDUSTRY_ID, "0");
        }
    }

    /**
     * 红包其他列表获取
     */
    private void getRedPacketOtherThread()
    {
        // Pull-up reuses the user read by the last index request and reads preferences only if
        // none is cached.
        if (mLoginBean == null)
            mLoginBean = (LoginBean) mUserPreference.getObject("APP_USER_KEY");
        if (mLoginBean != null)
        {
            RedPacketHelper.getLuckyMoneyList(this, Constant.INDUSTRY_ID, mPage, mLoginBean.id);
        }
        else
        {
            RedPacketHelper.getLuckyMoneyList(this, Constant.INDUSTRY_ID, mPage, "0");
        }
    }

    // 处理广告轮播和标题栏背景切换
    private final Handler mHandler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
            switch (msg.what)
            {
                case VIEWPAGER_ROLL:
                    // Wraps around at the end: with 3 ads and page 2 shown, 2+1 equals 3, so the
                    // pager goes back to 0. An empty list matches neither branch and nothing
                    // moves.
                    if ((adLastPosition + 1) < mPlannedList.size())
                    {
                        mAdViewPager.setCurrentItem(adLastPosition + 1);
                    }
                    else if ((adLastPosition + 1) == mPlannedList.size())
                    {
                        mAdViewPager.setCurrentItem(0);
                    }
                    break;
                case SCROLL_ROLL:
                    // The title turns red once the scroll passes the ad height minus the title
                    // height. For example, a 742px ad and a 150px title switch at 592px, and the
                    // title is transparent above that.
                    if (mScrollView.getScrollY() >= (parentLayout.getHeight() - titleHeight))
                    {// 大于图片高度就改变背景颜色
                        redpacketBaseTitle.setBackgroundColor(getResources().getColor(R.color.red_fe));
                    }
                    else
                    {
                        redpacketBaseTitle.setBackgroundColor(getResources().getColor(android.R.color.transparent));
                    }
                    break;
            }
        }
    };

    /**
     * 红包界面子Fragment更新
     */
    public void redFragmentUpdate()
    {
        mPage = 0;
        getRedPacketIndexThread();
    }
}
