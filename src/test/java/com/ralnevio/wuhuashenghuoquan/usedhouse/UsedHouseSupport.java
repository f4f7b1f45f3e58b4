package com.ralnevio.wuhuashenghuoquan.usedhouse;

import static com.ralnevio.wuhuashenghuoquan.TestSupport.idleFor;
import static com.ralnevio.wuhuashenghuoquan.TestSupport.next;
import static com.ralnevio.wuhuashenghuoquan.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.ralnevio.wuhuashenghuoquan.R;
import com.ralnevio.wuhuashenghuoquan.TestAlbum;
import com.ralnevio.wuhuashenghuoquan.activity.DescriptionActivity;
import com.ralnevio.wuhuashenghuoquan.activity.PhoneSettingActivity;
import com.ralnevio.wuhuashenghuoquan.base.BaseActivity;
import com.ralnevio.wuhuashenghuoquan.data.forum.PublishImgItem;
import com.ralnevio.wuhuashenghuoquan.data.helper.HouseRequestHelper;
import com.ralnevio.wuhuashenghuoquan.data.helper.UsedRequestHelper;
import com.ralnevio.wuhuashenghuoquan.view.ClearEditText;
import com.ralnevio.wuhuashenghuoquan.view.listview.PullToRefreshList;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** What the tests of the second-hand and house screens share: taps, choosers, the album, the server's log. */
final class UsedHouseSupport {

	/** The list inside a pull-to-refresh list. */
	static ListView list(Activity screen, int id) {
		return ((PullToRefreshList) screen.findViewById(id)).getRefreshView();
	}

	/** Scrolls the list to its end and pulls it up there, as a user asks for the next page. */
	static void pullUp(Activity screen, int id) {
		PullToRefreshList pull = (PullToRefreshList) screen.findViewById(id);
		pull.getRefreshView().setSelection(pull.getRefreshView().getAdapter().getCount() - 1);
		idleFor(500);
		long down = SystemClock.uptimeMillis();
		for (int i = 0; i <= 11; i++) {
			MotionEvent event = MotionEvent.obtain(down, SystemClock.uptimeMillis(), i == 0 ? MotionEvent.ACTION_DOWN
					: i == 11 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE, 100, 300 - 40 * Math.min(i, 10), 0);
			pull.dispatchTouchEvent(event);
			event.recycle();
		}
		idleFor(1000);
	}

	/** The texts of a list's rows, each row's texts joined by "|". */
	static List<String> rows(ListView list) {
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			rows.add(text(list.getAdapter().getView(i, null, list)));
		}
		return rows;
	}

	/** The first rows' titles. */
	static List<String> titles(ListView list, int n) {
		List<String> titles = new ArrayList<String>();
		for (String row : rows(list).subList(0, Math.min(n, list.getAdapter().getCount()))) {
			titles.add(row.substring(0, row.indexOf('|')));
		}
		return titles;
	}

	static String text(View view) {
		if (view instanceof TextView) {
			return ((TextView) view).getText().toString();
		}
		StringBuilder text = new StringBuilder();
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				String child = text(((ViewGroup) view).getChildAt(i));
				if (!child.isEmpty()) {
					text.append(text.length() > 0 ? "|" : "").append(child);
				}
			}
		}
		return text.toString();
	}

	static void tap(Activity screen, int id) {
		screen.findViewById(id).performClick();
		idleFor(100);
	}

	/** The title bar's right action (its text, else its picture). */
	static void tapRight(Activity screen) {
		View text = screen.findViewById(R.id.rtv);
		(text.getVisibility() == View.VISIBLE ? text : screen.findViewById(R.id.riv)).performClick();
		idleFor(100);
	}

	static void tapRow(AdapterView<?> list, int position) {
		list.performItemClick(null, position, 0);
		idleFor(100);
	}

	/** Taps a row of the drop-down (MyPopupWindow) that the screen shows now. */
	static void tapPopupRow(int position) throws Exception {
		ListView rows = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
				.getContentView().findViewById(R.id.item_list);
		waitFor(() -> rows.getAdapter().getCount() > position);
		tapRow(rows, position);
	}

	/** Hands the result of a screen that finished to the screen that started it, as Android does. */
	static void returnTo(Activity parent, Activity child) {
		assertTrue(child.isFinishing());
		shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
		idleFor(100);
	}

	/** Taps the field that opens a chooser, picks its row and brings the choice back. */
	static void choose(Activity screen, int field, Class<? extends Activity> chooser, int row) {
		tap(screen, field);
		Activity list = next(screen, chooser);
		ListView rows = list(list, R.id.provice_list);
		try {
			waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getCount() > row);
		} catch (Exception e) {
			throw new AssertionError(e);
		}
		tapRow(rows, row);
		returnTo(screen, list);
	}

	/** Types into a text box (which has the focus then, as under a finger). */
	static void type(Activity screen, int id, String text) {
		type((TextView) screen.findViewById(id), text);
	}

	static void type(TextView box, String text) {
		box.requestFocus();
		shadowOf((Activity) box.getContext()).setCurrentFocus(box);
		box.setText(text);
	}

	/** The title (PhoneSettingActivity) and the description (DescriptionActivity) of a publish screen. */
	static void titleAndDescription(Activity publish, int titleField, String title, int descriptionField,
			String description) {
		tap(publish, titleField);
		PhoneSettingActivity titleScreen = next(publish, PhoneSettingActivity.class);
		type(((ClearEditText) titleScreen.findViewById(R.id.phone_et)).getEditText(), title);
		tapRight(titleScreen);
		returnTo(publish, titleScreen);
		tap(publish, descriptionField);
		DescriptionActivity descriptionScreen = next(publish, DescriptionActivity.class);
		type(descriptionScreen, R.id.et_sign, description);
		tapRight(descriptionScreen);
		returnTo(publish, descriptionScreen);
	}

	interface Step {
		void run() throws Exception;
	}

	/** Publishing now only shows the toast; then the user does what it asks. */
	static void refused(Activity publish, String toast, Step fill) throws Exception {
		tapRight(publish);
		assertEquals(toast, toast());
		fill.run();
	}

	/** Checks the question of the dialog shown now and confirms it. */
	static void confirm(String question) {
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertEquals(question, shadowOf(dialog).getMessage().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idleFor(100);
	}

	/** A detail's call button: the dialog names the number, 呼叫 dials it. */
	static void call(Activity detail, int button, String number) {
		tap(detail, button);
		confirm(number);
		Intent dial = shadowOf(detail).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL + " tel:" + number, dial.getAction() + " " + dial.getData());
	}

	/** After a share: the system's share sheet, its text starting with the title. */
	static void shared(Activity detail, String title) {
		Intent share = shadowOf(detail).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, share.getAction());
		assertTrue(((Intent) share.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT).startsWith(title));
	}

	/** Lets the app's requests in flight reach the stand-in and their replies come back (1.5 s). */
	static void settle() throws Exception {
		long end = System.currentTimeMillis() + 1500;
		while (System.currentTimeMillis() < end) {
			idleFor(50);
			Thread.sleep(50);
		}
	}

	static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	// ------------------------------------------------------------------ other users' phones

	/** An item in 交通工具/电动车 (九成新, two pictures, 李女士 13900000002) sent by the app's own request. */
	static void usedItem(BaseActivity app, String user, String title, String district, String price, String identity)
			throws Exception {
		long mark = logMark();
		UsedRequestHelper.UsedCreate(app, user, title, pictures("used_a.png", "used_b.png"), district, price, "1500",
				"9", "4", "42", "电池新换", "李女士", "13900000002", identity);
		waitFor(() -> count(logSince(mark), "REPLY usedcreate") == 1);
	}

	/** A listing (弋江嘉园, 2室1厅1卫, 押1付3, 精装修, 南, 70平米, 床 空调, two pictures, 李女士) sent the same way. */
	static void houseListing(BaseActivity app, String user, String title, String rent, String rentalType)
			throws Exception {
		long mark = logMark();
		HouseRequestHelper.houseCreate(app, user, title, pictures("house_a.png", "house_b.png"), "3", rent, "2", "1",
				"1", "采光好", "1", "3", "1", "3", "0", "70", "5", "18", Arrays.asList("1", "7"), "0", "李女士",
				"13900000002", "0", rentalType);
		waitFor(() -> count(logSince(mark), "REPLY housecreate") == 1);
	}

	/** Pictures named as uploaded (the stand-in serves a placeholder for each). */
	private static List<PublishImgItem> pictures(String... names) {
		List<PublishImgItem> images = new ArrayList<PublishImgItem>();
		for (String name : names) {
			PublishImgItem image = new PublishImgItem();
			image.setUrl("upload/78/share/" + name);
			image.setThumb_url("upload/78/share/" + name);
			images.add(image);
		}
		return images;
	}

	// ------------------------------------------------------------------ the stand-in's log

	private static final String LOG = "target/stub-server/server.log";

	/** How far the stand-in's log is now: what it logs later is read with logSince. */
	static long logMark() throws Exception {
		return Files.size(Paths.get(LOG));
	}

	static String logSince(long mark) throws Exception {
		byte[] all = Files.readAllBytes(Paths.get(LOG));
		return new String(all, (int) mark, all.length - (int) mark, StandardCharsets.UTF_8);
	}

	static int count(String text, String part) {
		int n = 0;
		for (int i = text.indexOf(part); i >= 0; i = text.indexOf(part, i + 1)) {
			n++;
		}
		return n;
	}

	// ------------------------------------------------------------------ pictures and the album

	/** A picture in the device's album; an empty file is one the stand-in refuses to store. */
	static File picture(boolean empty) throws Exception {
		File file = new File(TestAlbum.addPicture(Color.GRAY));
		if (empty) {
			new FileOutputStream(file).close();
		}
		return file;
	}

	/** Makes the picture a whole one again. */
	static void repair(File file) throws Exception {
		try (FileOutputStream out = new FileOutputStream(file)) {
			Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}

	/** Adds pictures as a user does: add tile, "album", the album, each picture, confirm. */
	static void pickPictures(Activity publish, int addTile, File... files) throws Exception {
		tap(publish, addTile);
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.publish_choose_pic_album).performClick();
		String[] paths = new String[files.length];
		for (int i = 0; i < files.length; i++) {
			paths[i] = files[i].getPath();
		}
		TestAlbum.pick(publish, paths);
	}

}
