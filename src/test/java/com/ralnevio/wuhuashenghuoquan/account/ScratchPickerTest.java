package com.ralnevio.wuhuashenghuoquan.account;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.GridView;
import android.widget.PopupWindow;

import com.ralnevio.wuhuashenghuoquan.R;
import com.ralnevio.wuhuashenghuoquan.TestAlbum;
import com.ralnevio.wuhuashenghuoquan.TestSupport;
import com.ralnevio.wuhuashenghuoquan.activity.ForumPublishPostActivity;
import com.ralnevio.wuhuashenghuoquan.adapter.ForumPublishImgGridAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.nio.file.Paths;

@RunWith(RobolectricTestRunner.class)
public class ScratchPickerTest {
	@Test
	public void pickAndUpload() throws Exception {
		String a = TestAlbum.addPicture(0xffff0000);
		String b = TestAlbum.addPicture(0xff00ff00);
		TestSupport.startApp("13900000001", "123456");
		ForumPublishPostActivity pub = Robolectric.buildActivity(ForumPublishPostActivity.class).setup().get();
		GridView grid = pub.findViewById(R.id.forum_publish_post_gridview);
		grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
		PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		pop.getContentView().findViewById(R.id.publish_choose_pic_album).performClick();
		TestAlbum.pick(pub, a, b);
		ForumPublishImgGridAdapter ad = (ForumPublishImgGridAdapter) grid.getAdapter();
		System.out.println("GRID " + ad.getmDataList());
		((EditText) pub.findViewById(R.id.forum_publish_post_title)).setText("scratch " + System.nanoTime());
		pub.findViewById(R.id.rtv).performClick(); pub.findViewById(R.id.riv).performClick();
		TestSupport.waitFor(() -> pub.isFinishing() || ShadowToast.getTextOfLatestToast() != null);
		TestSupport.idleFor(1000);
		System.out.println("TOAST " + ShadowToast.getTextOfLatestToast() + " finishing " + pub.isFinishing());
		for (String l : Files.readAllLines(Paths.get("target/stub-server/server.log")))
			if (l.contains("UPLOAD") || l.contains("STORED") || l.contains("bbs")) System.out.println(l);
	}
}
