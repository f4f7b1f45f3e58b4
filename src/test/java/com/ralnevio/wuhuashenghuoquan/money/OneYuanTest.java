/*
 * Robolectric tests that drive the one-yuan draw screens as a logged-in user would: browsing and
 * sorting open draws, reading term histories and winners' posts, and checking my records and wins.
 * They also cover posting a show-off with pictures, buying numbers from the balance until a term
 * sells out and is revealed, and being refused for a low balance. Each test starts from
 * TestSupport.startApp or MoneySupport.startFromPush and then follows screens with
 * TestSupport.next. Results that arrive asynchronously are polled with TestSupport.waitFor. The
 * private helpers titles, addToCart and checkout wrap the repeated steps, while showOffButton,
 * showOff and addPictures are package-visible.
 */
package com.ralnevio.wuhuashenghuoquan.money;

import static com.ralnevio.wuhuashenghuoquan.money.MoneySupport.cell;
import static com.ralnevio.wuhuashenghuoquan.money.MoneySupport.count;
import static com.ralnevio.wuhuashenghuoquan.money.MoneySupport.last;
import static com.ralnevio.wuhuashenghuoquan.money.MoneySupport.list;
import static com.ralnevio.wuhuashenghuoquan.money.MoneySupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.View;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.TextView;

import com.ralnevio.wuhuashenghuoquan.R;
import com.ralnevio.wuhuashenghuoquan.TestAlbum;
import com.ralnevio.wuhuashenghuoquan.TestSupport;
import com.ralnevio.wuhuashenghuoquan.activity.MainActivity;
import com.ralnevio.wuhuashenghuoquan.activity.MyMoneyRechargeActivity;
import com.ralnevio.wuhuashenghuoquan.activity.MyOneShoppingActivity;
import com.ralnevio.wuhuashenghuoquan.activity.WebViewActivity;
import com.ralnevio.wuhuashenghuoquan.activity.oneshopping.OneShoppingCommentActivity;
import com.ralnevio.wuhuashenghuoquan.activity.oneshopping.OneShoppingCommentDetailActivity;
import com.ralnevio.wuhuashenghuoquan.activity.oneshopping.OneShoppingDetailActivity;
import com.ralnevio.wuhuashenghuoquan.activity.oneshopping.OneShoppingEndActivity;
import com.ralnevio.wuhuashenghuoquan.activity.oneshopping.OneShoppingMainActivity;
import com.ralnevio.wuhuashenghuoquan.activity.oneshopping.OneShoppingMyCommentActivity;
import com.ralnevio.wuhuashenghuoquan.activity.oneshopping.OneShoppingMyWinnerRecordActivity;
import com.ralnevio.wuhuashenghuoquan.activity.oneshopping.OneShoppingORecordActivity;
import com.ralnevio.wuhuashenghuoquan.activity.oneshopping.OneShoppingOrderPayActivity;
import com.ralnevio.wuhuashenghuoquan.activity.oneshopping.OneShoppingOrderSuccedActivity;
import com.ralnevio.wuhuashenghuoquan.activity.oneshopping.OneShoppingPublishCommentActivity;
import com.ralnevio.wuhuashenghuoquan.activity.oneshopping.OneShoppingShopCartActivity;
import com.ralnevio.wuhuashenghuoquan.activity.oneshopping.OneShoppingWinnerRecordActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/** One-yuan draws. */
@RunWith(RobolectricTestRunner.class)
public class OneYuanTest {

	/**
	 * Walks the draw hall, then follows one running term into its detail, past-term and show-off
	 * screens, checking seeded values at each step.
	 */
	@Test
	public void drawsAreBrowsedSortedAndFollowed() throws Exception {
		MainActivity main = TestSupport.startApp("13900000001", "123456");
		OneShoppingMainActivity draws = MoneySupport.shortcut(main, "10", OneShoppingMainActivity.class);
		AbsListView open = draws.findViewById(R.id.one_shopping_main_open_gridview);
		AbsListView ended = draws.findViewById(R.id.one_shopping_main_end_gridview);
		// Waits until both grids are filled: the open grid has five draws, and the ended grid's
		// adapter is set, since it may still be null before its reply arrives.
		TestSupport.waitFor(() -> open.getAdapter().getCount() == 5 && ended.getAdapter() != null);
		assertEquals(3, ended.getAdapter().getCount());
		// The first click on the price header puts the phone first, whose term needs 300 numbers
		// in all; the second click puts the charger first.
		draws.findViewById(R.id.one_shopping_main_price).performClick();
		TestSupport.waitFor(() -> "智能手机 32G".equals(cell(open, 0, R.id.open_title)));
		assertEquals("300", cell(open, 0, R.id.open_need_sum_count));
		draws.findViewById(R.id.one_shopping_main_price).performClick();
		TestSupport.waitFor(() -> "小米充电宝 10000mAh".equals(cell(open, 0, R.id.open_title)));

		draws.findViewById(R.id.one_shopping_main_gz).performClick();
		WebViewActivity rule = TestSupport.next(draws, WebViewActivity.class);
		assertEquals("http://onebuy.example/wweb_8/rule.html",
				shadowOf((WebView) rule.findViewById(R.id.wv_webview)).getLastLoadedUrl());
		draws.findViewById(R.id.one_shopping_main_look_all_ly).performClick();
		OneShoppingEndActivity all = TestSupport.next(draws, OneShoppingEndActivity.class);
		AbsListView allList = list(all, R.id.one_shopping_end_listview);
		TestSupport.waitFor(() -> count(allList) >= 3);

		// the phone's running term: progress, buyers, my numbers
		open.performItemClick(null, 4, 4);
		OneShoppingDetailActivity detail = TestSupport.next(draws, OneShoppingDetailActivity.class);
		AbsListView buyers = list(detail, R.id.one_shopping_detail_buyerlist);
		TestSupport.waitFor(() -> count(buyers) > 0);
		assertTrue(text(detail, R.id.one_shopping_detail_title).endsWith("智能手机 32G"));
		// This account holds 20 numbers in the phone's running term; the numbers dialog must list
		// the same count.
		assertEquals("20", text(detail, R.id.one_shopping_detail_joined_count));
		detail.findViewById(R.id.one_shopping_detail_joined_look_account).performClick();
		Dialog numbers = ShadowDialog.getLatestDialog();
		TestSupport.waitFor(() -> "20".equals(((TextView) numbers.findViewById(R.id.duobao_num_tv)).getText().toString()));

		// past terms and their winners
		detail.findViewById(R.id.one_shopping_detail_old_ended_ll).performClick();
		OneShoppingWinnerRecordActivity terms = TestSupport.next(detail, OneShoppingWinnerRecordActivity.class);
		AbsListView termList = list(terms, R.id.one_shopping_winnerrecode_listview);
		TestSupport.waitFor(() -> count(termList) >= 3);
		// Terms are listed newest first: the last row is term 1 with its recorded winner, and row
		// 0 is the running term, which has no end time yet and shows the in-progress text instead.
		int last = count(termList) - 1;
		assertEquals("第1期", cell(termList, last, R.id.oneshop_winnerrecord_termno));
		assertEquals("李姐", cell(termList, last, R.id.oneshop_winnerrecord_winnerinfo_nickname));
		assertEquals("正在火热进行中，请稍后...", cell(termList, 0, R.id.oneshop_winnerrecord_endtime));

		// winners' show-off posts
		detail.findViewById(R.id.one_shopping_detail_old_menu_ll).performClick();
		OneShoppingCommentActivity posts = TestSupport.next(detail, OneShoppingCommentActivity.class);
		AbsListView postList = list(posts, R.id.one_shopping_comment_listview);
		TestSupport.waitFor(() -> count(postList) > 0);
		// Posts are listed newest first, so the bottom row is the earliest post; it is opened and
		// must carry two pictures.
		int first = count(postList) - 1;
		assertEquals("运气太好了，第一次参与就中了手机！", cell(postList, first, R.id.oneshop_comment_item_content));
		postList.performItemClick(null, first, first);
		OneShoppingCommentDetailActivity post = TestSupport.next(posts, OneShoppingCommentDetailActivity.class);
		assertEquals("李姐", text(post, R.id.oneshop_comment_detail_nickname));
		assertEquals(2, ((AbsListView) post.findViewById(R.id.oneshop_comment_detail_gridview)).getAdapter().getCount());
	}

	/**
	 * Checks the all, running and ended tabs of my records, then my wins, then the rule page
	 * opened from my one-yuan screen.
	 */
	@Test
	public void myRecordsAndWins() throws Exception {
		MainActivity main = TestSupport.startApp("13900000001", "123456");
		MyOneShoppingActivity mine = MoneySupport.mine(main, R.id.my_oneshop_item, MyOneShoppingActivity.class);
		mine.findViewById(R.id.my_onecity_item).performClick();
		OneShoppingORecordActivity records = TestSupport.next(mine, OneShoppingORecordActivity.class);
		// On the all tab the records of three terms must be present, whatever other rows exist.
		assertTrue(titles(records, R.id.orecord_shop_name).containsAll(List.of(
				"(第1期)小米充电宝 10000mAh", "(第3期)智能手机 32G", "(第1期)加油卡100元")));
		records.findViewById(R.id.record_in_tv).performClick();
		List<String> running = titles(records, R.id.orecord_shop_name);
		assertTrue(running.contains("(第3期)智能手机 32G"));
		// The charger's term 1 has ended, so it must drop out once the running tab is chosen.
		assertTrue(!running.contains("(第1期)小米充电宝 10000mAh"));
		records.findViewById(R.id.record_end_tv).performClick();
		// Only ended rows carry a winner view, and titles skips rows without it, so this collects
		// winners' nicknames alone.
		assertTrue(titles(records, R.id.winners_tv).containsAll(List.of("芜湖小王", "李姐")));

		mine.findViewById(R.id.my_win_item).performClick();
		OneShoppingMyWinnerRecordActivity wins = TestSupport.next(mine, OneShoppingMyWinnerRecordActivity.class);
		AbsListView winList = list(wins, R.id.one_shopping_mywinnerrecode_listview);
		TestSupport.waitFor(() -> count(winList) > 0);
		List<String> won = new ArrayList<>();
		for (int i = 0; i < count(winList); i++) {
			won.add(cell(winList, i, R.id.oneshop_mywinnerrecord_proname));
		}
		assertTrue(won.containsAll(List.of("(第1期)小米充电宝 10000mAh", "(第1期)万达影城电影票两张")));

		mine.findViewById(R.id.look_onebuy_rule).performClick();
		WebViewActivity rule = TestSupport.next(mine, WebViewActivity.class);
		assertEquals("http://shop.example/wweb_8/rule.html",
				shadowOf((WebView) rule.findViewById(R.id.wv_webview)).getLastLoadedUrl());
	}

	/** The texts under this id in the rows of the records tab shown now. */
	private static List<String> titles(OneShoppingORecordActivity records, int id) throws Exception {
		// Idles the looper briefly first, so a tab click just made has been applied before the
		// rows are read.
		TestSupport.idleFor(100);
		AbsListView rows = list(records, R.id.record_all_listview);
		TestSupport.waitFor(() -> count(rows) > 0);
		List<String> texts = new ArrayList<>();
		for (int i = 0; i < count(rows); i++) {
			View row = MoneySupport.row(rows, i);
			// Rows of different layouts share the list; a row without the requested view is
			// skipped rather than read.
			if (row.findViewById(id) != null) {
				texts.add(text(row, id));
			}
		}
		return texts;
	}

	/** Wins (the home shortcut): the "show off" button of the won term's row. */
	static View showOffButton(OneShoppingMyWinnerRecordActivity wins, String term) throws Exception {
		// The caller must pass a term that is in the wins list, since the loop only stops on an
		// exact title match.
		AbsListView winList = list(wins, R.id.one_shopping_mywinnerrecode_listview);
		TestSupport.waitFor(() -> count(winList) > 0);
		int i = 0;
		while (!term.equals(cell(winList, i, R.id.oneshop_mywinnerrecord_proname))) {
			i++;
		}
		return MoneySupport.row(winList, i).findViewById(R.id.oneshop_mywinnerrecord_sdbtn);
	}

	static OneShoppingPublishCommentActivity showOff(OneShoppingMyWinnerRecordActivity wins, String term) throws Exception {
		View button = showOffButton(wins, term);
		// The button must be showing before the click: once a win has been posted about, the
		// button is hidden.
		assertEquals(View.VISIBLE, button.getVisibility());
		button.performClick();
		return TestSupport.next(wins, OneShoppingPublishCommentActivity.class);
	}

	/** The add tile, the album, the pictures picked. */
	static void addPictures(OneShoppingPublishCommentActivity publish, String... paths) throws Exception {
		AbsListView grid = publish.findViewById(R.id.oneshop_publish_post_gridview);
		// The add tile is always the last grid cell, so position count - 1 opens the picture
		// source popup.
		grid.performItemClick(null, grid.getAdapter().getCount() - 1, 0);
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.publish_choose_pic_album).performClick();
		TestAlbum.pick(publish, paths);
		// The add tile stays after picking, so the grid holds one cell per picked path plus one.
		assertEquals(paths.length + 1, ((AbsListView) publish.findViewById(R.id.oneshop_publish_post_gridview))
				.getAdapter().getCount());
	}

	/**
	 * Posts a show-off for a won term with one picture, then checks that the button is gone and
	 * that the post heads my posts with one picture.
	 */
	@Test
	public void aWinnerPostsAShowOff() throws Exception {
		MainActivity main = TestSupport.startApp("13900000001", "123456");
		OneShoppingMyWinnerRecordActivity wins = MoneySupport.shortcut(main, "11", OneShoppingMyWinnerRecordActivity.class);
		OneShoppingPublishCommentActivity publish = showOff(wins, "(第1期)小米充电宝 10000mAh");
		// The nanoTime suffix makes the text unique, so the assertion on the top row of my posts
		// can only match this post.
		String content = "充电宝收到了 " + System.nanoTime();
		((EditText) publish.findViewById(R.id.oneshop_publish_post_content)).setText(content);
		addPictures(publish, TestAlbum.addPicture(Color.RED));
		publish.findViewById(R.id.rtv).performClick();
		// A successful post finishes the publish screen; the success toast is checked only after
		// that.
		TestSupport.waitFor(publish::isFinishing);
		assertEquals(publish.getString(R.string.toast_forum_publicpost_send_success), ShadowToast.getTextOfLatestToast());
		// Robolectric does not deliver results by itself; handing the publish screen's result to
		// the wins screen lets it refresh, which is what hides the button.
		shadowOf(wins).receiveResult(publish.getIntent(), shadowOf(publish).getResultCode(), shadowOf(publish).getResultIntent());
		assertEquals(View.GONE, showOffButton(wins, "(第1期)小米充电宝 10000mAh").getVisibility());

		MyOneShoppingActivity mine = MoneySupport.mine(main, R.id.my_oneshop_item, MyOneShoppingActivity.class);
		mine.findViewById(R.id.my_showorder_item).performClick();
		OneShoppingMyCommentActivity posts = TestSupport.next(mine, OneShoppingMyCommentActivity.class);
		AbsListView postList = list(posts, R.id.one_shopping_mycomment_listview);
		TestSupport.waitFor(() -> count(postList) > 0);
		assertEquals(content, cell(postList, 0, R.id.oneshop_mycomment_item_content));
		postList.performItemClick(null, 0, 0);
		OneShoppingCommentDetailActivity post = TestSupport.next(posts, OneShoppingCommentDetailActivity.class);
		assertEquals(1, ((AbsListView) post.findViewById(R.id.oneshop_comment_detail_gridview)).getAdapter().getCount());
	}

	/** A picture that failed to upload stops the post, even when another one arrived. */
	@Test
	public void aFailedPictureUploadPostsNothing() throws Exception {
		// The first picture is deleted from disk after it is picked, so its upload fails while the
		// second picture's upload can still succeed.
		MainActivity main = TestSupport.startApp("13900000001", "123456");
		OneShoppingPublishCommentActivity publish = showOff(
				MoneySupport.shortcut(main, "11", OneShoppingMyWinnerRecordActivity.class), "(第1期)万达影城电影票两张");
		((EditText) publish.findViewById(R.id.oneshop_publish_post_content)).setText("电影票到了");
		String gone = TestAlbum.addPicture(Color.BLUE);
		addPictures(publish, gone, TestAlbum.addPicture(Color.GREEN));
		assertTrue(new File(gone).delete());
		// Counts of upload log lines and submit-comment API calls are taken before the click, so
		// only calls made by this click are compared.
		int uploads = MoneySupport.lines(" UPLOAD ").size();
		int posts = MoneySupport.log("API", "oneyuansubmitcmt").size();
		publish.findViewById(R.id.rtv).performClick();
		TestSupport.waitFor(() -> MoneySupport.lines(" UPLOAD ").size() > uploads);
		// time for the upload's answer, and for a post it might bring about
		for (int i = 0; i < 4; i++) {
			Thread.sleep(500);
			TestSupport.idleFor(500);
		}
		assertEquals(publish.getString(R.string.exception_toast_pulish_send_fail), ShadowToast.getTextOfLatestToast());
		// An unchanged submit count shows the post was never sent; the screen stays open so the
		// user can retry.
		assertEquals(posts, MoneySupport.log("API", "oneyuansubmitcmt").size());
		assertTrue(!publish.isFinishing());
	}

	/** A draw opened by its id alone (a shortcut or a push) shows my numbers of its current term. */
	@Test
	public void aDrawOpenedByItsIdShowsMyNumbers() throws Exception {
		// The push payload carries only a type and a draw id; the app opens the detail screen
		// straight from it.
		MainActivity main = MoneySupport.startFromPush("13900000001", "123456", "{\"type\":\"10\",\"id\":\"2\"}");
		OneShoppingDetailActivity detail = TestSupport.next(main, OneShoppingDetailActivity.class);
		// The joined row appears only once the current term and my part in it are loaded; opening
		// the dialog before that would show no numbers.
		TestSupport.waitFor(() -> detail.findViewById(R.id.one_shopping_detail_joined_rl).getVisibility() == View.VISIBLE);
		detail.findViewById(R.id.one_shopping_detail_joined_look_account).performClick();
		Dialog numbers = ShadowDialog.getLatestDialog();
		TestSupport.waitFor(() -> "20".equals(((TextView) numbers.findViewById(R.id.duobao_num_tv)).getText().toString()));
	}

	/** The open draw's cell with this name: its "add to cart" button. */
	private static void addToCart(AbsListView open, String name) throws Exception {
		int i = 0;
		while (!name.equals(cell(open, i, R.id.open_title))) {
			i++;
		}
		// Resetting first means the wait below cannot be satisfied by a toast from an earlier add.
		ShadowToast.reset();
		MoneySupport.row(open, i).findViewById(R.id.open_add_cart).performClick();
		TestSupport.waitFor(() -> "已加入购物车".equals(ShadowToast.getTextOfLatestToast()));
	}

	/** Checkout: the counts go up first, then the pay screen opens. */
	private static OneShoppingOrderPayActivity checkout(OneShoppingShopCartActivity cart) throws Exception {
		cart.findViewById(R.id.close_an_account).performClick();
		// The pay screen is started only after the cart update reply, so waiting for a started
		// activity also waits for that update.
		TestSupport.waitFor(() -> shadowOf(cart).peekNextStartedActivity() != null);
		OneShoppingOrderPayActivity pay = TestSupport.next(cart, OneShoppingOrderPayActivity.class);
		// The balance text is filled asynchronously; an empty value means the pay screen has not
		// loaded yet.
		TestSupport.waitFor(() -> text(pay, R.id.me_balance_tv).length() > 0);
		return pay;
	}

	/**
	 * Buys numbers in two draws from the balance, checks the charge, then waits for the charger's
	 * sold-out term to be revealed with a winner.
	 */
	@Test
	public void drawsAreBoughtFromTheBalanceAndASoldOutTermIsDrawn() throws Exception {
		MainActivity main = TestSupport.startApp("13900000001", "123456");
		BigDecimal before = MoneySupport.balance(main);
		OneShoppingMainActivity draws = MoneySupport.shortcut(main, "10", OneShoppingMainActivity.class);
		AbsListView open = draws.findViewById(R.id.one_shopping_main_open_gridview);
		TestSupport.waitFor(() -> open.getAdapter().getCount() == 5);
		addToCart(open, "小米充电宝 10000mAh");
		addToCart(open, "加油卡100元");

		// the charger's term has 7 numbers left: the cart says so; one fewer fuel card
		draws.findViewById(R.id.one_shopping_main_cart_right).performClick();
		OneShoppingShopCartActivity cart = TestSupport.next(draws, OneShoppingShopCartActivity.class);
		AbsListView rows = list(cart, R.id.shop_cart_list);
		TestSupport.waitFor(() -> count(rows) == 2);
		// The charger's term has only 7 numbers left, so the cart caps that row at 7 and shows the
		// adjustment notice.
		assertEquals("本期仅剩7人次可参与,已自动为您调整", cell(rows, 0, R.id.remd_tv));
		MoneySupport.row(rows, 1).findViewById(R.id.cart_reduce_iv).performClick();
		// The fuel card row asks for 10 numbers and one click lowers it to 9, so the total is 7 +
		// 9 = 16, the amount the balance must later drop by.
		assertEquals("16", text(cart, R.id.account_money_tv));
		OneShoppingOrderPayActivity pay = checkout(cart);
		// The last cart update request sent to the API must carry the fuel card's reduced count of
		// 9.
		assertTrue(last("API", "oneyuanupdatecarts").contains("\"buy_count\":9"));
		// The no-money layout stays hidden because this account's balance covers the 16.
		assertEquals(View.GONE, pay.findViewById(R.id.nomoney_show_layout).getVisibility());
		pay.findViewById(R.id.submit_pay_tv).performClick();
		TestSupport.waitFor(() -> shadowOf(pay).peekNextStartedActivity() != null);
		// Payment time is taken right after submitting, and the reveal wait below is counted from
		// it.
		long paid = System.currentTimeMillis();
		OneShoppingOrderSuccedActivity done = TestSupport.next(pay, OneShoppingOrderSuccedActivity.class);
		AbsListView joined = done.findViewById(R.id.show_attend_list);
		assertEquals(2, joined.getAdapter().getCount());
		assertEquals(before.subtract(new BigDecimal(16)), MoneySupport.balance(main));

		// the charger's term sold out: drawn, its winner shown after the reveal
		done.findViewById(R.id.viewlog_tv).performClick();
		OneShoppingORecordActivity records = TestSupport.next(done, OneShoppingORecordActivity.class);
		int drawn = titles(records, R.id.orecord_shop_name).indexOf("(第2期)小米充电宝 10000mAh");
		// The click position is the row index plus one, because list positions here run one ahead
		// of the row indexes that titles walks.
		list(records, R.id.record_all_listview).performItemClick(null, drawn + 1, 0);
		OneShoppingDetailActivity detail = TestSupport.next(records, OneShoppingDetailActivity.class);
		TestSupport.waitFor(() -> detail.findViewById(R.id.one_shopping_detail_ending_ll).getVisibility() == View.VISIBLE);
		// Waits until 31 s of wall-clock time have passed since payment, then advances the looper
		// by 31 s, so both clocks are past the reveal before the ended view is expected.
		Thread.sleep(Math.max(0, paid + 31000 - System.currentTimeMillis()));
		TestSupport.idleFor(31000);
		TestSupport.waitFor(() -> detail.findViewById(R.id.one_shopping_detail_ended_ll).getVisibility() == View.VISIBLE);
		assertTrue(text(detail, R.id.one_shopping_detail_ended_term_no).startsWith("100000"));
	}

	/** Two terms sold out by one order are revealed at the same time: the ended list shows both winners. */
	@Test
	public void termsSoldOutTogetherBothShowTheirWinners() throws Exception {
		// Both draws sell out in one order; after the reveal wait, each term's row in the ended
		// list must show a winner name.
		MainActivity main = TestSupport.startApp("13900000001", "123456");
		OneShoppingMainActivity draws = MoneySupport.shortcut(main, "10", OneShoppingMainActivity.class);
		AbsListView open = draws.findViewById(R.id.one_shopping_main_open_gridview);
		TestSupport.waitFor(() -> open.getAdapter().getCount() == 5);
		addToCart(open, "万达影城电影票两张");
		addToCart(open, "芜湖特产礼盒");
		draws.findViewById(R.id.one_shopping_main_cart_right).performClick();
		OneShoppingShopCartActivity cart = TestSupport.next(draws, OneShoppingShopCartActivity.class);
		AbsListView rows = list(cart, R.id.shop_cart_list);
		TestSupport.waitFor(() -> count(rows) == 2);
		// the cinema's 8 left are all taken by the 10 asked for; the gift boxes' 50 are asked for
		((EditText) MoneySupport.row(rows, 1).findViewById(R.id.cart_reduce_et)).setText("50");
		OneShoppingOrderPayActivity pay = checkout(cart);
		pay.findViewById(R.id.submit_pay_tv).performClick();
		TestSupport.waitFor(() -> shadowOf(pay).peekNextStartedActivity() != null);
		long paid = System.currentTimeMillis();

		draws.findViewById(R.id.one_shopping_main_look_all_ly).performClick();
		OneShoppingEndActivity all = TestSupport.next(draws, OneShoppingEndActivity.class);
		AbsListView allList = list(all, R.id.one_shopping_end_listview);
		TestSupport.waitFor(() -> count(allList) >= 3);
		Thread.sleep(Math.max(0, paid + 31000 - System.currentTimeMillis()));
		TestSupport.idleFor(31000);
		// Each loop pass gets its own effectively final term, so every lambda polls the row for
		// its own term and waits until that row has a winner name.
		for (String term : new String[] { "(第2期)万达影城电影票两张", "(第1期)芜湖特产礼盒" }) {
			TestSupport.waitFor(() -> {
				int i = 0;
				while (!term.equals(cell(allList, i, R.id.end_list_title))) {
					i++;
				}
				return cell(allList, i, R.id.end_list_winner_name).length() > 0;
			});
		}
	}

	/**
	 * Uses a second account whose balance cannot pay for the phone, and checks the refusal, the
	 * recharge screen and that the cart row is kept.
	 */
	@Test
	public void aBalanceTooLowIsRefused() throws Exception {
		MainActivity main = TestSupport.startApp("13900000002", "654321");
		OneShoppingMainActivity draws = MoneySupport.shortcut(main, "10", OneShoppingMainActivity.class);
		AbsListView open = draws.findViewById(R.id.one_shopping_main_open_gridview);
		TestSupport.waitFor(() -> open.getAdapter().getCount() == 5);
		int phone = 0;
		while (!"智能手机 32G".equals(cell(open, phone, R.id.open_title))) {
			phone++;
		}
		open.performItemClick(null, phone, phone);
		OneShoppingDetailActivity detail = TestSupport.next(draws, OneShoppingDetailActivity.class);
		TestSupport.waitFor(() -> detail.findViewById(R.id.one_shopping_detail_bottom).getVisibility() == View.VISIBLE);
		// Joining now from the detail screen puts the phone in the cart and opens the cart screen,
		// which then holds just that row.
		detail.findViewById(R.id.one_shopping_detail_join_now_ly).performClick();
		TestSupport.waitFor(() -> shadowOf(detail).peekNextStartedActivity() != null);
		OneShoppingShopCartActivity cart = TestSupport.next(detail, OneShoppingShopCartActivity.class);
		AbsListView rows = list(cart, R.id.shop_cart_list);
		TestSupport.waitFor(() -> count(rows) == 1);
		// The row's selection box is clicked before checkout, changing its checked state.
		MoneySupport.row(rows, 0).findViewById(R.id.cart_select_box).performClick();
		OneShoppingOrderPayActivity pay = checkout(cart);
		assertEquals(View.VISIBLE, pay.findViewById(R.id.nomoney_show_layout).getVisibility());
		ShadowToast.reset();
		pay.findViewById(R.id.submit_pay_tv).performClick();
		TestSupport.waitFor(() -> "抱歉,支付失败!".equals(ShadowToast.getTextOfLatestToast()));
		// The last reply to the order call must carry the insufficient-balance message that
		// explains the failure toast.
		assertTrue(last("REPLY", "oneyuanorder").contains("余额不足"));

		// recharge goes to the recharge screen with the shortfall
		pay.findViewById(R.id.prepaid_money_tv).performClick();
		MyMoneyRechargeActivity recharge = TestSupport.next(pay, MyMoneyRechargeActivity.class);
		assertEquals(View.VISIBLE, recharge.findViewById(R.id.input_rechMoney_layout).getVisibility());
		// The recharge screen opens with the amount input shown, and its text begins with the
		// still-needed wording for the shortfall.
		assertTrue(text(recharge, R.id.input_rechMoney_tv).startsWith("还需充值"));

		// the cart still holds the row; a long press deletes it
		draws.findViewById(R.id.one_shopping_main_cart_right).performClick();
		OneShoppingShopCartActivity kept = TestSupport.next(draws, OneShoppingShopCartActivity.class);
		AbsListView keptRows = list(kept, R.id.shop_cart_list);
		TestSupport.waitFor(() -> count(keptRows) == 1);
		// a cleared count goes on from one
		View row = MoneySupport.row(keptRows, 0);
		((EditText) row.findViewById(R.id.cart_reduce_et)).setText("");
		row.findViewById(R.id.cart_add_iv).performClick();
		assertEquals("2", text(row, R.id.cart_reduce_et));
		// The long-press listener is called directly, since there is no row view to press;
		// confirming the dialog deletes the only row, leaving the cart empty.
		keptRows.getOnItemLongClickListener().onItemLongClick(keptRows, null, 0, 0);
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		TestSupport.waitFor(() -> count(keptRows) == 0);
	}
}
