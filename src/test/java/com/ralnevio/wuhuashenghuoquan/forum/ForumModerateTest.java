/*
 * Drives the app under Robolectric through the moderator flows, using ForumSteps and TestSupport
 * to tap views, wait on screen state and read the stub server's request log. applyToModerate opens
 * the slide menu and checks that the application form refuses a missing name, then a missing
 * section, without sending anything. Only after that does it pick a section and send the
 * application. moderateSection publishes its own post so it has a known row, then recommends it,
 * adds it to the digest, deletes a comment on it and deletes the post, waiting after each tap
 * until the screen shows the server's reply.
 */
package com.ralnevio.wuhuashenghuoquan.forum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.ralnevio.wuhuashenghuoquan.R;
import com.ralnevio.wuhuashenghuoquan.TestSupport;
import com.ralnevio.wuhuashenghuoquan.activity.ForumApplyHostActivity;
import com.ralnevio.wuhuashenghuoquan.activity.ForumDetailActivity;
import com.ralnevio.wuhuashenghuoquan.activity.ForumSortActivity;
import com.ralnevio.wuhuashenghuoquan.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** Applying to moderate a section; moderating one (recommend, digest, delete posts and comments). */
@RunWith(RobolectricTestRunner.class)
public class ForumModerateTest {

	/** Also: the form starts with the user's stored phone number (it was filled only when blank). */
	@Test
	public void applyToModerate() throws Exception {
		// The account used here is the one that can still apply; moderateSection logs in with a
		// different account, whose slide menu offers section management instead.
		MainActivity main = TestSupport.startApp("13900000001", "123456");
		View tab = ForumSteps.forumTab(main);
		tab.findViewById(R.id.layout_back).performClick();
		// The trailing comma in "userid=1," keeps this from matching a longer id such as
		// userid=12, so only this user's moderator query counts.
		TestSupport.waitFor(() -> ForumSteps.requests("moderatorquery").stream().anyMatch(l -> l.contains("userid=1,")));
		// Before any application the slide-menu row shows the apply label; the last assertion
		// checks that it changes.
		assertEquals("申请版主", ForumSteps.text(tab, R.id.forum_slidemenu_host_tv));
		tab.findViewById(R.id.forum_slidemenu_host_ll).performClick();
		ForumApplyHostActivity apply = TestSupport.next(main, ForumApplyHostActivity.class);
		// The phone field arrives filled with the login number, so the user need not type it.
		assertEquals("13900000001", ForumSteps.text(apply, R.id.forum_apply_host_tel));

		// The request count is taken before the refused submits, so comparing against it
		// afterwards proves they sent nothing.
		int sent = ForumSteps.requests("moderatorrequest").size();
		ForumSteps.right(apply);
		assertEquals(apply.getString(R.string.toast_forum_apply_name_null), ForumSteps.toast());
		((EditText) apply.findViewById(R.id.forum_apply_host_name)).setText("王小明");
		ForumSteps.right(apply);
		assertEquals(apply.getString(R.string.toast_forum_apply_category_null), ForumSteps.toast());
		// Both refusals were decided on the device: the log still holds the same number of
		// moderator requests.
		assertEquals(sent, ForumSteps.requests("moderatorrequest").size());

		apply.findViewById(R.id.forum_apply_host_choose_type).performClick();
		// The section chooser is a PopupWindow, so it is reached through the application shadow's
		// latest popup and not through the activity's views.
		PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		GridView sections = pop.getContentView().findViewById(R.id.forum_publish_choose_sort_pop_gv);
		// Lets the grid fill in before its child is read; getChildAt only returns views that have
		// already been laid out.
		TestSupport.idleFor(500);
		// Position 2 is the third section; the sent request carries type_id=3, so the list
		// positions count from 0 and the section ids count from 1.
		sections.performItemClick(sections.getChildAt(2), 2, 2);
		assertEquals("亲子育儿", ForumSteps.text(apply, R.id.forum_apply_host_type));
		((EditText) apply.findViewById(R.id.forum_apply_host_msg)).setText("愿意为大家服务");
		ForumSteps.right(apply);
		// A successful submit finishes the form, which is the signal that the server reply has
		// arrived.
		TestSupport.waitFor(apply::isFinishing);
		assertEquals(apply.getString(R.string.toast_forum_apply_response_success), ForumSteps.toast());
		// Index sent is the first entry logged after the earlier count, that is, the request this
		// submit made.
		String request = ForumSteps.requests("moderatorrequest").get(sent);
		// The request is passed as the failure message so a mismatch shows the whole logged line.
		assertTrue(request, request.contains("type_id=3,") && request.contains("telephone=13900000001,"));
		// After the reply the slide-menu row switches to the pending-review label.
		assertEquals("版主申请审核中", ForumSteps.text(tab, R.id.forum_slidemenu_host_tv));
	}

	@Test
	public void moderateSection() throws Exception {
		// Position 0 must be this account's moderated section, because the admin screen opened
		// later is expected to list the post published here.
		MainActivity main = TestSupport.startApp("13900000002", "654321");
		View tab = ForumSteps.forumTab(main);
		ForumSortActivity section = ForumSteps.section(main, tab, 0);
		// System.nanoTime makes the title differ from posts left in the server log by earlier
		// runs.
		String title = "管理 " + System.nanoTime();
		ForumSteps.publish(section, title, "待管理的帖子");

		// the moderator's own section, from the slide menu
		tab.findViewById(R.id.layout_back).performClick();

		// The slide-menu label only turns into the management label once the moderator query reply
		// is handled, so tapping earlier would open the wrong screen.
		TestSupport.waitFor(() -> ForumSteps.text(tab, R.id.forum_slidemenu_host_tv).equals("版块管理"));
		tab.findViewById(R.id.forum_slidemenu_host_ll).performClick();
		// The menu row opens the same section activity class, here in its management mode.
		ForumSortActivity admin = TestSupport.next(main, ForumSortActivity.class);
		TestSupport.waitFor(() -> ForumSteps.rows(ForumSteps.sectionList(admin)).contains(title));
		// In management mode the title bar's right text reads as the management-record label and
		// not as the publish action.
		assertEquals("管理记录", ForumSteps.text(admin, R.id.rtv));

		// Recommending shows the top tag and flips the button to its cancel label.
		adminAction(admin, title, R.id.forum_item_admin_recommend);
		// row() rebuilds the view from the adapter on every poll, so it reflects current data and
		// not a stale view.
		TestSupport.waitFor(() -> row(admin, title).findViewById(R.id.forum_item_top_tag).getVisibility() == View.VISIBLE);
		assertEquals(admin.getString(R.string.toast_forum_recommend_success), ForumSteps.toast());
		assertEquals("取消推荐", ForumSteps.text(row(admin, title), R.id.forum_item_admin_recommend));
		// Adding to the digest works the same way as recommending, with the digest tag as the sign
		// of success.
		adminAction(admin, title, R.id.forum_item_admin_digest);
		TestSupport.waitFor(() -> row(admin, title).findViewById(R.id.forum_item_digest_tag).getVisibility() == View.VISIBLE);
		assertEquals(admin.getString(R.string.toast_forum_add_digest_success), ForumSteps.toast());

		// a comment on it, deleted as the moderator deletes (admindeletethread, type 2)
		ListView list = ForumSteps.sectionList(admin);
		// The post may not be first in the moderator's list, so its row is located by title.
		ForumDetailActivity detail = ForumSteps.open(admin, list, ForumSteps.rows(list).indexOf(title));
		// With no comments yet, the empty-comments area opens the comment popup.
		detail.findViewById(R.id.forum_detail_no_comment_ll).performClick();
		PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		((EditText) pop.getContentView().findViewById(R.id.forum_detail_comment_et)).setText("灌水");
		pop.getContentView().findViewById(R.id.forum_detail_comment_submit).performClick();
		ListView comments = detail.findViewById(R.id.forum_detail_comment_listview);
		TestSupport.waitFor(() -> comments.getAdapter().getCount() == 1);
		// The long-click listener is called directly rather than simulating a press on the comment
		// row.
		comments.getOnItemLongClickListener().onItemLongClick(comments, comments.getChildAt(0), 0, 0);
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		TestSupport.waitFor(() -> comments.getAdapter().getCount() == 0);
		// A comment deleted by a moderator goes through admindeletethread with type=2; the comma
		// stops a match on longer type values.
		assertTrue(ForumSteps.requests("admindeletethread").stream().anyMatch(l -> l.contains("type=2,")));

		// the post itself, deleted after the confirmation
		adminAction(admin, title, R.id.forum_item_admin_delete);
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// sectionList is fetched again on every poll because the list shown may be replaced after
		// the delete.
		TestSupport.waitFor(() -> !ForumSteps.rows(ForumSteps.sectionList(admin)).contains(title));
		assertEquals(admin.getString(R.string.toast_delete_success), ForumSteps.toast());
		// Other posts remain, so the delete took one row and did not empty the list.
		assertFalse(ForumSteps.rows(ForumSteps.sectionList(admin)).isEmpty());
	}

	/**
	 * Callers pass a title the list currently shows; for any other title indexOf gives -1.
	 */
	private static View row(ForumSortActivity admin, String title) {
		ListView list = ForumSteps.sectionList(admin);
		// The row comes from getView with no convertView, so it is a fresh view bound to the
		// current data and is not attached to the list.
		return list.getAdapter().getView(ForumSteps.rows(list).indexOf(title), null, list);
	}

	/**
	 * The click reaches whatever listener the adapter set on the button inside the fresh row.
	 */
	private static void adminAction(ForumSortActivity admin, String title, int action) {
		row(admin, title).findViewById(action).performClick();
	}
}
