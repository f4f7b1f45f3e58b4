/*
 * Checks the house rental list and a listing's detail page under Robolectric. Each test first
 * calls listingsOfUser2, which logs in as the first account, stores the main screen in main and
 * posts listings for user 2. openList then taps the home grid entry, so it must come after that
 * call. filtersAndPages checks newest-first order, paging past ten rows, and the rent and
 * room-type filters. readListingAndContactTheOwner checks the detail fields and actions, then
 * counts in the log the collection and share requests sent since a mark.
 */
package com.ralnevio.wuhuashenghuoquan.usedhouse;

import static com.ralnevio.wuhuashenghuoquan.TestSupport.next;
import static com.ralnevio.wuhuashenghuoquan.TestSupport.startApp;
import static com.ralnevio.wuhuashenghuoquan.TestSupport.waitFor;
import static com.ralnevio.wuhuashenghuoquan.usedhouse.UsedHouseSupport.*;
import static org.junit.Assert.assertEquals;

import android.widget.GridView;
import android.widget.ListView;

import com.ralnevio.wuhuashenghuoquan.R;
import com.ralnevio.wuhuashenghuoquan.activity.HouseDetailActivity;
import com.ralnevio.wuhuashenghuoquan.activity.HouseListActivity;
import com.ralnevio.wuhuashenghuoquan.activity.MainActivity;
import com.ralnevio.wuhuashenghuoquan.activity.ReportActivity;
import com.ralnevio.wuhuashenghuoquan.activity.im.ChatMsgWindowActivity;
import com.ralnevio.wuhuashenghuoquan.data.im.ChatGroupMsgEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The house list (rent ranges, 整租/合租, pages) and a listing's detail with what it offers. */
@RunWith(RobolectricTestRunner.class)
public class HouseBrowseTest {

	/**
	 * Set by listingsOfUser2; openList reads it, so openList must be called after it.
	 */
	private MainActivity main;

	/** Listings of user 2, newest last: even ones 450 a month, odd ones 1800; every third one 合租. */
	private List<String> listingsOfUser2(int n) throws Exception {
		main = startApp("13900000001", "123456");
		List<String> titles = new ArrayList<String>();
		for (int k = 0; k < n; k++) {
			// The nano time keeps titles unique across runs, so a listing is found by its title
			// alone.
			titles.add("房" + System.nanoTime() + "-" + k);
			// For k=0 the rent is 450 and the 合租 flag "1"; for k=1 it is 1800 and "0". So among 11
			// listings the 450 ones have even k, and the 合租 ones are k=0, 3, 6, 9.
			houseListing(main, "2", titles.get(k), k % 2 == 0 ? "450" : "1800", k % 3 == 0 ? "1" : "0");
		}
		return titles;
	}

	private HouseListActivity openList() {
		((GridView) main.findViewById(R.id.menu_item_girdView)).getChildAt(6).performClick();
		return next(main, HouseListActivity.class);
	}

	@Test
	public void filtersAndPages() throws Exception {
		// Eleven listings, one more than the first page of 10.
		List<String> mine = listingsOfUser2(11);
		HouseListActivity list = openList();
		ListView rows = list(list, R.id.house_listview);
		waitFor(() -> rows.getAdapter().getCount() == 10);
		// The newest listing, index 10, comes first; its index is even, so it rents at 450元.
		assertEquals(mine.get(10) + "|弋江区 弋江嘉园|2室-70平米|450元", rows(rows).get(0));
		pullUp(list, R.id.house_listview);
		waitFor(() -> rows.getAdapter().getCount() > 10);
		// After the next page, the eleventh row is the oldest listing, index 0.
		assertEquals(mine.get(0), titles(rows, 11).get(10));

		// 租金 500元以下: the 450 ones; with 合租 too: those of them that are 合租
		tap(list, R.id.house_sort_money_rl);
		// Popup row 1 is the 500元以下 range, as the label check below confirms.
		tapPopupRow(1);
		// Index 9 rents at 1800, so its leaving the top rows marks the filtered reply as shown.
		waitFor(() -> !titles(rows, 2).contains(mine.get(9)));
		assertEquals("500元以下", text(list.findViewById(R.id.house_sort_rent_tv)));
		// The six even indices, newest first.
		assertEquals(Arrays.asList(mine.get(10), mine.get(8), mine.get(6), mine.get(4), mine.get(2), mine.get(0)),
				titles(rows, 6));
		tap(list, R.id.house_sort_room_type_rl);
		tapPopupRow(2);
		// Index 6 is the newest listing that is both under 500 and 合租, so it becomes the first
		// row.
		waitFor(() -> titles(rows, 1).contains(mine.get(6)));
		assertEquals("合租", text(list.findViewById(R.id.house_sort_room_tv)));
		// Both filters hold together: of the 合租 indices 0, 3, 6 and 9, only the even ones remain.
		assertEquals(Arrays.asList(mine.get(6), mine.get(0)), titles(rows, 2));
	}

	@Test
	public void readListingAndContactTheOwner() throws Exception {
		String title = listingsOfUser2(1).get(0);
		HouseListActivity list = openList();
		ListView rows = list(list, R.id.house_listview);
		waitFor(() -> rows.getAdapter().getCount() > 0);
		tapRow(rows, 0);
		HouseDetailActivity detail = next(list, HouseDetailActivity.class);
		waitFor(() -> title.equals(text(detail.findViewById(R.id.house_detail_title))));
		assertEquals("( 押1付3 )", text(detail.findViewById(R.id.house_detail_rental_mode)));
		assertEquals("2室1厅1卫", text(detail.findViewById(R.id.house_detail_room_type)));
		assertEquals("精装修", text(detail.findViewById(R.id.house_detail_renovation_type)));
		assertEquals("南", text(detail.findViewById(R.id.house_detail_orientation)));
		assertEquals("弋江嘉园", text(detail.findViewById(R.id.house_detail_village)));
		assertEquals("弋江区利民路36号", text(detail.findViewById(R.id.house_detail_address)));
		assertEquals("2", text(detail.findViewById(R.id.house_detail_sum_pic)));
		// The arrow moves to the next picture, the second of two.
		tap(detail, R.id.house_detail_img_arrow);
		assertEquals("2", text(detail.findViewById(R.id.house_detail_current_pic)));
		GridView features = (GridView) detail.findViewById(R.id.house_detail_feature_gridview);
		assertEquals(2, features.getAdapter().getCount());
		assertEquals("空调", text(features.getAdapter().getView(1, null, features)));

		// The call goes to the owner's account number.
		call(detail, R.id.house_detail_call_ll, "13900000002");

		// chat with the owner (user 2)
		tap(detail, R.id.house_detail_online_service);
		ChatMsgWindowActivity chat = next(detail, ChatMsgWindowActivity.class);
		// The chat opens with the owner, user 2, as the sender.
		assertEquals("2", ((ChatGroupMsgEntity) chat.getIntent().getSerializableExtra("KEY_CHATGROUPMSGENTITY")).getSenderId());

		// collect
		long mark = logMark();
		tap(detail, R.id.pub_detail_collect);
		waitFor(() -> "收藏成功".equals(toast()));
		// share: the system's share sheet with the title, and the share counted
		tap(detail, R.id.pub_detail_share);
		shared(detail, title);
		// report, as a rental
		tap(detail, R.id.house_detail_report);
		ReportActivity report = next(detail, ReportActivity.class);
		// The report screen gets type 2 for a rental; 0 would mean the extra is missing.
		assertEquals(2, report.getIntent().getIntExtra(ReportActivity.KEY_TYPE, 0));

		// the listing opened again is collected: a tap only says so
		tapRow(rows, 0);
		HouseDetailActivity again = next(list, HouseDetailActivity.class);
		waitFor(() -> title.equals(text(again.findViewById(R.id.house_detail_title))));
		// A second tap only shows a toast; the log count below checks that no second request is
		// sent.
		tap(again, R.id.pub_detail_collect);
		assertEquals("已经收藏过了", toast());
		// Lets pending requests reach the log before it is read.
		settle();
		String log = logSince(mark);
		// One collection and one share across both detail pages, with the log text as the failure
		// message.
		assertEquals(log, 1, count(log, "API collection"));
		assertEquals(log, 1, count(log, "API share"));
	}
}
