// Stand-in for the app's backend: the cart, orders and payment, delivery addresses and coupons, as the app's
// CartRequestHelper, OrderRequestHelper, FindRequestHelper (orders, QR code, comments),
// MineRemoteRequestHelper (addresses, regions, coupons) and CommonRequestHelper (pay accounts) send them.
// Tables: "cart" (written by AddShopCar: userid, cartid, shopid, prodid, count, attr), "products" (the goods),
// "orders", "addresses", "pcd" (regions), "coupons", "user_coupons", "payaccounts", "prod_comments" (read by
// the find area's prodcommentlist), "users" (nickname, headimage, score = points).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class CartOps {

	/** Rows per page of OrderLists and couponlist (the app's ListHelper pages by 10, from page 0). */
	private static final int PAGE_SIZE = 10;
	private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
	private static final DateTimeFormatter COMMENT_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");
	private static final DateTimeFormatter ORDER_NO = DateTimeFormatter.ofPattern("yyyyMMddHHmmss");
	private static final SecureRandom RANDOM = new SecureRandom();

	/** Order states as MyOrderActivity lists them (order_status 1..4). */
	private static final int WAIT_PAY = 1, WAIT_GOODS = 2, WAIT_RECEIVE = 3, DONE = 4;

	/** The last order id given; ids of deleted orders are not given again. */
	private static int lastOrderId;

	static void register(Ops ops, Store store) {
		for (JsonObject order : store.table("orders")) {
			lastOrderId = Math.max(lastOrderId, number(order, "orderid"));
		}
		ops.add("ShopCarList", p -> cartList(store, p));
		ops.add("DelShopCar", p -> deleteCart(store, p));
		ops.add("AddOrder", p -> addOrder(store, p));
		ops.add("ShopCarOrder", p -> cartOrder(store, p));
		ops.add("OrderLists", p -> orderList(store, p));
		ops.add("DelOrder", p -> deleteOrder(store, p));
		ops.add("Upgradeorders", p -> upgradeOrder(store, p));
		ops.add("createorderqrcode", p -> orderQRCode(store, p));
		ops.add("getpayaccount", p -> payAccount(store, p));
		ops.add("prodsubmitcomment", p -> submitComment(store, p));
		ops.add("addresslist", p -> addressList(store, p));
		ops.add("addaddress", p -> saveAddress(store, p, false));
		ops.add("changeaddress", p -> saveAddress(store, p, true));
		ops.add("setdefaultaddress", p -> defaultAddress(store, p));
		ops.add("deleteaddress", p -> deleteAddress(store, p));
		ops.add("PcdJson", p -> Ops.ok(store.table("pcd")));
		ops.add("couponlist", p -> couponList(store, p));
		ops.add("couponrequest", p -> claimCoupon(store, p));
		ops.add("coupondelete", p -> deleteCoupon(store, p));
	}

	// ------------------------------------------------------------------ cart

	/** ShopCarList (userid): the user's cart rows grouped by shop, as CartOrderBean reads them. */
	private static String cartList(Store store, Map<String, String> p) {
		String userId = p.get("userid");
		Map<String, JsonObject> shops = new LinkedHashMap<>();
		for (JsonObject row : store.table("cart")) {
			if (!text(row, "userid").equals(userId)) {
				continue;
			}
			JsonObject product = store.find("products", "id", text(row, "prodid"));
			if (product == null) {
				continue;
			}
			String shopId = text(product, "shopid");
			JsonObject shop = shops.get(shopId);
			if (shop == null) {
				shop = new JsonObject();
				shop.addProperty("shopid", shopId);
				shop.addProperty("shop_name", text(product, "shopname"));
				shop.addProperty("shipping_fee", "0");
				shop.addProperty("userId", userId);
				shop.add("cartlist", new JsonArray());
				shops.put(shopId, shop);
			}
			// A shop ships once: its fee is the highest of its goods' fees.
			BigDecimal fee = money(product, "shipping_fee");
			if (fee.compareTo(new BigDecimal(text(shop, "shipping_fee"))) > 0) {
				shop.addProperty("shipping_fee", plain(fee));
			}
			int count = number(row, "count");
			BigDecimal price = price(product, false);
			JsonObject item = new JsonObject();
			item.addProperty("cartid", number(row, "cartid"));
			item.addProperty("goods_id", number(product, "id"));
			item.addProperty("goods_name", text(product, "name"));
			item.addProperty("goods_number", count);
			item.addProperty("goods_price", plain(price));
			item.addProperty("subtotal", plain(price.multiply(BigDecimal.valueOf(count))));
			item.addProperty("jfcount", number(product, "jfcount"));
			item.addProperty("picture", picture(product));
			item.add("attrs", attrs(product, row.get("attr")));
			shop.getAsJsonArray("cartlist").add(item);
		}
		return Ops.ok(new ArrayList<>(shops.values()));
	}

	/** DelShopCar (userid, shopcarid = JSON array of cart ids): removes the user's rows. */
	private static String deleteCart(Store store, Map<String, String> p) {
		List<String> ids = ids(p.get("shopcarid"));
		boolean removed = store.table("cart").removeIf(
				row -> text(row, "userid").equals(p.get("userid")) && ids.contains(text(row, "cartid")));
		return removed ? Ops.ok("删除成功") : Ops.fail("501", "购物车里没有这件商品");
	}

	// ------------------------------------------------------------------ orders

	/** One line of an order being made: the product, how many, the chosen attributes. */
	private static final class Line {
		final JsonObject product;
		final int count;
		final JsonElement attr;

		Line(JsonObject product, int count, JsonElement attr) {
			this.product = product;
			this.count = count;
			this.attr = attr;
		}
	}

	/** What refused an order: the info code the order screen toasts. */
	private static final class Refused extends Exception {
		final String info;

		Refused(String info, String text) {
			super(text);
			this.info = info;
		}
	}

	/**
	 * AddOrder: buying one product now. Delivery (consignee, address Base64; province, city, district ids,
	 * mobile, zipcode, attrs, panic_buy 1 = flash-sale price) or to-store (shipping_way 1, planned_date,
	 * planned_time); pay_way weixin/alipay (left unpaid), cash (paid on delivery or at the store), jifen (paid
	 * with points); coupon_id; remarks Base64. Reply: AddOrderEntity.
	 */
	private static String addOrder(Store store, Map<String, String> p) {
		JsonObject product = store.find("products", "id", p.get("goodsid"));
		int count = toInt(p.get("counts"));
		if (product == null || count <= 0) {
			return Ops.fail("511", "参数不正确");
		}
		boolean toStore = "1".equals(p.get("shipping_way"));
		if (!toStore && (blank(p.get("province")) || blank(p.get("address")))) {
			return Ops.fail("512", "没有设置住址信息");
		}
		boolean panic = "1".equals(p.get("panic_buy"));
		if (panic && money(product, "panic_buy_price").signum() <= 0) {
			return Ops.fail("514", "商品不支持限时抢购");
		}
		List<Line> lines = new ArrayList<>();
		lines.add(new Line(product, count, p.containsKey("attrs") ? JsonParser.parseString(p.get("attrs")) : null));
		try {
			JsonObject order = makeOrder(store, p, lines, toStore, panic, decode(p.get("consignee")),
					decode(p.get("address")), decode(p.get("remarks")));
			return Ops.ok(entity(order));
		} catch (Refused e) {
			return Ops.fail(e.info, e.getMessage());
		}
	}

	/**
	 * ShopCarOrder: ordering cart rows (carid = JSON array of cart ids) for delivery; consignee and address
	 * come as plain text here. One order per shop; the rows leave the cart. Reply: a list of AddOrderEntity.
	 */
	private static String cartOrder(Store store, Map<String, String> p) {
		String userId = p.get("userid");
		List<String> ids = ids(p.get("carid"));
		Map<String, List<Line>> byShop = new LinkedHashMap<>();
		List<JsonObject> rows = new ArrayList<>();
		for (JsonObject row : store.table("cart")) {
			if (text(row, "userid").equals(userId) && ids.contains(text(row, "cartid"))) {
				JsonObject product = store.find("products", "id", text(row, "prodid"));
				if (product != null) {
					rows.add(row);
					byShop.computeIfAbsent(text(product, "shopid"), k -> new ArrayList<>())
							.add(new Line(product, number(row, "count"), row.get("attr")));
				}
			}
		}
		if (byShop.isEmpty()) {
			return Ops.fail("513", "获取购物车失败");
		}
		if (blank(p.get("province")) || blank(p.get("address"))) {
			return Ops.fail("514", "没有设置住址信息");
		}
		List<JsonObject> made = new ArrayList<>();
		try {
			for (List<Line> lines : byShop.values()) {
				made.add(makeOrder(store, p, lines, false, false, p.get("consignee"), p.get("address"), p.get("remarks")));
			}
		} catch (Refused e) {
			store.table("orders").removeAll(made);
			return Ops.fail(e.info, e.getMessage());
		}
		store.table("cart").removeAll(rows);
		List<JsonObject> entities = new ArrayList<>();
		for (JsonObject order : made) {
			entities.add(entity(order));
		}
		return Ops.ok(entities);
	}

	/**
	 * Makes and stores an order of one shop's lines, charging by the pay way: totals from the products' prices
	 * times the counts, the shop's shipping fee (delivery only), less the coupon (not with cash or points).
	 */
	private static JsonObject makeOrder(Store store, Map<String, String> p, List<Line> lines, boolean toStore,
			boolean panic, String consignee, String address, String remarks) throws Refused {
		String userId = p.get("userid");
		JsonObject user = store.find("users", "id", userId);
		String payWay = p.getOrDefault("pay_way", "");
		if (user == null || !List.of("weixin", "alipay", "cash", "jifen").contains(payWay)) {
			throw new Refused("511", "参数不正确");
		}
		BigDecimal goods = BigDecimal.ZERO, shipping = BigDecimal.ZERO;
		int points = 0, pieces = 0;
		JsonArray sub = new JsonArray();
		for (Line line : lines) {
			int onhand = number(line.product, "onhand");
			if (onhand >= 0 && onhand < line.count) {
				throw new Refused("506", "库存数量不够");
			}
			if (payWay.equals("jifen") && number(line.product, "jfcount") <= 0) {
				throw new Refused("504", "商品不支持积分购买");
			}
			BigDecimal price = price(line.product, panic);
			BigDecimal subtotal = price.multiply(BigDecimal.valueOf(line.count));
			goods = goods.add(subtotal);
			points += number(line.product, "jfcount") * line.count;
			pieces += line.count;
			if (!toStore && money(line.product, "shipping_fee").compareTo(shipping) > 0) {
				shipping = money(line.product, "shipping_fee");
			}
			JsonObject item = new JsonObject();
			item.addProperty("goods_id", number(line.product, "id"));
			item.addProperty("goods_name", text(line.product, "name"));
			item.addProperty("picture1", picture(line.product));
			item.add("goods_attr", attrs(line.product, line.attr));
			item.addProperty("goods_price", plain(price));
			item.addProperty("goods_number", String.valueOf(line.count));
			item.addProperty("is_cmt", 0);
			item.addProperty("jfcount", payWay.equals("jifen") ? String.valueOf(number(line.product, "jfcount")) : "0");
			item.addProperty("subtotal", plain(subtotal));
			item.addProperty("lineid", String.valueOf(sub.size() + 1));
			sub.add(item);
		}
		if (payWay.equals("jifen")) {
			goods = BigDecimal.ZERO;
			shipping = BigDecimal.ZERO;
		}

		JsonObject coupon = null;
		BigDecimal couponFee = BigDecimal.ZERO;
		String couponId = p.getOrDefault("coupon_id", "").trim();
		if (!couponId.isEmpty() && !payWay.equals("cash") && !payWay.equals("jifen")) {
			coupon = userCoupon(store, userId, couponId);
			JsonObject kind = store.find("coupons", "id", couponId);
			String today = LocalDate.now().toString();
			if (coupon == null || kind == null) {
				throw new Refused("507", "优惠券不存在");
			}
			if (!text(coupon, "used_time").isEmpty()) {
				throw new Refused("508", "优惠券已使用或者已失效");
			}
			if (text(kind, "from_time").compareTo(today) > 0) {
				throw new Refused("509", "优惠券还未生效");
			}
			if (text(kind, "to_time").compareTo(today) < 0) {
				throw new Refused("510", "优惠券已失效");
			}
			// The minimum spend is checked against what the order screen shows (goods and shipping).
			if (money(kind, "required_money").compareTo(goods.add(shipping)) > 0) {
				throw new Refused("511", "未达到优惠券的使用金额");
			}
			couponFee = money(kind, "money").min(goods.add(shipping));
		}
		BigDecimal actual = goods.add(shipping).subtract(couponFee);

		// What the pay way does now: the order's list state, its pay state and the state the reply names.
		int state = WAIT_PAY, payStatus = 0, replyStatus = 1;
		if (payWay.equals("jifen")) {
			int score = number(user, "score");
			if (score < points) {
				throw new Refused("505", "可用积分不够");
			}
			user.addProperty("score", String.valueOf(score - points));
			state = WAIT_GOODS;
			payStatus = 2;
			replyStatus = 2;
		} else if (payWay.equals("cash")) {
			state = WAIT_GOODS;
			replyStatus = 3;
		}

		JsonObject first = lines.get(0).product;
		List<JsonObject> orders = store.table("orders");
		int id = lastOrderId + 1;
		JsonObject order = new JsonObject();
		order.addProperty("orderid", String.valueOf(id));
		order.addProperty("order_no", LocalDateTime.now().format(ORDER_NO) + String.format("%04d", id % 10000));
		order.addProperty("user_id", userId);
		order.addProperty("company_id", text(first, "shopid"));
		order.addProperty("shop_name", text(first, "shopname"));
		order.addProperty("order_status", state);
		order.addProperty("paystatus", payStatus);
		order.addProperty("pay_way", payWay);
		order.addProperty("shipping_way", toStore ? 1 : 0);
		order.addProperty("total_fee", plain(goods));
		order.addProperty("shipping_fee", plain(shipping));
		order.addProperty("actual_fee", plain(actual));
		order.addProperty("ordertotal", plain(actual));
		order.addProperty("coupon_id", coupon == null ? "0" : couponId);
		order.addProperty("coupon_name", coupon == null ? "" : text(store.find("coupons", "id", couponId), "coupon_name"));
		order.addProperty("coupon_fee", plain(couponFee));
		order.addProperty("buy_type", panic ? 1 : 0);
		order.addProperty("jfcount", payWay.equals("jifen") ? String.valueOf(points) : "0");
		order.addProperty("goodscount", String.valueOf(pieces));
		order.addProperty("goods_name", text(first, "name"));
		order.addProperty("picture1", picture(first));
		order.addProperty("consignee", consignee == null ? "" : consignee);
		order.addProperty("mobile", p.getOrDefault("mobile", ""));
		order.addProperty("address", toStore ? "" : region(store, p) + address);
		order.addProperty("zipcode", p.getOrDefault("zipcode", ""));
		order.addProperty("planned_date", p.getOrDefault("planned_date", ""));
		order.addProperty("planned_time", p.getOrDefault("planned_time", ""));
		order.addProperty("remarks", remarks == null ? "" : remarks.trim());
		order.addProperty("express_company", "");
		order.addProperty("express_type", "0");
		order.addProperty("express_no", "");
		order.addProperty("add_time", LocalDateTime.now().format(TIME));
		order.addProperty("is_cmt", 0);
		order.add("sub", sub);
		if (payWay.equals("weixin")) {
			weixin(store, order);
		}
		if (coupon != null) {
			coupon.addProperty("used_time", LocalDateTime.now().format(TIME));
		}
		orders.add(order);
		lastOrderId = id;
		order.addProperty("reply_status", replyStatus);
		return order;
	}

	/** The order as AddOrderEntity reads it: id, money, state (1 unpaid, 2 paid, 3 cash) and WeChat's pay data. */
	private static JsonObject entity(JsonObject order) {
		JsonObject entity = new JsonObject();
		entity.addProperty("orderid", text(order, "orderid"));
		entity.addProperty("order_money", text(order, "actual_fee"));
		entity.addProperty("order_status", number(order, "reply_status"));
		if (text(order, "pay_way").equals("weixin")) {
			JsonObject weixin = new JsonObject();
			weixin.addProperty("appid", text(order, "wx_appid"));
			weixin.addProperty("partnerid", text(order, "wx_partnerid"));
			weixin.addProperty("prepayid", text(order, "wx_prepayid"));
			weixin.addProperty("package", "Sign=WXPay");
			weixin.addProperty("noncestr", text(order, "wx_noncestr"));
			weixin.addProperty("timestamp", text(order, "wx_timestamp"));
			weixin.addProperty("sign", text(order, "wx_sign"));
			weixin.addProperty("apikey", text(order, "wx_apikey"));
			entity.add("weixin", weixin);
		}
		order.remove("reply_status");
		return entity;
	}

	/**
	 * WeChat pay data of an order, as a prepay order would give them (the shop's or the platform's WeChat
	 * account; signed as WeChat asks: MD5 of the sorted fields and the key, upper case).
	 */
	private static void weixin(Store store, JsonObject order) throws Refused {
		JsonObject account = account(store, text(order, "company_id"), "weixin");
		if (account == null) {
			throw new Refused("503", "商家未开通微信支付");
		}
		String appId = text(account, "APPID"), partnerId = text(account, "MCHID"), key = text(account, "KEY");
		String prepayId = "wx" + LocalDateTime.now().format(ORDER_NO) + text(order, "orderid");
		String nonce = Long.toHexString(RANDOM.nextLong());
		String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
		String signed = "appid=" + appId + "&noncestr=" + nonce + "&package=Sign=WXPay&partnerid=" + partnerId
				+ "&prepayid=" + prepayId + "&timestamp=" + timestamp + "&key=" + key;
		order.addProperty("wx_appid", appId);
		order.addProperty("wx_partnerid", partnerId);
		order.addProperty("wx_prepayid", prepayId);
		order.addProperty("wx_noncestr", nonce);
		order.addProperty("wx_timestamp", timestamp);
		order.addProperty("wx_sign", md5(signed).toUpperCase());
		order.addProperty("wx_apikey", key);
	}

	/** OrderLists (userid, order_status 1..4, page from 0): the user's orders in that state, newest first. */
	private static String orderList(Store store, Map<String, String> p) {
		List<JsonObject> mine = new ArrayList<>();
		for (JsonObject order : store.table("orders")) {
			if (text(order, "user_id").equals(p.get("userid"))
					&& number(order, "order_status") == toInt(p.get("order_status"))) {
				mine.add(order);
			}
		}
		mine.sort(Comparator.comparingInt((JsonObject o) -> number(o, "orderid")).reversed());
		return Ops.ok(page(mine, toInt(p.get("page"))));
	}

	/** DelOrder (orderid = JSON array): deletes unpaid orders; their coupons can be used again. */
	private static String deleteOrder(Store store, Map<String, String> p) {
		List<String> ids = ids(p.get("orderid"));
		if (ids.isEmpty()) {
			return Ops.fail("501", "参数错误");
		}
		for (String id : ids) {
			JsonObject order = store.find("orders", "orderid", id);
			if (order == null) {
				return Ops.fail("504", "订单不存在");
			}
			if (number(order, "order_status") != WAIT_PAY) {
				return Ops.fail("502", "只能删除待付款的订单");
			}
		}
		for (String id : ids) {
			JsonObject order = store.find("orders", "orderid", id);
			JsonObject coupon = userCoupon(store, text(order, "user_id"), text(order, "coupon_id"));
			if (coupon != null) {
				coupon.addProperty("used_time", "");
			}
			store.table("orders").remove(order);
		}
		return Ops.ok("删除成功");
	}

	/** Upgradeorders (userid, orderid, orderstatus): 2 = paid (an unpaid order), 6 = received (a shipped order). */
	private static String upgradeOrder(Store store, Map<String, String> p) {
		JsonObject order = store.find("orders", "orderid", p.get("orderid"));
		if (order == null || !text(order, "user_id").equals(p.get("userid"))) {
			return Ops.fail("501", "订单不存在");
		}
		int state = number(order, "order_status");
		String to = p.get("orderstatus");
		if ("2".equals(to) && state == WAIT_PAY) {
			order.addProperty("order_status", WAIT_GOODS);
			order.addProperty("paystatus", 2);
		} else if ("6".equals(to) && state == WAIT_RECEIVE) {
			order.addProperty("order_status", DONE);
		} else {
			return Ops.fail("502", "订单状态不能这样改");
		}
		return Ops.ok("操作成功");
	}

	/** createorderqrcode (userid, orderid): the order's consumption code (made once), the text of its QR code. */
	private static String orderQRCode(Store store, Map<String, String> p) {
		JsonObject order = store.find("orders", "orderid", p.get("orderid"));
		if (order == null || !text(order, "user_id").equals(p.get("userid"))) {
			return Ops.fail("501", "订单不存在");
		}
		if (text(order, "verify_code").isEmpty()) {
			order.addProperty("verify_code", String.format("%06d", RANDOM.nextInt(1000000)));
		}
		return Ops.ok(text(order, "order_no") + "-" + text(order, "verify_code"));
	}

	/** getpayaccount (companyid, type): the shop's pay account, else the platform's (companyid "0"). */
	private static String payAccount(Store store, Map<String, String> p) {
		JsonObject account = account(store, p.get("companyid"), p.get("type"));
		return account == null ? Ops.fail("501", "商家未开通支付") : Ops.ok(account);
	}

	private static JsonObject account(Store store, String companyId, String type) {
		JsonObject platform = null;
		for (JsonObject row : store.table("payaccounts")) {
			if (text(row, "type").equals(type)) {
				if (text(row, "companyid").equals(companyId)) {
					return row;
				}
				if (text(row, "companyid").equals("0")) {
					platform = row;
				}
			}
		}
		return platform;
	}

	/**
	 * prodsubmitcomment (userid, orderid, orderlineid, quality/service/logistics/performance_score, content
	 * Base64, images = JSON array of {url, thumb_url}): a comment on a line of a finished order, stored in
	 * "prod_comments" as the product's comment list reads it: {prodid, userid, nickname, headimage, content,
	 * score (out of 10: the four 1-5 scores summed, halved), the four scores, time, pictures, thb_pictures}.
	 */
	private static String submitComment(Store store, Map<String, String> p) {
		JsonObject order = store.find("orders", "orderid", p.get("orderid"));
		if (order == null || !text(order, "user_id").equals(p.get("userid"))) {
			return Ops.fail("501", "订单不存在");
		}
		if (number(order, "order_status") != DONE) {
			return Ops.fail("502", "订单还未完成");
		}
		JsonObject line = null;
		boolean allDone = true;
		for (JsonElement e : order.getAsJsonArray("sub")) {
			JsonObject item = e.getAsJsonObject();
			if (text(item, "lineid").equals(p.get("orderlineid"))) {
				line = item;
			} else if (number(item, "is_cmt") == 0) {
				allDone = false;
			}
		}
		if (line == null) {
			return Ops.fail("501", "订单里没有这件商品");
		}
		if (number(line, "is_cmt") == 1) {
			return Ops.fail("502", "已经评价过了");
		}
		JsonArray pictures = new JsonArray(), thumbs = new JsonArray();
		if (!blank(p.get("images"))) {
			for (JsonElement e : JsonParser.parseString(p.get("images")).getAsJsonArray()) {
				pictures.add(url(text(e.getAsJsonObject(), "url")));
				thumbs.add(url(text(e.getAsJsonObject(), "thumb_url")));
			}
		}
		int[] scores = { toInt(p.get("quality_score")), toInt(p.get("service_score")),
				toInt(p.get("logistics_score")), toInt(p.get("performance_score")) };
		JsonObject user = store.find("users", "id", p.get("userid"));
		JsonObject comment = new JsonObject();
		comment.addProperty("prodid", text(line, "goods_id"));
		comment.addProperty("userid", p.get("userid"));
		comment.addProperty("nickname", user == null ? "" : text(user, "nickname"));
		comment.addProperty("headimage", user == null ? "" : text(user, "headimage"));
		comment.addProperty("content", decode(p.get("content")));
		comment.addProperty("score", BigDecimal.valueOf(scores[0] + scores[1] + scores[2] + scores[3])
				.divide(BigDecimal.valueOf(2)).stripTrailingZeros().toPlainString());
		comment.addProperty("quality_score", scores[0]);
		comment.addProperty("service_score", scores[1]);
		comment.addProperty("logistics_score", scores[2]);
		comment.addProperty("performance_score", scores[3]);
		comment.addProperty("time", LocalDateTime.now().format(COMMENT_TIME));
		comment.add("pictures", pictures);
		comment.add("thb_pictures", thumbs);
		store.table("prod_comments").add(comment);
		line.addProperty("is_cmt", 1);
		if (allDone) {
			order.addProperty("is_cmt", 1);
		}
		return Ops.ok("评论成功");
	}

	// ------------------------------------------------------------------ addresses

	/** addresslist (userid): the user's addresses, the default first. */
	private static String addressList(Store store, Map<String, String> p) {
		List<JsonObject> mine = new ArrayList<>();
		for (JsonObject row : store.table("addresses")) {
			if (text(row, "userid").equals(p.get("userid"))) {
				mine.add(row);
			}
		}
		mine.sort(Comparator.comparing((JsonObject row) -> !text(row, "default_flag").equals("1")));
		return Ops.ok(mine);
	}

	/**
	 * addaddress / changeaddress (userid, province_id, city_id, district_id, contact and address Base64,
	 * mobile, zipcode; a change also address_id, default_flag): the region names come from "pcd". A user's
	 * first address becomes the default. Reply: the address.
	 */
	private static String saveAddress(Store store, Map<String, String> p, boolean change) {
		String userId = p.get("userid");
		JsonObject row;
		if (change) {
			row = store.find("addresses", "address_id", p.get("address_id"));
			if (row == null || !text(row, "userid").equals(userId)) {
				return Ops.fail("501", "地址不存在");
			}
		} else {
			int id = 1;
			boolean first = true;
			for (JsonObject a : store.table("addresses")) {
				id = Math.max(id, number(a, "address_id") + 1);
				first &= !text(a, "userid").equals(userId);
			}
			row = new JsonObject();
			row.addProperty("address_id", String.valueOf(id));
			row.addProperty("userid", userId);
			row.addProperty("default_flag", first ? "1" : "0");
			store.table("addresses").add(row);
		}
		String[] names = regionNames(store, p.get("province_id"), p.get("city_id"), p.get("district_id"));
		row.addProperty("contact", decode(p.get("contact")));
		row.addProperty("mobile", p.getOrDefault("mobile", ""));
		row.addProperty("province_id", p.getOrDefault("province_id", ""));
		row.addProperty("province", names[0]);
		row.addProperty("city_id", p.getOrDefault("city_id", ""));
		row.addProperty("city", names[1]);
		row.addProperty("district_id", p.getOrDefault("district_id", ""));
		row.addProperty("district", names[2]);
		row.addProperty("address", decode(p.get("address")));
		row.addProperty("zipcode", p.getOrDefault("zipcode", ""));
		return Ops.ok(row);
	}

	/** setdefaultaddress (userid, address_id): that address becomes the user's only default. */
	private static String defaultAddress(Store store, Map<String, String> p) {
		JsonObject chosen = store.find("addresses", "address_id", p.get("address_id"));
		if (chosen == null || !text(chosen, "userid").equals(p.get("userid"))) {
			return Ops.fail("501", "地址不存在");
		}
		for (JsonObject row : store.table("addresses")) {
			if (text(row, "userid").equals(p.get("userid"))) {
				row.addProperty("default_flag", row == chosen ? "1" : "0");
			}
		}
		return Ops.ok("设置成功");
	}

	/** deleteaddress (userid, address_id = JSON array). */
	private static String deleteAddress(Store store, Map<String, String> p) {
		List<String> ids = ids(p.get("address_id"));
		boolean removed = store.table("addresses").removeIf(
				row -> text(row, "userid").equals(p.get("userid")) && ids.contains(text(row, "address_id")));
		return removed ? Ops.ok("删除成功") : Ops.fail("501", "地址不存在");
	}

	/** Province, city and district names of the ids, from "pcd" ({id, provice, cities: [{id, city, districts}]}). */
	private static String[] regionNames(Store store, String provinceId, String cityId, String districtId) {
		String[] names = { "", "", "" };
		for (JsonObject province : store.table("pcd")) {
			if (!text(province, "id").equals(provinceId)) {
				continue;
			}
			names[0] = text(province, "provice");
			for (JsonElement c : province.getAsJsonArray("cities")) {
				JsonObject city = c.getAsJsonObject();
				if (text(city, "id").equals(cityId)) {
					names[1] = text(city, "city");
					for (JsonElement d : city.getAsJsonArray("districts")) {
						if (text(d.getAsJsonObject(), "id").equals(districtId)) {
							names[2] = text(d.getAsJsonObject(), "district");
						}
					}
				}
			}
		}
		return names;
	}

	/** The region names of an order's delivery ids (province, city, district). */
	private static String region(Store store, Map<String, String> p) {
		return String.join("", regionNames(store, p.get("province"), p.get("city"), p.get("district")));
	}

	// ------------------------------------------------------------------ coupons

	/**
	 * couponlist (userid, ctype, page from 0): 0 the coupons the user can still claim, 1 the user's used
	 * coupons, 2 the user's unused expired ones, 3 the user's unused valid ones (to use); as CouponBean reads
	 * them (id is the coupon's id).
	 */
	private static String couponList(Store store, Map<String, String> p) {
		String userId = p.get("userid");
		String today = LocalDate.now().toString();
		int ctype = toInt(p.get("ctype"));
		List<JsonObject> list = new ArrayList<>();
		for (JsonObject kind : store.table("coupons")) {
			JsonObject mine = userCoupon(store, userId, text(kind, "id"));
			boolean expired = text(kind, "to_time").compareTo(today) < 0;
			boolean used = mine != null && !text(mine, "used_time").isEmpty();
			boolean shown = ctype == 0 ? mine == null && !expired
					: ctype == 1 ? used
					: ctype == 2 ? mine != null && !used && expired
					: ctype == 3 && mine != null && !used && !expired;
			if (shown) {
				JsonObject coupon = kind.deepCopy();
				coupon.addProperty("coupon_no", mine == null ? "" : text(mine, "coupon_no"));
				coupon.addProperty("get_time", mine == null ? "" : text(mine, "get_time"));
				coupon.addProperty("used_time", mine == null ? "" : text(mine, "used_time"));
				list.add(coupon);
			}
		}
		return Ops.ok(page(list, toInt(p.get("page"))));
	}

	/** couponrequest (userid, couponid): the user claims a coupon, once; it gets its own number. */
	private static String claimCoupon(Store store, Map<String, String> p) {
		JsonObject kind = store.find("coupons", "id", p.get("couponid"));
		if (kind == null || store.find("users", "id", p.get("userid")) == null
				|| text(kind, "to_time").compareTo(LocalDate.now().toString()) < 0) {
			return Ops.fail("501", "优惠券不存在或已过期");
		}
		if (userCoupon(store, p.get("userid"), p.get("couponid")) != null) {
			return Ops.fail("502", "已经领取过了");
		}
		JsonObject mine = new JsonObject();
		mine.addProperty("userid", p.get("userid"));
		mine.addProperty("couponid", p.get("couponid"));
		mine.addProperty("coupon_no", "C" + p.get("couponid") + String.format("%08d", RANDOM.nextInt(100000000)));
		mine.addProperty("get_time", LocalDateTime.now().format(TIME));
		mine.addProperty("used_time", "");
		store.table("user_coupons").add(mine);
		return Ops.ok("领取成功");
	}

	/** coupondelete (userid, couponid): removes one of the user's expired coupons. */
	private static String deleteCoupon(Store store, Map<String, String> p) {
		JsonObject kind = store.find("coupons", "id", p.get("couponid"));
		JsonObject mine = userCoupon(store, p.get("userid"), p.get("couponid"));
		if (kind == null || mine == null || text(kind, "to_time").compareTo(LocalDate.now().toString()) >= 0) {
			return Ops.fail("501", "只能删除过期的优惠券");
		}
		store.table("user_coupons").remove(mine);
		return Ops.ok("删除成功");
	}

	private static JsonObject userCoupon(Store store, String userId, String couponId) {
		for (JsonObject row : store.table("user_coupons")) {
			if (text(row, "userid").equals(userId) && text(row, "couponid").equals(couponId)) {
				return row;
			}
		}
		return null;
	}

	// ------------------------------------------------------------------ helpers

	/**
	 * The product's attributes that a cart row or order chose ({attribute id: [value ids]}, as an object or
	 * its JSON text), named from the product's "attrs" ([{id, name, sub: [{id, name}]}]).
	 */
	private static JsonArray attrs(JsonObject product, JsonElement chosen) {
		JsonArray out = new JsonArray();
		if (chosen != null && chosen.isJsonPrimitive()) {
			chosen = JsonParser.parseString(chosen.getAsString());
		}
		if (chosen == null || !chosen.isJsonObject()) {
			return out;
		}
		for (Map.Entry<String, JsonElement> e : chosen.getAsJsonObject().entrySet()) {
			JsonObject node = null;
			if (product.has("attrs") && product.get("attrs").isJsonArray()) {
				for (JsonElement a : product.getAsJsonArray("attrs")) {
					if (text(a.getAsJsonObject(), "id").equals(e.getKey())) {
						node = a.getAsJsonObject();
					}
				}
			}
			JsonObject attr = new JsonObject();
			attr.addProperty("id", e.getKey());
			attr.addProperty("parent_id", "0");
			attr.addProperty("display_order", "0");
			attr.addProperty("name", node == null ? e.getKey() : text(node, "name"));
			JsonArray values = new JsonArray();
			JsonArray ids = e.getValue().isJsonArray() ? e.getValue().getAsJsonArray() : new JsonArray();
			if (e.getValue().isJsonPrimitive()) {
				ids.add(e.getValue());
			}
			for (JsonElement id : ids) {
				String name = id.getAsString();
				if (node != null && node.has("sub")) {
					for (JsonElement s : node.getAsJsonArray("sub")) {
						if (text(s.getAsJsonObject(), "id").equals(id.getAsString())) {
							name = text(s.getAsJsonObject(), "name");
						}
					}
				}
				JsonObject value = new JsonObject();
				value.addProperty("id", id.getAsString());
				value.addProperty("display_order", "0");
				value.addProperty("name", name);
				values.add(value);
			}
			attr.add("sub", values);
			out.add(attr);
		}
		return out;
	}

	/** The selling price: the flash-sale price when asked, else the discount price, else the price. */
	private static BigDecimal price(JsonObject product, boolean panic) {
		if (panic) {
			return money(product, "panic_buy_price");
		}
		BigDecimal discount = money(product, "discount_price");
		return discount.signum() > 0 ? discount : money(product, "price");
	}

	private static String picture(JsonObject product) {
		String small = text(product, "small_image");
		return small.isEmpty() ? text(product, "image") : small;
	}

	/** A picture path the app sent (AppConfig.APP_IMG_SERVER + name, relative) as the URL it is served at. */
	private static String url(String path) {
		return path.startsWith("http") ? path : Pictures.BASE_URL + path;
	}

	private static <T> List<T> page(List<T> rows, int page) {
		int from = Math.max(page, 0) * PAGE_SIZE;
		return from >= rows.size() ? new ArrayList<>() : new ArrayList<>(rows.subList(from, Math.min(rows.size(), from + PAGE_SIZE)));
	}

	/** Ids sent as a JSON array ([1,2] or ["1"]), or a single id. */
	private static List<String> ids(String value) {
		List<String> ids = new ArrayList<>();
		if (blank(value)) {
			return ids;
		}
		JsonElement parsed;
		try {
			parsed = JsonParser.parseString(value);
		} catch (RuntimeException e) {
			parsed = null;
		}
		if (parsed != null && parsed.isJsonArray()) {
			for (JsonElement e : parsed.getAsJsonArray()) {
				ids.add(e.getAsString());
			}
		} else {
			ids.add(value.trim());
		}
		return ids;
	}

	/** A Base64 text (the app's Base64.DEFAULT, with line breaks); a blank one is sent as it is. */
	private static String decode(String value) {
		if (blank(value)) {
			return value == null ? "" : value;
		}
		return new String(Base64.getMimeDecoder().decode(value), StandardCharsets.UTF_8);
	}

	private static String md5(String text) {
		try {
			StringBuilder hex = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
				hex.append(String.format("%02x", b));
			}
			return hex.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	private static String text(JsonObject row, String field) {
		return row != null && row.has(field) && !row.get(field).isJsonNull() ? row.get(field).getAsString() : "";
	}

	private static int number(JsonObject row, String field) {
		return toInt(text(row, field));
	}

	private static BigDecimal money(JsonObject row, String field) {
		try {
			return new BigDecimal(text(row, field).trim());
		} catch (NumberFormatException e) {
			return BigDecimal.ZERO;
		}
	}

	/** Money as the screens parse it: two decimals ("12.50"). */
	private static String plain(BigDecimal value) {
		return value.setScale(2, RoundingMode.HALF_UP).toPlainString();
	}

	private static int toInt(String value) {
		try {
			return Integer.parseInt(value == null ? "" : value.trim());
		} catch (NumberFormatException e) {
			try {
				return new BigDecimal(value.trim()).intValue();
			} catch (RuntimeException e2) {
				return 0;
			}
		}
	}

	private static boolean blank(String value) {
		return value == null || value.trim().isEmpty();
	}
}
