/*
 * Shows the notice list in a ListView under a header image scaled to the screen width. After the
 * views are built, it requests the notices, sending the stored user's id or "0" when there is
 * none. A "500" response replaces the adapter's list, and an empty or null result shows a toast.
 */
package com.ralnevio.wuhuashenghuoquan.activity;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.ralnevio.wuhuashenghuoquan.R;
import com.ralnevio.wuhuashenghuoquan.adapter.NotificationInfoAdapter;
import com.ralnevio.wuhuashenghuoquan.base.BaseActivity;
import com.ralnevio.wuhuashenghuoquan.config.Constant;
import com.ralnevio.wuhuashenghuoquan.core.ui.BindView;
import com.ralnevio.wuhuashenghuoquan.core.ui.ViewInject;
import com.ralnevio.wuhuashenghuoquan.core.utils.DensityUtils;
import com.ralnevio.wuhuashenghuoquan.core.utils.StringUtils;
import com.ralnevio.wuhuashenghuoquan.data.LoginBean;
import com.ralnevio.wuhuashenghuoquan.data.NotificationBean;
import com.ralnevio.wuhuashenghuoquan.data.helper.SystemRemoteRequestHelper;
import com.ralnevio.wuhuashenghuoquan.utils.TitleBarUtils;

import java.util.ArrayList;
import java.util.List;

/**
 *     通知公告
 */
public class NotificationInfoActivity extends BaseActivity {
	@BindView(click = true, id = R.id.head_layout)
	private ImageView headLayout;
	@BindView(id = R.id.notification_list)
	private ListView mNotificationList;
	private List<NotificationBean> notificationList;//通知公告信息
	private NotificationInfoAdapter adapter;
	private LoginBean mLoginBean;

	@Override
	public void setRootView() {
		setContentView(R.layout.csl_notification_info);
	}

	@Override
	public void initData() {
		super.initData();
		mLoginBean=(LoginBean) mUserPreference.getObject("APP_USER_KEY");
	}

	@Override
	public void initWidget() {
		super.initWidget();
		iniView();
		initTitleBar();
		getNotificationThread();
	}
	
	/**
	 * 标题
	 */
	private void initTitleBar() {
		TitleBarUtils.showNotificationTitleBar(mActivity);
	}

	/**
	 * 初始化视图
	 */
	private void iniView() {
		int mScreenWidth = DensityUtils.getScreenW(mContext);
		// Keeps the header at a 720:193 width-to-height ratio; a 1080-pixel-wide screen gives 1080
		// * 193 / 720 = 289.5, cut by integer division to 289.
		int showHeight = mScreenWidth * 193 / 720;
		headLayout.setLayoutParams(new LinearLayout.LayoutParams(mScreenWidth, showHeight));
		notificationList = new ArrayList<NotificationBean>();
		// The adapter starts with the same list object the activity holds, which stays empty until
		// the response arrives.
		adapter = new NotificationInfoAdapter(mNotificationList, notificationList);
		mNotificationList.setAdapter(adapter);
	}

	/**
	 * 获取通知公告信息
	 */
	private void getNotificationThread(){
		// Users who are not logged in, or whose stored id is empty, are sent as "0".
		String userId="0";
		if(mLoginBean!=null && !StringUtils.isEmpty(mLoginBean.id)) {
			userId = mLoginBean.id;
		}
		SystemRemoteRequestHelper.getNotification(this, userId, "1");
	}

	@Override
	protected void dispatchNetResponse(String responsecode, int key, String json, Object object) {
		cancelProgressDialog();
		switch (key) {
			case Constant.ResponseConstant.APP_NOTIFICATION_LIST:{
				if (responsecode.equals("500")) {
					notificationList.clear();
					// The response object replaces the list reference and can be null, so the null
					// check follows the adapter refresh.
					notificationList=(List<NotificationBean>) object;
					adapter.refresh(notificationList);
					if(notificationList==null || notificationList.isEmpty()) {
						ViewInject.toast(getString(R.string.more_notifymsg_nodata));
					}
				}
				break;
			}
			default:
				break;
		}
	}
}
