/*
 * Runs the balance, recharge and red-packet screens against the test server. It signs in with
 * fixed accounts through TestSupport.startApp and reaches the screens through MoneySupport's Mine
 * tab and shortcut helpers. What a screen shows is checked against the server's log, read back
 * with last and log: API lines are requests and REPLY lines their answers, and the JSON in a reply
 * is parsed after its log prefix is cut off. Balances are read as BigDecimal before and after, so
 * an unpaid recharge must leave the balance unchanged and a grabbed packet must add exactly the
 * amount the server chose.
 */
package com.ralnevio.wuhuashenghuoquan.money;

import static com.ralnevio.wuhuashenghuoquan.money.MoneySupport.last;
import static com.ralnevio.wuhuashenghuoquan.money.MoneySupport.log;
import static com.ralnevio.wuhuashenghuoquan.money.MoneySupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.ralnevio.wuhuashenghuoquan.R;
import com.ralnevio.wuhuashenghuoquan.TestSupport;
import com.ralnevio.wuhuashenghuoquan.activity.LoginActivity;
import com.ralnevio.wuhuashenghuoquan.activity.MainActivity;
import com.ralnevio.wuhuashenghuoquan.activity.MoreActivity;
import com.ralnevio.wuhuashenghuoquan.activity.MyMoneyActivity;
import com.ralnevio.wuhuashenghuoquan.activity.MyMoneyRechargeActivity;
import com.ralnevio.wuhuashenghuoquan.activity.MyRedPacketActivity;
import com.ralnevio.wuhuashenghuoquan.activity.RedPacketGetDetailActivity;
import com.ralnevio.wuhuashenghuoquan.activity.RedPacketMainActivity;
import com.ralnevio.wuhuashenghuoquan.activity.RedPacketNotGetDetailActivity;
import com.ralnevio.wuhuashenghuoquan.activity.WebViewActivity;
import com.ralnevio.wuhuashenghuoquan.cache.MemoryCache;
import com.ralnevio.wuhuashenghuoquan.service.RedCountTimeService;
import com.ralnevio.wuhuashenghuoquan.wxapi.WXPayEntryActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;
import java.util.List;

/** My balance, recharge, red packets. */
@RunWith(RobolectricTestRunner.class)
public class MoneyTest {

	@Test
	public void balanceShowsTheStandInsFiguresAndOpensTheRecordPages() throws Exception {
		MainActivity main = TestSupport.startApp("13900000001", "123456");
		MyMoneyActivity money = MoneySupport.mine(main, R.id.my_money_item, MyMoneyActivity.class);
		// the Mine tab shows the same balance, from its own request
		TestSupport.waitFor(() -> text(main, R.id.my_money_tv).matches(".*[0-9].*"));
		// The Mine tab's text may carry more than the number, so everything but digits and the
		// point is stripped before it is compared with the balance screen.
		assertEquals(new BigDecimal(text(main, R.id.my_money_tv).replaceAll("[^0-9.]", "")), balance(money));
		String reply = last("REPLY", "mybalancecount");
		// The balance screen's my_money_tv must show the reply's lucky_amount exactly as sent; the
		// whole reply serves as the failure message.
		assertTrue(reply, reply.contains("\"lucky_amount\":" + text(money, R.id.my_money_tv)));

		// Each record entry opens a web page, and the loaded address is checked in full, query
		// included.
		money.findViewById(R.id.look_recharge_layout).performClick();
		WebViewActivity page = TestSupport.next(money, WebViewActivity.class);
		assertEquals("http://shop.example/wweb_8/deposits.php?accid=78&userid=1",
				shadowOf((WebView) page.findViewById(R.id.wv_webview)).getLastLoadedUrl());
		money.findViewById(R.id.look_consumption_layout).performClick();
		page = TestSupport.next(money, WebViewActivity.class);
		assertEquals("http://shop.example/wweb_8/consumer_record.php?accid=78&userid=1",
				shadowOf((WebView) page.findViewById(R.id.wv_webview)).getLastLoadedUrl());
	}

	@Test
	public void rechargeSendsAnOrderThatStaysUnpaid() throws Exception {
		MainActivity main = TestSupport.startApp("13900000002", "654321");
		MyMoneyActivity money = MoneySupport.mine(main, R.id.my_money_item, MyMoneyActivity.class);
		// Read before any order, so the end of the test can show that nothing was credited.
		BigDecimal balance = balance(money);
		money.findViewById(R.id.input_iv).performClick();
		MyMoneyRechargeActivity recharge = TestSupport.next(money, MyMoneyRechargeActivity.class);
		// Orders sent so far; the three refused attempts below must leave this count as it is.
		int orders = log("API", "depositorder").size();

		// no amount, "other" not typed, typed and cleared: a toast each, nothing sent
		View pay = recharge.findViewById(R.id.bottom_bar_view);
		pay.performClick();
		assertEquals("请选择充值金额", ShadowToast.getTextOfLatestToast());
		AdapterView<?> amounts = recharge.findViewById(R.id.select_rechMoney_gv);
		// Grid cell 5 holds the typed amount; focusing its field picks that cell with nothing
		// typed yet.
		EditText other = amounts.getChildAt(5).findViewById(R.id.input_money_et);
		other.requestFocus();
		pay.performClick();
		assertEquals("请输入充值金额", ShadowToast.getTextOfLatestToast());
		other.setText("5");
		// Typing then clearing gives the zero-amount toast, not the missing-amount toast shown
		// while nothing was typed.
		other.setText("");
		pay.performClick();
		assertEquals("充值金额不能为零", ShadowToast.getTextOfLatestToast());
		assertEquals(orders, log("API", "depositorder").size());

		// 20 by WeChat: an unpaid order, the WeChat stand-in answers cancelled
		amounts.getChildAt(1).findViewById(R.id.input_money_et).requestFocus();
		AdapterView<?> ways = recharge.findViewById(R.id.pay_way_list);
		assertEquals(2, ways.getCount());// Alipay and WeChat, the ways this screen completes
		// Position 1 is WeChat, as the pay_way=weixin check below confirms.
		ways.performItemClick(ways.getChildAt(1), 1, 1);
		pay.performClick();
		// The order goes out asynchronously; the wait ends when the log holds more depositorder
		// requests than before.
		TestSupport.waitFor(() -> log("API", "depositorder").size() > orders);
		String sent = last("API", "depositorder");
		// The comma after 20 keeps a larger amount such as 200 from matching.
		assertTrue(sent, sent.contains("money=20,") && sent.contains("pay_way=weixin"));
		// The payment screen starts only after the order reply, so its start is waited for before
		// next takes it.
		TestSupport.waitFor(() -> shadowOf(recharge).peekNextStartedActivity() != null);
		TestSupport.next(recharge, WXPayEntryActivity.class);
		assertEquals("充值失败!", ShadowToast.getTextOfLatestToast());

		// an amount the stand-in refuses leaves the button working for the next one
		ways.performItemClick(ways.getChildAt(0), 0, 0);
		// The server refuses 0.001; the wait needs both its refusal reply and MemoryCache holding
		// false for "CAHCE_RECHARGE_SUCCESS".
		other.setText("0.001");
		pay.performClick();
		TestSupport.waitFor(() -> last("REPLY", "depositorder").contains("充值金额有误")
				&& !MemoryCache.get("CAHCE_RECHARGE_SUCCESS", true));

		// 15 typed, by Alipay, the order signed with the stand-in's key: the Alipay stand-in answers unpaid too
		other.setText("15");
		// Reset so that the wait below needs a new failure toast, not the one left by the WeChat
		// attempt.
		ShadowToast.reset();
		pay.performClick();
		TestSupport.waitFor(() -> "充值失败!".equals(ShadowToast.getTextOfLatestToast()));
		sent = last("API", "depositorder");
		assertTrue(sent, sent.contains("money=15,") && sent.contains("pay_way=alipay"));
		List<ShadowLog.LogItem> alipay = ShadowLog.getLogsForTag("PayTask");
		// The last message logged under the PayTask tag is the order string; it must carry a
		// non-empty quoted sign value.
		String order = alipay.get(alipay.size() - 1).msg;
		assertTrue(order, order.matches(".*&sign=\"[^\"]+\".*"));

		// the balance is what it was
		recharge.finish();
		// The balance is read again from main through the Mine tab, after the recharge screen is
		// finished.
		assertEquals(balance, MoneySupport.balance(main));
	}

	/**
	 * Grouping commas are dropped because BigDecimal does not parse them, so "1,234.50" becomes
	 * 1234.50.
	 */
	private static BigDecimal balance(MyMoneyActivity money) throws Exception {
		TestSupport.waitFor(() -> text(money, R.id.count_money_tv).length() > 0);
		return new BigDecimal(text(money, R.id.count_money_tv).replace(",", ""));
	}

	/** The hall's row for the packet with this title. */
	private static int row(ListView rows, String title) {
		// Builds each row's view in turn and compares its title; a title that is not found fails
		// the test with that title as the message.
		for (int i = 0; i < rows.getAdapter().getCount(); i++) {
			if (title.equals(text(rows.getAdapter().getView(i, null, rows), R.id.redpacke_shop_name))) {
				return i;
			}
		}
		throw new AssertionError(title);
	}

	/** The seconds that the ad page's clock shows (hours, minutes and seconds). */
	private static int secondsShown(RedPacketMainActivity hall) {
		// For example hours 01, minutes 02 and seconds 03 give 3600 + 120 + 3 = 3723.
		return Integer.parseInt(text(hall, R.id.hour_tv)) * 3600 + Integer.parseInt(text(hall, R.id.minute_tv)) * 60
				+ Integer.parseInt(text(hall, R.id.second_tv));
	}

	private static String rowFlag(ListView rows, String title) {
		return text(rows.getAdapter().getView(row(rows, title), null, rows), R.id.redpacket_flag_tv);
	}

	@Test
	public void redPacketsCountDownAreGrabbedAndListed() throws Exception {
		MainActivity main = TestSupport.startApp("13900000001", "123456");
		// Taken first, so the grab can be checked as exactly this figure plus the amount the
		// server chose.
		BigDecimal before = MoneySupport.balance(main);
		// The hall is the shortcut whose mapping type is "9".
		RedPacketMainActivity hall = MoneySupport.shortcut(main, "9", RedPacketMainActivity.class);
		ListView rows = hall.findViewById(R.id.red_info_list);
		TestSupport.waitFor(() -> rows.getAdapter().getCount() > 0);
		assertEquals("未领取", rowFlag(rows, "老街小吃红包"));
		assertEquals("已领取", rowFlag(rows, "芜湖好味道开业红包"));
		// The third packet's flag is empty; it is the one that later opens the not-got detail.
		assertEquals("", rowFlag(rows, "周末狂欢红包"));

		// the coming packets are the ad pages; the count-down service ticks their clocks
		JSONObject index = new JSONObject(last("REPLY", "luckymoneyindex").replaceFirst("^.*? REPLY luckymoneyindex ", ""));
		// The hall's last index reply, parsed after its log prefix is cut off; its plannedlist
		// length must equal the ad pager's page count.
		JSONArray planned = index.getJSONObject("msg").getJSONArray("plannedlist");
		assertEquals(planned.length(), ((ViewPager) hall.findViewById(R.id.red_packet_viewpager)).getAdapter().getCount());
		Intent started = null;
		// Drains every service start recorded so far and keeps the last one, which is then built
		// as RedCountTimeService.
		for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null;) {
			started = i;
		}
		// (no packet opens for hours after the stand-in starts, so the clock never reaches 0 or the grab dialog)
		Robolectric.buildService(RedCountTimeService.class, started).create().startCommand(0, 1);
		TestSupport.idleFor(1000);
		TestSupport.waitFor(() -> secondsShown(hall) > 0);
		// A reading taken once the clock shows more than zero; three seconds later it must be
		// three less, for example 3723 then 3720.
		int first = secondsShown(hall);
		TestSupport.idleFor(3000);
		// (the broadcast of the last tick may still be on its way)
		TestSupport.waitFor(() -> secondsShown(hall) == first - 3);

		// grab one: the stand-in decides the amount and credits it
		rows.performItemClick(null, row(rows, "老街小吃红包"), 0);
		// Clicking the unclaimed row opens the grab dialog; its time_count_iv button grabs the
		// packet, and the dialog must close.
		Dialog dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(R.id.time_count_iv).performClick();
		TestSupport.waitFor(() -> !dialog.isShowing());
		RedPacketGetDetailActivity detail = TestSupport.next(hall, RedPacketGetDetailActivity.class);
		// The amount comes from the last luckymoneyget reply's msg.money, so the check holds
		// whatever amount the server chose.
		String got = new JSONObject(last("REPLY", "luckymoneyget").replaceFirst("^.*? REPLY luckymoneyget ", ""))
				.getJSONObject("msg").getString("money");
		TestSupport.waitFor(() -> text(detail, R.id.redpacket_detail_money).length() > 0);
		assertEquals(new BigDecimal(got), new BigDecimal(text(detail, R.id.redpacket_detail_money)));
		ListView claims = detail.findViewById(R.id.redpacket_detail_listview);
		// At least this user's own claim is listed.
		assertTrue(claims.getAdapter().getCount() >= 1);
		assertEquals(before.add(new BigDecimal(got)), MoneySupport.balance(main));

		// the hall reloads: got; a taken-out packet opens who got it
		TestSupport.waitFor(() -> "已领取".equals(rowFlag(rows, "老街小吃红包")));
		// The packet with the empty flag opens the detail without the grab.
		rows.performItemClick(null, row(rows, "周末狂欢红包"), 0);
		TestSupport.next(hall, RedPacketNotGetDetailActivity.class);

		// my red packets: both of mine, the newest first
		detail.findViewById(R.id.redpacket_detail_my_record).performClick();
		MyRedPacketActivity mine = TestSupport.next(detail, MyRedPacketActivity.class);
		ListView list = mine.findViewById(R.id.my_redpacket_listview);
		TestSupport.waitFor(() -> list.getAdapter().getCount() == 2 && text(mine, R.id.my_redpacket_count).length() > 0);
		// Both packets this account holds, counted with the unit suffix; row 0 is the one just
		// grabbed, the newest.
		assertEquals("2个", text(mine, R.id.my_redpacket_count));
		assertEquals("老街小吃红包", text(list.getAdapter().getView(0, null, list), R.id.redpacket_title));
	}

	/** A packet opened after logging out sends to the login; no spinner is left turning, and a pull works again. */
	@Test
	public void aPacketOpenedWithNoLoginLeavesNoSpinner() throws Exception {
		MainActivity main = TestSupport.startApp("13900000001", "123456");
		RedPacketMainActivity hall = MoneySupport.shortcut(main, "9", RedPacketMainActivity.class);
		ListView rows = hall.findViewById(R.id.red_info_list);
		TestSupport.waitFor(() -> rows.getAdapter().getCount() > 0);
		main.findViewById(R.id.index_bottombar_mine).performClick();
		main.findViewById(R.id.my_more_item).performClick();
		// Logs out through Mine, then more, then the cancel-login button, with the hall still open
		// behind.
		TestSupport.next(main, MoreActivity.class).findViewById(R.id.cancel_login_bt).performClick();
		TestSupport.idleFor(500);

		// A packet flagged as got now opens its got detail, and that detail sends the user to
		// login.
		rows.performItemClick(null, row(rows, "芜湖好味道开业红包"), 0);
		RedPacketGetDetailActivity got = TestSupport.next(hall, RedPacketGetDetailActivity.class);
		TestSupport.next(got, LoginActivity.class);
		// The latest dialog not showing means no loading spinner was left up.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		PullToRefreshBase<?> scroll = got.findViewById(R.id.redpacket_detail_scrollview);
		// A second and a third pull must each reach login again, so the first pull did not leave
		// the frame stuck.
		MoneySupport.pullDown(scroll);
		TestSupport.next(got, LoginActivity.class);
		MoneySupport.pullDown(scroll);
		TestSupport.next(got, LoginActivity.class);

		rows.performItemClick(null, row(rows, "周末狂欢红包"), 0);
		// The not-got detail also sends the user to login, without a spinner left showing.
		TestSupport.next(TestSupport.next(hall, RedPacketNotGetDetailActivity.class), LoginActivity.class);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	/** The claim list's later pages come under their own code (5124), not the detail's. */
	@Test
	public void claimListPagesAppend() throws Exception {
		MainActivity main = TestSupport.startApp("13900000002", "654321");
		RedPacketMainActivity hall = MoneySupport.shortcut(main, "9", RedPacketMainActivity.class);
		ListView rows = hall.findViewById(R.id.red_info_list);
		TestSupport.waitFor(() -> rows.getAdapter().getCount() > 0);
		// This packet's claims fill a first page of 30 rows.
		rows.performItemClick(null, row(rows, "昨日全城红包"), 0);
		RedPacketNotGetDetailActivity detail = TestSupport.next(hall, RedPacketNotGetDetailActivity.class);
		ListView claims = detail.findViewById(R.id.redpacket_detail_listview);
		TestSupport.waitFor(() -> claims.getAdapter().getCount() == 30);
		// Pulling up at the bottom loads the next page, which appends one more row; row 30 is that
		// new claim.
		MoneySupport.pullUp((PullToRefreshBase<?>) detail.findViewById(R.id.redpacket_detail_scrollview));
		TestSupport.waitFor(() -> claims.getAdapter().getCount() == 31);
		assertEquals("139****0031", text(claims.getAdapter().getView(30, null, claims), R.id.redpacket_detail_title));
	}
}
