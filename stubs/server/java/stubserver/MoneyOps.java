// Stand-in for the app's backend: balance, recharge and red packets (MineRemoteRequestHelper's mybalancecount,
// depositorder, depositorderrs; OneShoppingRequestHelper's mybalance; RedPacketHelper's luckymoney* operations).
// Balances are the field "balance" (yuan) on the rows of "users"; every change is also a row of "balance_log"
// {userid, type "lucky" | "cost", amount, time_ms}: spending by balance (the one-yuan orders) is a "cost" row,
// which mybalancecount sums. Deposit orders ("deposit_orders") stay unpaid: no payment ever reaches this stand-in.
// Red packets are the rows of "luckymoney" (start_offset: seconds from the server's start, negative = already
// open), claims the rows of "luckymoney_gets".
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;

final class MoneyOps {

	/** Page sizes the screens use to decide "no more": the red packet hall 10, claim lists 30. */
	private static final int HALL_PAGE = 10;
	private static final int CLAIM_PAGE = 30;

	static void register(Ops ops, Store store) {
		long now = System.currentTimeMillis();
		for (JsonObject packet : store.table("luckymoney")) {
			packet.addProperty("start_ms", now + packet.get("start_offset").getAsLong() * 1000);
		}
		for (JsonObject get : store.table("luckymoney_gets")) {
			get.addProperty("time_ms", now + get.get("offset").getAsLong() * 1000);
		}
		ops.add("mybalance", p -> myBalance(store, p));
		ops.add("mybalancecount", p -> myBalanceCount(store, p));
		ops.add("depositorder", p -> depositOrder(store, p));
		ops.add("depositorderrs", p -> depositOrderState(store, p));
		ops.add("luckymoneyindex", p -> luckyMoneyIndex(store, p));
		ops.add("luckymoneylist", p -> luckyMoneyList(store, p));
		ops.add("luckymoneyget", p -> luckyMoneyGet(store, p));
		ops.add("luckymoneydetail", p -> luckyMoneyDetail(store, p));
		ops.add("luckymoneygetlist", p -> luckyMoneyGetList(store, p));
		ops.add("luckymoneymylist", p -> luckyMoneyMyList(store, p));
		ops.add("luckymoneymycount", p -> luckyMoneyMyCount(store, p));
	}

	// ---------------------------------------------------------------- balances

	/** The user's balance in yuan (0 when the row has none). */
	static BigDecimal balance(JsonObject user) {
		return user.has("balance") ? user.get("balance").getAsBigDecimal().setScale(2, RoundingMode.HALF_UP)
				: BigDecimal.ZERO.setScale(2);
	}

	/** Adds amount (negative to take) to the user's balance and logs it under type. */
	static void change(Store store, JsonObject user, String type, BigDecimal amount) {
		user.addProperty("balance", balance(user).add(amount));
		JsonObject log = new JsonObject();
		log.addProperty("userid", user.get("id").getAsString());
		log.addProperty("type", type);
		log.addProperty("amount", amount.abs());
		log.addProperty("time_ms", System.currentTimeMillis());
		store.table("balance_log").add(log);
	}

	/** mybalance (userid): {money}, the whole yuan the user can spend (the pay screen reads it as an int). */
	private static String myBalance(Store store, Map<String, String> p) {
		JsonObject user = store.find("users", "id", p.get("userid"));
		if (user == null) {
			return Ops.fail("501", "用户不存在");
		}
		JsonObject msg = new JsonObject();
		msg.addProperty("money", balance(user).setScale(0, RoundingMode.DOWN).toPlainString());
		return Ops.ok(msg);
	}

	/** mybalancecount (userid): BalanceCountBean {balance, lucky_amount, deposit_amount, cost_amount}. */
	private static String myBalanceCount(Store store, Map<String, String> p) {
		JsonObject user = store.find("users", "id", p.get("userid"));
		if (user == null) {
			return Ops.fail("501", "用户不存在");
		}
		JsonObject msg = new JsonObject();
		String userid = user.get("id").getAsString();
		msg.addProperty("balance", balance(user));
		// red packets from the claims (the data's too); deposits from paid orders; spending from the log
		msg.addProperty("lucky_amount", taken(myGets(store, userid)));
		BigDecimal deposits = BigDecimal.ZERO.setScale(2);
		for (JsonObject order : store.table("deposit_orders")) {
			if (order.get("userid").getAsString().equals(userid) && order.get("order_status").getAsInt() == 1) {
				deposits = deposits.add(order.get("money").getAsBigDecimal());
			}
		}
		msg.addProperty("deposit_amount", deposits);
		BigDecimal cost = BigDecimal.ZERO.setScale(2);
		for (JsonObject log : store.table("balance_log")) {
			if (log.get("userid").getAsString().equals(userid) && log.get("type").getAsString().equals("cost")) {
				cost = cost.add(log.get("amount").getAsBigDecimal());
			}
		}
		msg.addProperty("cost_amount", cost);
		return Ops.ok(msg);
	}

	/**
	 * depositorder (userid, pay_way alipay | weixin, money): a new unpaid deposit order, as RechargePayBean reads
	 * it; for weixin also the prepay fields the WeChat SDK is called with.
	 */
	private static String depositOrder(Store store, Map<String, String> p) throws Exception {
		JsonObject user = store.find("users", "id", p.get("userid"));
		if (user == null) {
			return Ops.fail("501", "用户不存在");
		}
		String payWay = p.get("pay_way");
		if (!"alipay".equals(payWay) && !"weixin".equals(payWay)) {
			return Ops.fail("501", "不支持的支付方式");
		}
		BigDecimal money;
		try {
			money = new BigDecimal(p.get("money")).setScale(2, RoundingMode.HALF_UP);
		} catch (RuntimeException e) {
			return Ops.fail("501", "充值金额有误");
		}
		if (money.signum() <= 0) {
			return Ops.fail("501", "充值金额有误");
		}
		List<JsonObject> orders = store.table("deposit_orders");
		int orderId = orders.size() + 1;
		long now = System.currentTimeMillis();
		String orderNo = "CZ" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date(now)) + orderId;
		JsonObject order = new JsonObject();
		order.addProperty("order_id", orderId);
		order.addProperty("order_no", orderNo);
		order.addProperty("userid", user.get("id").getAsString());
		order.addProperty("pay_way", payWay);
		order.addProperty("money", money);
		order.addProperty("order_status", 0);
		order.addProperty("time_ms", now);
		orders.add(order);

		JsonObject msg = new JsonObject();
		msg.addProperty("order_id", orderId);
		msg.addProperty("order_no", orderNo);
		msg.addProperty("order_status", 0);
		msg.addProperty("order_fee", money.toPlainString());
		if ("weixin".equals(payWay)) {
			JsonObject weixin = new JsonObject();
			weixin.addProperty("appid", "wxstandin");
			weixin.addProperty("partnerid", "1000000001");
			weixin.addProperty("prepayid", "wx" + orderNo);
			weixin.addProperty("package", "Sign=WXPay");
			weixin.addProperty("noncestr", Long.toHexString(now));
			weixin.addProperty("timestamp", String.valueOf(now / 1000));
			weixin.addProperty("apikey", "");
			weixin.addProperty("sign", md5("prepayid=wx" + orderNo + "&noncestr=" + Long.toHexString(now)));
			msg.add("weixin", weixin);
		}
		return Ops.ok(msg);
	}

	/** depositorderrs (userid, orderid): the order's state; nothing pays it here, so it stays 0 (unpaid). */
	private static String depositOrderState(Store store, Map<String, String> p) {
		for (JsonObject order : store.table("deposit_orders")) {
			if (order.get("order_id").getAsString().equals(p.get("orderid"))
					&& order.get("userid").getAsString().equals(p.get("userid"))) {
				JsonObject msg = new JsonObject();
				msg.addProperty("order_id", order.get("order_id").getAsInt());
				msg.addProperty("order_no", order.get("order_no").getAsString());
				msg.addProperty("order_status", order.get("order_status").getAsInt());
				msg.addProperty("money", order.get("money").getAsBigDecimal());
				return Ops.ok(msg);
			}
		}
		return Ops.fail("501", "订单不存在");
	}

	// ---------------------------------------------------------------- red packets

	private static List<JsonObject> getsOf(Store store, String packetId) {
		List<JsonObject> gets = new ArrayList<>();
		for (JsonObject get : store.table("luckymoney_gets")) {
			if (get.get("packet_id").getAsString().equals(packetId)) {
				gets.add(get);
			}
		}
		gets.sort(Comparator.comparingLong(g -> g.get("time_ms").getAsLong()));
		return gets;
	}

	private static JsonObject getOf(Store store, String packetId, String userid) {
		for (JsonObject get : getsOf(store, packetId)) {
			if (get.get("userid").getAsString().equals(userid)) {
				return get;
			}
		}
		return null;
	}

	private static BigDecimal taken(List<JsonObject> gets) {
		BigDecimal sum = BigDecimal.ZERO.setScale(2);
		for (JsonObject get : gets) {
			sum = sum.add(get.get("money").getAsBigDecimal());
		}
		return sum;
	}

	/** A packet as RedPlannedEntity / RedReadEntity read it, for the given user ("0": nobody). */
	private static JsonObject packetEntity(Store store, JsonObject packet, String userid, long now) {
		String id = packet.get("id").getAsString();
		List<JsonObject> gets = getsOf(store, id);
		JsonObject e = new JsonObject();
		for (String key : new String[] { "id", "title", "description", "picture", "logo", "company_id" }) {
			e.addProperty(key, packet.get(key).getAsString());
		}
		e.addProperty("total_money", packet.get("total_money").getAsBigDecimal());
		e.addProperty("total_count", packet.get("total_count").getAsInt());
		e.addProperty("actual_count", gets.size());
		long left = packet.get("start_ms").getAsLong() - now;
		e.addProperty("left_time", String.valueOf(left > 0 ? (left + 999) / 1000 : 0));
		// 1: this user has got one; 0: not yet (the screens tell "all taken" from the counts)
		e.addProperty("get_flag", getOf(store, id, userid) != null ? 1 : 0);
		e.addProperty("share_flag", 0);
		return e;
	}

	/** The open packets, newest first. */
	private static List<JsonObject> openPackets(Store store, long now) {
		List<JsonObject> open = new ArrayList<>();
		for (JsonObject packet : store.table("luckymoney")) {
			if (packet.get("start_ms").getAsLong() <= now) {
				open.add(packet);
			}
		}
		open.sort(Comparator.comparingLong((JsonObject x) -> x.get("start_ms").getAsLong()).reversed());
		return open;
	}

	private static JsonArray openPage(Store store, String userid, int page, long now) {
		List<JsonObject> open = openPackets(store, now);
		JsonArray list = new JsonArray();
		for (int i = page * HALL_PAGE; i < open.size() && i < (page + 1) * HALL_PAGE; i++) {
			list.add(packetEntity(store, open.get(i), userid, now));
		}
		return list;
	}

	/** luckymoneyindex (appid, userid or absent): {plannedlist: packets still to open, soonest first; readylist: page 0}. */
	private static String luckyMoneyIndex(Store store, Map<String, String> p) {
		long now = System.currentTimeMillis();
		String userid = p.getOrDefault("userid", "0");
		List<JsonObject> planned = new ArrayList<>();
		for (JsonObject packet : store.table("luckymoney")) {
			if (packet.get("start_ms").getAsLong() > now) {
				planned.add(packet);
			}
		}
		planned.sort(Comparator.comparingLong(x -> x.get("start_ms").getAsLong()));
		JsonArray plannedList = new JsonArray();
		for (JsonObject packet : planned) {
			plannedList.add(packetEntity(store, packet, userid, now));
		}
		JsonObject msg = new JsonObject();
		msg.add("plannedlist", plannedList);
		msg.add("readylist", openPage(store, userid, 0, now));
		return Ops.ok(msg);
	}

	/** luckymoneylist (appid, page, userid): page "page" (0-based, 10 a page) of the open packets. */
	private static String luckyMoneyList(Store store, Map<String, String> p) {
		return Ops.ok(openPage(store, p.getOrDefault("userid", "0"), Integer.parseInt(p.get("page")),
				System.currentTimeMillis()));
	}

	/**
	 * luckymoneyget (id, userid): grabs one share of the packet. The amount comes from what is left: the last
	 * share takes all of it, the others about the average of the rest (varied by the grab's turn), leaving at
	 * least 0.01 for each share still to come. It is credited to the user's balance. "504": none left, "505":
	 * already got one, "506": with a message (not open yet, no such packet).
	 */
	private static String luckyMoneyGet(Store store, Map<String, String> p) {
		JsonObject packet = store.find("luckymoney", "id", p.get("id"));
		JsonObject user = store.find("users", "id", p.get("userid"));
		if (packet == null) {
			return Ops.fail("506", "红包不存在");
		}
		if (user == null) {
			return Ops.fail("506", "请先登录");
		}
		long now = System.currentTimeMillis();
		if (packet.get("start_ms").getAsLong() > now) {
			return Ops.fail("506", "红包还没开抢，请稍候");
		}
		String id = packet.get("id").getAsString();
		if (getOf(store, id, user.get("id").getAsString()) != null) {
			return Ops.fail("505", "您已经领过这个红包了");
		}
		List<JsonObject> gets = getsOf(store, id);
		int leftCount = packet.get("total_count").getAsInt() - gets.size();
		BigDecimal leftMoney = packet.get("total_money").getAsBigDecimal().setScale(2, RoundingMode.HALF_UP)
				.subtract(taken(gets));
		if (leftCount <= 0 || leftMoney.signum() <= 0) {
			return Ops.fail("504", "红包已经被抢完了");
		}
		BigDecimal money;
		if (leftCount == 1) {
			money = leftMoney;
		} else {
			BigDecimal factor = new BigDecimal(50 + (gets.size() + 1) * 37 % 100).movePointLeft(2);
			BigDecimal average = leftMoney.divide(new BigDecimal(leftCount), 4, RoundingMode.DOWN);
			BigDecimal max = leftMoney.subtract(new BigDecimal("0.01").multiply(new BigDecimal(leftCount - 1)));
			money = average.multiply(factor).setScale(2, RoundingMode.DOWN).max(new BigDecimal("0.01")).min(max);
		}
		JsonObject get = new JsonObject();
		get.addProperty("packet_id", id);
		get.addProperty("userid", user.get("id").getAsString());
		get.addProperty("money", money);
		get.addProperty("time_ms", now);
		store.table("luckymoney_gets").add(get);
		change(store, user, "lucky", money);

		JsonObject msg = new JsonObject();
		msg.addProperty("money", money);
		msg.addProperty("get_time", time(now));
		msg.addProperty("is_earliest", gets.isEmpty() ? 1 : 0);
		return Ops.ok(msg);
	}

	/** One claim as GetRedPacketPepoleBean reads it: is_largest marks the biggest share so far, is_earliest the first. */
	private static JsonObject claim(Store store, JsonObject get, List<JsonObject> all) {
		JsonObject largest = null;
		for (JsonObject g : all) {
			if (largest == null || g.get("money").getAsBigDecimal().compareTo(largest.get("money").getAsBigDecimal()) > 0) {
				largest = g;
			}
		}
		JsonObject user = store.find("users", "id", get.get("userid").getAsString());
		JsonObject c = new JsonObject();
		c.addProperty("userid", get.get("userid").getAsString());
		// claims in the data by people who are no users here carry their own nickname
		c.addProperty("nickname", user != null ? user.get("nickname").getAsString()
				: get.has("nickname") ? get.get("nickname").getAsString() : "");
		c.addProperty("headimage", user == null ? "" : user.get("headimage").getAsString());
		c.addProperty("money", get.get("money").getAsBigDecimal().setScale(2, RoundingMode.HALF_UP).toPlainString());
		c.addProperty("get_time", time(get.get("time_ms").getAsLong()));
		c.addProperty("is_largest", get == largest ? 1 : 0);
		c.addProperty("is_earliest", get == all.get(0) ? 1 : 0);
		c.addProperty("is_shared", 0);
		return c;
	}

	/** luckymoneydetail (id, userid): RedpacketDetailBean, with my_money (the user's share, "0" if none) and the first 30 claims. */
	private static String luckyMoneyDetail(Store store, Map<String, String> p) {
		JsonObject packet = store.find("luckymoney", "id", p.get("id"));
		if (packet == null) {
			return Ops.fail("501", "红包不存在");
		}
		String id = packet.get("id").getAsString();
		List<JsonObject> gets = getsOf(store, id);
		JsonObject msg = new JsonObject();
		for (String key : new String[] { "id", "title", "description", "picture", "logo", "company_id", "url" }) {
			msg.addProperty(key, packet.get(key).getAsString());
		}
		msg.addProperty("total_money", packet.get("total_money").getAsBigDecimal().setScale(2, RoundingMode.HALF_UP).toPlainString());
		msg.addProperty("total_count", packet.get("total_count").getAsString());
		msg.addProperty("actual_count", String.valueOf(gets.size()));
		JsonObject mine = getOf(store, id, p.getOrDefault("userid", ""));
		msg.addProperty("my_money", mine == null ? "0" : mine.get("money").getAsBigDecimal().toPlainString());
		msg.add("getlist", claimPage(store, gets, 0));
		return Ops.ok(msg);
	}

	private static JsonArray claimPage(Store store, List<JsonObject> gets, int page) {
		JsonArray list = new JsonArray();
		for (int i = page * CLAIM_PAGE; i < gets.size() && i < (page + 1) * CLAIM_PAGE; i++) {
			list.add(claim(store, gets.get(i), gets));
		}
		return list;
	}

	/** luckymoneygetlist (id, page): page "page" (0-based, 30 a page) of the packet's claims, earliest first. */
	private static String luckyMoneyGetList(Store store, Map<String, String> p) {
		return Ops.ok(claimPage(store, getsOf(store, p.get("id")), Integer.parseInt(p.get("page"))));
	}

	/** The user's claims, newest first. */
	private static List<JsonObject> myGets(Store store, String userid) {
		List<JsonObject> mine = new ArrayList<>();
		for (JsonObject get : store.table("luckymoney_gets")) {
			if (get.get("userid").getAsString().equals(userid)) {
				mine.add(get);
			}
		}
		mine.sort(Comparator.comparingLong((JsonObject g) -> g.get("time_ms").getAsLong()).reversed());
		return mine;
	}

	/** luckymoneymylist (userid, page): page "page" (0-based, 30 a page) of MyRedpacketListItem. */
	private static String luckyMoneyMyList(Store store, Map<String, String> p) {
		List<JsonObject> mine = myGets(store, p.get("userid"));
		int page = Integer.parseInt(p.get("page"));
		JsonArray list = new JsonArray();
		for (int i = page * CLAIM_PAGE; i < mine.size() && i < (page + 1) * CLAIM_PAGE; i++) {
			JsonObject get = mine.get(i);
			JsonObject packet = store.find("luckymoney", "id", get.get("packet_id").getAsString());
			JsonObject c = claim(store, get, getsOf(store, get.get("packet_id").getAsString()));
			JsonObject item = new JsonObject();
			item.addProperty("id", packet.get("id").getAsString());
			item.addProperty("title", packet.get("title").getAsString());
			item.addProperty("logo", packet.get("logo").getAsString());
			item.addProperty("money", c.get("money").getAsString());
			item.addProperty("get_time", c.get("get_time").getAsString());
			item.addProperty("is_largest", c.get("is_largest").getAsInt());
			item.addProperty("is_earliest", c.get("is_earliest").getAsInt());
			item.addProperty("is_shared", "0");
			list.add(item);
		}
		return Ops.ok(list);
	}

	/** luckymoneymycount (userid): {total_count, total_money, total_lagest, total_earliest} of the user's claims. */
	private static String luckyMoneyMyCount(Store store, Map<String, String> p) {
		List<JsonObject> mine = myGets(store, p.get("userid"));
		BigDecimal total = taken(mine);
		int largest = 0;
		int earliest = 0;
		for (JsonObject get : mine) {
			JsonObject c = claim(store, get, getsOf(store, get.get("packet_id").getAsString()));
			largest += c.get("is_largest").getAsInt();
			earliest += c.get("is_earliest").getAsInt();
		}
		JsonObject msg = new JsonObject();
		msg.addProperty("total_count", mine.size());
		msg.addProperty("total_money", total.toPlainString());
		msg.addProperty("total_lagest", largest);
		msg.addProperty("total_earliest", earliest);
		return Ops.ok(msg);
	}

	// ---------------------------------------------------------------- helpers

	/** A time as the screens show and parse it: "yyyy-MM-dd HH:mm:ss". */
	static String time(long ms) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(ms));
	}

	private static String md5(String text) throws Exception {
		StringBuilder hex = new StringBuilder();
		for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
			hex.append(String.format("%02X", b));
		}
		return hex.toString();
	}
}
