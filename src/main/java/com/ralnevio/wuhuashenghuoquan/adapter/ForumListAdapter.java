/*
 * Binds forum post rows: author, relative time, title, top and digest tags, counts, head image and
 * the first picture if any. With admin mode on and a Handler given, each row also shows recommend,
 * digest and delete actions for the logged-in user. config first queues a message carrying
 * cfg_type*10+cfg_flag on that Handler and then starts the request, which reports to the same
 * Handler. Delete asks for confirmation first. updateSingleRow redraws one visible row by id
 * without refreshing the whole list.
 */
package com.ralnevio.wuhuashenghuoquan.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ralnevio.wuhuashenghuoquan.R;
import com.ralnevio.wuhuashenghuoquan.base.BaseApplication;
import com.ralnevio.wuhuashenghuoquan.callback.DialogCallBack;
import com.ralnevio.wuhuashenghuoquan.config.Constant;
import com.ralnevio.wuhuashenghuoquan.core.manager.BitmapManager;
import com.ralnevio.wuhuashenghuoquan.core.utils.Utils;
import com.ralnevio.wuhuashenghuoquan.core.widget.AdapterHolder;
import com.ralnevio.wuhuashenghuoquan.core.widget.OAdapter;
import com.ralnevio.wuhuashenghuoquan.data.LoginBean;
import com.ralnevio.wuhuashenghuoquan.data.forum.ForumBean;
import com.ralnevio.wuhuashenghuoquan.data.helper.ForumRequestHelper;
import com.ralnevio.wuhuashenghuoquan.utils.DateUtils;
import com.ralnevio.wuhuashenghuoquan.utils.DialogUtils;
import com.ralnevio.wuhuashenghuoquan.utils.RelativeDateFormat;

import java.util.Date;
import java.util.List;

/**
 * 论坛帖子列表。版主模式下每行多出推荐、加精、删除，请求结果回到传入的 Handler
 * （262162 先告知操作类型：推荐 10/11，加精 20/21，即 cfg_type*10+cfg_flag）。
 */
public class ForumListAdapter extends OAdapter<ForumBean> {

	/**
	 * Only with a non-null handler too do the admin actions appear; see convert.
	 */
	private boolean isAdmin;
	private Handler mHandler;
	private BitmapManager bitmapManager = new BitmapManager();

	public ForumListAdapter(Context context, AbsListView view, List<ForumBean> datas) {
		// The plain constructor turns admin mode off, so no handler is needed.
		this(context, view, datas, false, null);
	}

	public ForumListAdapter(Context context, AbsListView view, List<ForumBean> datas, boolean isAdmin, Handler handler) {
		super(view, datas, R.layout.csl_forum_list_item);
		mCxt = context;
		this.isAdmin = isAdmin;
		this.mHandler = handler;
	}

	@Override
	public void convert(AdapterHolder helper, final ForumBean item, boolean isScrolling) {
		ImageView head = helper.getView(R.id.forum_item_headimage);
		TextView nickname = helper.getView(R.id.forum_item_nickname);
		TextView time = helper.getView(R.id.forum_item_time);
		TextView title = helper.getView(R.id.forum_item_title);
		TextView topTag = helper.getView(R.id.forum_item_top_tag);
		TextView digestTag = helper.getView(R.id.forum_item_digest_tag);
		ImageView img = helper.getView(R.id.forum_item_img);
		TextView clickCount = helper.getView(R.id.forum_item_click_count);
		TextView commentCount = helper.getView(R.id.forum_item_comment_count);
		LinearLayout adminLay = helper.getView(R.id.forum_item_admin_ll);

		nickname.setText(Utils.MobileNumFormat(item.getNickname()));
		Date date = DateUtils.StringToDate(item.getCreation_time(), "yyyy-MM-dd HH:mm:ss");
		time.setText(date == null ? "" : RelativeDateFormat.format2(date));
		title.setText(item.getTitle());
		// Only the value 1 shows a tag; any other value hides it.
		topTag.setVisibility(item.getIs_top() == 1 ? View.VISIBLE : View.GONE);
		digestTag.setVisibility(item.getIs_digest() == 1 ? View.VISIBLE : View.GONE);
		clickCount.setText(item.getClick_count());
		commentCount.setText(item.getComment_count());

		// While scrolling the head goes through displayCacheOrDefult with the default picture;
		// when not scrolling it goes through display.
		if (isScrolling) {
			bitmapManager.displayCacheOrDefult(head, item.getHeadimage(), R.drawable.cs_pub_default_pic);
		} else {
			bitmapManager.display(head, item.getHeadimage());
		}
		// 有图时显示第一张缩略图
		if (item.getImages() != null && !item.getImages().isEmpty()) {
			img.setVisibility(View.VISIBLE);
			bitmapManager.displayCacheOrDefult(img, item.getImages().get(0), R.drawable.cs_pub_default_pic);
		} else {
			img.setVisibility(View.GONE);
		}

		// Both are needed because every admin request reports its result to mHandler.
		if (isAdmin && mHandler != null) {
			adminLay.setVisibility(View.VISIBLE);
			initAdminView(helper, item);
		} else {
			adminLay.setVisibility(View.GONE);
		}
	}

	private void initAdminView(AdapterHolder helper, final ForumBean item) {
		TextView recommend = helper.getView(R.id.forum_item_admin_recommend);
		TextView digest = helper.getView(R.id.forum_item_admin_digest);
		TextView delete = helper.getView(R.id.forum_item_admin_delete);
		// These flags are captured when the row is bound, so a tap toggles from the state shown: a
		// top post asks for flag 0, a normal one for flag 1.
		final boolean isTop = item.getIs_top() == 1;
		final boolean isDigest = item.getIs_digest() == 1;
		recommend.setText(isTop ? R.string.forum_admin_cancel_recommend : R.string.forum_admin_recommend);
		digest.setText(isDigest ? R.string.forum_admin_cancel_digest : R.string.forum_admin_digest);
		recommend.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				config(item, 1, isTop ? 0 : 1);
			}
		});
		digest.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				config(item, 2, isDigest ? 0 : 1);
			}
		});
		delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Deletion only goes ahead after the confirm dialog calls back.
				DialogUtils.ComfirmDialog.showMyForumDeleteDialog(mCxt, new DialogCallBack() {
					@Override
					public void onCallBack() {
						// If no user is logged in the confirmed delete does nothing.
						LoginBean user = getLoginBean();
						if (user != null) {
							// type 1：删除帖子（2 为删除评论）
							ForumRequestHelper.forumAdminDelete(mCxt, item.getId(), user.id, 1, mHandler);
						}
					}
				});
			}
		});
	}

	/**
	 * 推荐（cfg_type 1）或加精（cfg_type 2），cfg_flag 1 设置、0 取消
	 */
	private void config(ForumBean item, int cfgType, int cfgFlag) {
		// Not logged in means no message and no request.
		LoginBean user = getLoginBean();
		if (user == null) {
			return;
		}
		// Queued before the request starts, so on the same Handler the handler learns the
		// operation ahead of the response; cancelling digest, for example, sends 2*10+0 = 20.
		mHandler.sendMessage(mHandler.obtainMessage(Constant.ResponseConstant.APP_FORUM_ADMIN_CONFIG_MSG, cfgType * 10 + cfgFlag));
		ForumRequestHelper.forumAdminConfig(mCxt, item.getId(), user.id, cfgType, cfgFlag, mHandler);
	}

	private LoginBean getLoginBean() {
		// Reads the stored login under APP_USER_KEY; null means nobody is logged in.
		return (LoginBean) BaseApplication.getApp().getUserPreferenceHelper(mCxt).getObject("APP_USER_KEY");
	}

	/**
	 * 只重绘 id 对应的那一行（若可见）
	 */
	public void updateSingleRow(ListView listView, String id) {
		// Child views start at the first visible position, which counts headers; with first
		// visible 5 and one header, child 2 is adapter row 5-1+2 = 6.
		int first = listView.getFirstVisiblePosition() - listView.getHeaderViewsCount();
		for (int i = 0; i < listView.getChildCount(); i++) {
			int position = first + i;
			// Positions outside the data, such as header or footer children, are skipped, as is a
			// null id.
			if (position >= 0 && position < getCount() && id != null && id.equals(getItem(position).getId())) {
				// Rebinds the row's existing child view in place instead of redrawing the whole
				// list.
				getView(position, listView.getChildAt(i), listView);
			}
		}
	}
}
