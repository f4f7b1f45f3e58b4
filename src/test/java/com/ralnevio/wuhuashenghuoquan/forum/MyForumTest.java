/*
 * Checks the three "my forum" lists opened from the forum slide menu: collected posts, replies and
 * own posts. The test first publishes a post in the section at position 3, comments on it and
 * collects it, so the post heads all three lists. It then removes the post from the collection and
 * deletes it through the my-posts list, and finally checks that the section no longer lists it.
 * mine and deleteFirst wrap the menu navigation and the long-press deletion, and each waits for
 * the server round trip before returning.
 */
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
import com.ralnevio.wuhuashenghuoquan.view.listview.PullToRefreshList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** My posts, my replies and my collected posts, from the forum's slide menu. */
@RunWith(RobolectricTestRunner.class)
public class MyForumTest {

	@Test
	public void myPostsRepliesAndCollections() throws Exception {
		MainActivity main = TestSupport.startApp("13900000001", "123456");
		View tab = ForumSteps.forumTab(main);
		ForumSortActivity section = ForumSteps.section(main, tab, 3);
		String title = "我的 " + System.nanoTime();
		ForumSteps.publish(section, title, "我发的帖子");
		// The post is found by title because the section may list other posts above it.
		ForumDetailActivity detail = ForumSteps.open(section, ForumSteps.sectionList(section), ForumSteps.rows(ForumSteps.sectionList(section)).indexOf(title));
		detail.findViewById(R.id.forum_detail_no_comment_ll).performClick();
		PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		((EditText) pop.getContentView().findViewById(R.id.forum_detail_comment_et)).setText("自己顶一下");
		pop.getContentView().findViewById(R.id.forum_detail_comment_submit).performClick();
		// Waiting for the comment row makes sure the reply exists before the replies list is
		// opened.
		TestSupport.waitFor(() -> ((ListView) detail.findViewById(R.id.forum_detail_comment_listview)).getAdapter().getCount() == 1);
		detail.findViewById(R.id.forum_detail_collection_ll).performClick();
		TestSupport.waitFor(() -> ForumSteps.text(detail, R.id.forum_detail_collection_tv).equals("已收藏"));

		// collected, then replied to: each list has the post first; a long press removes it from the collection
		MyForumActivity collected = mine(main, tab, R.id.forum_slidemenu_mycollection_ll);
		// Index 0 shows the newest collected post comes first.
		assertEquals(0, ForumSteps.rows(list(collected)).indexOf(title));
		deleteFirst(list(collected));
		assertFalse(ForumSteps.rows(list(collected)).contains(title));
		// The post appears among the replies because of the comment made above, and it is still
		// first there.
		MyForumActivity replies = mine(main, tab, R.id.forum_slidemenu_myreply_ll);
		assertEquals(0, ForumSteps.rows(list(replies)).indexOf(title));

		// my posts: a long press deletes one, and the section no longer lists it
		MyForumActivity posts = mine(main, tab, R.id.forum_slidemenu_myforum_ll);
		assertEquals(0, ForumSteps.rows(list(posts)).indexOf(title));
		deleteFirst(list(posts));
		assertFalse(ForumSteps.rows(list(posts)).contains(title));
		// Switching the section screen to its middle tab loads a list after the deletion, and the
		// test waits until that list has rows.
		section.findViewById(R.id.forum_sort_rb_middle).performClick();
		TestSupport.waitFor(() -> ForumSteps.sectionList(section).getAdapter().getCount() > 0);
		assertFalse(ForumSteps.rows(ForumSteps.sectionList(section)).contains(title));
	}

	/** A long press on the first row and the confirmation: the row goes once the stand-in has deleted it. */
	private static void deleteFirst(ListView list) throws Exception {
		// The count is read before the long press so the wait below can expect exactly one row
		// fewer.
		int count = list.getAdapter().getCount();
		list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(0), 0, 0);
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Waiting for count - 1 ties the removal to this delete; the row leaves the list only
		// after the server reply.
		TestSupport.waitFor(() -> list.getAdapter().getCount() == count - 1);
		assertEquals(list.getContext().getString(R.string.toast_delete_success), ForumSteps.toast());
	}

	/** Opens one of the slide menu's rows of my forum and waits for its list. */
	private static MyForumActivity mine(MainActivity main, View tab, int row) throws Exception {
		// Each call reopens the slide menu, and the idle lets it settle before a row is tapped.
		tab.findViewById(R.id.layout_back).performClick();
		TestSupport.idleFor(1000);
		// The tapped row may log either a mythreadlist or a collectionlist request, so the sum of
		// both is compared; a rise shows this screen's own load was sent, not an earlier screen's.
		int before = ForumSteps.requests("mythreadlist").size() + ForumSteps.requests("collectionlist").size();
		tab.findViewById(row).performClick();
		TestSupport.idleFor(1000);
		MyForumActivity screen = TestSupport.next(main, MyForumActivity.class);
		// A non-empty list is required too, so callers can read row 0 at once.
		TestSupport.waitFor(() -> ForumSteps.requests("mythreadlist").size() + ForumSteps.requests("collectionlist").size() > before
				&& list(screen).getAdapter().getCount() > 0);
		return screen;
	}

	/**
	 * The rows sit in the pull-to-refresh wrapper's inner ListView, not in the wrapper itself.
	 */
	private static ListView list(MyForumActivity screen) {
		return ((PullToRefreshList) screen.findViewById(R.id.my_forum_list_lv)).getRefreshView();
	}
}
