/*
 * Stores a LoginBean through PreferenceUtils, then reads it back through a second instance opened
 * on the same preferences name. The id and nickname must come back intact, including the non-ASCII
 * nickname.
 */
package com.ralnevio.wuhuashenghuoquan.core.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.ralnevio.wuhuashenghuoquan.data.LoginBean;

@RunWith(RobolectricTestRunner.class)
public class PreferenceUtilsTest {

	// the logged-in user is kept as a Base64 text of the serialized bean under "APP_USER_KEY"
	@Test
	public void storedLoginComesBackAfterReopeningThePreferences() {
		LoginBean login = new LoginBean();
		login.id = "42";
		login.nickname = "用户a";
		assertTrue(new PreferenceUtils(RuntimeEnvironment.getApplication(), "APP_USER_INFO")
				.putObject(login, "APP_USER_KEY"));

		LoginBean read = (LoginBean) new PreferenceUtils(RuntimeEnvironment.getApplication(), "APP_USER_INFO")
				.getObject("APP_USER_KEY");
		assertEquals("42", read.id);
		assertEquals("用户a", read.nickname);
	}
}
