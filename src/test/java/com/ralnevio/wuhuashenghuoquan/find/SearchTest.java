/*
 * Exercises the search screen opened from the home search bar. Each test opens SearchActivity and
 * works on the inner list of its PullToRefreshListView. The goods and merchant radio buttons
 * decide what a search returns, so rows are read by the goods title id or the shop name id to
 * match. The tests cover a keyword search of each kind, an empty keyword paging through all goods,
 * and a new keyword starting again from the first page.
 */
package com.ralnevio.wuhuashenghuoquan.find;

import static com.ralnevio.wuhuashenghuoquan.TestSupport.next;
import static com.ralnevio.wuhuashenghuoquan.TestSupport.startApp;
import static com.ralnevio.wuhuashenghuoquan.TestSupport.waitFor;
import static com.ralnevio.wuhuashenghuoquan.find.FindSteps.*;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ralnevio.wuhuashenghuoquan.R;
import com.ralnevio.wuhuashenghuoquan.activity.FindShopsDetailsActivity;
import com.ralnevio.wuhuashenghuoquan.activity.MainActivity;
import com.ralnevio.wuhuashenghuoquan.activity.ProdDetailsActivity;
import com.ralnevio.wuhuashenghuoquan.activity.SearchActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/** Search from the home page's search bar: goods, then shops, by a word of their names. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

	/**
	 * A goods search for 茶 lists six goods and a row opens one of them; a merchant search for 小吃
	 * then finds a single shop.
	 */
	@Test
	public void goodsAndShopsByKeyword() throws Exception {
		MainActivity main = startApp();
		main.findViewById(R.id.search_lay).performClick();
		SearchActivity search = next(main, SearchActivity.class);
		PullToRefreshListView pull = (PullToRefreshListView) search.findViewById(R.id.search_info_list);
		ListView results = pull.getRefreshableView();
		EditText keyword = (EditText) search.findViewById(R.id.keyword);

		keyword.setText("茶");
		// Typing a keyword shows the clear control, which is used later to empty the field.
		assertEquals(View.VISIBLE, search.findViewById(R.id.empty_edit_text).getVisibility());
		search.findViewById(R.id.search_btn).performClick();
		assertEquals(Arrays.asList("红茶 100g", "茶具一套", "祁门红茶 200g", "寿眉白茶饼", "绿茶茶包", "紫砂茶杯"),
				waitRows(results, R.id.fav_shop_title, 6));
		// Position 2 is the second good in the list, 茶具一套, because position 0 is not a result row.
		tapRow(results, 2);
		ProdDetailsActivity good = next(search, ProdDetailsActivity.class);
		waitFor(() -> "茶具一套".equals(text(good, R.id.info_title)));

		search.findViewById(R.id.merchant_rb).performClick();
		// Switching to merchants keeps the old text, so the clear control empties it before the
		// new keyword is typed.
		search.findViewById(R.id.empty_edit_text).performClick();
		assertEquals("", keyword.getText().toString());
		keyword.setText("小吃");
		search.findViewById(R.id.search_btn).performClick();
		assertEquals(Arrays.asList("老街小吃"), waitRows(results, R.id.recommend_shop_name, 1));
		// Position 1 is the only shop found.
		tapRow(results, 1);
		FindShopsDetailsActivity shop = next(search, FindShopsDetailsActivity.class);
		waitFor(() -> "老街小吃".equals(text(shop, R.id.shop_name_tv)));
	}

	/** The search has no check for an empty keyword: it sends it, and every good matches, page by page. */
	@Test
	public void emptyKeywordListsEverything() throws Exception {
		MainActivity main = startApp();
		main.findViewById(R.id.search_lay).performClick();
		SearchActivity search = next(main, SearchActivity.class);
		PullToRefreshListView pull = (PullToRefreshListView) search.findViewById(R.id.search_info_list);
		// No keyword is typed, so an empty keyword is sent and the first ten goods come back.
		search.findViewById(R.id.search_btn).performClick();
		waitRows(pull.getRefreshableView(), R.id.fav_shop_title, 10);
		// A pull at the end asks for the next page and brings the list to twenty rows.
		drag(pull, true);
		waitRows(pull.getRefreshableView(), R.id.fav_shop_title, 20);
	}

	/** A new keyword asks for the first page again, after a search that filled a page and advanced the page counter. */
	@Test
	public void newKeywordStartsFromFirstPage() throws Exception {
		MainActivity main = startApp();
		main.findViewById(R.id.search_lay).performClick();
		SearchActivity search = next(main, SearchActivity.class);
		ListView results = ((PullToRefreshListView) search.findViewById(R.id.search_info_list)).getRefreshableView();
		// With no keyword, the merchants fill a whole page of ten. The 书店 search that follows must
		// still list 鸠兹书店 from the first page.
		search.findViewById(R.id.merchant_rb).performClick();
		search.findViewById(R.id.search_btn).performClick();
		waitRows(results, R.id.recommend_shop_name, 10);
		((EditText) search.findViewById(R.id.keyword)).setText("书店");
		search.findViewById(R.id.search_btn).performClick();
		assertEquals(Arrays.asList("鸠兹书店"), waitRows(results, R.id.recommend_shop_name, 1));
	}
}
