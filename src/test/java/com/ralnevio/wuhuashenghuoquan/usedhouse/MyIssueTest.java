/*
 * Checks the 我的发布 lists on the Mine tab, one for second-hand items and one for house listings.
 * User 1 sees their newest entry first and none of user 2's, and a long-press delete removes the
 * entry from the shown list and from the server. Both tests go through deleteMine, which relies on
 * the main field that each test sets with startApp.
 */
package com.ralnevio.wuhuashenghuoquan.usedhouse;

import static com.ralnevio.wuhuashenghuoquan.TestSupport.next;
import static com.ralnevio.wuhuashenghuoquan.TestSupport.startApp;
import static com.ralnevio.wuhuashenghuoquan.TestSupport.waitFor;
import static com.ralnevio.wuhuashenghuoquan.usedhouse.UsedHouseSupport.*;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.ListView;

import com.ralnevio.wuhuashenghuoquan.R;
import com.ralnevio.wuhuashenghuoquan.activity.MainActivity;
import com.ralnevio.wuhuashenghuoquan.activity.MyHouseActivity;
import com.ralnevio.wuhuashenghuoquan.activity.MyIssueActivity;
import com.ralnevio.wuhuashenghuoquan.activity.MyUsedActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** What I published, from the Mine tab; deleting one. */
@RunWith(RobolectricTestRunner.class)
public class MyIssueTest {

	private MainActivity main;

	/** Mine tab → 我的发布. */
	private MyIssueActivity openMyIssue() {
		tap(main, R.id.index_bottombar_mine);
		tap(main, R.id.my_issuce_item);
		return next(main, MyIssueActivity.class);
	}

	/** Opens the list from 我的发布, checks that my newest is first and the other user's is absent, deletes mine. */
	private void deleteMine(Class<? extends Activity> screen, int entry, String mine, String other, String question)
			throws Exception {
		MyIssueActivity issue = openMyIssue();
		// entry picks which list opens; both list screens use the same list id, so one helper
		// serves both.
		tap(issue, entry);
		Activity my = next(issue, screen);
		ListView rows = list(my, R.id.my_house_list_lv);
		waitFor(() -> rows.getAdapter().getCount() > 0);
		List<String> texts = rows(rows);
		assertTrue(texts.get(0), texts.get(0).startsWith(mine + "|"));
		assertFalse(texts.toString(), texts.toString().contains(other));

		// The long-press listener is called directly for row 0, which is the user's own entry
		// because it was created last.
		rows.getOnItemLongClickListener().onItemLongClick(rows, null, 0, 0);
		confirm(question);
		waitFor(() -> "删除成功".equals(toast()));
		assertFalse(rows(rows).toString().contains(mine));

		// the stand-in no longer has it: the list opened again goes without it
		long mark = logMark();
		tap(issue, entry);
		Activity again = next(issue, screen);
		ListView rowsAgain = list(again, R.id.my_house_list_lv);
		waitFor(() -> count(logSince(mark), "REPLY ") > 0);
		settle();
		assertFalse(rows(rowsAgain).toString().contains(mine));
	}

	@Test
	public void myItemsAndDeletingOne() throws Exception {
		main = startApp("13900000001", "123456");
		String mine = "我的" + System.nanoTime();
		String other = "别人的" + System.nanoTime();
		// User 2's entry is posted first and user 1's second, so user 1's is the newest and heads
		// the list.
		usedItem(main, "2", other, "340202", "100", "0");
		usedItem(main, "1", mine, "340202", "100", "0");
		deleteMine(MyUsedActivity.class, R.id.my_used_item, mine, other, "确定删除该二手信息？");
	}

	@Test
	public void myListingsAndDeletingOne() throws Exception {
		main = startApp("13900000001", "123456");
		String mine = "我的" + System.nanoTime();
		String other = "别人的" + System.nanoTime();
		houseListing(main, "2", other, "900", "0");
		houseListing(main, "1", mine, "900", "0");
		deleteMine(MyHouseActivity.class, R.id.my_house_item, mine, other, "确定删除该租房信息？");
	}
}
