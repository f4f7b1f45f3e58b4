// Stand-in for the app's backend: the account operations that UserRemoteRequestHelper, MineRemoteRequestHelper
// (profile, counts, sign-in) and SystemRemoteRequestHelper (feedback, notifications) send. Users are the rows of
// the store's table "users": the fields LoginBean reads, plus "userpass", "isign" (signature) and "balance".
// Other tables: "msgcodes" (the SMS codes made here, one per mobile), "signs" (one row per user and day),
// "feedbacks", and from the data file "notifications" and "region_names" (province and city codes → names).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

final class UserOps {

	/** How long an SMS code can be used. */
	private static final long CODE_VALID_MS = 10 * 60 * 1000;
	/** Points a daily sign-in gives. */
	private static final int SIGN_POINTS = 5;
	/** sign_count counts the sign-ins of this many days up to today. */
	private static final int SIGN_DAYS = 7;

	private static final SecureRandom RANDOM = new SecureRandom();

	static void register(Ops ops, Store store) {
		ops.add("memberlogin", p -> login(store, p));
		ops.add("requestmsgcode", p -> requestCode(store, p));
		ops.add("validatemsgcode", p -> validateCode(store, p));
		ops.add("memberregister", p -> registerUser(store, p));
		ops.add("resetpassword", p -> resetPassword(store, p));
		ops.add("changepassword", p -> changePassword(store, p));
		ops.add("memberprofilequery", p -> profileQuery(store, p));
		ops.add("memberprofilechange", p -> profileChange(store, p));
		ops.add("mycount", p -> myCount(store, p));
		ops.add("sign", p -> sign(store, p));
		ops.add("feedback", p -> feedback(store, p));
		ops.add("notificationlist", p -> notifications(store, p));
	}

	/** memberlogin (username, userpass): the user as LoginBean reads it; "501" when they don't match a user. */
	private static String login(Store store, Map<String, String> p) {
		JsonObject user = store.find("users", "username", p.get("username"));
		if (user == null || !user.get("userpass").getAsString().equals(p.get("userpass"))) {
			return Ops.fail("501", "用户名或密码错误");
		}
		return Ops.ok(loginBean(store, user));
	}

	/** The user without its password, with today's sign-in state. */
	private static JsonObject loginBean(Store store, JsonObject user) {
		JsonObject bean = user.deepCopy();
		bean.remove("userpass");
		String id = text(user, "id");
		bean.addProperty("signed", signedToday(store, id) ? 1 : 0);
		bean.addProperty("sign_count", signCount(store, id));
		return bean;
	}

	/**
	 * requestmsgcode (mobile, code_type: "1" register, "2" forgotten password): makes a 6-digit code for the
	 * mobile (replacing an earlier one) and logs it as the SMS gateway would send it. "502" no mobile, "505"
	 * (register) the mobile has an account, "507" (password) it has none, "504" another code type.
	 */
	private static String requestCode(Store store, Map<String, String> p) {
		String mobile = p.getOrDefault("mobile", "").trim();
		String type = p.getOrDefault("code_type", "");
		if (mobile.isEmpty()) {
			return Ops.fail("502", "手机号为空");
		}
		boolean registered = userByMobile(store, mobile) != null;
		if ("1".equals(type)) {
			if (registered) {
				return Ops.fail("505", "手机号已绑定");
			}
		} else if ("2".equals(type)) {
			if (!registered) {
				return Ops.fail("507", "该手机号没有注册");
			}
		} else {
			return Ops.fail("504", "验证码类型错误");
		}
		String code = String.format("%06d", RANDOM.nextInt(1_000_000));
		store.table("msgcodes").removeIf(row -> mobile.equals(text(row, "mobile")));
		JsonObject row = new JsonObject();
		row.addProperty("mobile", mobile);
		row.addProperty("code", code);
		row.addProperty("code_type", type);
		row.addProperty("time", System.currentTimeMillis());
		row.addProperty("validated", false);
		store.table("msgcodes").add(row);
		Log.line("SMS", mobile + " " + code);
		return Ops.ok("发送成功");
	}

	/** validatemsgcode (mobile, validate_code): "500" and the code is marked checked; "502" no code for the mobile, "501" wrong, "505" expired. */
	private static String validateCode(Store store, Map<String, String> p) {
		JsonObject row = store.find("msgcodes", "mobile", p.getOrDefault("mobile", "").trim());
		if (row == null) {
			return Ops.fail("502", "没有该手机号的验证码");
		}
		if (expired(row)) {
			return Ops.fail("505", "验证码已失效");
		}
		if (!text(row, "code").equals(p.get("validate_code"))) {
			return Ops.fail("501", "验证码错误");
		}
		row.addProperty("validated", true);
		return Ops.ok("验证成功");
	}

	/**
	 * memberregister (username = mobile, userpass, validate_code): a new user, answered as LoginBean. "505" a
	 * parameter missing or a password under 6 characters, "501" the user exists, "508" no or a wrong code,
	 * "507" the code expired.
	 */
	private static String registerUser(Store store, Map<String, String> p) {
		String mobile = p.getOrDefault("username", "").trim();
		String pass = p.getOrDefault("userpass", "");
		if (mobile.isEmpty() || pass.length() < 6 || p.getOrDefault("validate_code", "").isEmpty()) {
			return Ops.fail("505", "参数错误");
		}
		if (store.find("users", "username", mobile) != null || userByMobile(store, mobile) != null) {
			return Ops.fail("501", "用户已注册");
		}
		JsonObject code = store.find("msgcodes", "mobile", mobile);
		if (code == null || !text(code, "code").equals(p.get("validate_code"))) {
			return Ops.fail("508", "验证失败");
		}
		if (expired(code)) {
			return Ops.fail("507", "验证码已过期");
		}
		store.table("msgcodes").remove(code);
		int id = 0;
		for (JsonObject row : store.table("users")) {
			id = Math.max(id, Integer.parseInt(text(row, "id")));
		}
		JsonObject user = new JsonObject();
		user.addProperty("id", String.valueOf(id + 1));
		user.addProperty("username", mobile);
		user.addProperty("userpass", pass);
		user.addProperty("nickname", mobile);
		user.addProperty("headimage", "");
		user.addProperty("birthday", "");
		user.addProperty("sex", 0);
		user.addProperty("mobile", mobile);
		user.addProperty("score", "0");
		user.addProperty("province_id", "");
		user.addProperty("city_id", "");
		user.addProperty("province", "");
		user.addProperty("city", "");
		store.table("users").add(user);
		return Ops.ok(loginBean(store, user));
	}

	/** resetpassword (mobile, new_pass), after validatemsgcode: "501" no user or no checked code, "504" a password under 6 characters. */
	private static String resetPassword(Store store, Map<String, String> p) {
		String mobile = p.getOrDefault("mobile", "").trim();
		String pass = p.getOrDefault("new_pass", "");
		JsonObject user = userByMobile(store, mobile);
		JsonObject code = store.find("msgcodes", "mobile", mobile);
		if (pass.length() < 6) {
			return Ops.fail("504", "参数错误");
		}
		if (user == null || code == null || !code.get("validated").getAsBoolean() || expired(code)) {
			return Ops.fail("501", "修改密码失败");
		}
		store.table("msgcodes").remove(code);
		user.addProperty("userpass", pass);
		return Ops.ok("修改成功");
	}

	/** changepassword (userid, old_pass, new_pass): "501" no user, "504" the old password is wrong, "505" a new one under 6 characters. */
	private static String changePassword(Store store, Map<String, String> p) {
		JsonObject user = store.find("users", "id", p.get("userid"));
		if (user == null) {
			return Ops.fail("501", "修改失败");
		}
		if (!text(user, "userpass").equals(p.get("old_pass"))) {
			return Ops.fail("504", "原始密码错误");
		}
		String pass = p.getOrDefault("new_pass", "");
		if (pass.length() < 6) {
			return Ops.fail("505", "密码长度错误");
		}
		user.addProperty("userpass", pass);
		return Ops.ok("修改成功");
	}

	/** memberprofilequery (userid): the profile as PersonalBean reads it; "502" no such user. */
	private static String profileQuery(Store store, Map<String, String> p) {
		JsonObject user = store.find("users", "id", p.get("userid"));
		if (user == null) {
			return Ops.fail("502", "获取资料失败");
		}
		return Ops.ok(profile(user));
	}

	/**
	 * memberprofilechange (userid, headimage if changed, nickname and isign in Base64 unless blank, sex,
	 * birthday, province_id and city_id together or neither): stores them and answers the new profile.
	 */
	private static String profileChange(Store store, Map<String, String> p) {
		JsonObject user = store.find("users", "id", p.get("userid"));
		if (user == null) {
			return Ops.fail("501", "用户不存在");
		}
		if (p.containsKey("headimage")) {
			user.addProperty("headimage", p.get("headimage"));
		}
		user.addProperty("nickname", decode(p.getOrDefault("nickname", "")));
		user.addProperty("isign", decode(p.getOrDefault("isign", "")));
		user.addProperty("sex", Integer.parseInt(p.getOrDefault("sex", "0")));
		user.addProperty("birthday", p.getOrDefault("birthday", ""));
		if (p.containsKey("province_id") && p.containsKey("city_id")) {
			user.addProperty("province_id", p.get("province_id"));
			user.addProperty("city_id", p.get("city_id"));
			user.addProperty("province", regionName(store, p.get("province_id")));
			user.addProperty("city", regionName(store, p.get("city_id")));
		}
		return Ops.ok(profile(user));
	}

	private static JsonObject profile(JsonObject user) {
		JsonObject bean = new JsonObject();
		for (String field : new String[] { "headimage", "nickname", "isign", "birthday", "province_id", "city_id",
				"province", "city" }) {
			bean.addProperty(field, text(user, field));
		}
		bean.addProperty("sex", user.has("sex") ? user.get("sex").getAsInt() : 0);
		return bean;
	}

	/**
	 * mycount (userid): MyCountBean: order1..4 = the user's rows of "orders" by order_status 1..4, cart = the
	 * user's rows of "cart", score and balance from the user, today's sign-in. "501" no such user.
	 */
	private static String myCount(Store store, Map<String, String> p) {
		String id = p.get("userid");
		JsonObject user = store.find("users", "id", id);
		if (user == null) {
			return Ops.fail("501", "用户不存在");
		}
		JsonObject bean = new JsonObject();
		for (int status = 1; status <= 4; status++) {
			int count = 0;
			for (JsonObject order : store.table("orders")) {
				if (belongsTo(order, id) && String.valueOf(status).equals(text(order, "order_status"))) {
					count++;
				}
			}
			bean.addProperty("order" + status, count);
		}
		int cart = 0;
		for (JsonObject row : store.table("cart")) {
			if (belongsTo(row, id)) {
				cart++;
			}
		}
		bean.addProperty("cart", cart);
		bean.addProperty("score", user.has("score") ? text(user, "score") : "0");
		bean.addProperty("balance", user.has("balance") ? text(user, "balance") : "0");
		bean.addProperty("signed", signedToday(store, id) ? 1 : 0);
		bean.addProperty("sign_count", signCount(store, id));
		return Ops.ok(bean);
	}

	/** sign (userid): once a day; adds SIGN_POINTS to the user's score; answers {sign_count, add_jifen}. */
	private static String sign(Store store, Map<String, String> p) {
		String id = p.get("userid");
		JsonObject user = store.find("users", "id", id);
		if (user == null) {
			return Ops.fail("501", "用户不存在");
		}
		if (signedToday(store, id)) {
			return Ops.fail("501", "您今天已经签到过了");
		}
		JsonObject row = new JsonObject();
		row.addProperty("userid", id);
		row.addProperty("date", LocalDate.now().toString());
		store.table("signs").add(row);
		int score = user.has("score") && !text(user, "score").isEmpty() ? Integer.parseInt(text(user, "score")) : 0;
		user.addProperty("score", String.valueOf(score + SIGN_POINTS));
		JsonObject reply = new JsonObject();
		reply.addProperty("sign_count", signCount(store, id));
		reply.addProperty("add_jifen", SIGN_POINTS);
		return Ops.ok(reply);
	}

	/** feedback (message, created, member_id): stored in "feedbacks"; "501" an empty message. */
	private static String feedback(Store store, Map<String, String> p) {
		String message = p.getOrDefault("message", "");
		if (message.trim().isEmpty()) {
			return Ops.fail("501", "反馈内容为空");
		}
		JsonObject row = new JsonObject();
		row.addProperty("member_id", p.getOrDefault("member_id", ""));
		row.addProperty("message", message);
		row.addProperty("created", p.getOrDefault("created", ""));
		store.table("feedbacks").add(row);
		return Ops.ok("提交成功");
	}

	/**
	 * notificationlist (app_type, userid): the notices of that app type meant for everyone (userid "0") or for
	 * the user, newest first, as NotificationBean reads them.
	 */
	private static String notifications(Store store, Map<String, String> p) {
		List<JsonObject> rows = new ArrayList<>();
		for (JsonObject row : store.table("notifications")) {
			String to = text(row, "userid");
			if (text(row, "app_type").equals(p.get("app_type")) && ("0".equals(to) || to.equals(p.get("userid")))) {
				rows.add(row);
			}
		}
		rows.sort(Comparator.comparing((JsonObject row) -> text(row, "send_time")).reversed());
		JsonArray list = new JsonArray();
		for (JsonObject row : rows) {
			JsonObject bean = new JsonObject();
			bean.addProperty("message", text(row, "message"));
			bean.addProperty("send_time", text(row, "send_time"));
			list.add(bean);
		}
		return Ops.ok(list);
	}

	private static JsonObject userByMobile(Store store, String mobile) {
		return store.find("users", "mobile", mobile);
	}

	private static boolean expired(JsonObject code) {
		return System.currentTimeMillis() - code.get("time").getAsLong() > CODE_VALID_MS;
	}

	private static boolean signedToday(Store store, String userid) {
		String today = LocalDate.now().toString();
		for (JsonObject row : store.table("signs")) {
			if (text(row, "userid").equals(userid) && today.equals(text(row, "date"))) {
				return true;
			}
		}
		return false;
	}

	/** The user's sign-ins in the last SIGN_DAYS days, today included. */
	private static int signCount(Store store, String userid) {
		String first = LocalDate.now().minusDays(SIGN_DAYS - 1).toString();
		int count = 0;
		for (JsonObject row : store.table("signs")) {
			if (text(row, "userid").equals(userid) && text(row, "date").compareTo(first) >= 0) {
				count++;
			}
		}
		return count;
	}

	/** Whether a row of another area's table (orders, cart) is the user's: its "userid" or "user_id". */
	private static boolean belongsTo(JsonObject row, String userid) {
		return userid.equals(text(row, "userid")) || userid.equals(text(row, "user_id"));
	}

	/** The name of a province or city code, "" when the data file has none. */
	private static String regionName(Store store, String id) {
		JsonObject row = store.find("region_names", "id", id);
		return row == null ? "" : text(row, "name");
	}

	/** The app sends nickname and signature in Base64 (with line breaks) unless blank. */
	private static String decode(String value) {
		if (value.trim().isEmpty()) {
			return value;
		}
		return new String(Base64.getMimeDecoder().decode(value), StandardCharsets.UTF_8);
	}

	/** A field as text, "" when absent or null. */
	private static String text(JsonObject row, String field) {
		JsonElement value = row.get(field);
		return value == null || value.isJsonNull() ? "" : value.getAsString();
	}
}
