package com.ralnevio.wuhuashenghuoquan.news;

import static com.ralnevio.wuhuashenghuoquan.TestSupport.next;
import static com.ralnevio.wuhuashenghuoquan.TestSupport.startApp;
import static com.ralnevio.wuhuashenghuoquan.TestSupport.waitFor;
import static com.ralnevio.wuhuashenghuoquan.news.NewsAreaSupport.openShortcut;
import static com.ralnevio.wuhuashenghuoquan.news.NewsAreaSupport.rowText;
import static com.ralnevio.wuhuashenghuoquan.news.NewsAreaSupport.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ralnevio.wuhuashenghuoquan.R;
import com.ralnevio.wuhuashenghuoquan.activity.MainActivity;
import com.ralnevio.wuhuashenghuoquan.activity.NewsLocalActivity;
import com.ralnevio.wuhuashenghuoquan.activity.NewsdetailsActivity;
import com.ralnevio.wuhuashenghuoquan.activity.YellowPageDiscussActivity;
import com.ralnevio.wuhuashenghuoquan.view.listview.PullToRefreshList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Local news (list by category with paging, read, comment, collect, share). */
@RunWith(RobolectricTestRunner.class)
public class NewsTest {

	@Test
	public void localNewsListReadCommentCollectShare() throws Exception {
		MainActivity main = startApp("13900000001", "123456");
		NewsLocalActivity news = openShortcut(main, "新闻", NewsLocalActivity.class);
		ListView list = ((PullToRefreshListView) news.findViewById(R.id.info_lv)).getRefreshableView();
		// the first category, newest first, a page of 10 (row 0 of the list is the pull header)
		waitFor(() -> list.getCount() == 11);
		assertEquals("本地新闻", ((TextView) news.findViewById(R.id.select_type_txt)).getText().toString());
		assertEquals("镜湖区老旧小区改造全面启动", rowText(list, 1, R.id.head_title_tv));
		news.onPullUpToRefresh(null);
		waitFor(() -> list.getCount() == 13);
		news.findViewById(R.id.news_hot).performClick();
		waitFor(() -> list.getCount() == 11 && "城东污水处理厂扩建完工".equals(rowText(list, 1, R.id.head_title_tv)));
		news.findViewById(R.id.news_type).performClick();
		PopupWindow types = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		((ListView) types.getContentView().findViewById(R.id.type_list)).performItemClick(null, 1, 0);
		waitFor(() -> list.getCount() == 3 && "夏季用电高峰错峰提示".equals(rowText(list, 1, R.id.head_title_tv)));
		assertEquals("民生服务", ((TextView) news.findViewById(R.id.select_type_txt)).getText().toString());

		// read the second one: its page is loaded after the newsdetail reply
		list.performItemClick(null, 2, 0);
		NewsdetailsActivity detail = next(news, NewsdetailsActivity.class);
		WebView page = detail.findViewById(R.id.news_webView);
		waitFor(() -> String.valueOf(shadowOf(page).getLastLoadedUrl()).endsWith("newsdetail.php?accid=78&newsid=13"));

		// comment: an empty one is refused, a real one is listed, and the page's count goes up by it
		detail.findViewById(R.id.news_detalis_comment).performClick();
		YellowPageDiscussActivity discuss = next(detail, YellowPageDiscussActivity.class);
		ListView comments = ((PullToRefreshList) discuss.findViewById(R.id.disscus_lv)).getRefreshView();
		TextView input = discuss.findViewById(R.id.discuss_input_tv);
		// the user taps the box (Robolectric's activity reports the focus it is given)
		shadowOf(discuss).setCurrentFocus(input);
		input.setText("   ");
		discuss.findViewById(R.id.discuss_commit_tv).performClick();
		assertEquals("评论内容不能为空", toast());
		input.setText("办社保卡方便多了");
		discuss.findViewById(R.id.discuss_commit_tv).performClick();
		waitFor(() -> "评论成功".equals(toast()) && comments.getCount() == 1);
		assertEquals("办社保卡方便多了", rowText(comments, 0, R.id.discuss_item_content));
		discuss.onBackPressed();
		shadowOf(detail).receiveResult(discuss.getIntent(), shadowOf(discuss).getResultCode(),
				shadowOf(discuss).getResultIntent());
		assertEquals("javascript:addCmtCnt(1)", shadowOf(page).getLastLoadedUrl());

		// collect, then a second tap sends nothing
		detail.findViewById(R.id.news_detail_collection_ll).performClick();
		waitFor(() -> "收藏成功".equals(toast()));
		assertEquals("已收藏", ((TextView) detail.findViewById(R.id.news_detail_collection_tv)).getText().toString());
		detail.findViewById(R.id.news_detail_collection_ll).performClick();
		assertEquals("已经收藏过了", toast());

		// share: the system's share panel with the news, and the share statistic
		detail.findViewById(R.id.news_detail_share).performClick();
		Intent chooser = shadowOf(detail).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent shared = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertTrue(shared.getStringExtra(Intent.EXTRA_TEXT).startsWith("社保卡线上补办指南"));

		// read back: the list's row counts the comment, the collection and the share
		news.onPullDownToRefresh(null);
		waitFor(() -> "1".equals(rowText(list, 2, R.id.share_tv)));
		assertEquals("1", rowText(list, 2, R.id.discuss_tv));
		assertEquals("1", rowText(list, 2, R.id.collect_tv));
	}

	/** Pages asked for before the tabs are switched back and forth are not mixed into the list that is shown. */
	@Test
	public void pagesAskedForBeforeATabSwitchAreDropped() throws Exception {
		MainActivity main = startApp("13900000001", "123456");
		NewsLocalActivity news = openShortcut(main, "新闻", NewsLocalActivity.class);
		ListView list = ((PullToRefreshListView) news.findViewById(R.id.info_lv)).getRefreshableView();
		waitFor(() -> list.getCount() == 11);
		news.onPullUpToRefresh(null);
		news.findViewById(R.id.news_hot).performClick();
		news.findViewById(R.id.news_new).performClick();
		waitFor(() -> list.getCount() == 11 && "镜湖区老旧小区改造全面启动".equals(rowText(list, 1, R.id.head_title_tv)));
		long settled = System.currentTimeMillis() + 1500;
		waitFor(() -> System.currentTimeMillis() > settled);
		assertEquals(11, list.getCount());
	}
}
