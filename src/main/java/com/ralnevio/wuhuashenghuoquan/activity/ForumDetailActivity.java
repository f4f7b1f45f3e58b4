/*
 * Shows one forum post with its comments, reading the post id from the launching intent and asking
 * the request helpers for the post and then for further comment pages. Every reply comes back
 * through dispatchNetResponse, keyed by a Constant.ResponseConstant value, which fills the views,
 * updates the shared comment list and its paging state, and handles comment submit, delete and
 * collect results. page, pageCount and mCommentList are shared between the request and response
 * sides. A full-screen popup takes comment input, a long press deletes comments, and a delayed
 * handler message toggles a back-to-top button after scrolling.
 */
package com.ralnevio.wuhuashenghuoquan.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.PaintDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ralnevio.wuhuashenghuoquan.R;
import com.ralnevio.wuhuashenghuoquan.adapter.ForumCommentListAdapter;
import com.ralnevio.wuhuashenghuoquan.adapter.ForumImgGridViewAdapter;
import com.ralnevio.wuhuashenghuoquan.base.BaseActivity;
import com.ralnevio.wuhuashenghuoquan.callback.DialogCallBack;
import com.ralnevio.wuhuashenghuoquan.config.Constant;
import com.ralnevio.wuhuashenghuoquan.core.bitmap.BitmapParam;
import com.ralnevio.wuhuashenghuoquan.core.manager.BitmapManager;
import com.ralnevio.wuhuashenghuoquan.core.ui.BindView;
import com.ralnevio.wuhuashenghuoquan.core.ui.ViewInject;
import com.ralnevio.wuhuashenghuoquan.core.utils.DensityUtils;
import com.ralnevio.wuhuashenghuoquan.core.utils.StringUtils;
import com.ralnevio.wuhuashenghuoquan.core.utils.Utils;
import com.ralnevio.wuhuashenghuoquan.data.LoginBean;
import com.ralnevio.wuhuashenghuoquan.data.find.CommentEntity;
import com.ralnevio.wuhuashenghuoquan.data.forum.ForumDetailEntity;
import com.ralnevio.wuhuashenghuoquan.data.helper.CommonRequestHelper;
import com.ralnevio.wuhuashenghuoquan.data.helper.ForumRequestHelper;
import com.ralnevio.wuhuashenghuoquan.enums.ReportFromType;
import com.ralnevio.wuhuashenghuoquan.utils.DateUtils;
import com.ralnevio.wuhuashenghuoquan.utils.DialogUtils;
import com.ralnevio.wuhuashenghuoquan.utils.RelativeDateFormat;
import com.ralnevio.wuhuashenghuoquan.utils.ShareUrlUtils;
import com.ralnevio.wuhuashenghuoquan.utils.ShareUtils;
import com.ralnevio.wuhuashenghuoquan.utils.TitleBarUtils;
import com.ralnevio.wuhuashenghuoquan.view.EmptyLayout;
import com.ralnevio.wuhuashenghuoquan.view.titlebar.TitleBarBuilder;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import java.util.ArrayList;
import java.util.List;

//论坛
@SuppressWarnings({"ResultOfMethodCallIgnored", "deprecation"})
public class ForumDetailActivity extends BaseActivity {


    /** 标题 */
    @BindView(id = R.id.forum_detail_title)
    private TextView title;
    /** 人名 */
    @BindView(id = R.id.forum_detail_name)
    private TextView name;
    /** 性别 */
    @BindView(id = R.id.forum_detail_sex)
    private ImageView sex;
    /** 城市 */
    @BindView(id = R.id.forum_detail_city)
    private TextView city;
    /** 发布时间 */
    @BindView(id = R.id.forum_detail_publish_time)
    private TextView publish_time;
    /** 发布类型 */
    @BindView(id = R.id.forum_detail_from)
    private TextView from;
    /** 论坛举报 */
    @BindView(click = true, id = R.id.forum_detail_report)
    private TextView forum_detail_report;
    /** 内容 */
    @BindView(id = R.id.forum_detail_content)
    private TextView content;
    /** 回到顶部 */
    @BindView(click = true, id = R.id.forum_detail_up)
    private ImageView forum_detail_up;
    /** 浏览量 */
    @BindView(id = R.id.forum_detail_scan_count)
    private TextView scan_count;
    /** 发布人头像 */
    @BindView(id = R.id.forum_detail_sort_icon)
    private ImageView sort_icon;
    /** 发布人图片 */
    @BindView(id = R.id.forum_detail_gridview)
    private GridView gridview;
    /** 收藏 */
    @BindView(click = true, id = R.id.forum_detail_collection_ll)
    private LinearLayout forum_detail_collection_ll;
    /** 收藏图片 */
    @BindView(id = R.id.forum_detail_collection_img)
    private ImageView forum_detail_collection_img;
    /** 收藏文字 */
    @BindView(id = R.id.forum_detail_collection_tv)
    private TextView forum_detail_collection_tv;
    /** 评论 */
    @BindView(click = true, id = R.id.forum_detail_comment_ll)
    private LinearLayout forum_detail_comment_ll;
    /** 无评论 */
    @BindView(click = true, id = R.id.forum_detail_no_comment_ll)
    private LinearLayout no_comment_ll;
    /** 有评论 */
    @BindView(id = R.id.forum_detail_has_comment_ll)
    private LinearLayout has_comment_ll;
    /** 评论listview */
    @BindView(id = R.id.forum_detail_comment_listview)
    private ListView comment_listview;
    /** 评论数 */
    @BindView(id = R.id.forum_detail_comment_count)
    private TextView comment_count;
    /** 分享 */
    @BindView(click = true, id = R.id.forum_detail_share_ll)
    private LinearLayout forum_detail_share_ll;

    // Scroll container for the whole page. Pulling from the end loads the next comment page, and
    // its mode is switched at runtime to stop pulling once a short page arrives.
    @BindView(id = R.id.forum_detail_scrollview)
    private PullToRefreshScrollView mPullToRefreshScrollView;
    /** 包含评论的父layout */
    @BindView(id = R.id.forum_detail_has_comment_parent_ll)
    private LinearLayout has_comment_parent_ll;

    // Bottom action bar. It is made INVISIBLE while the comment popup is open and made visible
    // again in the popup's dismiss listener.
    @BindView(id = R.id.forum_detail_bottom_ll)
    private LinearLayout forum_detail_bottom_ll;
    /** 详情总layout */
    @BindView(id = R.id.body_lay)
    private RelativeLayout mBodyLay;
    /** 空白页面 */
    @BindView(id = R.id.empty_layout)
    private EmptyLayout mEmptyLayout;

    // Target width and height for post images, computed once in initParams and handed to the image
    // grid adapter in displayData.
    private BitmapParam bp;

    // Input box of the current comment popup. It is re-bound each time showCommentEditPop inflates
    // a new popup view.
    private EditText et_content;
    // Null until the first popup is opened, and set back to null by dismissPopupWindow after
    // dismissing.
    private PopupWindow mPopupWindow;
    // Root view of the latest popup, also used as the target for showing the soft keyboard.
    private View view;

    // Zero-based index of the comment page last requested. It goes up before a pull-up request and
    // is rolled back when that request fails.
    private int page = 0;
    // Size of the last received comment page. A value of exactly 10 is taken to mean another page
    // may follow.
    private int pageCount = 0;
    /** 分页加载评论List */
    private List<CommentEntity> mCommentList = new ArrayList<CommentEntity>();
    // Built over mCommentList in initListView and refreshed from it each time showCommentData
    // runs.
    private ForumCommentListAdapter commentAdapter;
    /** 用户判断从pop界面提交评论时，需要自动滚动至评论顶端 */
    private boolean isSubmitRefresh = false;
    /** 标识从评论界面返回到详情界面点的返回按钮 */
    private boolean backType = false;
    /** 记录当前页新增加的评论数 */
    private int mCurrentAddCommentsCount = 0;
    /** onkeydown键盘隐藏 */
    private boolean iskeydownHidden = false;

    // Reloaded from user preferences in isLogined and on long press. Code that reads its id runs
    // only after isLogined has returned true, or after the long-press check has found it non-null.
    private LoginBean mLoginBean;

    // Null until the first successful detail reply. The collect and share click paths check it
    // before use.
    protected ForumDetailEntity forumDetail;

    private ScrollView mScrollView;
    // Last scroll offset read by mHandler when deciding whether to show the back-to-top button.
    private int scrollViewY;

    // Screen height in pixels. Scrolling past it makes the back-to-top button visible.
    private int screenHeight;


    private List<String> images;

    // Loads the poster's avatar into sort_icon in displayData.
    private final BitmapManager bitmapManager = new BitmapManager();


    // Intent extra key under which callers pass the post id.
    public static final String KEY_ID = "forumId";

    // Post id used for the detail, comment list, report and comment submit requests.
    private String forumId;

    // Index into mCommentList of the comment being deleted. Both delete reply branches remove this
    // index.
    private int delPosition;

    @Override
    public void setRootView() {
        setContentView(R.layout.csl_activity_forum_detail);
    }

    @Override
    public void initData() {
        super.initData();
        // KEY_ID is read first, then overridden by "intent.detailId" when that extra is non-empty,
        // so the second key wins when both are present.
        forumId = getIntent().getStringExtra(KEY_ID);
        String tmp = getIntent().getStringExtra("intent.detailId");
        if(!StringUtils.isEmpty(tmp)){
            forumId = tmp;
        }
        // Defaults to false. Only when true does setIntentResult hand the comment counts back to
        // the caller.
        backType = getIntent().getBooleanExtra("intent.jumptoback", false);

    }

    @Override
    public void initWidget() {
        super.initWidget();

        // Screen size and image size are worked out before any view or request uses them.
        initParams();

        // When offline, the body is hidden and the empty layout shows the network error, but
        // initViews still runs and issues the detail request.
        if (!enableNetwork()) {
            mBodyLay.setVisibility(View.GONE);
            mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
        }

        initViews();
    }

    @Override
    public void initDataFromThread() {
        super.initDataFromThread();
    }

    /**
     * 获取详情数据
     */
    private void getForumDetail(){

        // Posting to a Handler made on the calling thread delays the request until the current
        // callback has returned. Both fetch methods are called from UI callbacks.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                ForumRequestHelper.getForumDetail(ForumDetailActivity.this,forumId);
            }
        });

    }

    /**
     * 获取评论数据
     */
    private void getCommentListData(){

        new Handler().post(new Runnable() {

            @Override
            public void run() {
                // Requests comment page `page` for this post. The 4 is the same value
                // submitComment passes for this post.
                CommonRequestHelper.getCommentList(ForumDetailActivity.this, forumId, 4, page);
            }
        });

    }

    @SuppressWarnings("unchecked")
    @Override
    protected void dispatchNetResponse(String responsecode, int key, String json, Object object) {

        // The progress dialog is dismissed for every reply key, including the comment-list and
        // collect replies.
        cancelProgressDialog();
        // Throughout this switch, a responsecode of "500" is the success branch.
        switch (key) {
            case Constant.ResponseConstant.APP_FORUM_DETAIL:
                //论坛详情
                if ("500".equals(responsecode) && object != null) {
                    // The detail reply carries the first page of comments, which replaces the
                    // whole list, so a pull-down reload cannot leave older pages behind.
                    forumDetail = (ForumDetailEntity) object;
                    mCommentList.clear();
                    mCommentList.addAll(forumDetail.getComments());
                    pageCount = mCommentList.size();
                    // Fewer than 10 embedded comments disables pulling in both directions; for
                    // example, 7 comments gives DISABLED. With 10 comments the mode is left
                    // unchanged, so the PULL_FROM_END set in initScrollView stays.
                    if (pageCount<10){
                        mPullToRefreshScrollView.setMode(Mode.DISABLED);
                    }
                    if (forumDetail != null) {
                        displayData();
                    }

                }

                break;

            case Constant.ResponseConstant.APP_COMMENT_LIST://评论列表返回
                // The refresh indicator is stopped before the result is checked, so it also stops
                // on failure.
                mPullToRefreshScrollView.onRefreshComplete();
                if ("500".equals(responsecode) && object != null) {
                    // Page 0, which follows a submit, replaces the list; later pages are appended.
                    if (page == 0) {
                        mCommentList.clear();
                    }
                    mCommentList.addAll((List<CommentEntity>) object);
                    pageCount = ((List<CommentEntity>) object).size();
                    // A full page of 10 re-enables pull-up and a short page disables it. Pull-up
                    // can thus come back after a submit reload returns a full first page.
                    if (pageCount<10){
                        mPullToRefreshScrollView.setMode(Mode.DISABLED);
                    }else{
                        mPullToRefreshScrollView.setMode(Mode.PULL_FROM_END);
                    }
                    showCommentData();
                } else if (page > 0) {
                    // A failed later page rolls the index back. If page 2 fails, page returns to 1
                    // and the next pull-up asks for 2 again.
                    page--;
                }

                break;
            case Constant.ResponseConstant.APP_COMMENT_COMMIT://评论提交返回
                if ("500".equals(responsecode)) {

                    // On success the popup is closed, the list is reloaded from page 0, and
                    // isSubmitRefresh makes showCommentData scroll to the comment header once the
                    // new list arrives.
                    if (object != null) {

                        dismissPopupWindow();
                        ViewInject.toast(getString(R.string.toast_comment_success));
                        page = 0;
                        // Counts successful submits during this visit, returned to the caller as
                        // "commentsAddCount".
                        mCurrentAddCommentsCount++;
                        isSubmitRefresh = true;
                        getCommentListData();

                    }
                }else {
                    ViewInject.toast(object.toString());
                }

                break;
            // delPosition was recorded when the delete was confirmed. The row is removed only after
            // the server confirms, so it must still point at the same comment when this response
            // arrives.
            case Constant.ResponseConstant.APP_FORUM_MY_DELETE://删除评论结果
                if ("500".equals(responsecode)) {
                    mCommentList.remove(delPosition);
                    showCommentData();
                    ViewInject.toast(getString(R.string.toast_delete_success));
                } else {
                    ViewInject.toast(object.toString());
                }

                break;

            // The moderator delete reply is handled the same way as the own-comment delete above,
            // using the same delPosition.
            case Constant.ResponseConstant.APP_FORUM_ADMIN_DELETE:
                if ("500".equals(responsecode)) {
                    mCommentList.remove(delPosition);
                    showCommentData();
                    ViewInject.toast(getString(R.string.toast_delete_success));
                } else {
                    ViewInject.toast(object.toString());
                }

                break;

            case Constant.ResponseConstant.APP_COLLECT_ADD:
                if ("500".equals(responsecode)) {
                    //收藏成功
                    ViewInject.toast(getString(R.string.toast_collect_success));
                    // The local flag is set to "1", so a later tap on collect shows the
                    // already-collected toast without sending a request.
                    forumDetail.setCollect_flag("1");
                    forum_detail_collection_img
                            .setImageResource(R.drawable.cs_forum_detail_collection_collected);
                    forum_detail_collection_tv.setText(getString(R.string.collected_str));
                } else {
                    // 收藏失败
                    ViewInject.toast(object.toString());
                }

                break;
            default:
                break;
        }
    }


    private void initParams() {
        screenHeight = DensityUtils.getScreenH(this);
        int screenWidth = DensityUtils.getScreenW(this);

        // Images span the screen minus 20dp at a 20:13 ratio. On a 1080px screen at density 3,
        // that is 1080-60=1020 wide and 1020*13/20=663 high, multiplying before the integer
        // division.
        int gridWidth = screenWidth - DensityUtils.dip2px(this, 20);
        int gridHeight = gridWidth * 13 / 20;

        bp = new BitmapParam(gridWidth,gridHeight);
    }

    private void initViews() {

        // The list adapter must exist before initScrollView sends the detail request whose reply
        // calls showCommentData.
        initTitleBar();

        initListView();

        initScrollView();
    }

    /**
     * 初始化标题栏
     */
    private void initTitleBar() {
        // The left title-bar button goes through setIntentResult, so it returns the same result as
        // the hardware back key.
        TitleBarBuilder titleBar = TitleBarUtils.showCommTitleBar(this, getString(R.string.title_forum_details));
        titleBar.setOnLeftClickListener(new TitleBarBuilder.OnLeftClickListener() {
            @Override
            public void onClick(View v, Object... obj) {
                setIntentResult();
            }
        });
    }

    private void initListView() {
        commentAdapter = new ForumCommentListAdapter(ForumDetailActivity.this, mCommentList);
        comment_listview.setAdapter(commentAdapter);

        comment_listview.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            }
        });

        comment_listview.setOnItemLongClickListener(new OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
                // A moderator whose board id matches the post's type id may delete any comment.
                // Otherwise a user may delete only comments whose user id equals their own, and
                // other users get no dialog.
                mLoginBean = (LoginBean) mUserPreference.getObject("APP_USER_KEY");
                if (mLoginBean != null && mLoginBean.moderator_status == 1 && mLoginBean.bbs_type_id == forumDetail.getType_id()) {
                    showDelDialog(position, true);
                } else if (mLoginBean != null && mLoginBean.id.equals(mCommentList.get(position).getUserid())) {
                    showDelDialog(position, false);
                }
                // Returns false, so the long press is not reported as consumed.
                return false;
            }
        });
    }

    /**
     * 删除对话框
     *
     * @param isAdmin 是否以版主身份删除
     */
    private void showDelDialog(final int position, final boolean isAdmin) {
        // On confirm, the progress dialog is shown first, then the login is checked before any
        // request is sent.
        DialogUtils.ComfirmDialog.showMyColForumDeleteDialog(mContext, new DialogCallBack() {

            @Override
            public void onCallBack() {
                showProgressDialog(getString(R.string.progress_public_delete));
                if (isLogined()) {
                    // The position is stored now, but the row is removed only when the delete
                    // reply arrives.
                    delPosition = position;
                    //应该在回调数据时，再进行删除
                    if (isAdmin) {
                        // The two delete helpers take the comment id and user id in opposite
                        // order, so swapping the calls also means swapping the arguments.
                        ForumRequestHelper.forumAdminDelete(ForumDetailActivity.this, mCommentList.get(position).getId(), mLoginBean.id, 2);
                    } else {
                        ForumRequestHelper.deleteMyForum(ForumDetailActivity.this, mLoginBean.id, mCommentList.get(position).getId(), 2);
                    }
                }

            }
        });
    }

    private void initScrollView() {
        // Starts with pull-up only; the detail reply may switch it to DISABLED.
        mPullToRefreshScrollView.setMode(Mode.PULL_FROM_END);

        mPullToRefreshScrollView.setOnRefreshListener(new OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Resets paging and reloads the detail, whose reply replaces the list with its
                // embedded first page.
                page = 0;
                getForumDetail();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Cleared so that loading further pages does not scroll back to the comment
                // header.
                isSubmitRefresh = false;
                // Only a full last page triggers the next request. For example, after a page of
                // 10, page goes from 0 to 1; after a page of 6, the spinner is simply stopped.
                if (pageCount == 10) {
                    page++;
                    getCommentListData();
                } else {
                    // Completion is posted rather than called directly, so it runs after this
                    // refresh listener has returned.
                    mPullToRefreshScrollView.post(new Runnable() {
                        @Override
                        public void run() {
                            mPullToRefreshScrollView.onRefreshComplete();
                        }
                    });
                }
            }
        });
        // The inner ScrollView is used for reading the scroll offset and for smooth scrolling.
        mScrollView = mPullToRefreshScrollView.getRefreshableView();

        mScrollView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // On finger lift, the scroll position is checked 500 ms later so a fling can
                // settle. Returning false leaves scrolling to the view.
                if (event.getAction() == MotionEvent.ACTION_UP) {

                    mHandler.sendEmptyMessageDelayed(
                            MOVE_TO_UP, 500);
                }
                return false;
            }
        });
        // First load. Its progress dialog is dismissed by dispatchNetResponse.
        showProgressDialog();
        getForumDetail();
    }

    @Override
    public void widgetClick(View v) {
        // Back-to-top is handled before the network check, so it works offline; it scrolls to the
        // top and hides itself at once.
        if(v.getId() == R.id.forum_detail_up){
            mScrollView.smoothScrollTo(0, 0);
            forum_detail_up.setVisibility(View.GONE);
        }
        // Every other click is dropped when isNetwork reports no connection.
        if(!isNetwork()){
            return;
        }
        super.widgetClick(v);
        switch (v.getId()) {

            case R.id.forum_detail_report://点击举报
                ReportActivity.launcher(ForumDetailActivity.this, forumId, ReportFromType.FORUM.findByType());
                break;

            case R.id.forum_detail_no_comment_ll://点击无评论
            case R.id.forum_detail_comment_ll://点击有评论
                showCommentEditPop();
                break;

            case R.id.forum_detail_collection_ll://点击收藏
                // An already-collected post only shows a toast; otherwise collecting needs a login
                // and sends the post id with 5 and the user id.
                if (forumDetail != null && forumDetail.getCollect_flag().equals("1")) {
                    ViewInject.toast(getString(R.string.toast_has_collected));
                } else if (forumDetail != null) {
                    if (isLogined()) {
                        CommonRequestHelper.collection(ForumDetailActivity.this, forumDetail.getId(), 5, mLoginBean.id);
                    }
                }
                break;
            case R.id.forum_detail_share_ll://点击分享
                if (forumDetail != null) {
                    if (isLogined()) {
                        // The share link is built from the post id and the logged-in user id, then
                        // shared with the title, content and images.
                        String shareUrl = ShareUrlUtils.getForumDetailShareUrl(forumDetail.getId()+"", mLoginBean.id);
                        ShareUtils.getInstance().showImgShare(this, forumDetail.getTitle(), forumDetail.getContent(), forumDetail.getImages(), 5, mLoginBean.id, forumDetail.getId() + "", shareUrl);
                    }
                }
                break;

        }
    }

    /**
     * 点击评论弹出的输入界面
     */
    private void showCommentEditPop() {
        // Hidden rather than removed, so the layout does not jump while the popup is up.
        forum_detail_bottom_ll.setVisibility(View.INVISIBLE);

        view = LayoutInflater.from(this).inflate(
                R.layout.csl_forum_detail_edit_pop, null);

        // The popup covers the whole window; the area outside its input layout is the dismiss
        // layout.
        mPopupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);

        mPopupWindow.setFocusable(true);

        mPopupWindow.setOutsideTouchable(true);

        // A background drawable is set so the popup can react to outside touches and the back key,
        // which PopupWindow needs a background for.
        mPopupWindow.setBackgroundDrawable(new PaintDrawable(0));

        // popwindow设置窗口自适应
        mPopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE |

                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE
        );

        mPopupWindow.setAnimationStyle(R.style.multPopShowTheme);
        // sort_icon only supplies the window to attach to; the popup sits at the bottom of it.
        mPopupWindow.showAtLocation(sort_icon, Gravity.BOTTOM, 0, 0);

        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // dismissPopupWindow sets iskeydownHidden before dismissing and the back-key path
                // clears it, so only a submit or blank-area dismissal toggles the keyboard here.
                if (mPopupWindow == null || !mPopupWindow.isShowing()) {
                    forum_detail_bottom_ll.setVisibility(View.VISIBLE);
                    //此处判断避免键盘已经隐藏还调用该方法
                    if (iskeydownHidden) {
                        toggleKeyboard();
                    }
                }
            }
        });

        view.setFocusable(true);
        view.setFocusableInTouchMode(true);
        // Back inside the popup dismisses it and consumes the key, so the activity's onKeyDown
        // does not also finish the screen.
        view.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {

                    if (mPopupWindow != null && mPopupWindow.isShowing()) {
                        iskeydownHidden = false;
                        mPopupWindow.dismiss();
                    }
                    return true;
                }
                return false;
            }
        });
        // A touch that reaches the popup's root view dismisses the popup and is then passed on by
        // returning false.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (mPopupWindow.isShowing()) {
                    mPopupWindow.dismiss();
                }
                return false;
            }
        });

        LinearLayout ll_pop_dismiss = (LinearLayout) view
                .findViewById(R.id.forum_detail_comment_pop_dismisslayout);
        LinearLayout ll_pop_poplayout = (LinearLayout) view
                .findViewById(R.id.forum_detail_comment_poplayout);

        // Focusing the input makes the always-visible keyboard type into it.
        et_content = (EditText) view.findViewById(R.id.forum_detail_comment_et);
        et_content.requestFocus();

        TextView tv_submit = (TextView) view
                .findViewById(R.id.forum_detail_comment_submit);

        // The blank area and the submit button share popOnClickListener, which tells them apart by
        // view id.
        ll_pop_dismiss.setOnClickListener(popOnClickListener);
        tv_submit.setOnClickListener(popOnClickListener);
    }

    // Reloads the stored login each call. With none, it opens LoginActivity and returns false, and
    // the caller drops its action rather than resuming it after login.
    private boolean isLogined() {
        mLoginBean = (LoginBean) mUserPreference.getObject("APP_USER_KEY");
        if (mLoginBean == null) {
            Intent intent = new Intent(ForumDetailActivity.this, LoginActivity.class);
            startActivity(intent);
            return false;
        }

        return true;
    }

    private OnClickListener popOnClickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {

                case R.id.forum_detail_comment_pop_dismisslayout://点击空白处dismiss掉pop
                    dismissPopupWindow();
                    break;
                case R.id.forum_detail_comment_submit://点击提交评论
                    if (isLogined()) {
                        String content = et_content.getText().toString();
                        // Empty input only shows a toast. Otherwise the comment is sent with
                        // forumId, 4 and an empty last argument, and the reply goes to
                        // dispatchNetResponse.
                        if (!StringUtils.isEmpty(content)) {

                            showProgressDialog(getString(R.string.progress_forum_detail_submit_comment));
                            CommonRequestHelper.submitComment(ForumDetailActivity.this, mLoginBean.id, forumId, 4, content, "");

                        } else {
                            ViewInject.toast(getString(R.string.toast_forum_detail_comment_null));
                        }
                    }
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * 展示详情界面数据
     */
    @SuppressWarnings("deprecation")
    private void displayData() {

        name.setText(Utils.MobileNumFormat(forumDetail.getNickname()));
        title.setText(forumDetail.getTitle());
        city.setText(forumDetail.getCity());

        // Sex 1 and 2 pick an icon; any other value hides the icon.
        if (forumDetail.getSex() == 1) {
            sex.setBackgroundResource(R.drawable.cs_forum_detail_man);
        } else if (forumDetail.getSex() == 2) {
            sex.setBackgroundResource(R.drawable.cs_forum_detail_woman);
        } else {
            sex.setVisibility(View.GONE);
        }

        // The collected icon and text are set only when the flag ends with "1"; otherwise the
        // layout's default state stays.
        if (forumDetail.getCollect_flag().endsWith("1")) {
            forum_detail_collection_img
                    .setImageResource(R.drawable.cs_forum_detail_collection_collected);
            forum_detail_collection_tv.setText(getString(R.string.collected_str));
        }

        // creation_time must match yyyy-MM-dd HH:mm:ss; it is turned into a Date and shown in
        // relative form.
        String date = RelativeDateFormat.format2(DateUtils.StringToDate(forumDetail.getCreation_time(), "yyyy-MM-dd HH:mm:ss"));

        publish_time.setText(date);
        from.setText(forumDetail.getType_name());
        content.setText(forumDetail.getContent());
        scan_count.setText(forumDetail.getClick_count());
        // This server count is overwritten at once by showCommentData below, which shows the
        // number of loaded comments.
        comment_count.setText(forumDetail.getComment_count());
        bitmapManager.display(sort_icon, forumDetail.getHeadimage());

        // The image grid gets an adapter only when the post has at least one image.
        if (forumDetail.getImages() != null && forumDetail.getImages().size() > 0) {
            ForumImgGridViewAdapter adapter = new ForumImgGridViewAdapter(this, forumDetail.getImages(), true, bp);
            adapter.setTrueImages(forumDetail.getImages());
            gridview.setAdapter(adapter);
        }
        showCommentData();
    }

    // Message code sent after a touch ends, telling mHandler to re-check the scroll offset.
    public static final int MOVE_TO_UP = 100;

    // Created during field setup on the UI thread, so its messages run on that thread's looper.
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MOVE_TO_UP) {
                scrollViewY = mScrollView.getScrollY();
                // The button shows once the page has scrolled more than one screen height. With a
                // 1920px screen, scrollY 2500 shows it and 1000 hides it.
                if (scrollViewY > screenHeight) {
                    forum_detail_up.setVisibility(View.VISIBLE);
                } else {
                    forum_detail_up.setVisibility(View.GONE);
                }
            }
            super.handleMessage(msg);
        }
    };

    // Switches between the empty and filled comment panels, pushes the list into the adapter, and
    // shows the loaded count. With 10 of 35 comments loaded it shows 10.
    private void showCommentData() {
        if (mCommentList == null || mCommentList.isEmpty()) {
            has_comment_ll.setVisibility(View.GONE);
            no_comment_ll.setVisibility(View.VISIBLE);
        } else {
            has_comment_ll.setVisibility(View.VISIBLE);
            no_comment_ll.setVisibility(View.GONE);
        }

        commentAdapter.refresh(mCommentList);

        comment_count.setText(String.valueOf(mCommentList.size()));

        // Set only by a successful submit and cleared on pull-up. It scrolls to the top of the
        // comment block so the new comment is in view.
        if (isSubmitRefresh) {
            mScrollView.smoothScrollTo(0, has_comment_parent_ll.getTop());
        }


    }

    /**
     * 关闭pop.
     */
    private void dismissPopupWindow() {
        // The flag must be set before dismiss(), because dismiss() runs onDismiss synchronously
        // and reads it there.
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            iskeydownHidden = true;
            mPopupWindow.dismiss();
            mPopupWindow = null;
        }
    }

    /**
     * 切换键盘显示与否状态.
     */
    private void toggleKeyboard() {
        ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
                .toggleSoftInput(0,
                        InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * 打开键盘.
     */
    private void openKeyBoard() {
        // Shows the keyboard for the popup view after 200 ms, giving the window time to be
        // attached.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                InputMethodManager localInputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                localInputMethodManager.showSoftInput(view, 0);
            }

        }, 200L);
    }

    /**
     * 关闭键盘.
     */
    private void closeKeyBoard() {
        // Hides the keyboard using the window token of the currently focused view.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    private void closePopupKeyboard() {
        // Toggles the keyboard only when the popup takes its input mode from focusability.
        if (mPopupWindow.getInputMethodMode() == PopupWindow.INPUT_METHOD_FROM_FOCUSABLE) {
            toggleKeyboard();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back stores the result and finishes through setIntentResult before the default handling
        // runs.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            setIntentResult();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 设置传递的值
     */
    private void setIntentResult() {
        // A result is set only when the caller asked for it and the post has loaded. Counts go
        // back as strings, and watchedCount is read from the displayed view text. finish() runs in
        // every case.
        if (backType && mCommentList != null && forumDetail != null) {
            Intent intent = new Intent();
            intent.putExtra("commentsCount", mCommentList.size() + "");
            intent.putExtra("forumId", forumDetail.getId());
            intent.putExtra("commentsAddCount", mCurrentAddCommentsCount + "");
            intent.putExtra("watchedCount", scan_count.getText().toString());
            setResult(RESULT_OK, intent);
        }
        finish();
    }


    /**
     * 发送论坛评论广播
     */
    private void sendForumCommentBroadcast() {

        Intent commentIntent = new Intent();

        sendBroadcast(commentIntent);

    }
}
