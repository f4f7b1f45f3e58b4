/*
 * Shows one news article. It reads the news id from the launching intent and requests the
 * article's details. When the server answers with "500", it loads the article page into a WebView
 * and marks the collect button if the article is already collected. The bottom buttons open the
 * comment list, add the article to the user's collection, or share it. Each button first needs a
 * network connection, and collect and share also need a stored login. When the comment screen
 * reports new comments, the page's count is raised through JavaScript and the back key returns
 * INFO_UPDATE_COMMENT_FLAG to the caller.
 */
package com.ralnevio.wuhuashenghuoquan.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralnevio.wuhuashenghuoquan.R;
import com.ralnevio.wuhuashenghuoquan.base.BaseActivity;
import com.ralnevio.wuhuashenghuoquan.config.Constant;
import com.ralnevio.wuhuashenghuoquan.core.ui.BindView;
import com.ralnevio.wuhuashenghuoquan.core.ui.ViewInject;
import com.ralnevio.wuhuashenghuoquan.core.utils.NetUtil;
import com.ralnevio.wuhuashenghuoquan.core.utils.StringUtils;
import com.ralnevio.wuhuashenghuoquan.data.LoginBean;
import com.ralnevio.wuhuashenghuoquan.data.NewsBean;
import com.ralnevio.wuhuashenghuoquan.data.helper.CommonRequestHelper;
import com.ralnevio.wuhuashenghuoquan.data.helper.NewsRequestHelper;
import com.ralnevio.wuhuashenghuoquan.utils.ShareUrlUtils;
import com.ralnevio.wuhuashenghuoquan.utils.ShareUtils;
import com.ralnevio.wuhuashenghuoquan.utils.TitleBarUtils;
import com.ralnevio.wuhuashenghuoquan.view.EmptyLayout;
import com.ralnevio.wuhuashenghuoquan.view.numberprogressbar.NumberProgressBar;
import com.ralnevio.wuhuashenghuoquan.view.numberprogressbar.OnProgressBarListener;

import java.util.List;

public class NewsdetailsActivity extends BaseActivity implements
        OnProgressBarListener {
    /**
     * Used three ways: as the request code for the comment screen, as the "where_in" extra sent to
     * it, and as the result code this activity returns to its own caller.
     */
    public static final int INFO_UPDATE_COMMENT_FLAG = 203;
    /**
     * Intent extra key for the news id, read as an int.
     */
    public static final String ENTER_KEY = "values";

    @BindView(id = R.id.news_webView)
    private WebView mWebView;// 新闻显示webview

    private LoginBean mLoginBean;

    @BindView(id = R.id.public_title_bar)
    private RelativeLayout mTitleLay;

    /**
     * Stays null until the details response arrives, so share refuses to run and collect skips its
     * "already collected" check before then.
     */
    private NewsBean mNewsDetailEntity;// 新闻详情

    private String mNewsId;// 新闻id

    @BindView(id = R.id.news_operator_lay)
    private LinearLayout mOperatorLay;
    @BindView(id = R.id.news_empty_layout)
    private EmptyLayout mEmptyView;

    @BindView(id = R.id.news_detail_collection_img)
    private ImageView img_collection;

    @BindView(id = R.id.news_detail_collection_tv)
    private TextView tv_collection;

    private Drawable myImage;
    /**
     * Set once the comment screen reports at least one new comment, and read by onKeyDown.
     */
    private boolean isCommentUpdate = false;
    @BindView(id = R.id.webview_progressbar)
    private NumberProgressBar mProgressBar;

    @BindView(click = true, id = R.id.news_detail_collection_ll)
    private LinearLayout ll_collection;
    @BindView(click = true, id = R.id.news_detail_share)
    private TextView tv_share;
    @BindView(click = true, id = R.id.news_detalis_comment)
    private TextView tv_comments;

    @Override
    public void setRootView() {
        setContentView(R.layout.csl_activity_info_details);
    }

    @Override
    public void initData() {
        super.initData();
        mLoginBean = (LoginBean) mUserPreference
                .getObject("APP_USER_KEY");
        // The id starts as the int extra under ENTER_KEY, converted to text; with no such extra it
        // becomes "0". A non-empty "intent.detailId" string extra replaces it.
        mNewsId = String.valueOf(getIntent().getExtras().getInt(ENTER_KEY));
        String tmp = getIntent().getStringExtra("intent.detailId");
        if (!StringUtils.isEmpty(tmp)) {
            mNewsId = tmp;
        }
    }

    private void checkNetWork() {
        // Only switches the empty view to its network-error state; the details request in
        // loadWebview is still sent afterwards.
        if (!NetUtil.checkNetWork(mContext)) {
            mEmptyView.setErrorType(EmptyLayout.NETWORK_ERROR);
        }
    }

    @Override
    public void initWidget() {
        super.initWidget();
        initTitleBar();
        // loadWebview reads mNewsId, so initData must have set it before this runs.
        loadWebview();
        findViewById(R.id.news_detail_collection_ll)
                .setOnClickListener(this);
        findViewById(R.id.news_detail_share).setOnClickListener(this);
    }

    private void loadWebview() {
        checkNetWork();
        WebSettings webSettings = mWebView.getSettings();
        // Enables plugins and JavaScript, zoom, and wide-viewport overview scaling, and turns off
        // caching so every visit reloads the article.
        webSettings.setPluginState(WebSettings.PluginState.ON);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setSupportZoom(true); // 支持缩放：
        webSettings.setUseWideViewPort(true);// 将图片调整到适合webview的大小
        webSettings.setLoadWithOverviewMode(true);// 缩放至屏幕的大小
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        mWebView.requestFocusFromTouch();
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url != null) {
                    view.loadUrl(url);
                }
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode,
                                        String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // On a load error, hides the bottom operation bar, drops any progress dialog, and
                // shows the no-data tip unless the empty view's error state is 1.
                mOperatorLay.setVisibility(View.GONE);
                cancelProgressDialog();
                if (mEmptyView.getErrorState() != 1) {
                    mEmptyView
                            .setErrorMessage(getString(R.string.empty_webview_nodata_error));
                    mEmptyView.setErrorImag(R.drawable.cs_error_tips);
                    mEmptyView.setErrorType(EmptyLayout.NODATA);
                }

            }

        });
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int progress) {
                // Feeds the page load percentage to the bar; at 100 the bar is reset to 0 and
                // hidden.
                mProgressBar.setProgress(progress);
                if (progress == 100) {
                    mProgressBar.setProgress(0);
                    mProgressBar.setVisibility(View.GONE);
                }
                super.onProgressChanged(view, progress);
            }
        });
        // Only the details request is sent here; the WebView gets its page later, from
        // dispatchNetResponse.
        getNewsDetails();
    }

    /**
     * 标题栏
     */
    private void initTitleBar() {
        TitleBarUtils.showNewsDetilsTitleBar(mActivity, mTitleLay);
    }

    /**
     * Rereads the stored user each time, so a login done after the activity opened is picked up;
     * with no user it opens LoginActivity and the caller does nothing.
     */
    private boolean isLogined() {
        mLoginBean = (LoginBean) mUserPreference
                .getObject("APP_USER_KEY");
        if (mLoginBean == null) {
            Intent intent = new Intent(this, LoginActivity.class);
            startActivity(intent);
            return false;
        }
        return true;
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        // The network check runs before the switch, so none of the three buttons acts while
        // offline.
        if (!NetUtil.checkNetWork(mContext)) {
            ViewInject.toast(getString(R.string.toast_network_error));
            return;
        }
        int viewId = v.getId();
        switch (viewId) {
            case R.id.news_detalis_comment:
                skipToCommentList();
                break;
            case R.id.news_detail_collection_ll:
                addCollection();
                break;
            case R.id.news_detail_share:
                share();
                break;

        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // setResult runs before the superclass handles the key, so the flag is already set
            // when the activity finishes on back.
            if (isCommentUpdate) {
                setResult(INFO_UPDATE_COMMENT_FLAG);
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    private void skipToCommentList() {
        Intent intent = new Intent(this, YellowPageDiscussActivity.class);
        intent.putExtra("shop_id", mNewsId);
        // Comment type 3 is the same type number passed for shares and collections of news.
        intent.putExtra("comment_type", 3);
        intent.putExtra("where_in", INFO_UPDATE_COMMENT_FLAG);
        startActivityForResult(intent, INFO_UPDATE_COMMENT_FLAG);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Acts only when the comment screen returned INFO_UPDATE_COMMENT_FLAG. A count of 0 leaves
        // the page alone; a count of 2, for example, loads "javascript:addCmtCnt(2)", so the page
        // script adds to its shown total.
        if (resultCode == INFO_UPDATE_COMMENT_FLAG) {
            int number = data.getIntExtra("discussNumber", 0);
            if (number == 0) {
                return;
            }
            isCommentUpdate = true;
            StringBuilder appBuilder = new StringBuilder();
            appBuilder.append("javascript:addCmtCnt(").append(number).append(")");
            mWebView.loadUrl(appBuilder.toString());
        }
    }

    /**
     * 分享
     */
    private void share() {
        if (mNewsDetailEntity == null) {
            ViewInject.toast(getString(R.string.toast_news_share_data_null));
            return;
        }
        if (isLogined()) {
            // The share link is built from the news id and the logged-in user's id; the first
            // article image, if any, becomes the share picture.
            String shareUrl = ShareUrlUtils.getNewsDeatilsShareUlr(mNewsId, mLoginBean.id);
            String imgurl = null;
            List<String> imgurls = mNewsDetailEntity.getImages();
            if (imgurls != null && !imgurls.isEmpty()) {
                imgurl = imgurls.get(0);
            }
            ShareUtils.getInstance().showImgShare(this, mNewsDetailEntity.getTitle(),
                    mNewsDetailEntity.getContent(),
                    imgurl, 3, mLoginBean.id,
                    Integer.parseInt(mNewsId) + "", shareUrl);
        }
    }

    private void addCollection() {
        // An article already flagged "1" only shows a toast. Otherwise, including before the
        // details arrive, a logged-in user sends a collection request, and its answer comes back
        // as APP_COLLECT_ADD.
        if (mNewsDetailEntity != null
                && mNewsDetailEntity.getCollect_flag().equals("1")) {
            ViewInject.toast(getString(R.string.toast_has_collected));
        } else {
            if (isLogined()) {
                CommonRequestHelper.collection(NewsdetailsActivity.this,
                        Integer.parseInt(mNewsId), 3,
                        mLoginBean.id);
            }
        }
    }

    /**
     * 获取新闻详情内容
     */
    private void getNewsDetails() {
        NewsRequestHelper.getNewsDetailsById(NewsdetailsActivity.this, mNewsId);
    }

    @Override
    protected void dispatchNetResponse(String responsecode, int key, String json, Object object) {
        cancelProgressDialog();
        switch (key) {
            case Constant.ResponseConstant.APP_NEW_DETAILS: {
                // "500" is the only code handled here; any other code leaves the WebView blank and
                // mNewsDetailEntity null.
                if (responsecode.equals("500")) {
                    mNewsDetailEntity = ((NewsBean) object);
                    // 加载网页
                    StringBuilder builder = new StringBuilder("http://news.example/wweb_8/newsdetail.php?accid=78&newsid=");
                    builder.append(mNewsId);
                    mWebView.loadUrl(builder.toString());
                    if (mNewsDetailEntity != null
                            && mNewsDetailEntity.getCollect_flag().equals("1")) {
                        img_collection
                                .setImageResource(R.drawable.cs_forum_detail_collection_collected);
                        tv_collection.setText(getString(R.string.collected_str));
                    }
                }
                break;
            }
            case Constant.ResponseConstant.APP_COLLECT_ADD: {
                cancelProgressDialog();
                // On success the local flag is set to "1" as well as the icon, so a second tap
                // gets the "already collected" toast without a new request; on failure the
                // response object's text is shown.
                if ("500".equals(responsecode)) {
                    ViewInject.toast(getString(R.string.toast_collect_success));
                    if (mNewsDetailEntity != null) {
                        mNewsDetailEntity.setCollect_flag("1");
                        img_collection
                                .setImageResource(R.drawable.cs_forum_detail_collection_collected);
                        tv_collection.setText(getString(R.string.collected_str));
                    }
                } else {
                    ViewInject.toast(this, object.toString());
                }
                break;
            }
        }
        // Runs for every key, after this activity's own handling.
        super.dispatchNetResponse(responsecode, key, json, object);
    }

    @Override
    public void onProgressChange(int current, int max) {
    }

}
