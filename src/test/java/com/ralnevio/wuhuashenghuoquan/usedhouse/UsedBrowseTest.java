/*
 * Browses the second-hand 电动车 sort as user 1, over items that user 2 posts just before through the
 * app's own request helper. itemsOfUser2 fixes each item's district, price and source by its
 * index, so the tests can predict which titles survive each filter and in what order. openSort
 * walks from the home grid to the sort's list. One test covers paging and the district and source
 * filters. The other covers one item's detail and its call, chat, collect, share and report
 * actions.
 */
package com.ralnevio.wuhuashenghuoquan.usedhouse;

import static com.ralnevio.wuhuashenghuoquan.TestSupport.next;
import static com.ralnevio.wuhuashenghuoquan.TestSupport.startApp;
import static com.ralnevio.wuhuashenghuoquan.TestSupport.waitFor;
import static com.ralnevio.wuhuashenghuoquan.usedhouse.UsedHouseSupport.*;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.ralnevio.wuhuashenghuoquan.R;
import com.ralnevio.wuhuashenghuoquan.activity.MainActivity;
import com.ralnevio.wuhuashenghuoquan.activity.MenuItemMoreActivity;
import com.ralnevio.wuhuashenghuoquan.activity.ReportActivity;
import com.ralnevio.wuhuashenghuoquan.activity.UsedDetailActivity;
import com.ralnevio.wuhuashenghuoquan.activity.UsedListActivity;
import com.ralnevio.wuhuashenghuoquan.activity.UsedSortListActivity;
import com.ralnevio.wuhuashenghuoquan.activity.im.ChatMsgWindowActivity;
import com.ralnevio.wuhuashenghuoquan.data.im.ChatGroupMsgEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The sorts, a sort's items (district, from, pages) and an item's detail. */
@RunWith(RobolectricTestRunner.class)
public class UsedBrowseTest {

	private MainActivity main;

	/** Items of user 2, newest last: even ones 三山区 for 300, odd ones 芜湖县 for 800; every third one from an agent. */
	private List<String> itemsOfUser2(int n) throws Exception {
		// The session is user 1, so every item here belongs to someone else and its detail offers
		// contact with user 2.
		main = startApp("13900000001", "123456");
		List<String> titles = new ArrayList<String>();
		for (int k = 0; k < n; k++) {
			titles.add("车" + System.nanoTime() + "-" + k);
			// For index k, an even k posts in 340208 at 300 and an odd k in 340221 at 800. A k
			// divisible by 3 posts identity 1. With 11 items, k = 0 and 6 are both even and from
			// an agent.
			usedItem(main, "2", titles.get(k), k % 2 == 0 ? "340208" : "340221", k % 2 == 0 ? "300" : "800",
					k % 3 == 0 ? "1" : "0");
		}
		return titles;
	}

	/** Home → "more" → 二手 → the sorts → 交通工具's 电动车. */
	private UsedListActivity openSort() {
		((GridView) main.findViewById(R.id.menu_item_girdView)).getChildAt(7).performClick();
		MenuItemMoreActivity more = next(main, MenuItemMoreActivity.class);
		tapRow((GridView) more.findViewById(R.id.menu_list), 7);
		UsedSortListActivity sorts = next(more, UsedSortListActivity.class);
		ListView sortList = (ListView) sorts.findViewById(R.id.used_sort_list_listview);
		View transport = sortList.getAdapter().getView(3, null, sortList);
		GridView subs = (GridView) transport.findViewById(R.id.used_sort_item_gridview);
		// Sort row 3 and its sub-row 1 are checked by label before the tap, so a change in the
		// order of the sorts fails here rather than later in the list.
		assertEquals("交通工具 电动车", text(transport) + " " + text(subs.getAdapter().getView(1, null, subs)));
		tapRow(subs, 1);
		return next(sorts, UsedListActivity.class);
	}

	@Test
	public void sortDistrictFromAndPages() throws Exception {
		// Eleven items fill one page of ten and spill one onto the next page.
		List<String> mine = itemsOfUser2(11);
		UsedListActivity list = openSort();
		assertEquals("电动车", text(list.findViewById(R.id.ctv)));
		ListView rows = list(list, R.id.house_listview);
		waitFor(() -> rows.getAdapter().getCount() == 10);
		// Newest first: item 10, which is even, heads the list as 三山区 at 300.00元.
		assertEquals(mine.get(10) + "|三山区|300.00元", rows(rows).get(0));
		pullUp(list, R.id.house_listview);
		waitFor(() -> rows.getAdapter().getCount() > 10);
		// After the pull, the eleventh row is item 0, the oldest of this run.
		assertEquals(mine.get(0), titles(rows, 11).get(10));

		// 三山区: the even ones; with 中介 too: those of them from an agent
		tap(list, R.id.house_sort_money_rl);
		// Row 3 of the drop-down picks 三山区; the wait lasts until odd item 9 has left the top rows.
		tapPopupRow(3);
		waitFor(() -> !titles(rows, 2).contains(mine.get(9)));
		assertEquals("三山区", text(list.findViewById(R.id.house_sort_rent_tv)));
		// Only even items remain, newest first: 10, 8, 6, 4, 2, 0.
		assertEquals(Arrays.asList(mine.get(10), mine.get(8), mine.get(6), mine.get(4), mine.get(2), mine.get(0)),
				titles(rows, 6));
		tap(list, R.id.house_sort_from_rl);
		// Row 2 of the source drop-down keeps the agents' items; among the even ones only k = 0
		// and 6 are multiples of 3, so the list shows 6 then 0.
		tapPopupRow(2);
		waitFor(() -> titles(rows, 1).contains(mine.get(6)));
		assertEquals(Arrays.asList(mine.get(6), mine.get(0)), titles(rows, 2));
	}

	@Test
	public void readItemAndContactTheSeller() throws Exception {
		// This is a single item with index 0, so it is 三山区 at 300 and from an agent, and the
		// detail's agent mark is visible.
		String title = itemsOfUser2(1).get(0);
		UsedListActivity list = openSort();
		ListView rows = list(list, R.id.house_listview);
		waitFor(() -> rows.getAdapter().getCount() > 0);
		tapRow(rows, 0);
		UsedDetailActivity detail = next(list, UsedDetailActivity.class);
		waitFor(() -> title.equals(text(detail.findViewById(R.id.used_detail_title))));
		assertEquals("300.00", text(detail.findViewById(R.id.used_detail_price)));
		assertEquals("九成新", text(detail.findViewById(R.id.used_detail_new_or_old)));
		assertEquals("交通工具/电动车", text(detail.findViewById(R.id.used_detail_type)));
		assertEquals("三山区", text(detail.findViewById(R.id.used_detail_district)));
		assertEquals("电池新换", text(detail.findViewById(R.id.used_detail_description)));
		assertEquals(View.VISIBLE, detail.findViewById(R.id.used_detail_from_middle).getVisibility());
		assertEquals("2", text(detail.findViewById(R.id.used_detail_sum_pic)));
		tap(detail, R.id.used_detail_img_arrow);
		// Two pictures were posted, and tapping the arrow moves the counter to the second.
		assertEquals("2", text(detail.findViewById(R.id.used_detail_current_pic)));

		// The dialog names the seller number that usedItem posted, and confirming it dials that
		// number.
		call(detail, R.id.used_detail_call_ll, "13900000002");

		// chat with the seller (user 2)
		tap(detail, R.id.used_detail_online_service);
		ChatMsgWindowActivity chat = next(detail, ChatMsgWindowActivity.class);
		assertEquals("2", ((ChatGroupMsgEntity) chat.getIntent().getSerializableExtra("KEY_CHATGROUPMSGENTITY")).getSenderId());

		// collect
		long mark = logMark();
		tap(detail, R.id.used_detail_collection_ll);
		waitFor(() -> "收藏成功".equals(toast()));
		assertEquals("已收藏", text(detail.findViewById(R.id.used_detail_collection_tv)));
		// share: the system's share sheet with the title, and the share counted
		tapRight(detail);
		shared(detail, title);
		// report, as a second-hand item
		tap(detail, R.id.used_detail_report);
		ReportActivity report = next(detail, ReportActivity.class);
		// Type 3 marks the report as one about a second-hand item.
		assertEquals(3, report.getIntent().getIntExtra(ReportActivity.KEY_TYPE, 0));
		// sent with a type chosen while no field holds the focus
		((GridView) report.findViewById(R.id.report_type_gridview)).getChildAt(0)
				.findViewById(R.id.reprot_gride_item_check_iv).performClick();
		tapRight(report);
		waitFor(report::isFinishing);

		// the item opened again is collected: a tap only says so
		tapRow(rows, 0);
		UsedDetailActivity again = next(list, UsedDetailActivity.class);
		waitFor(() -> title.equals(text(again.findViewById(R.id.used_detail_title))));
		assertEquals("已收藏", text(again.findViewById(R.id.used_detail_collection_tv)));
		tap(again, R.id.used_detail_collection_ll);
		// The second tap only shows a toast; the log must hold a single collection request and a
		// single share.
		assertEquals("已经收藏过了", toast());
		settle();
		String log = logSince(mark);
		assertEquals(log, 1, count(log, "API collection"));
		assertEquals(log, 1, count(log, "API share"));
	}
}
