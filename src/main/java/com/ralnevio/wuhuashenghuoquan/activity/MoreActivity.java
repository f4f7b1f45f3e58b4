/*
 * Settings screen that sends taps on its rows to other screens, and also handles logout, app
 * sharing and version checks. The cached login record mLoginBean is read from the user preference
 * in initData and again in onResume. It gates the login-only rows and decides whether the logout
 * button shows. widgetClick builds one Intent and starts it at the end, unless a branch returns
 * early or clears isSkip. The version check answers later through dispatchNetResponse, which may
 * open an update dialog.
 */
package com.ralnevio.wuhuashenghuoquan.activity;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralnevio.wuhuashenghuoquan.R;
import com.ralnevio.wuhuashenghuoquan.base.BaseActivity;
import com.ralnevio.wuhuashenghuoquan.base.BaseApplication;
import com.ralnevio.wuhuashenghuoquan.callback.DialogCallBack;
import com.ralnevio.wuhuashenghuoquan.config.Constant;
import com.ralnevio.wuhuashenghuoquan.core.im.BaseMsgReq;
import com.ralnevio.wuhuashenghuoquan.core.im.IMManager;
import com.ralnevio.wuhuashenghuoquan.core.ui.BindView;
import com.ralnevio.wuhuashenghuoquan.core.ui.ViewInject;
import com.ralnevio.wuhuashenghuoquan.core.utils.StringUtils;
import com.ralnevio.wuhuashenghuoquan.core.utils.SystemTool;
import com.ralnevio.wuhuashenghuoquan.data.LoginBean;
import com.ralnevio.wuhuashenghuoquan.data.helper.SystemRemoteRequestHelper;
import com.ralnevio.wuhuashenghuoquan.data.home.AppAboutEntity;
import com.ralnevio.wuhuashenghuoquan.data.home.AppVersionEntity;
import com.ralnevio.wuhuashenghuoquan.service.UpdateService;
import com.ralnevio.wuhuashenghuoquan.utils.DialogUtils;
import com.ralnevio.wuhuashenghuoquan.utils.ShareUrlUtils;
import com.ralnevio.wuhuashenghuoquan.utils.ShareUtils;
import com.ralnevio.wuhuashenghuoquan.utils.TitleBarUtils;
import com.ralnevio.wuhuashenghuoquan.view.titlebar.TitleBarBuilder;
import com.umeng.analytics.MobclickAgent;

/**
 * 设置模块
 */
public class MoreActivity extends BaseActivity {
	@BindView(id = R.id.version_updating_tv, click = true)
	private TextView versionUpdatingTv;
	@BindView(id = R.id.feedback_tv, click = true)
	private TextView feedbackTv;
	@BindView(id = R.id.about_me_tv, click = true)
	private TextView aboutMeTv;
	@BindView(id = R.id.shareapp_tv, click = true)
	private TextView shareapp_tv;
	@BindView(id = R.id.cancel_login_bt, click = true)
	private Button cancelLoginBt;
	@BindView(id = R.id.address_tv, click = true)
	private TextView address_tv;
	@BindView(id = R.id.notification_message_rl, click = true)
	private RelativeLayout notificationMessageRl;
	/**
	 * Kept as a field so the confirm callback of the update dialog can dismiss the same dialog it
	 * was created with.
	 */
	private Dialog mComfirmDialog;
	/**
	 * Null means no user is stored under "APP_USER_KEY"; it is read again on resume so a login or
	 * logout done elsewhere shows up here.
	 */
	private LoginBean mLoginBean;
	
	private TitleBarBuilder mTitleBar;
	@Override
	public void setRootView() {
		setContentView(R.layout.csl_mine_more_main);
	}
	
	@Override
	public void initData() {
		super.initData();
		mLoginBean=(LoginBean) mUserPreference.getObject("APP_USER_KEY");
	}
	@Override
	public void initWidget() {
		super.initWidget();
		// Hides logout for guests when the screen is first built; onResume repeats this check
		// every time the screen comes back.
		if (mLoginBean==null) {
			cancelLoginBt.setVisibility(View.GONE);
		}
		initTitleBar();
	}
	
	/**
	 * 初始化头部
	 */
	private void initTitleBar() {
		mTitleBar=TitleBarUtils.showMoreTitleBar(mActivity);
	}
	
	 @Override
	public void widgetClick(View v) {
		 super.widgetClick(v);
		 Intent intent =new Intent();
		 // Branches that act in place (logout, share, version check) clear this, so the Intent is
		 // only started for the navigation branches.
		 boolean isSkip = true;
		 switch (v.getId()) {
	 	case R.id.cancel_login_bt:
	 	  MobclickAgent.onProfileSignOff();// 注销账号,仅仅针对友盟统计账号统计
	 	 // Logout order: analytics sign-off, IM logout, then wipe the stored preferences and the
	 	 // in-memory login on the application, broadcast the state change to receivers in this
	 	 // process, and close the screen.
	 	 IMManager.getInstance().logOut(new BaseMsgReq());
			 isSkip=false;
			 mUserPreference.clean();
			 mAppcation.setLoginBean(null);
			 //切换登陆状态广播
			 intent=new Intent();
			intent.setAction("csl.loginchangstate.broadcast");
			LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
			finish();
            System.gc();
			 break;

		case R.id.notification_message_rl:
			intent.setClass(mActivity, NotificationInfoActivity.class);
			break;
                    case R.id.feedback_tv:
                        if (v.getId() != R.id.my_more_item) {
                            // Feedback needs a login; a guest is sent to the login screen and the
                            // method returns before the feedback screen starts.
                            if (!isLogin()) {
                                return;
                            }
                        }
                        intent.setClass(mActivity, FeedBackActivity.class);
                        break;
                    case R.id.shareapp_tv:
                        // With no network, both share and version check return without starting
                        // anything.
                        if (isNetwork()){
                            //直接分享，不跳转页面
                            isSkip=false;
                            shareApp();
                        }else {
                            return;
                        }
                        break;
                    case R.id.version_updating_tv:
                        if (isNetwork()){
                            isSkip=false;
                            // Sends the current version name; the reply comes back in
                            // dispatchNetResponse under APP_VERSION_CHECK.
                            SystemRemoteRequestHelper.checkVersion(this, SystemTool.getAppVersionName(mContext));
                        }else {
                            return;
                        }
                        break;

                    case R.id.about_me_tv:
                        intent.setClass(mActivity, AboutUsActivity.class);
                        break;
                    case R.id.address_tv:
                        if (!isLogin()) {
                            return;
                        }
                        intent.setClass(mActivity, AddressManagerActivity.class);
                        break;
	}
		 if (isSkip) {
			startActivity(intent); 
		}
	}
	 /**
	  *  检测是否登陆
	  */
	private boolean isLogin() {
        // Checks the cached record, which onResume last refreshed, and does not read the
        // preference again; a guest is sent to LoginActivity and false tells the caller to stop.
        if (mLoginBean == null) {
            Intent intent = new Intent(mContext, LoginActivity.class);
            startActivity(intent);
            return false;
        }
        return true;
    }
    /**
     * 分享应用
     */
    private void shareApp() {
        //分享内容
        AppAboutEntity aboutItem= BaseApplication.getApp().getHomeResult().getAbout();
        // With no about entry in the home data, nothing is shown; otherwise the login is read
        // again so the share URL from ShareUrlUtils matches the current user, who may be null.
        if (aboutItem!=null){
            mLoginBean=(LoginBean) mUserPreference.getObject("APP_USER_KEY");
            ShareUtils.getInstance().showImgShare(this,aboutItem.name,aboutItem.share_content,aboutItem.logoImageUrl, 6, "",""
                    , ShareUrlUtils.getShareAppUrl(aboutItem.share_url, mLoginBean));
        }
    }
	@Override
	protected void dispatchNetResponse(final String responsecode, int key, String status, Object object) {
		super.dispatchNetResponse(responsecode, key, status, object);
		// The progress dialog is closed for every response key before the key is checked.
		cancelProgressDialog();
		// 请求正确的数据
		switch (key) {
		// 版本检测
		case Constant.ResponseConstant.APP_VERSION_CHECK: {
			// "500" with a non-empty version opens the update prompt, and "500" with missing data
			// shows the fetch-failed toast. "501" reports that the app is already the newest, and
			// any other code shows nothing.
			if (responsecode.equals("500")) {
				final AppVersionEntity entry = (AppVersionEntity) object;
				if (entry != null && !StringUtils.isEmpty(entry.getVersion())) {
					
					mComfirmDialog=DialogUtils.ComfirmDialog.showVersionUpdateDialog(mContext, entry.getVersion(), new DialogCallBack() {
						
						@Override
						public void onCallBack() {
							// 启动服务更新
							Intent intent = new Intent(MoreActivity.this, UpdateService.class);
							intent.putExtra("Key_App_Name",
									MoreActivity.this.getResources().getString(R.string.app_name));
							intent.putExtra("Key_Down_Url", entry.getDownloadurl());
							mActivity.startService(intent);
							mComfirmDialog.dismiss();
						}
					});
				} else {
					ViewInject.toast(MoreActivity.this.getString(R.string.exception_find_good_data_get_fail));
				}   
			} else if (responsecode.equals("501")) {
				ViewInject.toast(MoreActivity.this.getString(R.string.exception_toast_app_newest));
			}
			break;
		}
		default:
			break;
		}
	
	}
	 @Override
	public void onResume() {
		super.onResume();
		mLoginBean =(LoginBean) mUserPreference.getObject("APP_USER_KEY");
		// Reading again here makes the logout button appear after a login finished on another
		// screen and disappear after a logout.
		cancelLoginBt.setVisibility(mLoginBean == null ? View.GONE : View.VISIBLE);
	}
}
