package com.ralnevio.wuhuashenghuoquan.chat;

import static com.ralnevio.wuhuashenghuoquan.TestSupport.idleFor;
import static com.ralnevio.wuhuashenghuoquan.TestSupport.waitFor;
import static com.ralnevio.wuhuashenghuoquan.chat.ChatSupport.notification;
import static com.ralnevio.wuhuashenghuoquan.chat.ChatSupport.open;
import static com.ralnevio.wuhuashenghuoquan.chat.ChatSupport.row;
import static com.ralnevio.wuhuashenghuoquan.chat.ChatSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.widget.ListView;

import com.ralnevio.wuhuashenghuoquan.R;
import com.ralnevio.wuhuashenghuoquan.activity.MainActivity;
import com.ralnevio.wuhuashenghuoquan.activity.im.ChatMsgListActivity;
import com.ralnevio.wuhuashenghuoquan.core.ui.OActivityStack;
import com.ralnevio.wuhuashenghuoquan.data.database.ChatGroupMsgDB;
import com.ralnevio.wuhuashenghuoquan.view.dialog.OneshoppingWinningDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class NotifyTest {

	@Before
	@After
	public void newProcess() throws Exception {
		ChatSupport.newProcess();
	}

	/**
	 * A message that comes while the home page shows is notified with the unread count; the platform's "you
	 * won" message shows the one-yuan winning dialog instead (no count); after the user has left the app
	 * (back twice) the service notifies the next one at once, counting it; the notification opens the
	 * conversations.
	 */
	@Test
	public void aMessageWithNoChatOnScreenIsNotified() throws Exception {
		MainActivity main = ChatSupport.startAppJoined().get();
		ChatPeer shop = ChatSupport.peer(104, "便民洗衣店");
		shop.chat(1, "衬衫洗好了");
		waitFor(() -> "1条未读消息".equals(text(notification())));

		shop.chat(-1, "平台消息", 1, "恭喜您在一元购中奖", "{\"type\":\"11\"}");
		waitFor(() -> ShadowDialog.getLatestDialog() instanceof OneshoppingWinningDialog);
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		assertEquals("1条未读消息", text(notification()));
		assertEquals(1, ChatGroupMsgDB.getInstance(RuntimeEnvironment.getApplication()).queryAllUnreadCount("1"));

		KeyEvent backKey = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		main.onKeyDown(KeyEvent.KEYCODE_BACK, backKey);
		main.onKeyDown(KeyEvent.KEYCODE_BACK, backKey);
		assertNull(OActivityStack.create().topActivity());
		shop.chat(1, "裤子明天好");
		waitFor(() -> "2条未读消息".equals(text(notification())));

		notification().contentIntent.send();
		idleFor(0);
		ChatMsgListActivity conversations = open(main, ChatMsgListActivity.class).get();
		ListView rows = conversations.findViewById(R.id.chatmsg_listView);
		assertEquals(2, rows.getChildCount()); // the shop's and the platform's
		assertEquals("2", text(row(rows, "便民洗衣店"), R.id.chatmsglist_item_unread));
		assertEquals("裤子明天好", text(row(rows, "便民洗衣店"), R.id.chatmsglist_item_content));
	}
}
