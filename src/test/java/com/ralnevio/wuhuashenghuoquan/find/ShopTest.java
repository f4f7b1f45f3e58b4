/*
 * Checks a shop's detail screen reached through openShop. openShop opens the Find tab, switches to
 * merchants, waits for rows and taps the given position. One test reads the details and goods as a
 * guest, and its collect tap goes to login. The other test runs logged in: it collects, shares,
 * dials and opens the map, and checks the intents the screen starts. PicturesTest reuses openShop,
 * which is package-visible.
 */
package com.ralnevio.wuhuashenghuoquan.find;

import static com.ralnevio.wuhuashenghuoquan.TestSupport.next;
import static com.ralnevio.wuhuashenghuoquan.TestSupport.startApp;
import static com.ralnevio.wuhuashenghuoquan.TestSupport.waitFor;
import static com.ralnevio.wuhuashenghuoquan.find.FindSteps.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.ralnevio.wuhuashenghuoquan.R;
import com.ralnevio.wuhuashenghuoquan.activity.FindShopsDetailsActivity;
import com.ralnevio.wuhuashenghuoquan.activity.LoginActivity;
import com.ralnevio.wuhuashenghuoquan.activity.MainActivity;
import com.ralnevio.wuhuashenghuoquan.activity.MapActivity;
import com.ralnevio.wuhuashenghuoquan.activity.ProdDetailsActivity;
import com.ralnevio.wuhuashenghuoquan.activity.fragment.IndexFindFragment;
import com.ralnevio.wuhuashenghuoquan.view.IGridView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;


/** A shop, opened from the merchants of the Find tab. */
@RunWith(RobolectricTestRunner.class)
public class ShopTest {

	/** Its details, its goods (a pull brings the rest), a good; collecting needs a login. */
	@Test
	public void detailsAndGoods() throws Exception {
		MainActivity main = startApp();
		// Position 2 is the second merchant, 镜湖茶庄.
		FindShopsDetailsActivity shop = openShop(main, 2);
		assertEquals("镜湖茶庄", text(shop, R.id.shop_name_tv));
		assertEquals("09:00-21:30", text(shop, R.id.opening_time_tv));
		assertEquals("芜湖市镜湖区中山路11号", text(shop, R.id.address_tv));
		assertEquals("4.1分", text(shop, R.id.notice_grade_tv));
		// The picture counter starts on the first of three pictures.
		assertEquals("1/3", text(shop, R.id.select_view_number));
		IGridView goods = (IGridView) shop.findViewById(R.id.shop_goods_grid);
		// The goods grid shows ten goods at first. A pull on the page's scroll view loads an
		// eleventh, 紫砂茶杯.
		assertEquals(10, rows(goods, R.id.fav_shop_title).size());
		drag((PullToRefreshScrollView) shop.findViewById(R.id.shops_main_scroll), true);
		waitFor(() -> rows(goods, R.id.fav_shop_title).size() == 11);
		assertEquals("紫砂茶杯", rows(goods, R.id.fav_shop_title).get(10));

		// Grid index 10 is the newly loaded eleventh good; the grid's positions start at 0 with no
		// offset.
		tapRow(goods, 10);
		ProdDetailsActivity good = next(shop, ProdDetailsActivity.class);
		waitFor(() -> "紫砂茶杯".equals(text(good, R.id.info_title)));

		// Without a login, the collect control opens the login screen.
		shop.findViewById(R.id.title_collect).performClick();
		next(shop, LoginActivity.class);
	}

	/** A logged-in user collects the shop (then it shows collected), shares it, calls it and sees it on the map. */
	@Test
	public void collectShareCallAndMap() throws Exception {
		MainActivity main = startApp("13900000001", "123456");
		// Position 1 is the first merchant, 老街小吃.
		FindShopsDetailsActivity shop = openShop(main, 1);
		assertEquals("老街小吃", text(shop, R.id.shop_name_tv));
		shop.findViewById(R.id.title_collect).performClick();
		waitFor(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(R.drawable.cs_forum_detail_collection_collected,
				shadowOf(((ImageView) shop.findViewById(R.id.title_collect)).getDrawable()).getCreatedFromResId());
		// A second tap does not collect again; it only shows the already-collected toast.
		shop.findViewById(R.id.title_collect).performClick();
		assertEquals(shop.getString(R.string.toast_has_collected), ShadowToast.getTextOfLatestToast());

		// Reopening the shop shows the collected icon from the start, so the collected state is
		// loaded again, not only set on the first screen.
		FindShopsDetailsActivity again = openShop(main, 1);
		assertEquals(R.drawable.cs_forum_detail_collection_collected,
				shadowOf(((ImageView) again.findViewById(R.id.title_collect)).getDrawable()).getCreatedFromResId());

		// Sharing starts a system chooser, and the intent it wraps carries the shop name as its
		// subject.
		again.findViewById(R.id.title_share).performClick();
		Intent chooser = shadowOf(again).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("老街小吃", share.getStringExtra(Intent.EXTRA_SUBJECT));

		// Calling asks for confirmation first. After the positive button is clicked, the main
		// looper is idled so that posted work runs before the started intent is read.
		again.findViewById(R.id.call_shop_phone).performClick();
		AlertDialog call = ShadowAlertDialog.getLatestAlertDialog();
		call.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent dial = shadowOf(again).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, dial.getAction());
		// The dial intent carries the shop's number as a tel: URI.
		assertEquals("tel:0553-3800002", dial.getDataString());

		// Tapping the address opens the map with the shop's coordinates in the extras. Both are
		// read with a default of 0, which would fail the comparison if an extra were absent.
		again.findViewById(R.id.address_tv).performClick();
		MapActivity map = next(again, MapActivity.class);
		assertEquals(31.334, map.getIntent().getDoubleExtra("csl.map.lat", 0), 1e-6);
		assertEquals(118.376, map.getIntent().getDoubleExtra("csl.map.lng", 0), 1e-6);
	}

	/** Taps the merchant at position (1 first) of the Find tab's merchants and waits for its details. */
	static FindShopsDetailsActivity openShop(MainActivity main, int position) throws Exception {
		// Positions count from 1 on the merchant list. Waiting for two rows covers positions 1 and
		// 2, the only ones these tests use.
		IndexFindFragment find = openFind(main);
		find.getView().findViewById(R.id.merchant_rb).performClick();
		ListView shops = ((PullToRefreshListView) subTab(find).getView().findViewById(R.id.find_info_lv))
				.getRefreshableView();
		waitRows(shops, R.id.shop_name_tv, 2);
		tapRow(shops, position);
		FindShopsDetailsActivity shop = next(main, FindShopsDetailsActivity.class);
		// The test waits until the detail scroll view is visible, which marks the shop's details
		// as shown.
		waitFor(() -> shop.findViewById(R.id.shops_main_scroll).getVisibility() == View.VISIBLE);
		return shop;
	}
}
