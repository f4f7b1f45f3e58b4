/*
 * Walks the Find tab of the running app with the FindSteps helpers. It opens the tab, reads list
 * rows as the user sees them, taps rows and popup items, and drags pull-to-refresh views, then
 * checks the texts that the served data fills in. Each test starts the app afresh. feed, grid and
 * radio look views up inside the sub-tab shown now, so they must be called again after the sub-tab
 * changes.
 */
package com.ralnevio.wuhuashenghuoquan.find;

import static com.ralnevio.wuhuashenghuoquan.TestSupport.next;
import static com.ralnevio.wuhuashenghuoquan.TestSupport.startApp;
import static com.ralnevio.wuhuashenghuoquan.TestSupport.waitFor;
import static com.ralnevio.wuhuashenghuoquan.find.FindSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RadioButton;

import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ralnevio.wuhuashenghuoquan.R;
import com.ralnevio.wuhuashenghuoquan.activity.FindShopsDetailsActivity;
import com.ralnevio.wuhuashenghuoquan.activity.MainActivity;
import com.ralnevio.wuhuashenghuoquan.activity.ProdDetailsActivity;
import com.ralnevio.wuhuashenghuoquan.activity.fragment.FindCommodityFragment;
import com.ralnevio.wuhuashenghuoquan.activity.fragment.FindMerchantFragment;
import com.ralnevio.wuhuashenghuoquan.activity.fragment.FindRecommendFragment;
import com.ralnevio.wuhuashenghuoquan.activity.fragment.IndexFindFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

/** The Find tab: the recommended feed, merchants by category and area, goods by category, its sub-tab switches. */
@RunWith(RobolectricTestRunner.class)
public class FindTabTest {

	/** The feed; a banner of a good opens it; banners of a category switch the sub-tab (local broadcast). */
	@Test
	public void recommendFeedAndBannerTaps() throws Exception {
		MainActivity main = startApp();
		IndexFindFragment find = openFind(main);
		ListView feed = feed(find);
		// rows reads only the ad names, while tapRow counts the list's header row as position 0,
		// so ad n is tapped at position n.
		assertEquals(Arrays.asList("镜湖茶庄：明前毛峰上新", "老街小吃：地道芜湖味", "生活用品精选", "美食商家大全", "夏日活动"),
				waitRows(feed, R.id.recomm_ad_name, 5));

		// Position 1 is the first ad, a good, which opens its details page.
		tapRow(feed, 1);
		ProdDetailsActivity good = next(main, ProdDetailsActivity.class);
		waitFor(() -> "明前毛峰 250g".equals(text(good, R.id.info_title)));

		// The third ad is a goods category banner. It checks the goods radio and sets 生活用品, so the
		// grid holds that category's goods and no food.
		tapRow(feed, 3);
		assertTrue(radio(find, R.id.commodity_rb).isChecked());
		FindCommodityFragment goods = (FindCommodityFragment) subTab(find);
		assertEquals("生活用品", text(goods.getView(), R.id.shop_type_item));
		List<String> names = waitRows(grid(goods), R.id.fav_shop_title, 10);
		assertTrue(names.contains("电影双人套票"));
		assertFalse(names.contains("虾籽面"));

		radio(find, R.id.recommend_rb).performClick();
		// The sub-tab was replaced, so the feed is looked up again rather than reused.
		feed = feed(find);
		waitRows(feed, R.id.recomm_ad_name, 5);
		// The fourth ad is a merchant category banner, which switches to merchants filtered by 美食.
		tapRow(feed, 4);
		assertTrue(radio(find, R.id.merchant_rb).isChecked());
		FindMerchantFragment shops = (FindMerchantFragment) subTab(find);
		assertEquals("美食", text(shops.getView(), R.id.shop_type_item));
	}

	/** Merchants of the first category and area, then of the area and category picked in the popups. */
	@Test
	public void merchantsByCategoryAndArea() throws Exception {
		MainActivity main = startApp();
		IndexFindFragment find = openFind(main);
		radio(find, R.id.merchant_rb).performClick();
		View page = subTab(find).getView();
		ListView shops = ((PullToRefreshListView) page.findViewById(R.id.find_info_lv)).getRefreshableView();
		// 离我最近 (the location is known)
		assertEquals(Arrays.asList("老街小吃", "镜湖茶庄"), waitRows(shops, R.id.shop_name_tv, 2));
		assertEquals("中山路步行街", text(page, R.id.shop_type_sq_txt));

		page.findViewById(R.id.shope_sq_rl).performClick();
		// Row 1 of the area popup picks an area that has no shop in the current category.
		tapRow(popupList(R.id.item_list), 1);
		// no food shop there: the no-data tip instead of the list
		waitFor(() -> page.findViewById(R.id.empty_layout).getVisibility() == View.VISIBLE);
		// While the no-data tip shows, the list itself is hidden.
		assertEquals(View.GONE, page.findViewById(R.id.find_info_lv).getVisibility());
		page.findViewById(R.id.shope_sq_rl).performClick();
		tapRow(popupList(R.id.item_list), 2);
		assertEquals("老海关", text(page, R.id.shop_type_sq_txt));
		// equals compares whole lists, so the shop order matters here as well.
		waitFor(() -> rows(shops, R.id.shop_name_tv).equals(Arrays.asList("滨江烧烤", "徽味小厨")));
		page.findViewById(R.id.shop_soft_rl).performClick();
		tapRow(popupList(R.id.item_list), 1);
		assertEquals("等级排序", text(page, R.id.shop_soft_item));
		// Row 1 of the sort popup sets 等级排序 and reverses the order of the two shops.
		waitFor(() -> rows(shops, R.id.shop_name_tv).equals(Arrays.asList("徽味小厨", "滨江烧烤")));

		page.findViewById(R.id.shop_type_rl).performClick();
		tapRow(popupList(R.id.item_list), 3);
		assertEquals("购物", text(page, R.id.shop_type_item));
		waitFor(() -> rows(shops, R.id.shop_name_tv).equals(Arrays.asList("赭山花店")));

		// Position 1 is the only shop, since position 0 is the header row.
		tapRow(shops, 1);
		FindShopsDetailsActivity shop = next(main, FindShopsDetailsActivity.class);
		waitFor(() -> "赭山花店".equals(text(shop, R.id.shop_name_tv)));
	}

	/**
	 * Goods in the grid, a pull from the bottom brings the next page and one from the top the first again; in the
	 * list a tap opens the good of that row (the list's header row); a category picked in the popup.
	 */
	@Test
	public void goodsPagingListAndCategory() throws Exception {
		MainActivity main = startApp();
		IndexFindFragment find = openFind(main);
		radio(find, R.id.commodity_rb).performClick();
		FindCommodityFragment goods = (FindCommodityFragment) subTab(find);
		View page = goods.getView();
		PullToRefreshGridView gridPull = (PullToRefreshGridView) page.findViewById(R.id.pull_to_refresh_grid);
		// The first page holds 10 goods. A drag from the bottom appends the next page, making 20,
		// and a drag from the top reloads just the first 10.
		waitRows(grid(goods), R.id.fav_shop_title, 10);
		drag(gridPull, true);
		waitRows(grid(goods), R.id.fav_shop_title, 20);
		drag(gridPull, false);
		waitRows(grid(goods), R.id.fav_shop_title, 10);

		// shop_list_change switches from the grid to the list. The list is read at once and shows
		// the same ten goods without a new load.
		page.findViewById(R.id.shop_list_change).performClick();
		ListView list = ((PullToRefreshListView) page.findViewById(R.id.pull_to_refresh_list)).getRefreshableView();
		assertEquals(View.VISIBLE, page.findViewById(R.id.pull_to_refresh_list).getVisibility());
		List<String> names = rows(list, R.id.fav_shop_title);
		assertEquals(10, names.size());
		// With the header at 0, positions 1 and 10 are the first and the tenth good. Each opens a
		// details page whose title matches that row.
		tapRow(list, 1);
		ProdDetailsActivity good = next(main, ProdDetailsActivity.class);
		waitFor(() -> names.get(0).equals(text(good, R.id.info_title)));
		tapRow(list, 10);
		ProdDetailsActivity last = next(main, ProdDetailsActivity.class);
		waitFor(() -> names.get(9).equals(text(last, R.id.info_title)));

		page.findViewById(R.id.shop_type_rl).performClick();
		// The category popup has two levels: row 1 of the first list, then row 2 of the second,
		// which gives 茶饮 and a list of nine goods.
		tapRow(popupList(R.id.type_item_1), 1);
		tapRow(popupList(R.id.type_item_2), 2);
		assertEquals("茶饮", text(page, R.id.shop_type_item));
		waitFor(() -> rows(list, R.id.fav_shop_title).size() == 9);
		assertTrue(rows(list, R.id.fav_shop_title).containsAll(Arrays.asList("明前毛峰 250g", "红茶 100g", "黄山贡菊")));
	}

	/**
	 * A home shortcut to a goods category after the Find tab was seen: the goods sub-tab of that category
	 * (refreshData does not build the tab a second time, without the category).
	 */
	@Test
	public void homeShortcutOpensGoodsOfItsCategory() throws Exception {
		MainActivity main = startApp();
		IndexFindFragment find = openFind(main);
		waitRows(feed(find), R.id.recomm_ad_name, 5);
		// The Find tab was already built and shown before, so the shortcut goes through the path
		// for a tab that already exists.
		main.findViewById(R.id.index_bottombar_home).performClick();
		AdapterView<?> shortcuts = (AdapterView<?>) main.findViewById(R.id.menu_item_girdView);
		View goodsShortcut = shortcuts.getAdapter().getView(0, null, shortcuts);
		goodsShortcut.performClick();
		// Passes only once the Find tab is visible again with the goods sub-tab in it.
		waitFor(() -> find.isVisible() && subTab(find) instanceof FindCommodityFragment);
		assertTrue(((RadioButton) main.findViewById(R.id.index_bottombar_find)).isChecked());
		FindCommodityFragment goods = (FindCommodityFragment) subTab(find);
		// The shortcut's category 美食 must reach the goods grid: it holds the food good and none of
		// the 生活用品 ones seen in the first test.
		assertEquals("美食", text(goods.getView(), R.id.shop_type_item));
		List<String> names = waitRows(grid(goods), R.id.fav_shop_title, 10);
		assertTrue(names.contains("虾籽面"));
		assertFalse(names.contains("电影双人套票"));
	}

	/**
	 * Casts the current sub-tab, so this holds only while the recommend sub-tab is shown.
	 */
	private static ListView feed(IndexFindFragment find) {
		FindRecommendFragment recommend = (FindRecommendFragment) subTab(find);
		return ((PullToRefreshListView) recommend.getView().findViewById(R.id.recommListView)).getRefreshableView();
	}

	private static GridView grid(FindCommodityFragment goods) {
		return ((PullToRefreshGridView) goods.getView().findViewById(R.id.pull_to_refresh_grid)).getRefreshableView();
	}

	private static RadioButton radio(IndexFindFragment find, int id) {
		return (RadioButton) find.getView().findViewById(id);
	}
}
