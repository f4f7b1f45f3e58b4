// Stand-in for the app's backend: the account operations that UserRemoteRequestHelper sends. Users are the
// rows of the store's table "users": the fields LoginBean reads, plus "userpass".
package stubserver;

import com.google.gson.JsonObject;

import java.util.Map;

final class UserOps {

	static void register(Ops ops, Store store) {
		ops.add("memberlogin", p -> login(store, p));
	}

	/** memberlogin (username, userpass): the user as LoginBean reads it; "501" when they don't match a user. */
	private static String login(Store store, Map<String, String> p) {
		JsonObject user = store.find("users", "username", p.get("username"));
		if (user == null || !user.get("userpass").getAsString().equals(p.get("userpass"))) {
			return Ops.fail("501", "用户名或密码错误");
		}
		JsonObject bean = user.deepCopy();
		bean.remove("userpass");
		return Ops.ok(bean);
	}
}
