/*
 * Drives the house publish screen through Robolectric as user 13900000001 and checks both the
 * screens and the server's log. openPublish walks from the home grid to the house list and on to
 * the publish screen. It keeps the list in a field, so a finished publish can hand its result back
 * there. Each test takes a log mark just before the step it checks, so the counts of STORED,
 * UPLOAD and API lines cover only that step. Titles carry System.nanoTime so a listing can be
 * found among those left by earlier runs.
 */
package com.ralnevio.wuhuashenghuoquan.usedhouse;

import static com.ralnevio.wuhuashenghuoquan.TestSupport.next;
import static com.ralnevio.wuhuashenghuoquan.TestSupport.startApp;
import static com.ralnevio.wuhuashenghuoquan.TestSupport.waitFor;
import static com.ralnevio.wuhuashenghuoquan.usedhouse.UsedHouseSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.GridView;
import android.widget.ListView;
import android.widget.RadioButton;

import com.ralnevio.wuhuashenghuoquan.R;
import com.ralnevio.wuhuashenghuoquan.activity.HouseChooseActivity;
import com.ralnevio.wuhuashenghuoquan.activity.HouseDetailActivity;
import com.ralnevio.wuhuashenghuoquan.activity.HouseListActivity;
import com.ralnevio.wuhuashenghuoquan.activity.HousePublishActivity;
import com.ralnevio.wuhuashenghuoquan.activity.HouseVillageActivity;
import com.ralnevio.wuhuashenghuoquan.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

/** Publish a listing with pictures; what a missing field does; a failed upload. */
@RunWith(RobolectricTestRunner.class)
public class HousePublishTest {

	private HouseListActivity list;

	/** Home → the 房屋 shortcut → the list → its publish action (user 1 logged in). */
	private HousePublishActivity openPublish() throws Exception {
		MainActivity main = startApp("13900000001", "123456");
		((GridView) main.findViewById(R.id.menu_item_girdView)).getChildAt(6).performClick();
		// Child 6 of the home grid opens the house list, which is kept in the field because
		// publishedListingLeadsTheList later hands the publish screen's result back to it.
		list = next(main, HouseListActivity.class);
		tapRight(list);
		return next(list, HousePublishActivity.class);
	}

	/** Every field after the pictures: 万达华府, 1300, 3室1厅2卫, 押2付6, 95, 豪华装修, 东西, 3/11. */
	private static void fill(HousePublishActivity publish, String title) {
		// Fields go in the order the screen checks them, as eachMissingFieldToastsAndSendsNothing
		// shows; the mobile box is left as the screen fills it, and publishing still succeeds with
		// it.
		choose(publish, R.id.house_publish_village_ll, HouseVillageActivity.class, 1);
		type(publish, R.id.house_publish_rent_et, "1300");
		type(publish, R.id.house_publish_room_et, "3");
		type(publish, R.id.house_publish_hall_et, "1");
		type(publish, R.id.house_publish_bathroom_et, "2");
		type(publish, R.id.house_publish_bet_et, "2");
		type(publish, R.id.house_publish_pay_et, "6");
		type(publish, R.id.house_publish_area_et, "95");
		choose(publish, R.id.house_publish_renovation_type_ll, HouseChooseActivity.class, 4);
		choose(publish, R.id.house_publish_orientation_ll, HouseChooseActivity.class, 5);
		type(publish, R.id.house_publish_floor_et, "3");
		type(publish, R.id.house_publish_floor_sum_et, "11");
		titleAndDescription(publish, R.id.house_publish_title_ll, title, R.id.house_publish_description_ll, "朝南带阳台");
		type(publish, R.id.house_publish_link_man_et, "赵先生");
	}

	@Test
	public void publishedListingLeadsTheList() throws Exception {
		HousePublishActivity publish = openPublish();
		// The nanoTime suffix makes the title unique, so the row found later is this run's listing
		// and not one already on the server.
		String title = "合租主卧" + System.nanoTime();
		// Two whole pictures: the detail's picture count later reads 2, and the log must hold four
		// STORED lines for them.
		pickPictures(publish, R.id.house_publish_upload_img, picture(false), picture(false));
		fill(publish, title);
		GridView equipment = (GridView) publish.findViewById(R.id.house_publish_equipment_gridview);
		// Equipment rows 1 and 8 come back on the detail as its first two features, 衣柜 then 宽带.
		tapRow(equipment, 1);
		tapRow(equipment, 8);
		((RadioButton) publish.findViewById(R.id.house_publish_rental_type_togther)).setChecked(true);
		// The mark is taken just before publishing, so the upload and create counts at the end see
		// only this publish.
		long mark = logMark();
		tapRight(publish);
		// The toast is read only once the screen is finishing, which is when the publish is done.
		waitFor(() -> publish.isFinishing());
		assertEquals("发布成功", toast());
		// Robolectric does not deliver the finished screen's result by itself; returnTo hands it
		// to the list, which then reloads.
		returnTo(list, publish);

		// the list reloads: the new listing leads it, then its detail shows what was chosen
		ListView rows = list(list, R.id.house_listview);
		// The reload is asynchronous, so the test waits until the first row holds this run's title
		// before reading the rest of that row.
		waitFor(() -> rows(rows).get(0).contains(title));
		// The row joins room count and area, 3 and 95 from fill, as 3室-95平米.
		assertTrue(rows(rows).get(0), rows(rows).get(0).contains("3室-95平米"));
		tapRow(rows, 0);
		HouseDetailActivity detail = next(list, HouseDetailActivity.class);
		waitFor(() -> title.equals(text(detail.findViewById(R.id.house_detail_title))));
		assertEquals("3室1厅2卫", text(detail.findViewById(R.id.house_detail_room_type)));
		assertEquals("豪华装修", text(detail.findViewById(R.id.house_detail_renovation_type)));
		assertEquals("东西", text(detail.findViewById(R.id.house_detail_orientation)));
		assertEquals("万达华府", text(detail.findViewById(R.id.house_detail_village)));
		assertEquals("朝南带阳台", text(detail.findViewById(R.id.house_detail_description)));
		GridView features = (GridView) detail.findViewById(R.id.house_detail_feature_gridview);
		assertEquals("衣柜", text(features.getAdapter().getView(0, null, features)));
		assertEquals("宽带", text(features.getAdapter().getView(1, null, features)));
		assertEquals("2", text(detail.findViewById(R.id.house_detail_sum_pic)));
		String log = logSince(mark);
		// Two pictures give four STORED lines under upload/78/share/, two per picture, and exactly
		// one housecreate request is sent.
		assertEquals(log, 4, count(log, "STORED upload/78/share/"));
		assertEquals(1, count(log, "API housecreate"));
	}

	@Test
	public void eachMissingFieldToastsAndSendsNothing() throws Exception {
		HousePublishActivity publish = openPublish();
		long mark = logMark();
		// The mobile box is cleared first, so the last two checks, a missing and then a malformed
		// number, are reached.
		type(publish, R.id.house_publish_mobile_et, "");
		// Each refused step taps publish with the form as it stands, expects the toast for the
		// first field still missing, then supplies that field; the sequence therefore fixes the
		// order in which the screen checks its fields.
		refused(publish, "请添加图片", () -> pickPictures(publish, R.id.house_publish_upload_img, picture(false)));
		refused(publish, "请选择小区", () -> choose(publish, R.id.house_publish_village_ll, HouseVillageActivity.class, 0));
		refused(publish, "请填写租金", () -> type(publish, R.id.house_publish_rent_et, "900"));
		// Room and hall alone still give the room-type toast, because bathroom is checked as part
		// of the same group.
		refused(publish, "请填写户型", () -> {
			type(publish, R.id.house_publish_room_et, "1");
			type(publish, R.id.house_publish_hall_et, "1");
		});
		refused(publish, "请填写户型", () -> type(publish, R.id.house_publish_bathroom_et, "1"));
		// Deposit and payment are checked as one pair, so filling only the deposit leaves the same
		// toast.
		refused(publish, "请填写押付方式", () -> type(publish, R.id.house_publish_bet_et, "1"));
		refused(publish, "请填写押付方式", () -> type(publish, R.id.house_publish_pay_et, "1"));
		refused(publish, "请填写面积", () -> type(publish, R.id.house_publish_area_et, "40"));
		refused(publish, "请选择装修类型",
				() -> choose(publish, R.id.house_publish_renovation_type_ll, HouseChooseActivity.class, 0));
		refused(publish, "请选择朝向", () -> choose(publish, R.id.house_publish_orientation_ll, HouseChooseActivity.class, 0));
		refused(publish, "请填写所在楼层", () -> type(publish, R.id.house_publish_floor_et, "2"));
		refused(publish, "请填写总楼层", () -> type(publish, R.id.house_publish_floor_sum_et, "6"));
		// The title goes in with an empty description, so the next tap stops at the description.
		refused(publish, "请填写标题", () -> titleAndDescription(publish, R.id.house_publish_title_ll, "单间",
				R.id.house_publish_description_ll, ""));
		refused(publish, "请填写描述", () -> titleAndDescription(publish, R.id.house_publish_title_ll, "单间",
				R.id.house_publish_description_ll, "近地铁"));
		refused(publish, "请填写联系人", () -> type(publish, R.id.house_publish_link_man_et, "钱女士"));
		// A 7-digit number passes the presence check but fails the format check; the 11-digit
		// number then satisfies both.
		refused(publish, "请填写手机号码", () -> type(publish, R.id.house_publish_mobile_et, "1390000"));
		refused(publish, "请填写正确的手机号码", () -> type(publish, R.id.house_publish_mobile_et, "13900000001"));
		String log = logSince(mark);
		// Nothing may reach the server during all these refusals, neither an upload nor a create
		// request.
		assertEquals(log, 0, count(log, "UPLOAD") + count(log, "API housecreate"));
	}

	// a refused picture sends no listing, publishing opens again, and a retry sends one listing
	@Test
	public void failedUploadSendsNothingAndTheRetrySendsOnce() throws Exception {
		HousePublishActivity publish = openPublish();
		// picture(true) is an empty file, which the server refuses to store; the whole picture
		// beside it is stored as two STORED lines.
		File broken = picture(true);
		pickPictures(publish, R.id.house_publish_upload_img, broken, picture(false));
		fill(publish, "失败重试" + System.nanoTime());
		long mark = logMark();
		tapRight(publish);
		// Two STORED lines mean the whole picture is in; settle then leaves time for any create
		// request, and there must be none.
		waitFor(() -> count(logSince(mark), "STORED") == 2);
		settle();
		assertEquals(0, count(logSince(mark), "API housecreate"));
		assertEquals(publish.getString(R.string.exception_toast_upload_img_fail), toast());

		// repair writes a real 40 by 30 PNG over the empty file, so the retry can upload both
		// pictures.
		repair(broken);
		long retry = logMark();
		tapRight(publish);
		// On retry both pictures are uploaded again, giving four STORED lines since the new mark,
		// before the screen finishes.
		waitFor(() -> publish.isFinishing() && count(logSince(retry), "STORED") == 4);
		settle();
		String log = logSince(retry);
		assertEquals(log, 1, count(log, "API housecreate"));
		// The create request must come after the last stored picture, so the listing is sent only
		// once every upload has succeeded.
		assertTrue(log, log.indexOf("API housecreate") > log.lastIndexOf("STORED"));
	}
}
