/*
 * Drives the app end to end under Robolectric. ChatSupport starts the main screen with user 1
 * joined, and peers send it chat messages. The test follows those messages through the home badge,
 * the conversation list, a chat window and a swipe-delete, checking both the views and the two
 * chat databases. swipeLeft replays the drag gesture on the list, and menuItem finds the button
 * that the drag reveals.
 */
package com.ralnevio.wuhuashenghuoquan.chat;

import static com.ralnevio.wuhuashenghuoquan.TestSupport.idleFor;
import static com.ralnevio.wuhuashenghuoquan.TestSupport.waitFor;
import static com.ralnevio.wuhuashenghuoquan.chat.ChatSupport.back;
import static com.ralnevio.wuhuashenghuoquan.chat.ChatSupport.open;
import static com.ralnevio.wuhuashenghuoquan.chat.ChatSupport.row;
import static com.ralnevio.wuhuashenghuoquan.chat.ChatSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.ralnevio.wuhuashenghuoquan.R;
import com.ralnevio.wuhuashenghuoquan.activity.MainActivity;
import com.ralnevio.wuhuashenghuoquan.activity.fragment.IndexHomeFragment;
import com.ralnevio.wuhuashenghuoquan.activity.im.ChatMsgListActivity;
import com.ralnevio.wuhuashenghuoquan.activity.im.ChatMsgWindowActivity;
import com.ralnevio.wuhuashenghuoquan.data.database.ChatGroupMsgDB;
import com.ralnevio.wuhuashenghuoquan.data.database.ChatMsgDB;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ConversationsTest {

	@Before
	@After
	public void newProcess() throws Exception {
		ChatSupport.newProcess();
	}

	/**
	 * Two users write to user 1 while the home page shows: its message icon counts them; it opens the
	 * conversations, one row per user with its unread count; opening one reads it (its count goes), a row
	 * swiped aside is deleted with its messages; back home the icon shows no count.
	 */
	@Test
	public void oneConversationPerUserWithItsUnreadCount() throws Exception {
		// The peers use sender ids 102 and 103. Messages are addressed to id 1, the user that
		// startAppJoined signs in.
		ActivityController<MainActivity> main = ChatSupport.startAppJoined();
		ChatPeer shop = ChatSupport.peer(102, "老街小吃");
		ChatPeer cinema = ChatSupport.peer(103, "万达影城");
		shop.chat(1, "汤包出锅了");
		shop.chat(1, "还有十笼");
		cinema.chat(1, "今晚有新片");
		View home = IndexHomeFragment.getInstance().getView();
		View badge = home.findViewById(R.id.short_msg_num);
		// The badge updates asynchronously, so waitFor polls until it is visible and reads 3: the
		// two shop messages plus the one from the cinema.
		waitFor(() -> badge.getVisibility() == View.VISIBLE && "3".equals(((TextView) badge).getText().toString()));

		home.findViewById(R.id.riv).performClick();
		// Tapping the icon starts the conversation list, which open fetches as started from main.
		ActivityController<ChatMsgListActivity> conversations = open(main, ChatMsgListActivity.class);
		ListView rows = conversations.get().findViewById(R.id.chatmsg_listView);
		// There is one row per sender, not per message: three messages from two senders give two
		// rows, with unread counts 2 and 1.
		assertEquals(2, rows.getChildCount());
		assertEquals("2", text(row(rows, "老街小吃"), R.id.chatmsglist_item_unread));
		assertEquals("1", text(row(rows, "万达影城"), R.id.chatmsglist_item_unread));

		View shopRow = row(rows, "老街小吃");
		// The position passed is the row's index among the list's visible children, and the id is
		// 0.
		rows.performItemClick(shopRow, rows.indexOfChild(shopRow), 0);
		ActivityController<ChatMsgWindowActivity> window = open(conversations, ChatMsgWindowActivity.class);
		// The window lists both shop messages, not only the newest one.
		assertEquals(2, ((ListView) window.get().findViewById(R.id.chatwindow_listView)).getCount());
		back(window, conversations);
		// Only the opened conversation loses its count; the cinema's count stays at 1.
		assertEquals(View.GONE, row(rows, "老街小吃").findViewById(R.id.chatmsglist_item_unread).getVisibility());
		assertEquals("1", text(row(rows, "万达影城"), R.id.chatmsglist_item_unread));

		// The delete button sits in the row's hidden menu, so the row has to be swiped open first.
		swipeLeft(rows, row(rows, "万达影城"));
		menuItem((ViewGroup) row(rows, "万达影城"), "删除").performClick();
		// The 100 ms idle lets the delete and the list refresh run before the checks.
		idleFor(100);
		assertEquals(1, rows.getChildCount());
		// The delete removes both the conversation row for user 1 and every stored message from
		// 103 to 1, not only the visible row.
		assertEquals(1, ChatGroupMsgDB.getInstance(RuntimeEnvironment.getApplication()).queryAll("1").size());
		assertTrue(ChatMsgDB.getInstance(RuntimeEnvironment.getApplication()).queryAllWithSenderId("103", "1").isEmpty());

		back(conversations, main);
		// With the shop conversation read and the cinema's deleted, nothing is unread, so the
		// badge is hidden.
		assertEquals(View.GONE, badge.getVisibility());
	}

	/** A finger drags the row from its right half leftwards over most of the list's width and lets go. */
	private static void swipeLeft(ListView rows, View row) {
		// All events share the same down time. The moves are stamped 10 ms apart and the lift
		// comes at 50 ms.
		long time = SystemClock.uptimeMillis();
		// For example, on a list 480 px wide the finger moves from x=384 to x=96 in four steps of
		// 72 px, along the row's vertical middle.
		float y = row.getTop() + row.getHeight() / 2f, from = rows.getWidth() * 0.8f, to = rows.getWidth() * 0.2f;
		rows.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, from, y, 0));
		for (int i = 1; i <= 4; i++) {
			rows.dispatchTouchEvent(MotionEvent.obtain(time, time + 10 * i, MotionEvent.ACTION_MOVE, from + (to - from) * i / 4, y, 0));
		}
		rows.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, to, y, 0));
		idleFor(300);
	}

	/** The swipe menu's item with this title, shown beside the row's content once the row is swiped aside. */
	private static View menuItem(ViewGroup row, String title) {
		// The row's second child is read as the menu, placed beside the content at child 0.
		ViewGroup menu = (ViewGroup) row.getChildAt(1);
		for (int i = 0; i < menu.getChildCount(); i++) {
			if (title.equals(((TextView) menu.getChildAt(i)).getText().toString())) {
				// An item is returned only when the row has scrolled by exactly the menu's width,
				// so a swipe that opened the menu only partly fails here.
				assertEquals("the menu shows", menu.getWidth(), row.getScrollX());
				return menu.getChildAt(i);
			}
		}
		// When no item has the title, the test fails and names the missing title.
		throw new AssertionError("no menu item " + title);
	}
}
