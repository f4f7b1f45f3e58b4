package com.ralnevio.wuhuashenghuoquan.money;

import static com.ralnevio.wuhuashenghuoquan.money.MoneySupport.cell;
import static com.ralnevio.wuhuashenghuoquan.money.MoneySupport.count;
import static com.ralnevio.wuhuashenghuoquan.money.MoneySupport.list;
import static com.ralnevio.wuhuashenghuoquan.money.MoneySupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.Adapter;

import com.ralnevio.wuhuashenghuoquan.R;
import com.ralnevio.wuhuashenghuoquan.TestSupport;
import com.ralnevio.wuhuashenghuoquan.activity.MainActivity;
import com.ralnevio.wuhuashenghuoquan.activity.WebViewActivity;
import com.ralnevio.wuhuashenghuoquan.activity.oneshopping.OneShoppingDetailActivity;
import com.ralnevio.wuhuashenghuoquan.activity.oneshopping.OneShoppingEndActivity;
import com.ralnevio.wuhuashenghuoquan.activity.oneshopping.OneShoppingMainActivity;
import com.ralnevio.wuhuashenghuoquan.activity.oneshopping.OneShoppingWinnerRecordActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Issue 12: one-yuan draws. */
@RunWith(RobolectricTestRunner.class)
public class OneYuanTest {

	@Test
	public void drawsAreBrowsedSortedAndFollowed() throws Exception {
		MainActivity main = TestSupport.startApp("13900000001", "123456");
		OneShoppingMainActivity draws = MoneySupport.shortcut(main, "10", OneShoppingMainActivity.class);
		AbsListView open = draws.findViewById(R.id.one_shopping_main_open_gridview);
		AbsListView ended = draws.findViewById(R.id.one_shopping_main_end_gridview);
		TestSupport.waitFor(() -> open.getAdapter().getCount() == 5 && ended.getAdapter() != null);
		assertEquals(3, ended.getAdapter().getCount());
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
		assertEquals("20", text(detail, R.id.one_shopping_detail_joined_count));
		detail.findViewById(R.id.one_shopping_detail_joined_look_account).performClick();
		Dialog numbers = ShadowDialog.getLatestDialog();
		TestSupport.waitFor(() -> "20".equals(((android.widget.TextView) numbers.findViewById(R.id.duobao_num_tv)).getText().toString()));

		// past terms and their winners
		detail.findViewById(R.id.one_shopping_detail_old_ended_ll).performClick();
		OneShoppingWinnerRecordActivity terms = TestSupport.next(detail, OneShoppingWinnerRecordActivity.class);
		AbsListView termList = list(terms, R.id.one_shopping_winnerrecode_listview);
		TestSupport.waitFor(() -> count(termList) >= 3);
		int last = count(termList) - 1;
		assertEquals("第1期", cell(termList, last, R.id.oneshop_winnerrecord_termno));
		assertEquals("李姐", cell(termList, last, R.id.oneshop_winnerrecord_winnerinfo_nickname));
		assertEquals("正在火热进行中，请稍后...", cell(termList, 0, R.id.oneshop_winnerrecord_endtime));
	}

	/** Mend: a draw opened by its id alone (a shortcut or a push) shows my numbers of its current term. */
	@Test
	public void aDrawOpenedByItsIdShowsMyNumbers() throws Exception {
		MainActivity main = MoneySupport.startFromPush("13900000001", "123456", "{\"type\":\"10\",\"id\":\"2\"}");
		OneShoppingDetailActivity detail = TestSupport.next(main, OneShoppingDetailActivity.class);
		TestSupport.waitFor(() -> detail.findViewById(R.id.one_shopping_detail_joined_rl).getVisibility() == View.VISIBLE);
		detail.findViewById(R.id.one_shopping_detail_joined_look_account).performClick();
		Dialog numbers = ShadowDialog.getLatestDialog();
		TestSupport.waitFor(() -> "20".equals(((android.widget.TextView) numbers.findViewById(R.id.duobao_num_tv)).getText().toString()));
	}
}
