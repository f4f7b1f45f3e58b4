/*
 * Checks the two full-screen picture viewers. The first test reaches a shop's album from its image
 * pager, opens the second picture in ShowImageActivity, saves it and reads the saved file's path
 * back out of the toast text. The second test builds ShowImagesActivity directly from an intent of
 * local files in edit mode, removes the first picture and checks the list that Back returns as the
 * activity result.
 */
package com.ralnevio.wuhuashenghuoquan.find;

import static com.ralnevio.wuhuashenghuoquan.TestSupport.next;
import static com.ralnevio.wuhuashenghuoquan.TestSupport.startApp;
import static com.ralnevio.wuhuashenghuoquan.TestSupport.waitFor;
import static com.ralnevio.wuhuashenghuoquan.find.FindSteps.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;

import com.ralnevio.wuhuashenghuoquan.R;
import com.ralnevio.wuhuashenghuoquan.activity.FindShopsDetailsActivity;
import com.ralnevio.wuhuashenghuoquan.activity.ShowImageActivity;
import com.ralnevio.wuhuashenghuoquan.activity.ShowImagesActivity;
import com.ralnevio.wuhuashenghuoquan.activity.fragment.FindShopAdItemFragment;
import com.ralnevio.wuhuashenghuoquan.activity.fragment.ImgShowFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;

/** Pictures full screen: a shop's album paged and saved; the pictures of a post being written, some let go. */
@RunWith(RobolectricTestRunner.class)
public class PicturesTest {

	/**
	 * The second picture of a shop's album is opened full screen at its own index, saved to a
	 * file, and then the viewer is closed.
	 */
	@Test
	public void albumPagedAndSaved() throws Exception {
		// openShop counts merchant positions from 1, so this opens the first merchant of the Find
		// tab.
		FindShopsDetailsActivity shop = ShopTest.openShop(startApp(), 1);
		((ViewPager) shop.findViewById(R.id.shops_imgs_show)).setCurrentItem(1);
		// The counter is 1-based: with two pages, item 1 reads 2/2.
		assertEquals("2/2", text(shop, R.id.select_view_number));
		// Each album page is a fragment. The one whose ADS_POSITION argument is 1 matches the page
		// just selected, and clicking its root view opens the viewer.
		for (Fragment page : shop.getSupportFragmentManager().getFragments()) {
			if (page instanceof FindShopAdItemFragment && page.getArguments().getInt(FindShopAdItemFragment.ADS_POSITION) == 1) {
				page.getView().performClick();
			}
		}
		ShowImageActivity pictures = next(shop, ShowImageActivity.class);
		ViewPager pager = (ViewPager) pictures.findViewById(R.id.pager);
		assertEquals(2, pager.getAdapter().getCount());
		// The viewer opens at the tapped picture's index, 1, as passed on from the shop page.
		assertEquals(1, pager.getCurrentItem());

		pictures.findViewById(R.id.save_picture_btn).performClick();
		// The toast is polled rather than checked at once. String.valueOf turns a missing toast
		// into the text "null", so startsWith never throws before the toast appears.
		waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("图片已保存到 "));
		// The toast text is a fixed prefix followed by the saved file's path. Removing the prefix
		// gives the path, and a length above zero shows the file holds data.
		File saved = new File(ShadowToast.getTextOfLatestToast().substring("图片已保存到 ".length()));
		assertTrue(saved.length() > 0);
		// The close control finishes the viewer.
		pictures.findViewById(R.id.show_cacel_img).performClick();
		assertTrue(pictures.isFinishing());
	}

	/**
	 * The pictures a publish screen passes (its own paths, editable): the first let go, Back returns the rest as
	 * the publish screen reads them.
	 */
	@Test
	public void publishPicturesLetGo() throws Exception {
		// Two real PNG files of 40 by 30 pixels are written to the cache directory, so the viewer
		// can load the pictures from their paths.
		ArrayList<String> paths = new ArrayList<String>();
		for (String name : new String[] { "a.png", "b.png" }) {
			File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
			try (FileOutputStream out = new FileOutputStream(file)) {
				Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
			}
			paths.add(file.getAbsolutePath());
		}
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShowImagesActivity.class);
		// These extras match what a publish screen sends: start position 0, edit mode on, and the
		// list of paths under imgurllist.
		intent.putExtra("position", 0);
		intent.putExtra("edit", true);
		intent.putStringArrayListExtra("imgurllist", paths);
		// The activity is built directly with setup(), so the result it sets can be read from its
		// shadow afterwards.
		ShowImagesActivity screen = Robolectric.buildActivity(ShowImagesActivity.class, intent).setup().get();
		assertEquals("1/2", text(screen, R.id.showimg_title));
		// Fragment 0 of the manager is taken as the first picture's page. The let-go control on it
		// must be visible in edit mode before it is clicked.
		ImgShowFragment first = (ImgShowFragment) screen.getSupportFragmentManager().getFragments().get(0);
		View edit = first.getView().findViewById(R.id.showimg_edit);
		assertEquals(View.VISIBLE, edit.getVisibility());
		edit.performClick();
		((ViewPager) screen.findViewById(R.id.showimgs_viewpager)).setCurrentItem(1);
		// After moving to item 1, the title reads the current position plus one over the page
		// count.
		assertEquals("2/2", text(screen, R.id.showimg_title));

		// Back is sent straight to onKeyDown. The screen then sets RESULT_OK and returns the paths
		// that were kept, which here is only b.png.
		screen.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
		// The kept list is read under KEY_RETURN_IMGLIST, the key the publish screen reads back.
		assertEquals(Arrays.asList(paths.get(1)),
				shadowOf(screen).getResultIntent().getStringArrayListExtra(ShowImagesActivity.KEY_RETURN_IMGLIST));
	}
}
