/*
 * Drives a newly created account through every field of the profile editor in Robolectric, then
 * saves and checks the result. Each field's sub-screen is opened from the settings screen,
 * changed, and closed with Account.back, which returns its result to the settings screen.
 * TestSupport.next fetches the activity that the previous one started, and TestSupport.waitFor
 * polls until a condition holds, so each step waits for the request it triggers. After the save,
 * the main screen and a second opening of the editor must both show the new values. The row and
 * click helpers drive the province and city lists by displayed full name, not by fixed position.
 */
package com.ralnevio.wuhuashenghuoquan.account;

import static com.ralnevio.wuhuashenghuoquan.account.Account.back;
import static com.ralnevio.wuhuashenghuoquan.account.Account.requests;
import static com.ralnevio.wuhuashenghuoquan.account.Account.text;
import static com.ralnevio.wuhuashenghuoquan.account.Account.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.ralnevio.wuhuashenghuoquan.R;
import com.ralnevio.wuhuashenghuoquan.TestSupport;
import com.ralnevio.wuhuashenghuoquan.activity.BirthdaySettingActivity;
import com.ralnevio.wuhuashenghuoquan.activity.CityActivity;
import com.ralnevio.wuhuashenghuoquan.activity.MainActivity;
import com.ralnevio.wuhuashenghuoquan.activity.MineSelfSettingActivity;
import com.ralnevio.wuhuashenghuoquan.activity.PhoneSettingActivity;
import com.ralnevio.wuhuashenghuoquan.activity.ProvinceActivity;
import com.ralnevio.wuhuashenghuoquan.activity.SexSettingActivity;
import com.ralnevio.wuhuashenghuoquan.activity.SignSettingActivity;
import com.ralnevio.wuhuashenghuoquan.base.BaseApplication;
import com.ralnevio.wuhuashenghuoquan.data.CityBean;
import com.ralnevio.wuhuashenghuoquan.data.ProviceBean;
import com.ralnevio.wuhuashenghuoquan.view.ClearEditText;
import com.ralnevio.wuhuashenghuoquan.view.wheelview.widget.WheelView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

	/** Mine → profile: avatar from the album, nickname, signature, sex, birthday, city; saved and read back. */
	@Test
	public void editTheProfile() throws Exception {
		BaseApplication app = (BaseApplication) RuntimeEnvironment.getApplication();
		// The mobile number returned here is also the account's first nickname, as the wait on
		// nickname_setting_tv below expects.
		String mobile = Account.newUser();
		MainActivity main = TestSupport.startApp(mobile, Account.PASSWORD);
		// The login id is kept so the profile queries made for this user can be counted at the
		// end.
		String id = app.getLoginBean().id;
		main.findViewById(R.id.index_bottombar_mine).performClick();
		TestSupport.idleFor(500);
		main.findViewById(R.id.head_parent_rl).performClick();
		MineSelfSettingActivity self = TestSupport.next(main, MineSelfSettingActivity.class);
		// Waiting for the loaded nickname means the settings screen shows the profile from the
		// server before any field is edited.
		TestSupport.waitFor(() -> mobile.equals(text(self, R.id.nickname_setting_tv)));

		// avatar: the album picker (with crop) writes the picture to the file the screen names, then RESULT_OK
		self.findViewById(R.id.head_item).performClick();
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.photo_llyout).performClick();
		// The album picker is started for a result, and its intent carries an "output" Uri naming
		// the file the screen reads after the crop.
		Intent pick = shadowOf(self).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		Bitmap picture = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
		picture.eraseColor(0xff3366cc);
		// A 200x200 JPEG written to that path takes the picker's place; the screen reads it once
		// it receives RESULT_OK.
		try (FileOutputStream out = new FileOutputStream(((Uri) pick.getParcelableExtra("output")).getPath())) {
			picture.compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		shadowOf(self).receiveResult(pick, Activity.RESULT_OK, new Intent());
		waitForToast("头像上传成功");
		// The toast alone does not prove the upload: the server log must also show a jpg under
		// /upload/78/chat_icon/ being stored.
		TestSupport.waitFor(() -> Account.log().stream()
				.anyMatch(line -> line.matches(".* GET /upload/78/chat_icon/\\S+\\.jpg -> stored")));

		self.findViewById(R.id.nickname_item).performClick();
		PhoneSettingActivity nickname = TestSupport.next(self, PhoneSettingActivity.class);
		EditText field = ((ClearEditText) nickname.findViewById(R.id.phone_et)).getEditText();
		// The field is set as the shadow's current focus, as on a device after typing, before the
		// save button is clicked.
		shadowOf(nickname).setCurrentFocus(field);
		field.setText("小芳");
		nickname.findViewById(R.id.rtv).performClick();
		back(nickname, self);

		self.findViewById(R.id.sign_item).performClick();
		SignSettingActivity sign = TestSupport.next(self, SignSettingActivity.class);
		shadowOf(sign).setCurrentFocus(sign.findViewById(R.id.et_sign));
		Account.type(sign, R.id.et_sign, "天天向上");
		sign.findViewById(R.id.rtv).performClick();
		back(sign, self);

		self.findViewById(R.id.sex_item).performClick();
		SexSettingActivity sex = TestSupport.next(self, SexSettingActivity.class);
		// Tapping this row is expected to set the sex shown on the settings screen to 女.
		sex.findViewById(R.id.sex_gril_rl).performClick();
		back(sex, self);

		self.findViewById(R.id.age_item).performClick();
		BirthdaySettingActivity birthday = TestSupport.next(self, BirthdaySettingActivity.class);
		((WheelView) birthday.findViewById(R.id.wheelview_year)).setCurrentItem(79);
		((WheelView) birthday.findViewById(R.id.wheelview_month)).setCurrentItem(5);
		((WheelView) birthday.findViewById(R.id.wheelview_day)).setCurrentItem(14);
		// Leaving through layout_back keeps the wheel values, and back then hands the chosen date
		// to the settings screen.
		birthday.findViewById(R.id.layout_back).performClick();
		back(birthday, self);
		// The expected date shows what the wheels mean: year index 79 is asserted to be twenty
		// years before the current year, and zero-based month 5 and day 14 give -06-15.
		String born = (Calendar.getInstance().get(Calendar.YEAR) - 20) + "-06-15";

		self.findViewById(R.id.city_item).performClick();
		ProvinceActivity province = TestSupport.next(self, ProvinceActivity.class);
		ListView provinces = province.findViewById(R.id.provice_list);
		// The provinces arrive from a request, so the adapter must be non-empty first; otherwise
		// row would throw AssertionError.
		TestSupport.waitFor(() -> provinces.getAdapter().getCount() > 0);
		click(provinces, row(provinces, "安徽省"));
		CityActivity city = TestSupport.next(province, CityActivity.class);
		ListView cities = city.findViewById(R.id.provice_list);
		click(cities, row(cities, "芜湖市"));
		// The screens are closed innermost first, so the city choice passes to the province screen
		// and then to the settings screen.
		back(city, province);
		back(province, self);

		assertEquals("小芳", text(self, R.id.nickname_setting_tv));
		assertEquals("天天向上", text(self, R.id.signContentTv));
		assertEquals("女", text(self, R.id.sex_name_tv));
		assertEquals(born, text(self, R.id.age_setting_tv));
		assertEquals("安徽省-芜湖市", text(self, R.id.city_setting_tv));
		// One save sends all the edits; the 修改成功 toast and the finishing screen confirm it.
		self.findViewById(R.id.rtv).performClick();
		waitForToast("修改成功");
		assertTrue(self.isFinishing());
		// The app's login bean now holds the uploaded avatar's URL, under the same upload path
		// that the log check waited for.
		assertTrue(app.getLoginBean().headimage.startsWith("http://service.example/upload/78/chat_icon/"));
		assertEquals("小芳", text(main, R.id.nick_name_tv));
		assertEquals("芜湖市", text(main, R.id.mine_address_tv));
		assertEquals(View.VISIBLE, main.findViewById(R.id.sex_img).getVisibility());

		// opened again: what the stand-in now holds
		main.findViewById(R.id.head_parent_rl).performClick();
		MineSelfSettingActivity again = TestSupport.next(main, MineSelfSettingActivity.class);
		// Two profile queries for this id, the first opening and this one, show that the reopened
		// screen fetched the saved data again; the trailing comma keeps a longer id that shares
		// this prefix from being counted.
		TestSupport.waitFor(() -> requests("memberprofilequery", "userid=" + id + ",") == 2);
		// The request is logged before its response reaches the views, so the test idles before
		// reading them.
		TestSupport.idleFor(500);
		assertEquals("小芳", text(again, R.id.nickname_setting_tv));
		assertEquals("天天向上", text(again, R.id.signContentTv));
		assertEquals("女", text(again, R.id.sex_name_tv));
		assertEquals(born, text(again, R.id.age_setting_tv));
		assertEquals("安徽省-芜湖市", text(again, R.id.city_setting_tv));
	}

	/**
	 * Scans the adapter in order and reads each item's full name, using getFullname for a
	 * ProviceBean and getFullName for any other item cast to CityBean. Returns the first matching
	 * index; if no entry matches it throws AssertionError naming the entry, so a missing entry
	 * fails the test at once.
	 */
	private static int row(ListView list, String fullName) {
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			Object item = list.getAdapter().getItem(i);
			String name = item instanceof ProviceBean ? ((ProviceBean) item).getFullname()
					: ((CityBean) item).getFullName();
			if (fullName.equals(name)) {
				return i;
			}
		}
		throw new AssertionError(fullName + " not listed");
	}

	private static void click(ListView list, int row) {
		// The row's view is built through the adapter and passed to performItemClick, with the row
		// as both position and id, so the list's item-click listener fires as it would for a tap.
		list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
	}
}
