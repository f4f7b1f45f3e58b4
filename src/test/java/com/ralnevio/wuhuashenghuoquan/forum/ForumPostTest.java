/*
 * Takes one post through being read, commented on, collected, shared and reported as a single
 * signed-in user, in that order. Each step reuses the detail screen and the post id that earlier
 * steps produced. The post is published fresh into the section at position 4 so it heads that
 * section's list, and its id is read from the top item. Server effects are checked by searching
 * the stub server's request log for that id, always ending the match with a comma so that longer
 * ids do not match.
 */
package com.ralnevio.wuhuashenghuoquan.forum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.ralnevio.wuhuashenghuoquan.R;
import com.ralnevio.wuhuashenghuoquan.TestSupport;
import com.ralnevio.wuhuashenghuoquan.activity.ForumDetailActivity;
import com.ralnevio.wuhuashenghuoquan.activity.ForumSortActivity;
import com.ralnevio.wuhuashenghuoquan.activity.MainActivity;
import com.ralnevio.wuhuashenghuoquan.activity.ReportActivity;
import com.ralnevio.wuhuashenghuoquan.data.forum.ForumBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** A post, read, commented on (and the comment deleted), collected, shared and reported. */
@RunWith(RobolectricTestRunner.class)
public class ForumPostTest {

	@Test
	public void readCommentCollectShareReport() throws Exception {
		MainActivity main = TestSupport.startApp("13900000001", "123456");
		ForumSortActivity section = ForumSteps.section(main, ForumSteps.forumTab(main), 4);
		// The nanoTime suffix keeps this title apart from posts made in earlier runs.
		String title = "读帖 " + System.nanoTime();
		ForumSteps.publish(section, title, "正文内容");
		// The fresh post sits at index 0, and its ForumBean id is what the logged requests carry.
		String id = ((ForumBean) ForumSteps.sectionList(section).getAdapter().getItem(0)).getId();

		ForumDetailActivity detail = ForumSteps.open(section, ForumSteps.sectionList(section), 0);
		assertEquals(title, ForumSteps.text(detail, R.id.forum_detail_title));
		assertEquals("正文内容", ForumSteps.text(detail, R.id.forum_detail_content));
		// The "from" field names the section at position 4 where the post was published.
		assertEquals("情感天地", ForumSteps.text(detail, R.id.forum_detail_from));
		assertEquals("芜湖小王", ForumSteps.text(detail, R.id.forum_detail_name));
		// The view count reads 1 because this open is the post's first view.
		assertEquals("1", ForumSteps.text(detail, R.id.forum_detail_scan_count));

		// comment: an empty one is refused without a request; a sent one is listed, then deleted by its author
		detail.findViewById(R.id.forum_detail_no_comment_ll).performClick();
		// The comment box lives in the latest PopupWindow, not in the detail activity's own views.
		PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		View submit = pop.getContentView().findViewById(R.id.forum_detail_comment_submit);
		// The count is taken before the empty submit so the assertion below shows no request was
		// sent.
		int sent = ForumSteps.requests("submitcomments").size();
		submit.performClick();
		assertEquals(detail.getString(R.string.toast_forum_detail_comment_null), ForumSteps.toast());
		assertEquals(sent, ForumSteps.requests("submitcomments").size());
		((EditText) pop.getContentView().findViewById(R.id.forum_detail_comment_et)).setText("沙发");
		submit.performClick();
		ListView comments = detail.findViewById(R.id.forum_detail_comment_listview);
		TestSupport.waitFor(() -> comments.getAdapter().getCount() == 1);
		assertEquals(detail.getString(R.string.toast_comment_success), ForumSteps.toast());
		// The detail's comment counter follows the list: one comment gives 1.
		assertEquals("1", ForumSteps.text(detail, R.id.forum_detail_comment_count));
		// A long press on the user's own comment offers deletion; the dialog's positive button
		// confirms it.
		comments.getOnItemLongClickListener().onItemLongClick(comments, comments.getChildAt(0), 0, 0);
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		TestSupport.waitFor(() -> comments.getAdapter().getCount() == 0);
		assertEquals(detail.getString(R.string.toast_delete_success), ForumSteps.toast());

		// collect once; the second tap says so without a request
		detail.findViewById(R.id.forum_detail_collection_ll).performClick();
		// The collection label changes only after the server reply, so the test waits for it
		// before checking the toast.
		TestSupport.waitFor(() -> ForumSteps.text(detail, R.id.forum_detail_collection_tv).equals("已收藏"));
		assertEquals(detail.getString(R.string.toast_collect_success), ForumSteps.toast());
		detail.findViewById(R.id.forum_detail_collection_ll).performClick();
		assertEquals(detail.getString(R.string.toast_has_collected), ForumSteps.toast());
		// Only one collection request for this id is logged, so the second tap was answered on the
		// device.
		assertEquals(1, ForumSteps.requests("collection").stream().filter(l -> l.contains("subjectid=" + id + ",")).count());

		// share: the system chooser with the post, and the share statistic
		detail.findViewById(R.id.forum_detail_share_ll).performClick();
		// Sharing starts an ACTION_CHOOSER intent; the shadow records it instead of launching
		// anything.
		Intent chooser = shadowOf(detail).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The wrapped intent's text begins with the title, a newline and the content; anything
		// after that is not checked.
		assertTrue(((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT)
				.startsWith(title + "\n正文内容"));
		// The share statistic is sent separately and may arrive after the chooser, so the test
		// waits for it.
		TestSupport.waitFor(() -> ForumSteps.requests("share").stream().anyMatch(l -> l.contains("target_id=" + id + ",")));

		// report: no type chosen is refused; with one it is sent for this post
		detail.findViewById(R.id.forum_detail_report).performClick();
		ReportActivity report = TestSupport.next(detail, ReportActivity.class);
		// The report form's contact field is filled with the login phone number.
		assertEquals("13900000001", ForumSteps.text(report, R.id.report_conact));
		// Gives the report screen a focused view, the content field, before the submit taps.
		shadowOf(report).setCurrentFocus(report.findViewById(R.id.report_content));
		ForumSteps.right(report);
		// With text present but no type checked, the submit is refused with the type-missing
		// toast.
		assertEquals(report.getString(R.string.report_toast_typenull), ForumSteps.toast());
		GridView types = report.findViewById(R.id.report_type_gridview);
		// The second type's check image is tapped; the request then carries report_type=1, so grid
		// index 1 sends type 1.
		types.getChildAt(1).findViewById(R.id.reprot_gride_item_check_iv).performClick();
		((EditText) report.findViewById(R.id.report_content)).setText("广告");
		ForumSteps.right(report);
		TestSupport.waitFor(report::isFinishing);
		assertEquals(report.getString(R.string.toast_feedback_submit_success), ForumSteps.toast());
		// The newest badreport entry is the one this submit produced.
		String sentReport = ForumSteps.requests("badreport").get(ForumSteps.requests("badreport").size() - 1);
		assertTrue(sentReport, sentReport.contains("report_id=" + id + ",") && sentReport.contains("report_type=1,"));
	}
}
