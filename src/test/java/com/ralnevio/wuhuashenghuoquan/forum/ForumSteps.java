package com.ralnevio.wuhuashenghuoquan.forum;

import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ralnevio.wuhuashenghuoquan.R;
import com.ralnevio.wuhuashenghuoquan.TestSupport;
import com.ralnevio.wuhuashenghuoquan.activity.ForumDetailActivity;
import com.ralnevio.wuhuashenghuoquan.activity.ForumPublishPostActivity;
import com.ralnevio.wuhuashenghuoquan.activity.ForumSortActivity;
import com.ralnevio.wuhuashenghuoquan.activity.ForumSortListActivity;
import com.ralnevio.wuhuashenghuoquan.activity.MainActivity;
import com.ralnevio.wuhuashenghuoquan.activity.fragment.IndexForumFragment;

import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

/** Steps the forum tests share: the forum tab, list rows, title-bar actions, pulls. */
final class ForumSteps {

	private ForumSteps() {
	}

	/** Taps the forum tab and returns its view once the hot posts are listed. */
	static View forumTab(MainActivity main) throws Exception {
		main.findViewById(R.id.index_bottombar_bbs).performClick();
		TestSupport.waitFor(() -> tab(main) != null && rows(tab(main).findViewById(R.id.forum_listview)).size() > 0);
		return tab(main);
	}

	private static View tab(MainActivity main) {
		for (android.support.v4.app.Fragment fragment : main.getSupportFragmentManager().getFragments()) {
			if (fragment instanceof IndexForumFragment && fragment.getView() != null) {
				return fragment.getView();
			}
		}
		return null;
	}

	/** The post titles a list shows. */
	static List<String> rows(ListView list) {
		List<String> titles = new ArrayList<>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			titles.add(((TextView) row.findViewById(R.id.forum_item_title)).getText().toString());
		}
		return titles;
	}

	/** The list of the section screen's tab showing now. */
	static ListView sectionList(Activity section) {
		return ((com.ralnevio.wuhuashenghuoquan.view.listview.PullToRefreshList) section
				.findViewById(R.id.forum_sort_listview)).getRefreshView();
	}

	/** Taps the title bar's right action (its text or its image). */
	static void right(View root) {
		View text = root.findViewById(R.id.rtv);
		(text.getVisibility() == View.VISIBLE ? text : root.findViewById(R.id.layout_right)).performClick();
	}

	static void right(Activity activity) {
		right(activity.findViewById(R.id.public_title_bar));
	}

	static String text(View root, int id) {
		TextView view = root.findViewById(id);
		assertNotNull(view);
		return view.getText().toString();
	}

	static String text(Activity activity, int id) {
		return text(activity.getWindow().getDecorView(), id);
	}

	/** Opens a section from the forum tab's list of all sections (position 0 = section 1). */
	static ForumSortActivity section(MainActivity main, View tab, int position) throws Exception {
		tab.findViewById(R.id.forum_all).performClick();
		ForumSortListActivity all = TestSupport.next(main, ForumSortListActivity.class);
		ListView sections = all.findViewById(R.id.forum_sort_list_lv);
		sections.performItemClick(sections.getChildAt(position), position, position);
		ForumSortActivity section = TestSupport.next(all, ForumSortActivity.class);
		TestSupport.waitFor(() -> !text(section, R.id.forum_sort_post_count_sum).isEmpty());
		return section;
	}

	/** Opens the section's publish screen and fills in the post (title and content may be empty). */
	static ForumPublishPostActivity compose(ForumSortActivity section, String title, String content) {
		right(section);
		ForumPublishPostActivity publish = TestSupport.next(section, ForumPublishPostActivity.class);
		((EditText) publish.findViewById(R.id.forum_publish_post_title)).setText(title);
		((EditText) publish.findViewById(R.id.forum_publish_post_content)).setText(content);
		return publish;
	}

	/** Publishes a text post in the section and waits until the section lists it. */
	static void publish(ForumSortActivity section, String title, String content) throws Exception {
		ForumPublishPostActivity publish = compose(section, title, content);
		right(publish);
		TestSupport.waitFor(() -> publish.isFinishing());
		TestSupport.waitFor(() -> rows(sectionList(section)).contains(title));
	}

	/** Opens the post the list shows at the position. */
	static ForumDetailActivity open(Activity from, ListView list, int position) throws Exception {
		list.performItemClick(list.getChildAt(position), position, position);
		ForumDetailActivity detail = TestSupport.next(from, ForumDetailActivity.class);
		TestSupport.waitFor(() -> !text(detail, R.id.forum_detail_title).isEmpty());
		return detail;
	}

	/** The requests of one operation that the stand-in has received so far. */
	static List<String> requests(String operate) throws Exception {
		List<String> found = new ArrayList<>();
		String entry = "";
		// a logged Base64 value may break a line: an entry runs until the next line with a time
		for (String line : Files.readAllLines(Paths.get("target/stub-server/server.log"), StandardCharsets.UTF_8)) {
			if (line.matches("\\d\\d:\\d\\d:\\d\\d\\.\\d{3} .*")) {
				entry = line;
			} else {
				entry += line;
			}
			if (entry.contains(" API " + operate + " ") && entry.endsWith("}")) {
				found.add(entry);
			}
		}
		return found;
	}

	static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/** A finger dragging the view by dy (negative: up, a pull at the list's end) and letting go. */
	static void drag(View view, float dy) {
		long down = SystemClock.uptimeMillis();
		float y = view.getHeight() / 2f;
		touch(view, down, MotionEvent.ACTION_DOWN, y);
		for (int i = 1; i <= 10; i++) {
			touch(view, down, MotionEvent.ACTION_MOVE, y + dy * i / 10);
		}
		touch(view, down, MotionEvent.ACTION_UP, y + dy);
		TestSupport.idleFor(1000);
	}

	private static void touch(View view, long down, int action, float y) {
		MotionEvent event = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, 100, y, 0);
		view.dispatchTouchEvent(event);
		event.recycle();
	}
}
