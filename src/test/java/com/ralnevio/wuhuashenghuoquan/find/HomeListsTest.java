/*
 * Drives three list screens that the home page opens. Each test starts the app, taps a home
 * control, takes the activity it opened and waits for the list rows, then taps a row and checks
 * the screen it leads to. The row texts and their order come from the data served to the app, so
 * any change to that data changes these assertions. The flash-sale test also opens the buy popup
 * and checks that the quantity control stops at the remaining stock.
 */
package com.ralnevio.wuhuashenghuoquan.find;

import static com.ralnevio.wuhuashenghuoquan.TestSupport.next;
import static com.ralnevio.wuhuashenghuoquan.TestSupport.startApp;
import static com.ralnevio.wuhuashenghuoquan.TestSupport.waitFor;
import static com.ralnevio.wuhuashenghuoquan.find.FindSteps.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.ralnevio.wuhuashenghuoquan.R;
import com.ralnevio.wuhuashenghuoquan.activity.FindShopsDetailsActivity;
import com.ralnevio.wuhuashenghuoquan.activity.IntegralShoppingMallActivity;
import com.ralnevio.wuhuashenghuoquan.activity.MainActivity;
import com.ralnevio.wuhuashenghuoquan.activity.PanicbuyingProListActivity;
import com.ralnevio.wuhuashenghuoquan.activity.ProdDetailsActivity;
import com.ralnevio.wuhuashenghuoquan.activity.RecommendShopListActivity;
import com.ralnevio.wuhuashenghuoquan.view.listview.PullToRefreshList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

/** The lists the home page opens: recommended shops, flash sales, the points mall; and their goods. */
@RunWith(RobolectricTestRunner.class)
public class HomeListsTest {

	/** The home page's "more" of the recommended shops; a row opens that shop (the shop id as text). */
	@Test
	public void recommendedShops() throws Exception {
		MainActivity main = startApp();
		main.findViewById(R.id.more_btn).performClick();
		RecommendShopListActivity list = next(main, RecommendShopListActivity.class);
		// The list sits inside a PullToRefreshList wrapper, so rows are read and tapped on the
		// inner ListView that the wrapper returns, not on the wrapper itself.
		ListView shops = ((PullToRefreshList) list.findViewById(R.id.recommendsshoplist)).getRefreshView();
		// waitRows is given 6, the number of rows expected, and the texts it returns are compared
		// in order, so a reordered list also fails.
		assertEquals(Arrays.asList("镜湖茶庄", "老街小吃", "万达影城", "便民洗衣店", "鸠兹书店", "江城数码"),
				waitRows(shops, R.id.recommend_shop_name, 6));
		// Row 0 is the first shop here, so the detail screen must show the first name in the list.
		tapRow(shops, 0);
		FindShopsDetailsActivity shop = next(list, FindShopsDetailsActivity.class);
		waitFor(() -> "镜湖茶庄".equals(text(shop, R.id.shop_name_tv)));
	}

	/** The home page's flash sales; a row opens the good at its flash-sale price and stock. */
	@Test
	public void flashSales() throws Exception {
		MainActivity main = startApp();
		main.findViewById(R.id.panicbuy_more).performClick();
		PanicbuyingProListActivity list = next(main, PanicbuyingProListActivity.class);
		ListView goods = ((PullToRefreshList) list.findViewById(R.id.panicbuyinglist)).getRefreshView();
		assertEquals(Arrays.asList("小笼汤包", "蓝牙耳机", "红茶 100g", "儿童绘本", "茶具一套", "手机清洁保养"),
				waitRows(goods, R.id.panic_prod_name, 6));
		// This builds the adapter's view for position 1 (the second good, 蓝牙耳机) and clicks that
		// view, so the row's own click listener opens the good.
		goods.getAdapter().getView(1, null, goods).performClick();
		ProdDetailsActivity good = next(list, ProdDetailsActivity.class);
		waitFor(() -> "蓝牙耳机".equals(text(good, R.id.info_title)));
		// The price and stock shown are the flash-sale values: 38.00 and 38 pieces left.
		assertEquals("38.00", text(good, R.id.price_tv));
		assertEquals("立即抢购(还剩38件)", text(good, R.id.shop_buy_btn_tv));
		// the count to buy stops at the pieces left
		good.findViewById(R.id.shop_buy_btn_tv).performClick();
		// The buy control opens a PopupWindow, not an activity, so its content is read from the
		// Robolectric shadow as the latest popup.
		View buy = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		// Forty-five taps on add go past the 38 pieces left, so the count only reads 38 if it is
		// capped at the stock.
		for (int i = 0; i < 45; i++) {
			buy.findViewById(R.id.addImageView).performClick();
		}
		assertEquals("38", text(buy, R.id.buy_Number));
	}

	/** The points mall of a home shortcut; a good of it is bought with points. */
	@Test
	public void pointsMall() throws Exception {
		MainActivity main = startApp();
		// The home shortcuts are an AdapterView, and position 5, the sixth shortcut, leads to the
		// points mall.
		AdapterView<?> shortcuts = (AdapterView<?>) main.findViewById(R.id.menu_item_girdView);
		shortcuts.getAdapter().getView(5, null, shortcuts).performClick();
		IntegralShoppingMallActivity mall = next(main, IntegralShoppingMallActivity.class);
		AdapterView<?> goods = (AdapterView<?>) mall.findViewById(R.id.find_info_gv);
		// The mall lists only three goods, and their titles use the same id as the other goods
		// grids.
		assertEquals(Arrays.asList("电影兑换券", "雨伞", "保温杯"), waitRows(goods, R.id.fav_shop_title, 3));
		tapRow(goods, 2);
		ProdDetailsActivity good = next(mall, ProdDetailsActivity.class);
		waitFor(() -> "保温杯".equals(text(good, R.id.info_title)));
		// For a points good, money_symbol_tv holds the points price (800), and the buy button
		// offers to buy with points with 30 pieces left.
		assertEquals("800", text(good, R.id.money_symbol_tv));
		assertEquals("积分购买(还剩30件)", text(good, R.id.shop_buy_btn_tv));
	}
}
