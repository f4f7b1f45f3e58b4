package com.ralnevio.wuhuashenghuoquan.forum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.PopupWindow;

import com.ralnevio.wuhuashenghuoquan.R;
import com.ralnevio.wuhuashenghuoquan.TestAlbum;
import com.ralnevio.wuhuashenghuoquan.TestSupport;
import com.ralnevio.wuhuashenghuoquan.activity.ForumDetailActivity;
import com.ralnevio.wuhuashenghuoquan.activity.ForumPublishPostActivity;
import com.ralnevio.wuhuashenghuoquan.activity.ForumSortActivity;
import com.ralnevio.wuhuashenghuoquan.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

/** Publishing a post with pictures in the section it is opened from. */
@RunWith(RobolectricTestRunner.class)
public class ForumPublishTest {

	/** Picks the pictures through the app's picker (publish screen → albums → photos). */
	static void pick(ForumPublishPostActivity publish, String... paths) throws Exception {
		GridView cells = publish.findViewById(R.id.forum_publish_post_gridview);
		int last = cells.getAdapter().getCount() - 1;
		cells.performItemClick(cells.getChildAt(last), last, last);
		PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		pop.getContentView().findViewById(R.id.publish_choose_pic_album).performClick();
		TestAlbum.pick(publish, paths);
		TestSupport.idleFor(500);
	}

	@Test
	public void publishWithPicture() throws Exception {
		MainActivity main = TestSupport.startApp("13900000001", "123456");
		String photo = TestAlbum.addPicture(Color.RED);
		ForumSortActivity section = ForumSteps.section(main, ForumSteps.forumTab(main), 5);
		String title = "带图 " + System.nanoTime();

		// an empty title, then a title without content or picture, are refused without a request
		ForumPublishPostActivity publish = ForumSteps.compose(section, "", "");
		int created = ForumSteps.requests("bbsforumcreate").size();
		ForumSteps.right(publish);
		assertEquals(publish.getString(R.string.toast_forum_publicpost_title_null), ForumSteps.toast());
		((EditText) publish.findViewById(R.id.forum_publish_post_title)).setText(title);
		ForumSteps.right(publish);
		assertEquals(publish.getString(R.string.toast_forum_publicpost_content_or_pic_null), ForumSteps.toast());
		assertEquals(created, ForumSteps.requests("bbsforumcreate").size());

		// a picture alone is enough: created, uploaded, published, then listed first in its section
		pick(publish, photo);
		ForumSteps.right(publish);
		TestSupport.waitFor(publish::isFinishing);
		assertEquals(publish.getString(R.string.toast_forum_publicpost_send_success), ForumSteps.toast());
		TestSupport.waitFor(() -> ForumSteps.rows(ForumSteps.sectionList(section)).indexOf(title) == 0);
		ForumDetailActivity detail = ForumSteps.open(section, ForumSteps.sectionList(section), 0);
		GridView images = detail.findViewById(R.id.forum_detail_gridview);
		assertEquals(1, images.getAdapter().getCount());
		String image = (String) images.getAdapter().getItem(0);
		assertTrue(image, image.matches("http://service\\.example/upload/78/share/\\d+_0_1\\.png"));
		assertTrue(new File("target/stub-server/files/" + image.substring(image.indexOf("upload/"))).isFile());
	}

	/** A failed upload publishes nothing, and the post can be sent again (the button was blocked for good). */
	@Test
	public void failedUploadPublishesNothingAndCanBeSentAgain() throws Exception {
		MainActivity main = TestSupport.startApp("13900000001", "123456");
		File first = new File(TestAlbum.addPicture(Color.RED));
		String second = TestAlbum.addPicture(Color.BLUE);
		ForumSortActivity section = ForumSteps.section(main, ForumSteps.forumTab(main), 5);
		String title = "补传 " + System.nanoTime();
		ForumPublishPostActivity publish = ForumSteps.compose(section, title, "两张图");
		pick(publish, first.getPath(), second);
		// the first picture is gone by the time the post is sent
		byte[] bytes = Files.readAllBytes(first.toPath());
		assertTrue(first.delete());
		int created = ForumSteps.requests("bbsforumcreate").size();
		int published = ForumSteps.requests("bbsforumpublish").size();

		ForumSteps.right(publish);
		TestSupport.waitFor(() -> publish.getString(R.string.exception_toast_pulish_send_fail).equals(ForumSteps.toast()));
		// the other picture's upload succeeds after that, and must not publish the post
		String picture = ForumSteps.requests("bbsforumcreate").get(created).replaceAll(".*share\\\\/(\\d+_1_1\\.png).*", "$1");
		TestSupport.waitFor(() -> new File("target/stub-server/files/upload/78/share/" + picture).isFile());
		long settled = System.currentTimeMillis() + 1500;
		TestSupport.waitFor(() -> System.currentTimeMillis() > settled);
		assertEquals(published, ForumSteps.requests("bbsforumpublish").size());
		assertTrue(!publish.isFinishing());

		// with the picture back, sending again creates and publishes the post
		Files.write(first.toPath(), bytes);
		ForumSteps.right(publish);
		TestSupport.waitFor(publish::isFinishing);
		assertEquals(created + 2, ForumSteps.requests("bbsforumcreate").size());
		assertEquals(published + 1, ForumSteps.requests("bbsforumpublish").size());
	}
}
