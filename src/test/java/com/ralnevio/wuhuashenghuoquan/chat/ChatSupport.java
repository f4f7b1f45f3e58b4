package com.ralnevio.wuhuashenghuoquan.chat;

import static com.ralnevio.wuhuashenghuoquan.TestSupport.idleFor;
import static com.ralnevio.wuhuashenghuoquan.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ralnevio.wuhuashenghuoquan.R;
import com.ralnevio.wuhuashenghuoquan.TestSupport;
import com.ralnevio.wuhuashenghuoquan.activity.MainActivity;
import com.ralnevio.wuhuashenghuoquan.core.im.ChatService;
import com.ralnevio.wuhuashenghuoquan.core.im.NettyClient;
import com.ralnevio.wuhuashenghuoquan.utils.NotifyUtils;
import com.ralnevio.wuhuashenghuoquan.utils.PlaySoundPool;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

/**
 * What the chat tests share. Unlike TestSupport, screens are kept with their controllers, so that a screen
 * left for another comes back (its onResume runs again) when the user returns, as on a device. The user of
 * the app is the stand-in's user 1; the other users are ChatPeers.
 */
final class ChatSupport {

	static final String USER = "13900000001";
	static final String PASSWORD = "123456";
	/** The stand-in's log: what the chat server did. */
	private static final Path LOG = Paths.get("target/stub-server/server.log");
	private static final List<ChatPeer> peers = new ArrayList<>();

	private ChatSupport() {
	}

	/**
	 * A new process, as each test's fresh app is: the chat connection of an earlier test (the client is a
	 * static singleton, with its first caller's preferences), its notifier and its sound pool are closed and
	 * made again by this app. The peers of the test leave the chat server.
	 */
	static void newProcess() throws Exception {
		NettyClient client = (NettyClient) reset(NettyClient.class, "INSTANCE");
		if (client != null) {
			client.shutdown();
		}
		reset(NotifyUtils.class, "notifier");
		reset(PlaySoundPool.class, "INSTATNCE");
		for (ChatPeer peer : peers) {
			peer.close();
		}
		peers.clear();
	}

	private static Object reset(Class<?> owner, String name) throws Exception {
		Field field = owner.getDeclaredField(name);
		field.setAccessible(true);
		Object old = field.get(null);
		field.set(null, null);
		return old;
	}

	/** Another user, joined to the chat server. */
	static ChatPeer peer(long id, String name) throws Exception {
		ChatPeer peer = new ChatPeer(id, name);
		peers.add(peer);
		return peer;
	}

	/** As TestSupport.startApp(username, password), keeping the main screen's controller (no user: null). */
	static ActivityController<MainActivity> startApp(String username, String password) throws Exception {
		return open(TestSupport.launch(username, password), MainActivity.class);
	}

	/**
	 * User 1 starts the app: the main screen starts the chat service (IMManager.init), which connects and
	 * joins as user 1.
	 */
	static ActivityController<MainActivity> startAppJoined() throws Exception {
		long mark = logMark();
		ActivityController<MainActivity> main = startApp(USER, PASSWORD);
		Robolectric.buildService(ChatService.class, nextStartedService()).create().startCommand(0, 1);
		waitForLog(mark, "JOIN user 1 ");
		return main;
	}

	/** The next start of the chat service that the app asked for (Robolectric runs no service by itself). */
	static Intent nextStartedService() {
		Intent intent;
		do {
			intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
			assertNotNull("the chat service was not started", intent);
		} while (!ChatService.class.getName().equals(intent.getComponent().getClassName()));
		return intent;
	}

	/** Opens the screen that `from` started last; `from` goes to the background beneath it. */
	static <T extends Activity> ActivityController<T> open(ActivityController<?> from, Class<T> expected) {
		from.pause();
		ActivityController<T> screen = open(from.get(), expected);
		from.stop();
		return screen;
	}

	/** Opens the screen that `from` started last, as Android does (a screen finished in onCreate goes no further). */
	static <T extends Activity> ActivityController<T> open(Activity from, Class<T> expected) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		if (intent == null) {
			intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		}
		assertNotNull("no screen was started", intent);
		assertEquals(expected.getName(), intent.getComponent().getClassName());
		ActivityController<T> screen = Robolectric.buildActivity(expected, intent).create();
		if (!screen.get().isFinishing()) {
			screen.start().postCreate(null).resume().visible();
		}
		idleFor(100);
		return screen;
	}

	/** The user presses back on `top`, which finishes; `beneath` comes back. */
	static void back(ActivityController<?> top, ActivityController<?> beneath) {
		top.get().onBackPressed();
		assertEquals(true, top.get().isFinishing());
		top.pause();
		beneath.restart().resume();
		top.stop().destroy();
		idleFor(100);
	}

	/** The chat message notification (NotifyUtils' id), or null. */
	static Notification notification() {
		NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.NOTIFICATION_SERVICE);
		return shadowOf(manager).getNotification(1001);
	}

	static String text(Notification notification) {
		return notification == null ? null : String.valueOf(notification.extras.getCharSequence(Notification.EXTRA_TEXT));
	}

	/** The conversation list's row that shows this name. */
	static View row(ListView rows, String name) {
		for (int i = 0; i < rows.getChildCount(); i++) {
			if (name.equals(text(rows.getChildAt(i), R.id.chatmsglist_item_name))) {
				return rows.getChildAt(i);
			}
		}
		throw new AssertionError("no row " + name);
	}

	static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	static long logMark() throws Exception {
		return Files.size(LOG);
	}

	/** Waits for the stand-in's log to hold the text after the mark. */
	static void waitForLog(long mark, String text) throws Exception {
		waitFor(() -> {
			byte[] log = Files.readAllBytes(LOG);
			return new String(log, (int) mark, log.length - (int) mark, StandardCharsets.UTF_8).contains(text);
		});
	}
}
