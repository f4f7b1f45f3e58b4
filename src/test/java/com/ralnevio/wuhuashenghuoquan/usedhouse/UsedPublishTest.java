/*
 * Drives the second-hand publish screen as user 13900000001, reached from the sort list's right
 * action, and checks the screens against the server's log. fill and chooseType set every field
 * after the pictures through the app's chooser screens and hand each chooser's result back by
 * hand. Once publishing succeeds, the app opens the item's sort list from the publish screen
 * itself. Each test takes a log mark just before the step it checks, and a nanoTime suffix keeps
 * each run's title apart from earlier ones.
 */
package com.ralnevio.wuhuashenghuoquan.usedhouse;

import static com.ralnevio.wuhuashenghuoquan.TestSupport.next;
import static com.ralnevio.wuhuashenghuoquan.TestSupport.startApp;
import static com.ralnevio.wuhuashenghuoquan.TestSupport.waitFor;
import static com.ralnevio.wuhuashenghuoquan.usedhouse.UsedHouseSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.widget.GridView;
import android.widget.ListView;

import com.ralnevio.wuhuashenghuoquan.R;
import com.ralnevio.wuhuashenghuoquan.activity.HouseChooseActivity;
import com.ralnevio.wuhuashenghuoquan.activity.MainActivity;
import com.ralnevio.wuhuashenghuoquan.activity.MenuItemMoreActivity;
import com.ralnevio.wuhuashenghuoquan.activity.UsedDetailActivity;
import com.ralnevio.wuhuashenghuoquan.activity.UsedFirstSortListActivity;
import com.ralnevio.wuhuashenghuoquan.activity.UsedListActivity;
import com.ralnevio.wuhuashenghuoquan.activity.UsedPublishActivity;
import com.ralnevio.wuhuashenghuoquan.activity.UsedSecondSortListActivity;
import com.ralnevio.wuhuashenghuoquan.activity.UsedSortListActivity;
import com.ralnevio.wuhuashenghuoquan.activity.UsedpublishChooseActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Publish an item with pictures; what a missing field does; a failed upload. */
@RunWith(RobolectricTestRunner.class)
public class UsedPublishTest {

	/** Home → "more" → 二手 → the sorts → their publish action (user 1 logged in). */
	private static UsedPublishActivity openPublish() throws Exception {
		MainActivity main = startApp("13900000001", "123456");
		((GridView) main.findViewById(R.id.menu_item_girdView)).getChildAt(7).performClick();
		MenuItemMoreActivity more = next(main, MenuItemMoreActivity.class);
		tapRow((GridView) more.findViewById(R.id.menu_list), 7);
		UsedSortListActivity sorts = next(more, UsedSortListActivity.class);
		// The sort list's right action opens the publish screen; no later step needs the sort
		// list, so nothing is kept in a field.
		tapRight(sorts);
		return next(sorts, UsedPublishActivity.class);
	}

	/** The type: 家用电器 in the first list, then 冰箱. */
	private static void chooseType(UsedPublishActivity publish) {
		tap(publish, R.id.used_publish_type_ll);
		UsedFirstSortListActivity first = next(publish, UsedFirstSortListActivity.class);
		tapRow(list(first, R.id.provice_list), 1);
		UsedSecondSortListActivity second = next(first, UsedSecondSortListActivity.class);
		tapRow(list(second, R.id.provice_list), 1);
		// Results go back innermost first. The first list must take the second list's choice and
		// finish before its own result can go to the publish screen, and returnTo asserts that it
		// is finishing.
		returnTo(first, second);
		returnTo(publish, first);
	}

	/** Every field after the pictures: 三山区, 九成新, 家用电器/冰箱, 650 (was 2400), the title and a description. */
	private static void fill(UsedPublishActivity publish, String title) {
		// Area row 3 and condition row 1 come back on the detail as 三山区 and 九成新.
		choose(publish, R.id.used_publish_address_ll, UsedpublishChooseActivity.class, 3);
		choose(publish, R.id.used_publish_new_or_old_ll, HouseChooseActivity.class, 1);
		chooseType(publish);
		type(publish, R.id.used_publish_price_et, "650");
		type(publish, R.id.used_publish_pre_price_et, "2400");
		titleAndDescription(publish, R.id.used_publish_title_ll, title, R.id.used_publish_description_ll, "单门小冰箱");
		type(publish, R.id.used_publish_link_man_et, "孙先生");
	}

	@Test
	public void publishedItemLeadsItsSort() throws Exception {
		UsedPublishActivity publish = openPublish();
		String title = "小冰箱" + System.nanoTime();
		// Two whole pictures, seen later as a picture count of 2 and as four STORED lines in the
		// log.
		pickPictures(publish, R.id.used_publish_upload_img, picture(false), picture(false));
		fill(publish, title);
		long mark = logMark();
		tapRight(publish);
		waitFor(() -> publish.isFinishing());
		assertEquals("发布成功", toast());

		// the app opens the item's sort: the item leads it; its detail shows what was chosen
		UsedListActivity sort = next(publish, UsedListActivity.class);
		ListView rows = list(sort, R.id.house_listview);
		waitFor(() -> rows.getAdapter().getCount() > 0);
		// The first row joins the title, the district and the price with two decimals.
		assertEquals(title + "|三山区|650.00元", rows(rows).get(0));
		tapRow(rows, 0);
		UsedDetailActivity detail = next(sort, UsedDetailActivity.class);
		waitFor(() -> title.equals(text(detail.findViewById(R.id.used_detail_title))));
		assertEquals("650.00", text(detail.findViewById(R.id.used_detail_price)));
		assertEquals("九成新", text(detail.findViewById(R.id.used_detail_new_or_old)));
		assertEquals("家用电器/冰箱", text(detail.findViewById(R.id.used_detail_type)));
		assertEquals("三山区", text(detail.findViewById(R.id.used_detail_district)));
		assertEquals("单门小冰箱", text(detail.findViewById(R.id.used_detail_description)));
		assertEquals("2", text(detail.findViewById(R.id.used_detail_sum_pic)));
		String log = logSince(mark);
		assertEquals(log, 4, count(log, "STORED upload/78/share/"));
		assertEquals(1, count(log, "API usedcreate"));
	}

	@Test
	public void eachMissingFieldToastsAndSendsNothing() throws Exception {
		UsedPublishActivity publish = openPublish();
		long mark = logMark();
		// The mobile box is cleared first, so the last checks, a missing and then a malformed
		// number, are reached.
		type(publish, R.id.used_publish_mobile_et, "");
		// Each step taps publish, expects the toast for the first missing field and then supplies
		// it. The toasts fix the order of the checks: pictures, area, condition, type, price,
		// original price, title, description, contact, mobile.
		refused(publish, "请添加图片", () -> pickPictures(publish, R.id.used_publish_upload_img, picture(false)));
		refused(publish, "请选择所在区域",
				() -> choose(publish, R.id.used_publish_address_ll, UsedpublishChooseActivity.class, 0));
		refused(publish, "请选择新旧程度",
				() -> choose(publish, R.id.used_publish_new_or_old_ll, HouseChooseActivity.class, 0));
		refused(publish, "请选择类型", () -> chooseType(publish));
		refused(publish, "请填写出售价格", () -> type(publish, R.id.used_publish_price_et, "80"));
		refused(publish, "请填写原价", () -> type(publish, R.id.used_publish_pre_price_et, "300"));
		// An empty description lets the title check pass and stops the next tap at the
		// description.
		refused(publish, "请填写标题", () -> titleAndDescription(publish, R.id.used_publish_title_ll, "电饭煲",
				R.id.used_publish_description_ll, ""));
		refused(publish, "请填写描述", () -> titleAndDescription(publish, R.id.used_publish_title_ll, "电饭煲",
				R.id.used_publish_description_ll, "能用"));
		refused(publish, "请填写联系人", () -> type(publish, R.id.used_publish_link_man_et, "周女士"));
		// An 11-character value ending in a letter draws the format toast on the next tap, and the
		// real number then clears it.
		refused(publish, "请填写手机号码", () -> type(publish, R.id.used_publish_mobile_et, "1390000000a"));
		refused(publish, "请填写正确的手机号码", () -> type(publish, R.id.used_publish_mobile_et, "13900000001"));
		String log = logSince(mark);
		// Neither an upload nor a create request may reach the server during the refusals.
		assertEquals(log, 0, count(log, "UPLOAD") + count(log, "API usedcreate"));
	}

	// a refused picture sends no item and, once every upload has answered, publishing opens again
	@Test
	public void failedUploadSendsNothingAndPublishingOpensAgain() throws Exception {
		UsedPublishActivity publish = openPublish();
		// The second picture is an empty file, which the server refuses to store.
		pickPictures(publish, R.id.used_publish_upload_img, picture(false), picture(true));
		fill(publish, "上传失败" + System.nanoTime());
		long mark = logMark();
		tapRight(publish);
		// One REFUSED line means the empty picture was turned down; settle lets the other upload
		// answer before the toast is read.
		waitFor(() -> count(logSince(mark), "REFUSED") == 1);
		settle();
		assertEquals(publish.getString(R.string.exception_toast_upload_img_fail), toast());
		tapRight(publish);
		// Tapping again must start a new attempt rather than show the busy toast, so the screen no
		// longer counts itself as publishing once every upload has answered.
		assertNotEquals("正在发布，请稍候", toast());
		// The second attempt meets the same refusal, giving two REFUSED lines since the mark.
		waitFor(() -> count(logSince(mark), "REFUSED") == 2);
		settle();
		String log = logSince(mark);
		// Two attempts with two pictures each give four UPLOAD lines, and neither attempt sends a
		// create request.
		assertEquals(log, 4, count(log, "UPLOAD"));
		assertEquals(log, 0, count(log, "API usedcreate"));
	}
}
