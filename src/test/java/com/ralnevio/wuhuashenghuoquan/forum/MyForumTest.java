package com.ralnevio.wuhuashenghuoquan.forum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.ralnevio.wuhuashenghuoquan.R;
import com.ralnevio.wuhuashenghuoquan.TestSupport;
import com.ralnevio.wuhuashenghuoquan.activity.ForumDetailActivity;
import com.ralnevio.wuhuashenghuoquan.activity.ForumSortActivity;
import com.ralnevio.wuhuashenghuoquan.activity.MainActivity;
import com.ralnevio.wuhuashenghuoquan.activity.MyForumActivity;
import com.ralnevio.wuhuashenghuoquan.view.EmptyLayout;
import com.ralnevio.wuhuashenghuoquan.view.listview.PullToRefreshList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** Job 5: my posts, my replies and my collected posts, from the forum's slide menu. */
@RunWith(RobolectricTestRunner.class)
public class MyForumTest {

	@Test
	public void myPostsRepliesAndCollections() throws Exception {
		MainActivity main = TestSupport.startApp("13900000001", "123456");
		View tab = ForumSteps.forumTab(main);
		ForumSortActivity section = ForumSteps.section(main, tab, 3);
		String title = "我的 " + System.nanoTime();
		ForumSteps.publish(section, title, "我发的帖子");
		ForumDetailActivity detail = ForumSteps.open(section, ForumSteps.sectionList(section), ForumSteps.rows(ForumSteps.sectionList(section)).indexOf(title));
		detail.findViewById(R.id.forum_detail_no_comment_ll).performClick();
		PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		((EditText) pop.getContentView().findViewById(R.id.forum_detail_comment_et)).setText("自己顶一下");
		pop.getContentView().findViewById(R.id.forum_detail_comment_submit).performClick();
		TestSupport.waitFor(() -> ((ListView) detail.findViewById(R.id.forum_detail_comment_listview)).getAdapter().getCount() == 1);
		detail.findViewById(R.id.forum_detail_collection_ll).performClick();
		TestSupport.waitFor(() -> ForumSteps.text(detail, R.id.forum_detail_collection_tv).equals("已收藏"));

		// collected, then replied to: each list has the post first
		MyForumActivity collected = mine(main, tab, R.id.forum_slidemenu_mycollection_ll);
		assertEquals(0, ForumSteps.rows(list(collected)).indexOf(title));
		MyForumActivity replies = mine(main, tab, R.id.forum_slidemenu_myreply_ll);
		assertEquals(0, ForumSteps.rows(list(replies)).indexOf(title));

		// my posts: a long press deletes one, and it leaves the section and the collections too
		MyForumActivity posts = mine(main, tab, R.id.forum_slidemenu_myforum_ll);
		ListView mine = list(posts);
		assertEquals(0, ForumSteps.rows(mine).indexOf(title));
		int count = mine.getAdapter().getCount();
		mine.getOnItemLongClickListener().onItemLongClick(mine, mine.getChildAt(0), 0, 0);
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		TestSupport.waitFor(() -> mine.getAdapter().getCount() == count - 1);
		assertEquals(posts.getString(R.string.toast_delete_success), ForumSteps.toast());
		assertFalse(ForumSteps.rows(mine).contains(title));
		assertFalse(ForumSteps.rows(list(mine(main, tab, R.id.forum_slidemenu_mycollection_ll))).contains(title));
	}

	/** Opens one of the slide menu's rows of my forum and waits for its list (or its "nothing here"). */
	private static MyForumActivity mine(MainActivity main, View tab, int row) throws Exception {
		tab.findViewById(R.id.layout_back).performClick();
		TestSupport.idleFor(1000);
		int before = ForumSteps.requests("mythreadlist").size() + ForumSteps.requests("collectionlist").size();
		tab.findViewById(row).performClick();
		TestSupport.idleFor(1000);
		MyForumActivity screen = TestSupport.next(main, MyForumActivity.class);
		TestSupport.waitFor(() -> ForumSteps.requests("mythreadlist").size() + ForumSteps.requests("collectionlist").size() > before
				&& (list(screen).getAdapter().getCount() > 0
						|| ((EmptyLayout) screen.findViewById(R.id.empty_layout)).getErrorState() == EmptyLayout.NODATA));
		return screen;
	}

	private static ListView list(MyForumActivity screen) {
		return ((PullToRefreshList) screen.findViewById(R.id.my_forum_list_lv)).getRefreshView();
	}
}
