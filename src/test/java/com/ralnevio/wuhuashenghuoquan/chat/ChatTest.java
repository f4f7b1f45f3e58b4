package com.ralnevio.wuhuashenghuoquan.chat;

import static com.ralnevio.wuhuashenghuoquan.TestSupport.idleFor;
import static com.ralnevio.wuhuashenghuoquan.TestSupport.waitFor;
import static com.ralnevio.wuhuashenghuoquan.chat.ChatSupport.back;
import static com.ralnevio.wuhuashenghuoquan.chat.ChatSupport.logMark;
import static com.ralnevio.wuhuashenghuoquan.chat.ChatSupport.nextStartedService;
import static com.ralnevio.wuhuashenghuoquan.chat.ChatSupport.notification;
import static com.ralnevio.wuhuashenghuoquan.chat.ChatSupport.open;
import static com.ralnevio.wuhuashenghuoquan.chat.ChatSupport.text;
import static com.ralnevio.wuhuashenghuoquan.chat.ChatSupport.waitForLog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.ralnevio.wuhuashenghuoquan.R;
import com.ralnevio.wuhuashenghuoquan.activity.LoginActivity;
import com.ralnevio.wuhuashenghuoquan.activity.MainActivity;
import com.ralnevio.wuhuashenghuoquan.activity.ProdDetailsActivity;
import com.ralnevio.wuhuashenghuoquan.activity.fragment.IndexHomeFragment;
import com.ralnevio.wuhuashenghuoquan.activity.im.ChatMsgListActivity;
import com.ralnevio.wuhuashenghuoquan.activity.im.ChatMsgWindowActivity;
import com.ralnevio.wuhuashenghuoquan.base.BaseApplication;
import com.ralnevio.wuhuashenghuoquan.core.im.ChatService;
import com.ralnevio.wuhuashenghuoquan.core.im.NettyClient;
import com.ralnevio.wuhuashenghuoquan.core.im.ProtoPlayer;
import com.ralnevio.wuhuashenghuoquan.data.database.ChatGroupMsgDB;
import com.ralnevio.wuhuashenghuoquan.data.database.ChatMsgDB;
import com.ralnevio.wuhuashenghuoquan.data.im.ChatGroupMsgEntity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ChatTest {

	@Before
	@After
	public void newProcess() throws Exception {
		ChatSupport.newProcess();
	}

	/**
	 * User 1 opens a good from the home page and chats with its seller (user 101, joined): an empty message is
	 * refused; the seller gets the message live, its answer marks it sent; the seller's reply shows in the window (no notification, the chat
	 * is on screen); the window opened again holds both from the local store, in order.
	 */
	@Test
	public void chatWithTheSellerOfAGood() throws Exception {
		ActivityController<MainActivity> main = ChatSupport.startAppJoined();
		ChatPeer seller = ChatSupport.peer(101, "镜湖茶庄");
		ActivityController<ProdDetailsActivity> good = openGood(main);
		ActivityController<ChatMsgWindowActivity> window = chatWithSeller(good);
		assertEquals("镜湖茶庄", text(window.get().findViewById(R.id.public_title_bar), R.id.ctv));
		EditText edit = window.get().findViewById(R.id.chatwindow_bottom_contentedit);
		View send = window.get().findViewById(R.id.chatwindow_bottom_sendbtn);
		edit.setText("  ");
		send.performClick();
		assertEquals("消息内容不能为空", ShadowToast.getTextOfLatestToast());
		String question = "明前毛峰还有吗？" + System.nanoTime();
		edit.setText(question);
		send.performClick();

		ProtoPlayer.ChatData got = seller.received();
		assertEquals(question, got.getMsg()); // the first: nothing went out for the empty one
		assertEquals(1, got.getFrom());
		assertEquals(101, got.getTo());
		assertEquals(((BaseApplication) RuntimeEnvironment.getApplication()).getLoginBean().nickname, got.getFromName());
		ListView list = window.get().findViewById(R.id.chatwindow_listView);
		assertEquals(1, list.getCount());
		waitFor(() -> row(list, 0).findViewById(R.id.chatwindow_item_status).getVisibility() == View.GONE);

		Thread.sleep(1000); // the server's times are in seconds: a reply in the same second would sort first
		String reply = "有的，欢迎到店" + System.nanoTime();
		seller.chat(1, reply);
		waitFor(() -> list.getCount() == 2);
		assertEquals(reply, text(row(list, 1), R.id.chatwindow_item_content));
		assertNull(notification());

		back(window, good);
		ListView history = chatWithSeller(good).get().findViewById(R.id.chatwindow_listView);
		assertEquals(2, history.getCount());
		assertEquals(question, text(row(history, 0), R.id.chatwindow_item_content));
		assertEquals(View.GONE, row(history, 0).findViewById(R.id.chatwindow_item_status).getVisibility());
		assertEquals(reply, text(row(history, 1), R.id.chatwindow_item_content));
	}

	/**
	 * While the app is away (its connection dropped) the seller and another user write; when the network comes
	 * back the service joins again and gets them as one batch: all are stored, each raising its conversation's
	 * unread count, and the open chat with the seller shows just the seller's two.
	 */
	@Test
	public void messagesKeptWhileAwayComeWithTheNextJoin() throws Exception {
		ActivityController<MainActivity> main = ChatSupport.startAppJoined();
		ChatPeer seller = ChatSupport.peer(101, "镜湖茶庄");
		ChatPeer other = ChatSupport.peer(102, "老街小吃");
		ListView list = chatWithSeller(openGood(main)).get().findViewById(R.id.chatwindow_listView);

		long mark = logMark();
		NettyClient.getInstance(RuntimeEnvironment.getApplication()).shutdown();
		String first = "店里今天有新茶" + System.nanoTime(), second = "明天还有" + System.nanoTime();
		other.chat(1, "汤包做好了" + System.nanoTime());
		seller.chat(1, first);
		seller.chat(1, second);
		waitForLog(mark, "kept: " + second);
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		waitForLog(mark, "PUSH_MESSAGE to 1: 3 kept");
		waitFor(() -> list.getCount() > 0);

		assertEquals(2, list.getCount());
		assertEquals(first, text(row(list, 0), R.id.chatwindow_item_content));
		assertEquals(second, text(row(list, 1), R.id.chatwindow_item_content));
		assertEquals(1, ChatMsgDB.getInstance(RuntimeEnvironment.getApplication()).queryAllWithSenderId("102", "1").size());
		List<ChatGroupMsgEntity> conversations = ChatGroupMsgDB.getInstance(RuntimeEnvironment.getApplication()).queryAll("1");
		assertEquals(2, conversations.size());
		for (ChatGroupMsgEntity conversation : conversations) {
			assertEquals(conversation.getSenderId().equals("101") ? 2 : 1, conversation.getUnreadMsgCount());
		}
	}

	/**
	 * A chat session opened while logged out (the service started on unlock joins as a guest) goes on with
	 * heartbeats once the user logs in from the home page's message icon.
	 */
	@Test
	public void aGuestSessionKeepsItsHeartbeatAfterTheLogin() throws Exception {
		long mark = logMark();
		ActivityController<MainActivity> main = ChatSupport.startApp(null, null);
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
		idleFor(0);
		ServiceController<ChatService> service = Robolectric.buildService(ChatService.class, nextStartedService())
				.create().startCommand(0, 1);
		waitForLog(mark, "JOIN user 0 ");

		IndexHomeFragment.getInstance().getView().findViewById(R.id.riv).performClick();
		ActivityController<ChatMsgListActivity> conversations = open(main, ChatMsgListActivity.class);
		LoginActivity login = open(conversations.get(), LoginActivity.class).get();
		((EditText) login.findViewById(R.id.registerInputNumber)).setText(ChatSupport.USER);
		((EditText) login.findViewById(R.id.regitsInputPass)).setText(ChatSupport.PASSWORD);
		mark = logMark();
		login.findViewById(R.id.submit_login_bt).performClick();
		waitFor(login::isFinishing);
		service.withIntent(nextStartedService()).startCommand(0, 2);
		waitForLog(mark, "JOIN user 1 ");
		idleFor(60 * 1000);
		waitForLog(mark, "HEARTBEAT user 1");
	}

	/** Opens the first recommended good of the home page and waits for its details. */
	static ActivityController<ProdDetailsActivity> openGood(ActivityController<MainActivity> main) throws Exception {
		AdapterView<?> goods = IndexHomeFragment.getInstance().getView().findViewById(R.id.recommend_gridView);
		goods.performItemClick(goods.getChildAt(0), 0, 0);
		ActivityController<ProdDetailsActivity> good = open(main, ProdDetailsActivity.class);
		waitFor(() -> "明前毛峰 250g".equals(text(good.get().getWindow().getDecorView(), R.id.info_title)));
		return good;
	}

	/** The good's "contact the seller" button. */
	private static ActivityController<ChatMsgWindowActivity> chatWithSeller(ActivityController<ProdDetailsActivity> good) {
		good.get().findViewById(R.id.call_phone_iv).performClick();
		return open(good, ChatMsgWindowActivity.class);
	}

	/** A list row as the list shows it. */
	static View row(ListView list, int position) {
		return list.getAdapter().getView(position, null, list);
	}
}
