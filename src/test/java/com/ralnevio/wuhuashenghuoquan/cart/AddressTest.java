/*
 * Exercises the address book reached from the profile settings. One test adds an address with a
 * province, city and district picked, edits it, moves the default mark to it and back, and deletes
 * it; the other checks the add screen's validation toasts. Steps helpers open screens and find
 * rows by their text. The local helpers set the focus before typing, wait for a save to finish and
 * hand its result back, and count save requests in the server log, so a test can prove that
 * nothing was sent.
 */
package com.ralnevio.wuhuashenghuoquan.cart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.AdapterView;
import android.widget.EditText;

import com.ralnevio.wuhuashenghuoquan.R;
import com.ralnevio.wuhuashenghuoquan.TestSupport;
import com.ralnevio.wuhuashenghuoquan.activity.AddressAddActivity;
import com.ralnevio.wuhuashenghuoquan.activity.AddressManagerActivity;
import com.ralnevio.wuhuashenghuoquan.activity.CityActivity;
import com.ralnevio.wuhuashenghuoquan.activity.DistrictActivity;
import com.ralnevio.wuhuashenghuoquan.activity.MainActivity;
import com.ralnevio.wuhuashenghuoquan.activity.MineSelfSettingActivity;
import com.ralnevio.wuhuashenghuoquan.activity.ProvinceActivity;
import com.ralnevio.wuhuashenghuoquan.base.BaseApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.file.Files;
import java.nio.file.Paths;

@RunWith(RobolectricTestRunner.class)
public class AddressTest {

	/** From the profile: an address is added (region picked), edited, made the default and deleted. */
	@Test
	public void addressIsAddedEditedMadeDefaultAndDeleted() throws Exception {
		MainActivity main = Steps.start();
		AddressManagerActivity addresses = addresses(main);
		// The list is found through an address that already exists, 中山路88号, which the test keeps
		// and makes the default again later.
		AdapterView<?> list = Steps.list(addresses, "中山路88号");
		// The house number is the clock in milliseconds modulo 100000, so each run adds an address
		// of its own; a clock ending in 12345 gives 北京东路12345号.
		String street = "北京东路" + System.currentTimeMillis() % 100000 + "号";
		AddressAddActivity add = Steps.open(addresses, R.id.addAddress, AddressAddActivity.class);
		fill(add, "赵六", "13900000006", street, "241000");
		// The province list is loaded by the app in the background, so it must be non-empty before
		// the region picker is opened.
		TestSupport.waitFor(() -> BaseApplication.getApp().getProvinceList() != null
				&& !BaseApplication.getApp().getProvinceList().isEmpty());
		ProvinceActivity province = Steps.open(add, R.id.et_area_ly, ProvinceActivity.class);
		CityActivity city = pick(province, "安徽省", CityActivity.class);
		DistrictActivity district = pick(city, "芜湖市", DistrictActivity.class);
		Steps.tap(Steps.list(district, "鸠江区"), "鸠江区");
		// The pickers are closed innermost first, so each one hands its choice to the one below
		// until the add screen holds all three.
		Steps.back(district, city);
		Steps.back(city, province);
		Steps.back(province, add);
		assertEquals("安徽省 芜湖市 鸠江区", Steps.text(add, R.id.et_area));
		saved(add, addresses);
		// The list row joins the region with no spaces before the street, while the form shows the
		// region separated by spaces.
		Steps.assertShows(Steps.view(list, street), "安徽省芜湖市鸠江区" + street);

		Steps.view(list, street).findViewById(R.id.address_edit_tv).performClick();
		AddressAddActivity edit = TestSupport.next(addresses, AddressAddActivity.class);
		assertEquals("安徽省 芜湖市 鸠江区", Steps.text(edit, R.id.et_area));
		type(edit, R.id.et_address, street + "2室");
		saved(edit, addresses);
		// The default mark is moved to the new address and then back to 中山路88号, which shows the
		// mark moves: the new row must read 设为默认 again.
		Steps.view(list, street + "2室").findViewById(R.id.address_default_tv).performClick();
		TestSupport.waitFor(() -> Steps.shows(Steps.view(list, street + "2室"), "默认地址"));
		Steps.view(list, "中山路88号").findViewById(R.id.address_default_tv).performClick();
		TestSupport.waitFor(() -> Steps.shows(Steps.view(list, "中山路88号"), "默认地址"));
		Steps.assertShows(Steps.view(list, street + "2室"), "设为默认");
		Steps.view(list, street + "2室").findViewById(R.id.address_delete_tv).performClick();
		Steps.confirm();
		TestSupport.waitFor(() -> Steps.row(list, street) < 0);
		// The deletion is checked in the open list and again in a newly opened address manager, so
		// the check covers the saved data as well as the open screen.
		assertEquals(-1, Steps.row(Steps.list(addresses(main), "中山路88号"), street));
	}

	/** Each missing or wrong field shows its toast, and nothing is sent. */
	@Test
	public void missingFieldShowsItsToastAndSendsNothing() throws Exception {
		AddressManagerActivity addresses = addresses(Steps.start());
		AddressAddActivity add = Steps.open(addresses, R.id.addAddress, AddressAddActivity.class);
		// The save count is taken before the first click, so the comparison at the end covers
		// every attempt in this test.
		long sent = sent();
		add.findViewById(R.id.rtv).performClick();
		Steps.toast("请填写收货人");
		// Empty strings replace any earlier text, so each submit lacks exactly the next field
		// under test.
		fill(add, "赵六", "", "", "");
		add.findViewById(R.id.rtv).performClick();
		Steps.toast("请填写手机号码");
		// 12345 is too short for a mobile number, so the format toast follows.
		fill(add, "赵六", "12345", "北京东路1号", "241000");
		add.findViewById(R.id.rtv).performClick();
		Steps.toast("手机号码格式不正确");
		// With every field valid but no region picked, only the region check is left to fail.
		fill(add, "赵六", "13900000006", "北京东路1号", "241000");
		add.findViewById(R.id.rtv).performClick();
		Steps.toast("请选择所在地区");
		// One idle second lets any late request reach the log before the counts are compared.
		TestSupport.idleFor(1000);
		assertFalse(add.isFinishing());
		assertEquals(sent, sent());
	}

	private static AddressManagerActivity addresses(MainActivity main) throws Exception {
		MineSelfSettingActivity self = Steps.mine(main, R.id.head_parent_rl, MineSelfSettingActivity.class);
		return Steps.open(self, R.id.address_show_rl, AddressManagerActivity.class);
	}

	private static <T extends Activity> T pick(Activity from, String row, Class<T> next) throws Exception {
		// The named row is tapped in the current picker, and the next picker it started is
		// returned.
		Steps.tap(Steps.list(from, row), row);
		return TestSupport.next(from, next);
	}

	/** Types into the fields (the last one typed in keeps the focus, as on a device; Robolectric is told so). */
	private static void fill(AddressAddActivity add, String name, String phone, String street, String postcode) {
		type(add, R.id.et_name, name);
		type(add, R.id.et_phone, phone);
		type(add, R.id.et_address, street);
		type(add, R.id.et_postcode, postcode);
	}

	private static void type(Activity screen, int field, String text) {
		EditText edit = screen.findViewById(field);
		// Focus is requested on the field and also set on the activity's shadow before the text is
		// set, so the screen sees the field being typed into.
		edit.requestFocus();
		shadowOf(screen).setCurrentFocus(edit);
		edit.setText(text);
	}

	/** Saves from the title bar and hands the result back (the list reloads). */
	private static void saved(AddressAddActivity add, AddressManagerActivity addresses) throws Exception {
		add.findViewById(R.id.rtv).performClick();
		// The add screen finishes only after the save succeeds; back then delivers its result, and
		// the manager reloads its list.
		TestSupport.waitFor(add::isFinishing);
		Steps.back(add, addresses);
	}

	/** How many address saves reached the stand-in. */
	private static long sent() throws Exception {
		// Reads the whole log on each call and counts lines for adds and edits alike, so the total
		// grows across runs and only the difference between two calls means anything.
		return Files.readAllLines(Paths.get("target/stub-server/server.log")).stream()
				.filter(line -> line.contains(" API addaddress ") || line.contains(" API changeaddress ")).count();
	}
}
