/*
 * Shows a paged, pull-to-refresh list of 晒单 posts for the one product whose id arrives in the
 * intent extra KEY_PROID. initData reads that id before initWidget sends the first request. Every
 * page request goes through getEndListDatas, and its reply lands in dispatchNetResponse, which
 * replaces or extends the shared oneEndList and turns load-more on or off. Tapping a row opens the
 * detail screen with that row's bean. The adapter sends its two per-row button clicks back to
 * widgetClick, and the clicked view's tag carries the row's bean.
 */
package com.ralnevio.wuhuashenghuoquan.activity.oneshopping;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.ralnevio.wuhuashenghuoquan.R;
import com.ralnevio.wuhuashenghuoquan.adapter.OneShoppingCommentListAdater;
import com.ralnevio.wuhuashenghuoquan.base.BaseActivity;
import com.ralnevio.wuhuashenghuoquan.config.Constant;
import com.ralnevio.wuhuashenghuoquan.core.ui.BindView;
import com.ralnevio.wuhuashenghuoquan.core.ui.ViewInject;
import com.ralnevio.wuhuashenghuoquan.data.LoginBean;
import com.ralnevio.wuhuashenghuoquan.data.helper.OneShoppingRequestHelper;
import com.ralnevio.wuhuashenghuoquan.data.oneshopping.OneShoppingCommentBean;
import com.ralnevio.wuhuashenghuoquan.utils.ShareUrlUtils;
import com.ralnevio.wuhuashenghuoquan.utils.ShareUtils;
import com.ralnevio.wuhuashenghuoquan.utils.TitleBarUtils;
import com.ralnevio.wuhuashenghuoquan.view.EmptyLayout;
import com.ralnevio.wuhuashenghuoquan.view.listview.PullToRefreshBase;
import com.ralnevio.wuhuashenghuoquan.view.listview.PullToRefreshList;

import java.util.ArrayList;
import java.util.List;

/**
 *一元购参与晒单列表
 * 
 */
public class OneShoppingCommentActivity extends BaseActivity{
	/**
	 * Intent extra key for the product id sent with every list request; proId stays null when
	 * callers omit it.
	 */
	public static final String KEY_PROID="KEY_PROID";
	@BindView(id = R.id.one_shopping_comment_listview)
	private PullToRefreshList mPullToRefreshList;
	
	@BindView(id = R.id.emptylayout)
	private EmptyLayout emptylayout;
	
	private List<OneShoppingCommentBean> oneEndList;
	
	private OneShoppingCommentListAdater oneEndListAdater;
	
	private ListView mListView;
	
	/**
	 * Zero-based page index sent with each request; a pull-down resets it to 0, and it only moves
	 * forward after a full page of 10 rows arrives.
	 */
	private int page=0;
	
	private String proId;
	
	@Override
	public void setRootView() {
		setContentView(R.layout.one_shopping_comment_activity);
	}
	
	@Override
	public void initData() {
		super.initData();
		proId=getIntent().getStringExtra(KEY_PROID);
		
	}

	@Override
	public void initWidget() {
		initTitleBar();
		initViews();
	}
	
	private void initTitleBar() {
		TitleBarUtils.showOneShoppingCommentTitleBar(mActivity);
	}

	private void initViews() {
		// The request goes out before the list and adapter below exist. dispatchNetResponse uses
		// both, so the reply must not be delivered until initViews has returned.
		showProgressDialog();
		getEndListDatas();
		mListView=mPullToRefreshList.getRefreshView();
		oneEndList=new ArrayList<OneShoppingCommentBean>();
		oneEndListAdater=new OneShoppingCommentListAdater(mListView, oneEndList);
		// Passes this activity as the adapter's click listener, so the share and product buttons
		// inside each row reach widgetClick.
		oneEndListAdater.setClicklistener(this);
		mListView.setAdapter(oneEndListAdater);
		mPullToRefreshList.setPullRefreshEnabled(true);
		mPullToRefreshList.setPullLoadEnabled(true);
		mPullToRefreshList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// With page back at 0, the next reply clears oneEndList before adding rows, so a
				// pull-down replaces the list instead of appending duplicates.
				page=0;
				getEndListDatas();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				getEndListDatas();
			}
		});
		
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				OneShoppingCommentBean obj=oneEndList.get(position);
				Intent intent=new Intent(mContext,OneShoppingCommentDetailActivity.class);
				intent.putExtra(OneShoppingCommentDetailActivity.KEY_OBJ,obj);
				startActivity(intent);
			}
		});
	}
	
	/**
	 * Builds the share from the bean: the title reads like "(第5期)name的晒单", the image is the first
	 * thumbnail or null, and userId stays null when no LoginBean is stored under APP_USER_KEY.
	 */
	private void share(OneShoppingCommentBean detailBean){
		String shareImgUrl=null;
		List<String> imglist=detailBean.getThb_pictures();
		if(imglist!=null&&!imglist.isEmpty()){
			shareImgUrl=imglist.get(0);
		}

		String userId=null;
		LoginBean mLoginBean=(LoginBean) mUserPreference.getObject("APP_USER_KEY");
		if(mLoginBean!=null){
			userId=mLoginBean.id;
		}
		String shareUrl=ShareUrlUtils.getOneShopCommentShareUrl(detailBean.getId(), userId);
		ShareUtils.getInstance().showImgShare(this, "(第"+detailBean.getTerm_no()+"期)"+detailBean.getProd_name()+"的晒单", detailBean.getContent(), shareImgUrl,10 , userId, detailBean.getProd_id(), shareUrl);
	}
	
	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
		case R.id.oneshop_comment_bottom_share:
			// Relies on the adapter having stored the row's bean as the clicked button's tag.
			share((OneShoppingCommentBean)v.getTag());
			break;
		case R.id.oneshop_comment_bottom_sq:
			OneShoppingCommentBean selObj=(OneShoppingCommentBean)v.getTag();
			Intent intent=new Intent(this,OneShoppingDetailActivity.class);
			intent.putExtra("id", selObj.getProd_id());
			// Opens the product screen with the term id passed as the string "0" and not taken
			// from the bean.
			intent.putExtra("term_id", "0");
			startActivity(intent);
			break;
		default:
			break;
		}
	}
	
	/** 初始化视图 */
	private void initEndListLayout() {
		// With no rows, the list is hidden and the empty layout switches to its NODATA state.
		if (oneEndList != null && oneEndList.size() > 0) {
			mPullToRefreshList.setVisibility(View.VISIBLE);
			emptylayout.setVisibility(View.GONE);
		} else {
			mPullToRefreshList.setVisibility(View.GONE);
			emptylayout.setErrorType(EmptyLayout.NODATA);
		}
	}
	
	protected void getEndListDatas() {
		OneShoppingRequestHelper.getOneShoppingCmtList(this, proId, page);
	}
	
	@Override
	protected void dispatchNetResponse(String responsecode, int key, String json, Object object) {
		// Every reply stops the progress dialog and both refresh indicators, then re-enables
		// load-more, so a failed page can be retried by pulling up again.
		cancelProgressDialog();
		mPullToRefreshList.onPullUpRefreshComplete();
		mPullToRefreshList.onPullDownRefreshComplete();
		mPullToRefreshList.setPullLoadEnabled(true);
		switch (key) {
		case Constant.ResponseConstant.ONE_SHOPPGIN_CMT_LIST:
			// "500" is the only code handled as success here; any other code shows the reply
			// object's text as a toast if there is one.
			if ("500".equals(responsecode)) {
				if (object != null) {
					List<OneShoppingCommentBean> endBeans = (List<OneShoppingCommentBean>) object;
					if(page==0){
						oneEndList.clear();
					}
					if (endBeans.size() > 0) {
						oneEndList.addAll(endBeans);
						// Example: page 0 returns 10 rows, so page becomes 1 and the next pull-up
						// asks for page 1; if that returns 7 rows, page stays at 1 and load-more
						// is turned off.
						if(endBeans.size()>=10){
							page++;
						}else{
							mPullToRefreshList.setPullLoadEnabled(false);
						}
					} else {
						mPullToRefreshList.setPullLoadEnabled(false);
						ViewInject.toast(getString(R.string.has_no_more));
					}
				}
				// Runs even when object is null, so the adapter and the empty or list visibility
				// still match whatever oneEndList holds.
				oneEndListAdater.refresh(oneEndList);
				initEndListLayout();
			}else{
				if(object!=null){
					ViewInject.toast(object.toString());
				}
			}
			break;
		default:
			break;
		}
	}
}
