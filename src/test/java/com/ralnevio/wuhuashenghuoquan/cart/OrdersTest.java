/*
 * Tests order flows after checkout. A to-store good is booked with a time and contact, paid at the
 * store, and shows a QR code; an unpaid order is paid later; a shipped order shows its tracking
 * and is confirmed received; and a received good is evaluated with album pictures, including a
 * failed upload. Orders are reached through the mine tab's items by click, and a detail screen is
 * opened by clicking a good inside an order row. edit fills the one-field dialogs that the booking
 * screen opens.
 */
package com.ralnevio.wuhuashenghuoquan.cart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.ralnevio.wuhuashenghuoquan.R;
import com.ralnevio.wuhuashenghuoquan.TestAlbum;
import com.ralnevio.wuhuashenghuoquan.TestSupport;
import com.ralnevio.wuhuashenghuoquan.activity.EvaluateOrderActivity;
import com.ralnevio.wuhuashenghuoquan.activity.FindShopsDetailsActivity;
import com.ralnevio.wuhuashenghuoquan.activity.MainActivity;
import com.ralnevio.wuhuashenghuoquan.activity.MyOrderActivity;
import com.ralnevio.wuhuashenghuoquan.activity.OrderQRCodeActivity;
import com.ralnevio.wuhuashenghuoquan.activity.OrderSubmitActivity;
import com.ralnevio.wuhuashenghuoquan.activity.ProdDetailsActivity;
import com.ralnevio.wuhuashenghuoquan.activity.ToStoreOrderActivity;
import com.ralnevio.wuhuashenghuoquan.activity.WebViewActivity;
import com.ralnevio.wuhuashenghuoquan.view.EmptyLayout;
import com.ralnevio.wuhuashenghuoquan.view.wheelview.widget.WheelView;
import com.ralnevio.wuhuashenghuoquan.wxapi.WXPayEntryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class OrdersTest {

	/** A to-store good is booked for a time with its contact, paid at the store, and shows its QR code. */
	@Test
	public void toStoreOrderIsBookedAndShowsItsQrCode() throws Exception {
		MainActivity main = Steps.start();
		Steps.find(main, "生活用品精选");
		Steps.tap(Steps.list(main, "电影双人套票"), "电影双人套票");
		ProdDetailsActivity page = Steps.later(main, ProdDetailsActivity.class);
		// The buy button reads 立即预约 only for a to-store good, and only once the page has loaded.
		TestSupport.waitFor(() -> Steps.text(page, R.id.shop_buy_btn_tv).startsWith("立即预约"));
		ToStoreOrderActivity booking = Steps.open(page, R.id.shop_buy_btn_tv, ToStoreOrderActivity.class);
		// One tap on plus takes the count to 2, and the total 100.0 is twice the price of 50.0
		// each.
		booking.findViewById(R.id.addImageView).performClick();
		assertEquals("2", Steps.text(booking, R.id.buy_Number));
		assertEquals("￥100.0", Steps.text(booking, R.id.amount_price_tv));
		// Submitting before a time is picked is refused with a toast.
		booking.findViewById(R.id.submit_order_tv).performClick();
		Steps.toast("请选择到店时间!");

		booking.findViewById(R.id.to_time_layout).performClick();
		AlertDialog wheels = ShadowAlertDialog.getLatestAlertDialog();
		((WheelView) wheels.findViewById(R.id.wheelview_week)).setCurrentItem(1);
		// Week index 1 is picked; the time text must match a date, a word and a whole hour, as the
		// pattern below requires.
		wheels.findViewById(R.id.submit_btn).performClick();
		String time = Steps.text(booking, R.id.to_store_time_tv);
		assertTrue(time, time.matches("\\d{4}-\\d{2}-\\d{2} \\S+ \\d{2}:00"));
		// An empty contact and then the number 123 each raise their toast before valid values are
		// entered.
		edit(booking, R.id.linkman_layout, "");
		Steps.toast("联系人不能为空!");
		edit(booking, R.id.linkman_layout, "李四");
		edit(booking, R.id.contacts_layout, "123");
		Steps.toast("请输入正确的手机号码!");
		edit(booking, R.id.contacts_layout, "13900000009");
		assertEquals("李四", Steps.text(booking, R.id.contact_name_tv));

		OrderSubmitActivity order = Steps.open(booking, R.id.submit_order_tv, OrderSubmitActivity.class);
		assertEquals("联  系  人: 李四", Steps.text(order, R.id.link_man_tv));
		assertEquals("到店时间: " + time, Steps.text(order, R.id.time_to_shop_tv));
		Steps.submit(order, "到店付款");
		// The purchase dialog must be confirmed before the orders screen opens.
		Steps.dialog("购买成功,请您在约定的时间到店消费");
		Steps.confirm();
		MyOrderActivity paid = Steps.orders(order);
		AdapterView<?> goods = Steps.list(Steps.view(Steps.list(paid), 0));
		// Clicking the first good of the first order row opens that order's detail, shown by
		// OrderSubmitActivity.
		goods.performItemClick(Steps.view(goods, 0), 0, 0);
		OrderSubmitActivity detail = TestSupport.next(paid, OrderSubmitActivity.class);
		assertEquals("联系电话: 13900000009", Steps.text(detail, R.id.link_phone_tv));
		// The label prefix is stripped, so the QR text can be checked as the order number, a dash
		// and six digits.
		String number = Steps.text(detail, R.id.order_number_tv).replace("订单号: ", "");
		OrderQRCodeActivity qr = Steps.open(detail, R.id.orcode_layout, OrderQRCodeActivity.class);
		TestSupport.waitFor(() -> Steps.text(qr, R.id.order_qrcode_tv).startsWith(number + "-"));
		assertTrue(Steps.text(qr, R.id.order_qrcode_tv).matches(number + "-\\d{6}"));
		// The QR image must be a BitmapDrawable holding a bitmap, which shows the code was drawn.
		assertNotNull(((BitmapDrawable) ((ImageView) qr.findViewById(R.id.order_qrcode_iv)).getDrawable()).getBitmap());
	}

	/** An order left unpaid (WeChat cancelled) is paid later from my orders; paid, it moves to "待发货". */
	@Test
	public void unpaidOrderIsPaidLaterByWeChat() throws Exception {
		MainActivity main = Steps.start();
		OrderSubmitActivity order = Steps.buy(Steps.product(main, "小笼汤包"), 1);
		Steps.submit(order, "微信支付");
		// A cancelled WeChat answer leaves the order in the unpaid list.
		MyOrderActivity unpaid = Steps.orders(Steps.later(order, WXPayEntryActivity.class));
		View row = Steps.view(Steps.list(unpaid), 0);
		Steps.assertShows(row, "共1件商品\n¥43.00");
		AdapterView<?> goods = Steps.list(row);
		assertEquals(0, Steps.row(goods, "小笼汤包"));
		goods.performItemClick(Steps.view(goods, 0), 0, 0);
		OrderSubmitActivity again = TestSupport.next(unpaid, OrderSubmitActivity.class);
		again.findViewById(R.id.submit_tv).performClick();
		// The WeChat stand-in answers "cancelled"; here the user is taken to have paid (errCode 0, test only).
		Intent answer = shadowOf(again).getNextStartedActivity();
		assertEquals(WXPayEntryActivity.class.getName(), answer.getComponent().getClassName());
		// errCode 0 makes WXPayEntryActivity take the payment as successful.
		answer.putExtra("_wxapi_baseresp_errcode", 0);
		WXPayEntryActivity weixin = Robolectric.buildActivity(WXPayEntryActivity.class, answer).setup().get();
		MyOrderActivity paid = Steps.orders(weixin);
		// The paid list's first row is the same 43.00 order with the same good.
		Steps.assertShows(Steps.view(Steps.list(paid), 0), "共1件商品\n¥43.00");
		assertEquals(0, Steps.row(Steps.list(Steps.view(Steps.list(paid), 0)), "小笼汤包"));
	}

	/**
	 * A shipped order shows its carrier and tracking page, and is confirmed received: it moves to "已完成". The
	 * then empty list of shipped orders leads to the Find tab (its broadcast went only to local receivers).
	 */
	@Test
	public void shippedOrderShowsLogisticsAndIsConfirmedReceived() throws Exception {
		MainActivity main = Steps.start();
		MyOrderActivity shipped = Steps.orders(click(main, R.id.loadreceive_item));
		// The shipped order is found by its 49.00 total rather than by position, because the list
		// can hold other orders.
		View row = Steps.view(Steps.list(shipped), Steps.row(Steps.list(shipped), "合计:¥49.00"));
		AdapterView<?> goods = Steps.list(row);
		goods.performItemClick(Steps.view(goods, 0), 0, 0);
		OrderSubmitActivity detail = TestSupport.next(shipped, OrderSubmitActivity.class);
		assertEquals("物流名称: 圆通速递", Steps.text(detail, R.id.logistics_company_tv));
		WebViewActivity tracking = Steps.open(detail, R.id.logistics_number_tv, WebViewActivity.class);
		// The tracking page gets its URL in the uri_key extra, built from the carrier type and the
		// tracking number.
		assertEquals("http://test.express-host.example/wweb_8/express.php?type=yuantong&postid=YT1000000001",
				tracking.getIntent().getExtras().getString("uri_key"));

		row.findViewById(R.id.sure_iv).performClick();
		Steps.confirm();
		Steps.toast("已确认收货");
		// After confirmation the order leaves the shipped list and must appear in the finished
		// list.
		assertEquals(-1, Steps.row(Steps.list(shipped), "合计:¥49.00"));
		MyOrderActivity done = Steps.orders(click(main, R.id.endreceive_item));
		Steps.view(Steps.list(done), "合计:¥49.00");

		// No order is shipped now: the empty list's button switches the main screen to the Find tab.
		MyOrderActivity none = Steps.orders(click(main, R.id.loadreceive_item));
		RadioButton find = main.findViewById(R.id.index_bottombar_find);
		assertFalse(find.isChecked());
		((EmptyLayout) none.findViewById(R.id.no_order_view)).getErrorBtn().performClick();
		TestSupport.idleFor(100);
		assertTrue(none.isFinishing());
		assertTrue(find.isChecked());
	}

	/**
	 * A received good is evaluated (stars, text, pictures from the album); the comment then shows on the good.
	 * A picture that fails to upload posts nothing, even when the other one's upload succeeds after it.
	 */
	@Test
	public void receivedGoodIsEvaluatedAndTheCommentShowsOnTheGood() throws Exception {
		MainActivity main = Steps.start();
		// The red picture's file is deleted before the first post so that its upload fails, while
		// the grey one's upload can still succeed.
		File gone = new File(TestAlbum.addPicture(Color.RED));
		String picture = TestAlbum.addPicture(Color.DKGRAY);
		MyOrderActivity done = Steps.orders(click(main, R.id.endreceive_item));
		AdapterView<?> goods = Steps.list(Steps.view(Steps.list(done), "共1件商品\n¥29.00"));
		goods.performItemClick(Steps.view(goods, 0), 0, 0);
		OrderSubmitActivity detail = TestSupport.next(done, OrderSubmitActivity.class);
		TextView evaluate = Steps.view((AdapterView<?>) detail.findViewById(R.id.lv_pay_order), 1)
				.findViewById(R.id.order_child_evaluate_tv);
		assertEquals("评价", evaluate.getText().toString());
		evaluate.performClick();
		EvaluateOrderActivity comment = TestSupport.next(detail, EvaluateOrderActivity.class);
		comment.findViewById(R.id.post_comment_ib).performClick();
		Steps.toast("请输入评论!");
		String content = "好茶，回甘足 " + System.currentTimeMillis();
		((EditText) comment.findViewById(R.id.evaluate_edittext)).setText(content);
		comment.findViewById(R.id.post_comment_ib).performClick();
		Steps.toast("评分不能为空!");
		// Child 3 of each of the four rating rows is tapped, because posting without ratings is
		// refused.
		for (int stars : new int[] { R.id.quality_start_layout, R.id.serve_start_layout, R.id.logistics_start_layout,
				R.id.cost_start_layout }) {
			((ViewGroup) comment.findViewById(stars)).getChildAt(3).performClick();
		}
		AdapterView<?> grid = comment.findViewById(R.id.evaluate_imags_grid);
		// Cell 0 of the grid opens the popup, and the album choice leads to TestAlbum.pick.
		grid.performItemClick(Steps.view(grid, 0), 0, 0);
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.publish_choose_pic_album).performClick();
		TestAlbum.pick(comment, gone.getPath(), picture);
		// The grid holds three cells after two pictures are picked.
		assertEquals(3, grid.getCount());
		// The bytes are kept so the file can be rewritten after the failed attempt.
		byte[] bytes = Files.readAllBytes(gone.toPath());
		assertTrue(gone.delete());
		comment.findViewById(R.id.post_comment_ib).performClick();
		Steps.toast(comment.getString(R.string.exception_toast_upload_img_fail));
		// Waiting 1.5 seconds of wall time lets the other picture's upload finish; the screen must
		// still stay open and post nothing.
		long settled = System.currentTimeMillis() + 1500;
		TestSupport.waitFor(() -> System.currentTimeMillis() > settled);
		assertFalse(comment.isFinishing());
		// With the file restored, the second post uploads both pictures and succeeds.
		Files.write(gone.toPath(), bytes);
		comment.findViewById(R.id.post_comment_ib).performClick();
		Steps.toast("评论成功!");
		Steps.later(comment, MyOrderActivity.class);

		FindShopsDetailsActivity shop = Steps.open(Steps.product(main, null), R.id.prod_gg_iv, FindShopsDetailsActivity.class);
		Steps.tap(Steps.list(shop, "太平猴魁礼盒"), "太平猴魁礼盒");
		ProdDetailsActivity good = TestSupport.next(shop, ProdDetailsActivity.class);
		// The comment appears on the good's page with the reviewer's name, the score and both
		// pictures.
		TestSupport.waitFor(() -> content.equals(Steps.text(good, R.id.discuss_info_tv)));
		assertEquals("芜湖小王", Steps.text(good, R.id.discuss_nicke_name));
		assertEquals("8分", Steps.text(good, R.id.discuss_count_grade_tv));
		assertEquals(2, ((AdapterView<?>) good.findViewById(R.id.discuss_show_picture)).getCount());
	}

	/**
	 * Switches to the mine tab and clicks the given item there, returning main so the caller can
	 * pass it to Steps.orders.
	 */
	private static MainActivity click(MainActivity main, int item) {
		main.findViewById(R.id.index_bottombar_mine).performClick();
		main.findViewById(item).performClick();
		return main;
	}

	/** Types into the edit dialog that the field opens (ODialog) and confirms. */
	private static void edit(ToStoreOrderActivity booking, int field, String text) {
		// The field opens an AlertDialog whose view is an EditText; the text is set, the positive
		// button is clicked, and a short idle lets the result or toast appear.
		booking.findViewById(field).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(dialog).getView()).setText(text);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		TestSupport.idleFor(100);
	}
}
