/*
 * Shows one forum category: a header with its title, picture and post, reply and moderator counts,
 * and below it one of three post lists that a radio group switches between. getIntentData resolves
 * the category from the intent against the app's cached home categories. initTitleBar, initViews
 * and initFragment then read that category. mFragment holds the list currently in fragment_content
 * and is the only one whose data listener fills the header, so the listener is re-attached on
 * every switch. A "com.forumsortfragment.refresh" broadcast resets the group to the left button,
 * and the up button broadcasts a scroll-to-top request.
 */
package com.ralnevio.wuhuashenghuoquan.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralnevio.wuhuashenghuoquan.R;
import com.ralnevio.wuhuashenghuoquan.activity.fragment.ForumSortFragment;
import com.ralnevio.wuhuashenghuoquan.base.BaseActivity;
import com.ralnevio.wuhuashenghuoquan.core.manager.BitmapManager;
import com.ralnevio.wuhuashenghuoquan.core.ui.BindView;
import com.ralnevio.wuhuashenghuoquan.core.ui.ViewInject;
import com.ralnevio.wuhuashenghuoquan.core.utils.StringUtils;
import com.ralnevio.wuhuashenghuoquan.data.LoginBean;
import com.ralnevio.wuhuashenghuoquan.data.forum.ForumBean;
import com.ralnevio.wuhuashenghuoquan.data.home.AppForumCategoryEntity;
import com.ralnevio.wuhuashenghuoquan.utils.ResourceFormat;
import com.ralnevio.wuhuashenghuoquan.utils.TitleBarUtils;
import com.ralnevio.wuhuashenghuoquan.view.CircleImageView;
import com.ralnevio.wuhuashenghuoquan.view.EmptyLayout;
import com.ralnevio.wuhuashenghuoquan.view.titlebar.TitleBarBuilder;

import java.util.List;

public class ForumSortActivity extends BaseActivity {
	@BindView(id = R.id.public_title_bar)
	private RelativeLayout public_title_bar;

	@BindView(id = R.id.forum_sort_admin_record)
	private TextView forum_sort_admin_record;

	@BindView(id = R.id.forum_sort_post_count_sum)
	private TextView forum_sort_post_count_sum;

	@BindView(id = R.id.forum_sort_img)
	private CircleImageView forum_sort_img;

	@BindView(id = R.id.forum_sort_title)
	private TextView forum_sort_title;

	@BindView(id = R.id.forum_sort_comment_count_sum)
	private TextView forum_sort_comment_count_sum;


	@BindView(click = true, id = R.id.forum_sort_admin_record_lay)
	private LinearLayout forum_sort_admin_record_lay;

	@BindView(id = R.id.forum_sort_radiogroup)
	private RadioGroup forum_sort_radiogroup;

	@BindView(id = R.id.empty_layout)
	private EmptyLayout mEmptyLayout;

	/**
	 * Loads the category picture into forum_sort_img in initViews.
	 */
	private BitmapManager bitmapManager = new BitmapManager();

	private int ScreenWidth = 0;

	private int myScrollViewTop = 0;

	private int sortLayoutTop = 0;

	private int sortLayoutHeight = 0;

	private ForumSortFragment mNewestFragment;
	private ForumSortFragment mHotestFragment;
	private ForumSortFragment mElitestFragment;
	/**
	 * The fragment now shown in fragment_content; switchFragment compares against it by identity
	 * and onActivityResult forwards to it.
	 */
	private ForumSortFragment mFragment;

	public static final String KEY_IS_ADMIN = "isAdmin";
	public static final String KEY_ID = "forumSortId";

	/**
	 * 1 selects the admin title bar and shows the admin record row; any other value, including the
	 * default 0, gives the normal publish title bar. It is also passed to each list fragment as
	 * "isAdmin".
	 */
	private int isAdminIndex = 0;

	/**
	 * Stays null when no cached category matches the requested id.
	 */
	private AppForumCategoryEntity forumSort;

	@BindView(click = true, id = R.id.forum_sort_up)
	private ImageView forum_sort_up;

	private WindowManager mWindowManager;

	private View suspendView;

	private BroadcastReceiver mReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// Checking the left button fires the radio listener, which switches back to the newest
			// list; if it is already checked, RadioGroup raises no callback and nothing changes.
			if ("com.forumsortfragment.refresh".equals(action)) {
				forum_sort_radiogroup.check(R.id.forum_sort_rb_left);
			}
		}
	};

	@Override
	public void setRootView() {
		setContentView(R.layout.csl_activity_forum_sort);
	}

	@Override
	public void initData() {
		super.initData();

		getIntentData();
	}

	@Override
	public void initWidget() {
		super.initWidget();

		try {
			initTitleBar();

			// Without network only the error layout is set, so no header data, radio listener or
			// fragments are created.
			if (!enableNetwork()) {
				mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
			} else {
				initViews();
			}

		} catch (Exception e) {
			e.printStackTrace();
			mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
		}
	}

	@Override
	public void registerBroadcast() {
		super.registerBroadcast();

		IntentFilter filter = new IntentFilter(
				"com.forumsortfragment.refresh");
		// Priority only orders this receiver among others when the broadcast is sent as an ordered
		// one.
		filter.setPriority(1000);
		registerReceiver(mReceiver, filter);
	}

	@Override
	public void initDataFromThread() {
		super.initDataFromThread();
	}

	@Override
	public void widgetClick(View v) {
		switch (v.getId()) {
		case R.id.forum_sort_up:
			// The request goes out as a broadcast rather than a call on mFragment, and the button
			// stays hidden until showMoveToUp is called again.
			Intent intent_up = new Intent("com.forumsortfragment.scrolltoup");
			sendBroadcast(intent_up);
			hideMoveToUp();
			break;

		}
	}

	@Override
	public void unRegisterBroadcast() {
		super.unRegisterBroadcast();

		unregisterReceiver(mReceiver);
	}

	private void getIntentData() {
		isAdminIndex = getIntent().getIntExtra(KEY_IS_ADMIN, 0);

		// Categories come from the app-wide home result held by mAppcation, not from the intent.
		List<AppForumCategoryEntity> sortEntities = mAppcation.getHomeResult()
				.getmForumCategory();

		String sort_id = getIntent().getStringExtra(KEY_ID);
		// A non-empty "intent.parentId" overrides KEY_ID; with KEY_ID "5" and parentId "12",
		// category 12 is looked up.
		String tmpId = getIntent().getStringExtra("intent.parentId");
		if (!StringUtils.isEmpty(tmpId)) {
			sort_id = tmpId;
		}
		// Only positive ids are searched; the loop does not break, so with duplicate ids the last
		// matching entry wins.
		if (sort_id != null && Integer.valueOf(sort_id) > 0
				&& sortEntities != null) {
			for (AppForumCategoryEntity forumSortEntity : sortEntities) {
				if (forumSortEntity.getId() == Integer.valueOf(sort_id)) {
					forumSort = forumSortEntity;
				}
			}
		}

		// Only a toast is shown; the activity keeps running with forumSort null.
		if (forumSort == null) {
			ViewInject.toast(getString(R.string.toast_forum_sort_null));
		}
	}

	public void initTitleBar() {
		// The admin bar's right button opens a web page of moderator records for this category;
		// the normal bar's right button opens the post editor.
		if (isAdminIndex == 1) {
			TitleBarBuilder builder = TitleBarUtils
					.showAdminForumTitleBar(this);
			builder.setOnRightClickListener(new TitleBarBuilder.OnRightClickListener() {

				@Override
				public void onClick(View v, Object... obj) {
					// The category id is appended as the typeid query value.
					String uri = "http://app.example/wweb_8/moderator_record.php?accid=78&typeid="
							+ forumSort.getId();

					Intent intent = new Intent(mActivity,
							WebViewActivity.class);
					intent.putExtra(
							"name",
							getString(R.string.title_webview_forum_record_manage));
					intent.putExtra("uri_key", uri);
					startActivity(intent);
				}
			});
		} else {
			TitleBarBuilder builder = TitleBarUtils.showCommOperatorTitleBar(
					this, forumSort.getTitle(), R.drawable.cs_forum_sort_publish);
			builder.setOnRightClickListener(new TitleBarBuilder.OnRightClickListener() {

				@Override
				public void onClick(View v, Object... obj) {
					// With no network the tap does nothing.
					if (isNetwork()) {
						Intent intent = new Intent(ForumSortActivity.this,
								ForumPublishPostActivity.class);
						// The whole category entity travels as an extra under "forumSortEntity".
						intent.putExtra("forumSortEntity", forumSort);
						startActivity(intent);
					}
				}
			});
		}
	}

	private void initViews() {
		// Title and picture are only filled when a category was found.
		if (forumSort != null) {
			forum_sort_title.setText(forumSort.getTitle());

			bitmapManager.display(forum_sort_img,
					forumSort.getPicture());
		}

		if (isAdminIndex == 1) {
			forum_sort_admin_record_lay.setVisibility(View.VISIBLE);
		}

		// The logged-in user is read from preferences under "APP_USER_KEY"; a user with
		// moderator_type 1 whose bbs_type_id equals this category also sees the admin row, even
		// when isAdminIndex is not 1.
		LoginBean mLoginBean = (LoginBean) mUserPreference
				.getObject("APP_USER_KEY");
		if (mLoginBean != null) {
			if (mLoginBean.moderator_type == 1
					&& mLoginBean.bbs_type_id == forumSort.getId()) {
				forum_sort_admin_record_lay.setVisibility(View.VISIBLE);
			}
		}

		initRadioGroup();

		initFragment();

	}

	private void initFragment() {
		// The three fragments get the same typeId and isAdmin and differ only in orderType: 1 for
		// the left (newest) tab, 2 for the middle (hottest) and 3 for the right (elite).
		this.mNewestFragment = new ForumSortFragment();
		this.mHotestFragment = new ForumSortFragment();
		this.mElitestFragment = new ForumSortFragment();

		Bundle newestBundle = new Bundle();
		newestBundle.putInt("orderType", 1);
		newestBundle.putInt("typeId", forumSort.getId());
		newestBundle.putInt("isAdmin", isAdminIndex);

		Bundle hotestBundle = new Bundle();
		hotestBundle.putInt("orderType", 2);
		hotestBundle.putInt("typeId", forumSort.getId());
		hotestBundle.putInt("isAdmin", isAdminIndex);

		Bundle eliteBundle = new Bundle();
		eliteBundle.putInt("orderType", 3);
		eliteBundle.putInt("typeId", forumSort.getId());
		eliteBundle.putInt("isAdmin", isAdminIndex);

		mNewestFragment.setArguments(newestBundle);
		mHotestFragment.setArguments(hotestBundle);
		mElitestFragment.setArguments(eliteBundle);

		FragmentManager manager = getSupportFragmentManager();
		FragmentTransaction transformation = manager.beginTransaction();
		// Only the newest list is added here; the others enter the container on their first switch
		// through replace.
		transformation.add(R.id.fragment_content, mNewestFragment);
		transformation.commit();

		// init current Fragment
		mFragment = mNewestFragment;

		// Attaches the header callback to the initial fragment, so the first loaded page fills the
		// counts.
		addChildFragmentListener();
	}

	private void initLayout(ForumBean forumListItem) {
		// A null item resets all three counts to 0; a non-null item with a null admin list leaves
		// the previous moderator text as it was.
		if (forumListItem != null) {
			forum_sort_post_count_sum.setText(ResourceFormat
					.formatStrResource(mContext, R.string.forum_sort_total,
							forumListItem.getTotal_count()));

			forum_sort_comment_count_sum.setText(ResourceFormat
					.formatStrResource(mContext,
							R.string.forum_sort_rely_total,
							forumListItem.getTotal_reply_count()));

			if (forumListItem.getAdminlist() != null) {
				int size = forumListItem.getAdminlist().size();

				forum_sort_admin_record.setText(ResourceFormat
						.formatStrResource(mContext,
								R.string.forum_sort_manager_num, size));
			}
		} else {
			forum_sort_post_count_sum.setText(ResourceFormat
					.formatStrResource(mContext, R.string.forum_sort_total, 0));

			forum_sort_comment_count_sum.setText(ResourceFormat
					.formatStrResource(mContext,
							R.string.forum_sort_rely_total, 0));

			forum_sort_admin_record.setText(ResourceFormat.formatStrResource(
					mContext, R.string.forum_sort_manager_num, 0));
		}
	}

	private void addChildFragmentListener() {
		// Each fragment gets its own callback, so the header shows whatever the currently shown
		// list last reported.
		mFragment.setOnGetNewestDataListener(new ForumSortFragment.onGetNewestDataListener() {

			@Override
			public void getNewestFirtData(ForumBean forumListItem) {
				initLayout(forumListItem);
			}
		});
	}

	private void initRadioGroup() {
		forum_sort_radiogroup
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						// Left, middle and right buttons map to the newest, hottest and elite
						// fragments; other ids are ignored.
						switch (checkedId) {
						case R.id.forum_sort_rb_left:
							switchFragment(mNewestFragment,
									getSupportFragmentManager()
											.beginTransaction());
							break;
						case R.id.forum_sort_rb_middle:
							switchFragment(mHotestFragment,
									getSupportFragmentManager()
											.beginTransaction());
							break;
						case R.id.forum_sort_rb_right:
							switchFragment(mElitestFragment,
									getSupportFragmentManager()
											.beginTransaction());
							break;
						}
					}
				});
	}

	private void switchFragment(ForumSortFragment to,
			FragmentTransaction transformation) {
		// Selecting the fragment already shown starts no transaction.
		if (mFragment != to) {
			// replace removes what the container holds and adds the target.
			// commitAllowingStateLoss lets the switch run even after state was saved, at the cost
			// of losing it if the activity is restored.
			transformation.hide(mFragment).replace(R.id.fragment_content, to)
					.commitAllowingStateLoss();
			mFragment = to;
			// 每次切换Fragment，为Fragment加上监听器
			addChildFragmentListener();
		}
	}

	public void showMoveToUp() {
		forum_sort_up.setVisibility(View.VISIBLE);
	}

	public void hideMoveToUp() {
		forum_sort_up.setVisibility(View.GONE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the fragment shown now receives the result.
		mFragment.onActivityResult(requestCode, resultCode, data);
	}
}
