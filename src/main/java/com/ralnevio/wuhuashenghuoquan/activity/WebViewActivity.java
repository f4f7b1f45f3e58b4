/*
 * Loads a URL passed in the intent extras into a WebView, under a title bar whose share button
 * appears only when the share flag extra is true. initData must read the extras before initWidget
 * builds the title bar and starts loading, since both use the URL and name. A progress dialog
 * shown at the end of initWidget is cancelled by full page progress, a load error or
 * onProgressChange. Sharing builds a share link from the current URL and the stored user.
 */
package com.ralnevio.wuhuashenghuoquan.activity;

import android.annotation.SuppressLint;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import com.ralnevio.wuhuashenghuoquan.R;
import com.ralnevio.wuhuashenghuoquan.base.BaseActivity;
import com.ralnevio.wuhuashenghuoquan.base.BaseApplication;
import com.ralnevio.wuhuashenghuoquan.core.ui.BindView;
import com.ralnevio.wuhuashenghuoquan.core.utils.NetUtil;
import com.ralnevio.wuhuashenghuoquan.data.LoginBean;
import com.ralnevio.wuhuashenghuoquan.data.home.AppAboutEntity;
import com.ralnevio.wuhuashenghuoquan.utils.ShareUrlUtils;
import com.ralnevio.wuhuashenghuoquan.utils.ShareUtils;
import com.ralnevio.wuhuashenghuoquan.utils.TitleBarUtils;
import com.ralnevio.wuhuashenghuoquan.view.EmptyLayout;
import com.ralnevio.wuhuashenghuoquan.view.numberprogressbar.NumberProgressBar;
import com.ralnevio.wuhuashenghuoquan.view.numberprogressbar.OnProgressBarListener;
import com.ralnevio.wuhuashenghuoquan.view.titlebar.TitleBarBuilder;

/**
 * WebView Activity
 *
 */
public class WebViewActivity extends BaseActivity implements OnProgressBarListener {
    public static final String INTENT_NAME = "name";
	public static final String INTENT_KEY = "uri_key";
	public static final String INTENT_SHAREFLAG = "shareflag";
	@BindView(id = R.id.wv_webview)
	private WebView mWebView;
	private String mUri;
	private String name;
	@BindView(id = R.id.public_title_bar)
	private RelativeLayout mTitleLay;
	@BindView(id = R.id.webview_progressbar)
	private NumberProgressBar mProgressBar;
	@BindView(id = R.id.empty_view)    private EmptyLayout mEmptyView;

	private boolean shareFlag=false;

	@Override
	public void setRootView() {
		setContentView(R.layout.csl_web_view);
	}

	@Override
	public void initData() {
		super.initData();
		// Reads URL, title and share flag from the extras; the flag defaults to false when absent.
		mUri = getIntent().getExtras().getString(INTENT_KEY);
        name=getIntent().getExtras().getString(INTENT_NAME);
		shareFlag=getIntent().getExtras().getBoolean(INTENT_SHAREFLAG,false);
	}

	@Override
	public void initWidget() {
		super.initWidget();
		initTitleBar();
		initWebView();
		// With no network the empty view switches to its network-error state, but the load started
		// in initWebView is not stopped.
		if (!NetUtil.checkNetWork(mContext)) {
            mEmptyView.setErrorType(EmptyLayout.NETWORK_ERROR);
		}
		showProgressDialog();
	}

	private void initTitleBar() {
		TitleBarBuilder bar=TitleBarUtils.showWebViewTitleBar(mActivity,mTitleLay,name);
		// Only this branch configures and builds the right-side share action.
		if(shareFlag){
			bar.enableRightAction(true).showOperator(true)
					.setRightOperatorImageResource(R.drawable.cs_share_gray_icon);
			bar.setOnRightClickListener(new TitleBarBuilder.OnRightClickListener() {
				@Override
				public void onClick(View v, Object... obj) {
						shareApp();
				}
			});
			bar.build();
		}
	}

	private void shareApp(){
		AppAboutEntity mHomeAboutItem = BaseApplication.getApp().getHomeResult().getAbout();
		// When the app's about info is missing, tapping share does nothing.
		if(mHomeAboutItem!=null){
			LoginBean mLoginBean = (LoginBean) mUserPreference
					.getObject("APP_USER_KEY");
			ShareUtils
					.getInstance()
					.showImgShare(
							this,
							mHomeAboutItem.name,
							name,
							mHomeAboutItem.logoImageUrl,
							0,
							"",
							"",
							ShareUrlUtils.getWebViewShareUrl(mUri,mLoginBean));
		}
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void initWebView() {
		WebSettings webSettings = mWebView.getSettings();
		webSettings.setPluginState(WebSettings.PluginState.ON);
		webSettings.setJavaScriptEnabled(true);
		webSettings.setBuiltInZoomControls(true);
		webSettings.setSupportZoom(true);
		webSettings.setUseWideViewPort(true);
		webSettings.setLoadWithOverviewMode(true);
		// Pages are always fetched from the network rather than served from the WebView cache.
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		mWebView.requestFocusFromTouch();
		mWebView.loadUrl(mUri);
		mWebView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Every link is loaded inside this WebView; returning true tells the WebView the
				// navigation was handled here, and a null URL loads nothing.
				if (null != url) {
					view.loadUrl(url);
				}
				return true;
			}

			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
				cancelProgressDialog();
				// The no-data message and image are applied unless the empty view already reports
				// error state 1.
				if(mEmptyView.getErrorState()!=1){
					mEmptyView.setErrorMessage(getString(R.string.empty_webview_nodata_error));
					mEmptyView.setErrorImag(R.drawable.cs_error_tips);
                    mEmptyView.setErrorType(EmptyLayout.NODATA);
				}
			}
		});
		mWebView.setWebChromeClient(new WebChromeClient(){
			public void onProgressChanged(WebView view, int newProgress) {
				super.onProgressChanged(view, newProgress);
				mProgressBar.setProgress(newProgress);
				// At 100% the dialog is cancelled and the bar is reset to 0 before it is hidden.
				if(newProgress==100){
					cancelProgressDialog();
					mProgressBar.setProgress(0);
					mProgressBar.setVisibility(View.GONE);
				}
			}

		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back steps through the WebView history first, then finishes this activity.
		if (keyCode == KeyEvent.KEYCODE_BACK && mWebView.canGoBack()) {
			mWebView.goBack();
			return true;
		}
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			// Runs after finish() when there is no WebView history left to go back through.
			System.gc();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onProgressChange(int current, int max) {
		// Performs the same teardown as the 100% case in onProgressChanged: cancel the dialog,
		// reset the bar and hide it.
		cancelProgressDialog();
		mProgressBar.setProgress(0);
		mProgressBar.setVisibility(View.GONE);
	}

}
