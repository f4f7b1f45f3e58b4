/*
 * Tests the shopping cart. Goods are added from product pages through the add-to-cart popup, and
 * the tests check the cart's grouping by shop, the totals of the selected goods, the rule that one
 * checkout holds goods of only one shop, and the empty cart's link to the Find tab. clear deletes
 * rows by long press until the empty picture shows, so row counts and totals start from a known
 * state.
 */
package com.ralnevio.wuhuashenghuoquan.cart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.AdapterView;
import android.widget.RadioButton;

import com.ralnevio.wuhuashenghuoquan.R;
import com.ralnevio.wuhuashenghuoquan.TestSupport;
import com.ralnevio.wuhuashenghuoquan.activity.CartActivity;
import com.ralnevio.wuhuashenghuoquan.activity.MainActivity;
import com.ralnevio.wuhuashenghuoquan.activity.MyOrderActivity;
import com.ralnevio.wuhuashenghuoquan.activity.OrderSubmitActivity;
import com.ralnevio.wuhuashenghuoquan.activity.ProdDetailsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CartTest {

	/** Adds goods from a good's page; the cart groups them by shop, sums the selection, orders one shop. */
	@Test
	public void cartGroupsByShopSelectsAndOrdersOneShop() throws Exception {
		MainActivity main = Steps.start();
		// Emptying the cart first makes the row count and totals below depend only on the goods
		// added in this test.
		clear(Steps.mine(main, R.id.my_shoppcart_item, CartActivity.class));
		ProdDetailsActivity tea = Steps.product(main, null);
		View popup = Steps.popup(tea, R.id.add_cart_iv);
		popup.findViewById(R.id.addImageView).performClick();
		popup.findViewById(R.id.submit_tv).performClick();
		Steps.toast("添加购物车成功!");
		popup = Steps.popup(tea, R.id.add_cart_iv);
		popup.findViewById(R.id.redImageView).performClick();
		Steps.click(popup, "加大");
		popup.findViewById(R.id.submit_tv).performClick();
		// The cart badge reads 3 only after both adds of the tea, the one with the quantity raised
		// and the one with 加大 chosen, are counted.
		TestSupport.waitFor(() -> "3".equals(Steps.text(tea, R.id.cart_number_tv)));
		ProdDetailsActivity noodles = Steps.product(main, "虾籽面");
		Steps.popup(noodles, R.id.add_cart_iv).findViewById(R.id.submit_tv).performClick();
		CartActivity cart = Steps.open(noodles, R.id.display_shopcart_view, CartActivity.class);

		AdapterView<?> list = Steps.list(cart, "虾籽面");
		// The five rows are shop headers with their goods: 镜湖茶庄 heads row 0, the 加大 line is row 2
		// and 老街小吃 heads row 3.
		assertEquals(5, list.getCount());
		assertEquals(0, Steps.row(list, "镜湖茶庄"));
		Steps.assertShows(Steps.view(list, 2), "加大");
		assertEquals(3, Steps.row(list, "老街小吃"));
		// Selecting all gives 102.0 across both shops, and checkout then refuses the mix.
		cart.findViewById(R.id.checkallLayout).performClick();
		assertEquals("102.0", Steps.text(cart, R.id.cart_total_price));
		cart.findViewById(R.id.cart_ok).performClick();
		Steps.toast("每次只能结算一个商家的商品");
		// A second tap on select-all clears the selection, so the total is 0.0 and checkout asks
		// for goods.
		cart.findViewById(R.id.checkallLayout).performClick();
		assertEquals("0.0", Steps.text(cart, R.id.cart_total_price));
		cart.findViewById(R.id.cart_ok).performClick();
		Steps.toast("请选择要结算的商品");
		Steps.view(list, 0).findViewById(R.id.cart_group_check_iv).performClick();
		// The group check of row 0 selects only the tea shop's goods, 66.0; the order screen adds
		// the 5.0 fee, giving 71.0.
		assertEquals("66.0", Steps.text(cart, R.id.cart_total_price));

		OrderSubmitActivity order = Steps.open(cart, R.id.cart_ok, OrderSubmitActivity.class);
		assertEquals("￥71.0(含运费￥ 5.0)", Steps.text(order, R.id.count_price_tv));
		// The default address arrives in a separate load, so the test waits for it before
		// submitting.
		TestSupport.waitFor(() -> Steps.text(order, R.id.tv_address).contains("芜湖市"));
		Steps.submit(order, "货到付款");
		MyOrderActivity paid = Steps.orders(order);
		Steps.assertShows(Steps.view(Steps.list(paid), 0), "合计:¥71.00(含运费¥5.00)");
		cart = Steps.mine(main, R.id.my_shoppcart_item, CartActivity.class);
		list = Steps.list(cart, "虾籽面");
		// After ordering the tea shop's goods, only the noodle shop's header and its good remain.
		assertEquals(2, list.getCount());
	}

	/** A good of the second shop is ordered with that shop's shipping fee alone. */
	@Test
	public void aGoodOfTheSecondShopCarriesOnlyItsShopsFee() throws Exception {
		MainActivity main = Steps.start();
		clear(Steps.mine(main, R.id.my_shoppcart_item, CartActivity.class));
		ProdDetailsActivity tea = Steps.product(main, null);
		Steps.popup(tea, R.id.add_cart_iv).findViewById(R.id.submit_tv).performClick();
		Steps.toast("添加购物车成功!");
		ProdDetailsActivity noodles = Steps.product(main, "虾籽面");
		Steps.popup(noodles, R.id.add_cart_iv).findViewById(R.id.submit_tv).performClick();
		CartActivity cart = Steps.open(noodles, R.id.display_shopcart_view, CartActivity.class);
		AdapterView<?> list = Steps.list(cart, "虾籽面");
		Steps.view(list, "虾籽面").findViewById(R.id.cart_child_check_iv).performClick();
		// Only the noodles are ticked, 36.0; the order adds one shop's 5.0 fee, giving 41.0.
		assertEquals("36.0", Steps.text(cart, R.id.cart_total_price));
		OrderSubmitActivity order = Steps.open(cart, R.id.cart_ok, OrderSubmitActivity.class);
		assertEquals("￥41.0(含运费￥ 5.0)", Steps.text(order, R.id.count_price_tv));
	}

	/** Deleting the last good empties the cart; its picture then switches the main screen to the Find tab. */
	@Test
	public void emptiedCartLeadsToTheFindTab() throws Exception {
		MainActivity main = Steps.start();
		ProdDetailsActivity tea = Steps.product(main, null);
		Steps.popup(tea, R.id.add_cart_iv).findViewById(R.id.submit_tv).performClick();
		Steps.toast("添加购物车成功!");
		clear(Steps.mine(main, R.id.my_shoppcart_item, CartActivity.class));
		CartActivity cart = Steps.mine(main, R.id.my_shoppcart_item, CartActivity.class);
		// The empty picture exists only once the cart has loaded empty, so the test waits for it.
		TestSupport.waitFor(() -> cart.findViewById(R.id.no_order_default) != null);
		RadioButton find = main.findViewById(R.id.index_bottombar_find);
		assertFalse(find.isChecked());
		cart.findViewById(R.id.no_order_default).performClick();
		TestSupport.idleFor(100);
		// Tapping it finishes the cart and switches the main screen's bottom bar to Find.
		assertTrue(cart.isFinishing());
		assertTrue(find.isChecked());
	}

	/** Deletes every good of the cart (long press, confirm) until its empty picture shows. */
	private static void clear(CartActivity cart) throws Exception {
		// The cart loads asynchronously, so the test first waits for either the empty picture or a
		// non-empty list.
		TestSupport.waitFor(() -> cart.findViewById(R.id.no_order_default) != null
				|| (Steps.list(cart) != null && Steps.list(cart).getCount() > 0));
		while (cart.findViewById(R.id.no_order_default) == null) {
			AdapterView<?> list = Steps.list(cart);
			int count = list.getCount();
			// Row 1 is used because row 0 is a shop header, and each long press with confirmation
			// deletes one good.
			Steps.view(list, 1).performLongClick();
			Steps.confirm();
			// Waits until the count drops or the empty picture appears, so the next pass does not
			// press a row that is already gone.
			TestSupport.waitFor(() -> cart.findViewById(R.id.no_order_default) != null || list.getCount() < count);
		}
		// The cart is finished so that later calls open a new one with fresh data.
		cart.finish();
	}
}
