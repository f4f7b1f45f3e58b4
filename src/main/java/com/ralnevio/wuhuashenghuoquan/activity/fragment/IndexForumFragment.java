/*
 * Runs the forum tab: a swipeable grid of forum categories, a list of recommended hot posts and a
 * slide-out menu with the signed-in user's profile and moderator state. Categories and the layout
 * template come from the application's cached home result. The post list and the moderator status
 * arrive through dispatchNetResponse after requests made via ForumRequestHelper. The fields
 * forumSort, temp and mLoginBean are shared across these paths and are updated in place.
 * initViewpager relies on getSortTemp having already created map.
 */
package com.ralnevio.wuhuashenghuoquan.activity.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ralnevio.wuhuashenghuoquan.R;
import com.ralnevio.wuhuashenghuoquan.activity.ForumApplyHostActivity;
import com.ralnevio.wuhuashenghuoquan.activity.ForumDetailActivity;
import com.ralnevio.wuhuashenghuoquan.activity.ForumSortActivity;
import com.ralnevio.wuhuashenghuoquan.activity.ForumSortListActivity;
import com.ralnevio.wuhuashenghuoquan.activity.LoginActivity;
import com.ralnevio.wuhuashenghuoquan.activity.MineSelfSettingActivity;
import com.ralnevio.wuhuashenghuoquan.activity.MyForumActivity;
import com.ralnevio.wuhuashenghuoquan.activity.item.home.MappingUtils;
import com.ralnevio.wuhuashenghuoquan.adapter.ForumListAdapter;
import com.ralnevio.wuhuashenghuoquan.adapter.ForumSortGridViewAdapter;
import com.ralnevio.wuhuashenghuoquan.adapter.ForumViewpagerAdapter;
import com.ralnevio.wuhuashenghuoquan.base.BaseFragment;
import com.ralnevio.wuhuashenghuoquan.config.Constant;
import com.ralnevio.wuhuashenghuoquan.core.bitmap.BitmapParam;
import com.ralnevio.wuhuashenghuoquan.core.manager.BitmapManager;
import com.ralnevio.wuhuashenghuoquan.core.ui.BindView;
import com.ralnevio.wuhuashenghuoquan.core.ui.ViewInject;
import com.ralnevio.wuhuashenghuoquan.core.utils.DensityUtils;
import com.ralnevio.wuhuashenghuoquan.core.utils.OLog;
import com.ralnevio.wuhuashenghuoquan.data.HomeResultBean;
import com.ralnevio.wuhuashenghuoquan.data.LoginBean;
import com.ralnevio.wuhuashenghuoquan.data.forum.ForumBean;
import com.ralnevio.wuhuashenghuoquan.data.forum.PointIndcation;
import com.ralnevio.wuhuashenghuoquan.data.helper.ForumRequestHelper;
import com.ralnevio.wuhuashenghuoquan.data.home.AppForumCategoryEntity;
import com.ralnevio.wuhuashenghuoquan.utils.BitmapUtil;
import com.ralnevio.wuhuashenghuoquan.utils.TitleBarUtils;
import com.ralnevio.wuhuashenghuoquan.view.IGridView;
import com.ralnevio.wuhuashenghuoquan.view.IViewPager;
import com.ralnevio.wuhuashenghuoquan.view.titlebar.TitleBarBuilder;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.simonvt.menudrawer.MenuDrawer;

import org.json.JSONException;
import org.json.JSONObject;

public class IndexForumFragment extends BaseFragment {

	private static final int INTENT_COMMENT = 100;
	/**
	 * Milliseconds to wait in widgetClick before closing the drawer or starting the next screen
	 * from a menu entry.
	 */
	private static final long DELAY_MILLIS = 300;

	@BindView(id = R.id.public_title_bar)
	private RelativeLayout mTitleLay;

	@BindView(id = R.id.forum_scrollview)
	private PullToRefreshScrollView mPullToRefreshScrollView;

	@BindView(id = R.id.forum_viewpager)
	private IViewPager mViewPager;

	@BindView(click = true, id = R.id.forum_all)
	private TextView forum_all;// 查看全部

	@BindView(click = true, id = R.id.forum_change_gorup)
	private TextView forum_change_gorup;// 换一组

	@BindView(click = true, id = R.id.forum_up)
	private ImageView forum_up;// 回到顶部

	@BindView(id = R.id.forum_listview)
	private ListView forum_listview;

	@BindView(id = R.id.viewGroup)
	private ViewGroup mViewGroup;// viewpager的点层布

	/**
	 * Kept as float so that the division in initViewpager keeps its fraction before Math.ceil
	 * rounds it up.
	 */
	private static float SORT_PAGE_SIZE_Four = 4;
	private static float SORT_PAGE_SIZE_SIX = 6;
	/**
	 * viewpager的圆点指示器
	 */
	private PointIndcation pointIndcation;

	private ForumSortGridViewAdapter gridViewAdapter;// 分类宫格的Adapter
	private List<ForumBean> forumListItems = new ArrayList<ForumBean>();
	private List<AppForumCategoryEntity> forumSort = new ArrayList<AppForumCategoryEntity>();
	/**
	 * Maps page index to the grid shown on that page; it is handed to ForumViewpagerAdapter, so
	 * one entry becomes one pager page.
	 */
	private Map<Integer, IGridView> map;// 用于判断显示几个page
	private BitmapManager bitmapManager = new BitmapManager();
	private ForumListAdapter mForumListAdapter;// 热门推荐的适配器
	/**
	 * Position of the post last opened from the list; onActivityResult writes the returned counts
	 * into this entry.
	 */
	private int mCurrentSelectedPosition;// 记录当前点击的位置
	// 侧拉--------------
	@BindView(id = R.id.forum_slideholder)
	private MenuDrawer menuDrawer;

	@BindView(click = true, id = R.id.forum_slidemenu_headimage)
	private ImageView forum_slidemenu_headimage;
	@BindView(id = R.id.forum_slidemenu_mainimg)
	private ImageView forumSlidemenuMainImg;
	@BindView(id = R.id.forum_slidemenu_name)
	private TextView forum_slidemenu_name;
	@BindView(id = R.id.forum_slidemenu_city)
	private TextView forum_slidemenu_city;
	@BindView(id = R.id.forum_slidemenu_sex)
	private ImageView forum_slidemenu_sex;
	// 侧拉菜单点击------
	@BindView(click = true, id = R.id.forum_slidemenu_myforum_ll)
	private LinearLayout forum_slidemenu_myforum_ll;// 我的帖子
	@BindView(click = true, id = R.id.forum_slidemenu_myreply_ll)
	private LinearLayout forum_slidemenu_myreply_ll;// 我回复的
	@BindView(click = true, id = R.id.forum_slidemenu_mycollection_ll)
	private LinearLayout forum_slidemenu_mycollection_ll;// 我收藏的
	@BindView(click = true, id = R.id.forum_slidemenu_host_ll)
	private LinearLayout forum_slidemenu_host_ll;// 版主
	@BindView(id = R.id.forum_slidemenu_host_tv)
	private TextView forum_slidemenu_host_tv;// 版主
	/**
	 * Category layout template taken from getTemp5: 2 means one page in two columns, and any other
	 * value means four columns and up to two pages.
	 */
	private int temp = 1;
	private ScrollView mScrollView;
	/**
	 * User read from preferences under "APP_USER_KEY"; initSlideMenu and isLogined reassign it,
	 * and the moderator query reply changes it and saves it back.
	 */
	private LoginBean mLoginBean;
	private LocalBroadcastManager mBroadcastManager;

	@Override
	protected View inflaterView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.app_index_fragment_forum, null);

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initData() {
		super.initData();
		getSortTemp();
		initbitmap();
	}

	/**
	 * Keeps the empty category list when there is no home result, and always makes a new page map
	 * before the pager is built.
	 */
	private void getSortTemp() {
		HomeResultBean home = mAppcation.getHomeResult();
		if (home != null) {
			forumSort = home.getmForumCategory();
		}
		map = new HashMap<Integer, IGridView>();
		if (home != null && home.getmTemplate() != null) {
			temp = home.getmTemplate().getTemp5();
		}
	}
	@Override
	protected void registerBroadcast() {
		// Listens for the app-local login-change action so that the slide menu is redrawn after a
		// login or logout.
		mBroadcastManager = LocalBroadcastManager.getInstance(mContext);
		IntentFilter inte = new IntentFilter();
		inte.addAction("csl.loginchangstate.broadcast");
		mBroadcastManager.registerReceiver(loginstateReceiver, inte);
	}

	private BroadcastReceiver loginstateReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if ("csl.loginchangstate.broadcast"
					.equals(action)) {
				initSlideMenu();
			}

		};
	};

	
	@Override
	protected void unRegisterBroadcast() {
		mBroadcastManager.unregisterReceiver(loginstateReceiver);
	}
	@Override
	protected void initWidget(View parentView) {
		super.initWidget(parentView);
		// The dialog shown here is closed by dispatchNetResponse once the hot-post reply from
		// initScrollView's request arrives.
		showProgressDialog();
		initTitleBar();
		initViewpager();// viewpager横向滑动的论坛分类
		initListView();// 热门推荐
		initScrollView();
		initSlideMenu();
	}

	private void initTitleBar() {
		TitleBarBuilder builder = TitleBarUtils.showForumTitleBar(mActivity,
				mTitleLay);
		// 左标签按钮
		builder.setOnLeftClickListener(new TitleBarBuilder.OnLeftClickListener() {

			@Override
			public void onClick(View v, Object... obj) {
				// When the user is logged out, isLogined opens the login screen and the drawer
				// stays shut; otherwise the moderator status is fetched again so the menu label
				// stays current.
				if (isLogined()) {
					menuDrawer.toggleMenu();
					queryModeratorThread();
				}
			}
		});
	}

	/**
	 * With the default template the page count is the category count divided by four, rounded up
	 * and capped at two. For example, 7 categories give 1.75, which becomes 2 pages with dots. 3
	 * categories give 1 page and no dots. 9 categories give 3, which is cut to 2. With no
	 * categories the count is 0, so no grid is built.
	 */
	private void initViewpager() {
		int cloumns = 4;
		int pageSize;
		int pageCount = 1;
		if (temp == 2) {
			cloumns = 2;
			pageSize = 6;
			mViewGroup.setVisibility(View.GONE);
		} else {
			pageSize = 4;
			pageCount = (int) Math.ceil(forumSort.size()
					/ SORT_PAGE_SIZE_Four);// 总共页数
			if (pageCount > 2) {
				pageCount = 2;
			}
			mViewGroup.setVisibility(View.VISIBLE);
			if (pageCount <= 1) {
				mViewGroup.setVisibility(View.GONE);
			} else {
				pointIndcation = new PointIndcation(mContext, (LinearLayout) mViewGroup,
						pageCount);
			}
		}
		// Each page gets its own adapter, told its page index and page size so it can pick its
		// slice of forumSort; that adapter also handles clicks on the grid.
		for (int page = 0; page < pageCount; page++) {
			gridViewAdapter = new ForumSortGridViewAdapter(mContext,
					forumSort, page, pageSize, temp);
			IGridView gridview = new IGridView(mContext);
			gridview.setNumColumns(cloumns);
			gridview.setCacheColorHint(android.R.color.transparent); // 列表背景颜色
			// 透明选择器，去掉点击高亮
			gridview.setSelector(new ColorDrawable(0));
			gridview.setAdapter(gridViewAdapter);
			gridview.setOnItemClickListener(gridViewAdapter);
			map.put(page, gridview);
		}
		ForumViewpagerAdapter viewpagerAdapter = new ForumViewpagerAdapter(
				mContext, map);
		mViewPager.setAdapter(viewpagerAdapter);
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				// pointIndcation exists only when more than one page was built, so a single page
				// or template 2 skips the dot update.
				if (pointIndcation != null) {
					pointIndcation.selectPage(position);
				}
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});

	}

	@Override
	public void onStop() {
		super.onStop();
		// The image view is cleared before the bitmap is recycled so it never draws a recycled
		// bitmap; setting the field to null lets onStart decode it again.
		if (forumSlidemenuMainImg != null) {
			forumSlidemenuMainImg.setImageBitmap(null);
			if (slideMemuBgBitmap != null && !slideMemuBgBitmap.isRecycled()) {
				slideMemuBgBitmap.recycle();
				slideMemuBgBitmap = null;
			}
		}
	}

	private Bitmap slideMemuBgBitmap;

	/**
	 * Decodes the menu background sampled to the screen's pixel size, and only when no bitmap is
	 * held, so repeated onStart calls reuse one bitmap until onStop frees it.
	 */
	private void initbitmap() {
		// 背景大小
		if (slideMemuBgBitmap == null) {
			int width = DensityUtils.getDisplayMetrics(mContext).widthPixels;
			int height = DensityUtils.getDisplayMetrics(mContext).heightPixels;
			int resid = R.drawable.cs_forum_slidemenu_bg;
			slideMemuBgBitmap = BitmapUtil.getSampleBitmap(mContext, resid,
					new BitmapParam(width, height));
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		initbitmap();
		// 设置mainImg
		if (forumSlidemenuMainImg != null) {
			forumSlidemenuMainImg.setImageBitmap(slideMemuBgBitmap);
		}
	}

	private void initListView() {
		mForumListAdapter = new ForumListAdapter(mContext, forum_listview,
				forumListItems);
		forum_listview.setAdapter(mForumListAdapter);
		forum_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(mContext, ForumDetailActivity.class);
				// The position is stored before launch because the result arrives later in
				// onActivityResult under the same request code 900.
				mCurrentSelectedPosition = position;
				intent.putExtra("forumId", forumListItems.get(position).getId());
				intent.putExtra("intent.jumptoback", true);
				startActivityForResult(intent,
						900);
			}
		});
	}

	private void initScrollView() {
		// 获取推荐的热帖
		getRecommendForum();
		// Only pulling down from the top refreshes; the pull-up callback below does nothing.
		mPullToRefreshScrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		mScrollView = mPullToRefreshScrollView.getRefreshableView();
		mScrollView.smoothScrollTo(0, 0);
		mPullToRefreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ScrollView> refreshView) {
						// The category pager is rebuilt only when isTempChange reports new
						// categories or a new template, while the hot list is requested on every
						// pull.
						if(isTempChange()){
							initViewpager();
						}
						getRecommendForum();
						mScrollView.smoothScrollTo(0, 0);
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ScrollView> refreshView) {
					}
				});
	}

	/**
	 * A logged-in user gets profile fields and bezel swipe to open the drawer. A logged-out user
	 * gets defaults and no touch opening, so the drawer then opens only through the title bar,
	 * which first checks login.
	 */
	private void initSlideMenu() {
		setSlideMenuStyle();
		mLoginBean = (LoginBean) mUserPreference
				.getObject("APP_USER_KEY");
		if( mLoginBean!=null){
			bitmapManager.display(forum_slidemenu_headimage,mLoginBean.headimage);
			forum_slidemenu_name.setText(mLoginBean.nickname);
			if(mLoginBean.city!=null && !mLoginBean.city.isEmpty()){
				forum_slidemenu_city
					.setText(mLoginBean.city);
			}else{
				forum_slidemenu_city
					.setText(getString(R.string.forum_menu_city_null_str));
			}
			forum_slidemenu_sex.setVisibility(View.VISIBLE);
			// Sex 1 shows the male icon, 2 the female icon, and any other value hides the icon.
			if(mLoginBean.sex == 1){
				forum_slidemenu_sex.setImageResource(R.drawable.cs_forum_detail_man);
			}else if(mLoginBean.sex == 2){
				forum_slidemenu_sex.setImageResource(R.drawable.cs_forum_detail_woman);
			}else{
				forum_slidemenu_sex.setVisibility(View.GONE);
			}
			setMenueInfoText();
			menuDrawer.setTouchMode(MenuDrawer.TOUCH_MODE_BEZEL);
		} else {
			forum_slidemenu_headimage.setImageResource(R.drawable.cs_pub_default_pic);
			forum_slidemenu_name.setText("");
			forum_slidemenu_city.setText(getString(R.string.forum_menu_city_null_str));
			forum_slidemenu_sex.setImageResource(R.drawable.cs_forum_detail_man);
			forum_slidemenu_host_tv.setText(getString(R.string.forum_menu_city_moderator_apply_str));
			menuDrawer.setTouchMode(MenuDrawer.TOUCH_MODE_NONE);
		}
	}

	/**
	 * Status -1 shows the apply label, 0 pending audit, 1 manage, and 2 rejected; any other value
	 * leaves the text as it was. mLoginBean must be non-null here.
	 */
	private void setMenueInfoText() {
		if (mLoginBean.moderator_status == -1) {
			forum_slidemenu_host_tv
					.setText(getString(R.string.forum_menu_city_moderator_apply_str));
		} else if (mLoginBean.moderator_status == 0) {
			forum_slidemenu_host_tv
					.setText(getString(R.string.forum_menu_city_moderator_audit_str));
		} else if (mLoginBean.moderator_status == 1) {
			forum_slidemenu_host_tv
					.setText(getString(R.string.forum_menu_city_moderator_manage_str));
		} else if (mLoginBean.moderator_status == 2) {
			forum_slidemenu_host_tv
					.setText(getString(R.string.forum_menu_city_moderator_apply_fail_str));
		}
	}

	private void setSlideMenuStyle() {
		menuDrawer.setDropShadowSize(0);
	}

	@Override
	protected void widgetClick(View v) {
		switch (v.getId()) {
		case R.id.forum_slidemenu_headimage:
			menuDrawer.closeMenu();
			if (isLogined()) {
				showActivity(MineSelfSettingActivity.class);
			}

			break;
		case R.id.forum_slidemenu_myforum_ll:
			// Here the drawer closes after the delay whether or not the user is logged in, while
			// the other menu entries close it at once and delay only the screen launch.
			if (isLogined()) {
				Intent intent_my = new Intent(mContext,MyForumActivity.class);
				// The "type" extra picks which list MyForumActivity shows: "1" for the user's
				// posts here and "2" for replies below; the collection entry sends none.
				intent_my.putExtra("type", "1");
				startActivity(intent_my);
			}
			new Handler().postDelayed(new Runnable() {
				public void run() {
					menuDrawer.closeMenu();
				}
			}, DELAY_MILLIS);
			break;
		case R.id.forum_slidemenu_myreply_ll:
			menuDrawer.closeMenu();
			if (isLogined()) {
				new Handler().postDelayed(new Runnable() {
					public void run() {
						Intent intent_myReply = new Intent(mContext,MyForumActivity.class);
						intent_myReply.putExtra("type", "2");
						startActivity(intent_myReply);
					}
				}, DELAY_MILLIS);
			}
			break;
		case R.id.forum_slidemenu_mycollection_ll:
			menuDrawer.closeMenu();
			if (isLogined()) {
				new Handler().postDelayed(new Runnable() {
					public void run() {
						Intent intent_myCol = new Intent(mContext,MyForumActivity.class);
						startActivity(intent_myCol);
					}
				}, DELAY_MILLIS);
			}
			break;
		case R.id.forum_slidemenu_host_ll:
			menuDrawer.closeMenu();
			if (isLogined()) {
				Bundle bundle = new Bundle();
				OLog.d("TAG", "dd: "+mLoginBean.moderator_status);
				// Status -1 opens the application form in apply mode. Status 0 only closes the
				// menu. Status 1 opens the moderated category as admin. Status 2 reopens the form
				// with the rejection remark.
				if (mLoginBean.moderator_status == -1) {
					bundle.putBoolean("is_apply", true);
					showActivity(ForumApplyHostActivity.class,bundle);
				} else if (mLoginBean.moderator_status == 0) {
					// 待审核
				} else if (mLoginBean.moderator_status == 1) {
					// 进入版主管理页面
					Intent intent_host = new Intent(mContext,
							ForumSortActivity.class);
					intent_host.putExtra("forumSortId",String.valueOf(mLoginBean.bbs_type_id));
					intent_host.putExtra("isAdmin", 1);
					startActivity(intent_host);
				} else if (mLoginBean.moderator_status == 2) {
					// 驳回
					bundle.putBoolean("is_apply", false);
					bundle.putString("failResult", mLoginBean.moderator_remark);
					showActivity(ForumApplyHostActivity.class,bundle);
				}
			}
			break;
		case R.id.forum_all:
			Intent intent1 = new Intent(mContext, ForumSortListActivity.class);
			// The cast requires the list object held in forumSort to implement Serializable;
			// otherwise it throws ClassCastException.
			intent1.putExtra("forumSortEntity", (Serializable) forumSort);
			startActivity(intent1);
			break;
		case R.id.forum_change_gorup:
			// "Change group" simply asks the server for another set of recommended posts, with the
			// progress dialog shown until the reply.
			showProgressDialog();
			getRecommendForum();
			break;
		case R.id.forum_up:
			mScrollView.smoothScrollTo(0, 0);
			break;
		default:
			break;
		}
	}

	/**
	 * Compares the cached categories by size and then element by element with equals, and compares
	 * the template against temp. It stores whichever value changed, so a second call with the same
	 * data returns false. For example, with temp 1 and a server template of 2, temp becomes 2 and
	 * the call returns true. A template of 0 or less is ignored.
	 */
	private boolean isTempChange() {
		HomeResultBean homeNow = mAppcation.getHomeResult();
		List<AppForumCategoryEntity> forumSortNow = homeNow != null ? homeNow
				.getmForumCategory() : null;
		
		// Like getSortTemp, this method checks getHomeResult() for null. A changed category list
		// replaces forumSort before returning true.
		if (forumSortNow != null) {
			if (forumSortNow.size() != forumSort.size()) {
				forumSort = forumSortNow;
				return true;
			}
			for (int i = 0; i < forumSortNow.size(); i++) {
				if(!forumSortNow.get(i).equals(forumSort.get(i))){
					forumSort = forumSortNow;
					return true;
				}
			}
		}
		int tempNow = -1;
		HomeResultBean home = mAppcation.getHomeResult();
		if (home != null && home.getmTemplate() != null && home.getmTemplate().getTemp5() > 0) {
			tempNow = home.getmTemplate().getTemp5();
		}
		if(tempNow !=-1 && tempNow!=temp){
			temp = tempNow;
			return true;
		}
		return false;
	}

	/**
	 * 判断是否登录，未登录时跳转登录页
	 */
	private boolean isLogined(){
		 // Besides answering the question, this refreshes mLoginBean and opens the login screen
		 // when no user is stored, so callers only need to act on true.
		 mLoginBean = (LoginBean) mUserPreference
				.getObject("APP_USER_KEY");
		if(mLoginBean==null){
			showActivity(LoginActivity.class);
			return false;
		}
		return true;
	}
	private void showActivity(Class<?> dector) {
		Intent intent = new Intent(mContext, dector);
		startActivity(intent);
	}
	private void showActivity(Class<?> dector,Bundle bundle) {
		Intent intent = new Intent(mContext, dector);
		intent.putExtras(bundle);
		startActivity(intent);
	}
	

	@Override
	protected void initDataFromThread() {
		super.initDataFromThread();
	}

	/**
	 * 推荐帖子的请求
	 */
	private void getRecommendForum() {
		ForumRequestHelper.getRecommendForum(this);
	}

	private void queryModeratorThread() {
		// The request is issued on a new thread; it reads mLoginBean.id, which the title-bar click
		// has just set through isLogined.
		new Thread(new Runnable() {
			@Override
			public void run() {
				ForumRequestHelper.applyForumAdminQuery(IndexForumFragment.this,mLoginBean.id);
			}
		}).start();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		//查看详情后返回
		if (requestCode == 900) {
			// Counts come back as strings from the detail screen and are written into the stored
			// post. Then only that post's row is redrawn, matched by its id.
			if (getActivity().RESULT_OK == resultCode) {
				if (data != null) {
					String commentsCount = data.getStringExtra("commentsCount");
					String watchedCount = data.getStringExtra("watchedCount");
					if (mCurrentSelectedPosition > -1) {
						String id = forumListItems.get(
								mCurrentSelectedPosition).getId();
						forumListItems.get(mCurrentSelectedPosition)
								.setClick_count(watchedCount);
						forumListItems.get(mCurrentSelectedPosition)
								.setComment_count(commentsCount);
						mForumListAdapter.updateSingleRow(forum_listview,
								String.valueOf(id));
					}
				}
			}
		}
	}

	@Override
	protected void dispatchNetResponse(String responsecode, int key,
			String data, Object message) {
		switch (key) {
		// A hot-list reply always stops the dialog and the pull-to-refresh spinner, whatever its
		// code.
		case Constant.ResponseConstant.APP_FORUM_HOTBBS_LIST:
			cancelProgressDialog();
			mPullToRefreshScrollView.onRefreshComplete();
			// "500" is the success code for these replies. It replaces the list reference with the
			// received list, which the row click listener then reads. "-2" sends the network
			// broadcast with true. Any other code shows the message as a toast.
			if ("500".equals(responsecode)) {
				if (message != null) {
					forumListItems.clear();
					forumListItems = (List<ForumBean>) message;
					if(forumListItems != null){
						mForumListAdapter.refresh(forumListItems);
					}
				}
				MappingUtils.sendNetBro(mContext, false);
			} else if (responsecode.equals("-2")) {
				MappingUtils.sendNetBro(mContext, true);
			} else {
				if (message != null) {
					ViewInject.toast(message.toString());
				}
			}
			break;
		case Constant.ResponseConstant.APP_FORUM_APPLY_ADMIN_QUERY:
			if ("500".equals(responsecode)) {
				try {
					// The "msg" field holds JSON as a string, so it is parsed a second time to
					// read "status" and "remark". Bad JSON is only printed, and the menu is left
					// unchanged.
					String msg = new JSONObject(data).getString("msg");
					JSONObject msgJson = new JSONObject(msg);
					int status = msgJson.getInt("status");
					if (status == 1) {
						mLoginBean.moderator_type = 1;
					}
					// The new status is saved to preferences so that later isLogined calls read
					// it, and the menu label is updated at once.
					mLoginBean.moderator_status = status;
					mLoginBean.moderator_remark = msgJson.getString("remark");
					mUserPreference.putObject(mLoginBean, "APP_USER_KEY");
					setMenueInfoText();					
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			break;
		default:
			break;
		}
	}

}
