// Stand-in for the app's backend: the one-yuan draws (OneShoppingRequestHelper's oneyuan* operations).
// Tables: "oneyuan_prods" (the goods; a term needs total_count numbers at 1 yuan each), "oneyuan_terms" (term_id,
// prod_id, term_no, start_offset; a term sold out in the data has end_offset, and selected_no and received when
// the data says who won), "oneyuan_buys" (term_id, userid, buy_count, offset; each buy gets the term's next
// numbers from 10000001 on), "oneyuan_cart", "oneyuan_orders" and "oneyuan_comments" (show-off posts; offset).
// Offsets are seconds from the server's start. A term whose numbers are all sold is drawn at once: the winning
// number is 10000001 + (sum of its buys' times, ms mod 10^9) mod total_count, its holder the winner; it is
// revealed REVEAL_SECONDS later (status 1 "revealing" until then, 2 after) and the product's next term opens.
// Paying takes whole yuan from the user's balance (MoneyOps).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class OneYuanOps {

	/** Seconds between a term selling out and its winner being shown. */
	static final int REVEAL_SECONDS = 30;
	/** The first number of every term. */
	private static final long FIRST_NUMBER = 10000001L;
	/** Page sizes as the screens decide "no more": lists 10, buyers 30; the home page shows the 3 latest revealed. */
	private static final int PAGE = 10;
	private static final int BUYER_PAGE = 30;
	private static final int HOME_ENDED = 3;

	/** Cart ids are never given twice (cart rows go away when ordered or deleted). */
	private static int lastCartId;

	static void register(Ops ops, Store store) {
		long now = System.currentTimeMillis();
		for (JsonObject cart : store.table("oneyuan_cart")) {
			lastCartId = Math.max(lastCartId, cart.get("cartid").getAsInt());
		}
		for (JsonObject term : store.table("oneyuan_terms")) {
			term.addProperty("start_ms", now + term.get("start_offset").getAsLong() * 1000);
		}
		List<JsonObject> buys = new ArrayList<>(store.table("oneyuan_buys"));
		buys.sort(Comparator.comparingLong(b -> b.get("offset").getAsLong()));
		int id = 0;
		for (JsonObject buy : buys) {
			buy.addProperty("id", ++id);
			buy.addProperty("time_ms", now + buy.get("offset").getAsLong() * 1000);
		}
		for (JsonObject buy : buys) {
			allot(store, buy, term(store, buy.get("term_id").getAsString()));
		}
		for (JsonObject comment : store.table("oneyuan_comments")) {
			comment.addProperty("time_ms", now + comment.get("offset").getAsLong() * 1000);
		}
		for (JsonObject term : new ArrayList<>(store.table("oneyuan_terms"))) {
			if (left(store, term) == 0) {
				long end = term.has("end_offset") ? now + term.get("end_offset").getAsLong() * 1000 : now;
				if (term.has("selected_no")) {
					// drawn in the data: the holder of the given number won
					term.addProperty("end_ms", end);
					term.addProperty("winner_userid", holder(store, term, term.get("selected_no").getAsLong()));
				} else {
					draw(store, term, end);
				}
			}
		}
		ops.add("oneyuanopenlist", p -> openList(store, p));
		ops.add("oneyuanendlist", p -> endList(store, p));
		ops.add("oneyuanendlistrs", p -> endListOfTerm(store, p));
		ops.add("oneyuanendrs", p -> winnerOfTerm(store, p));
		ops.add("oneyuandetail", p -> detail(store, p));
		ops.add("oneyuanbuylist", p -> buyList(store, p));
		ops.add("oneyuantermlist", p -> termList(store, p));
		ops.add("oneyuanaddcart", p -> addCart(store, p));
		ops.add("oneyuancartlist", p -> cartList(store, p));
		ops.add("oneyuanupdatecarts", p -> updateCarts(store, p));
		ops.add("oneyuandelcart", p -> deleteCarts(store, p));
		ops.add("oneyuanorder", p -> order(store, p));
		ops.add("oneyuanmybuylist", p -> myBuyList(store, p));
		ops.add("oneyuanmybuydetail", p -> myBuyDetail(store, p));
		ops.add("oneyuanmygetlist", p -> myGetList(store, p));
		ops.add("oneyuancmtlist", p -> commentList(store, p));
		ops.add("oneyuanmycmtlist", p -> myCommentList(store, p));
		ops.add("oneyuansubmitcmt", p -> submitComment(store, p));
	}

	// ---------------------------------------------------------------- terms

	private static JsonObject term(Store store, String termId) {
		return store.find("oneyuan_terms", "term_id", termId);
	}

	private static JsonObject prod(Store store, JsonObject term) {
		return store.find("oneyuan_prods", "id", term.get("prod_id").getAsString());
	}

	private static int total(Store store, JsonObject term) {
		return prod(store, term).get("total_count").getAsInt();
	}

	private static List<JsonObject> buysOf(Store store, JsonObject term) {
		List<JsonObject> buys = new ArrayList<>();
		for (JsonObject buy : store.table("oneyuan_buys")) {
			if (buy.get("term_id").getAsString().equals(term.get("term_id").getAsString())) {
				buys.add(buy);
			}
		}
		buys.sort(Comparator.comparingInt(b -> b.get("id").getAsInt()));
		return buys;
	}

	private static int sold(Store store, JsonObject term) {
		int sold = 0;
		for (JsonObject buy : buysOf(store, term)) {
			sold += buy.get("buy_count").getAsInt();
		}
		return sold;
	}

	private static int left(Store store, JsonObject term) {
		return total(store, term) - sold(store, term);
	}

	/** 0 running, 1 sold out and revealing, 2 revealed. */
	private static int status(Store store, JsonObject term) {
		if (!term.has("selected_no")) {
			return 0;
		}
		return System.currentTimeMillis() < term.get("end_ms").getAsLong() ? 1 : 2;
	}

	/** The product's newest term (the running one). */
	private static JsonObject currentTerm(Store store, String prodId) {
		JsonObject current = null;
		for (JsonObject term : store.table("oneyuan_terms")) {
			if (term.get("prod_id").getAsString().equals(prodId)
					&& (current == null || term.get("term_no").getAsInt() > current.get("term_no").getAsInt())) {
				current = term;
			}
		}
		return current;
	}

	/** The term asked for; an absent, "0" or "-1" term_id means the product's current term. */
	private static JsonObject resolve(Store store, String prodId, String termId) {
		if (termId == null || termId.isEmpty() || "0".equals(termId) || "-1".equals(termId)) {
			return prodId == null ? null : currentTerm(store, prodId);
		}
		return term(store, termId);
	}

	/** Gives the buy its numbers: the next buy_count numbers of the term. */
	private static void allot(Store store, JsonObject buy, JsonObject term) {
		int before = 0;
		for (JsonObject other : buysOf(store, term)) {
			if (other != buy && other.has("numbers")) {
				before += other.get("buy_count").getAsInt();
			}
		}
		JsonArray numbers = new JsonArray();
		for (int i = 0; i < buy.get("buy_count").getAsInt(); i++) {
			numbers.add(FIRST_NUMBER + before + i);
		}
		buy.add("numbers", numbers);
	}

	/** Draws a sold-out term: records the winning number and its holder, sets the reveal time, opens the next term. */
	private static void draw(Store store, JsonObject term, long endMs) {
		List<JsonObject> buys = buysOf(store, term);
		long sum = 0;
		for (JsonObject buy : buys) {
			sum += buy.get("time_ms").getAsLong() % 1000000000L;
		}
		long selected = FIRST_NUMBER + sum % total(store, term);
		term.addProperty("winner_userid", holder(store, term, selected));
		term.addProperty("selected_no", String.valueOf(selected));
		term.addProperty("end_ms", endMs);
		if (!term.has("received")) {
			term.addProperty("received", 0);
		}
		String prodId = term.get("prod_id").getAsString();
		if (currentTerm(store, prodId) == term) {
			int nextId = 0;
			for (JsonObject t : store.table("oneyuan_terms")) {
				nextId = Math.max(nextId, t.get("term_id").getAsInt());
			}
			JsonObject next = new JsonObject();
			next.addProperty("term_id", nextId + 1);
			next.addProperty("prod_id", term.get("prod_id").getAsInt());
			next.addProperty("term_no", term.get("term_no").getAsInt() + 1);
			next.addProperty("start_ms", Math.min(System.currentTimeMillis(), endMs));
			store.table("oneyuan_terms").add(next);
		}
	}

	/** The user holding the number in the term. */
	private static String holder(Store store, JsonObject term, long number) {
		for (JsonObject buy : buysOf(store, term)) {
			for (JsonElement n : buy.getAsJsonArray("numbers")) {
				if (n.getAsLong() == number) {
					return buy.get("userid").getAsString();
				}
			}
		}
		return "";
	}

	private static int count(Store store, JsonObject term, String userid) {
		int count = 0;
		for (JsonObject buy : buysOf(store, term)) {
			if (buy.get("userid").getAsString().equals(userid)) {
				count += buy.get("buy_count").getAsInt();
			}
		}
		return count;
	}

	private static String leftSeconds(JsonObject term) {
		long left = term.get("end_ms").getAsLong() - System.currentTimeMillis();
		return String.valueOf(Math.max(0, (left + 999) / 1000));
	}

	private static JsonObject user(Store store, String userid) {
		return userid == null ? null : store.find("users", "id", userid);
	}

	private static String str(JsonObject row, String key) {
		return row != null && row.has(key) ? row.get(key).getAsString() : "";
	}

	/** The winner of a revealed term as the screens read it (selcted / OneShoppingWinnerInfoBean). */
	private static JsonObject winner(Store store, JsonObject term, String numberKey) {
		JsonObject user = user(store, term.get("winner_userid").getAsString());
		JsonObject w = new JsonObject();
		w.addProperty("userid", term.get("winner_userid").getAsString());
		w.addProperty("nickname", str(user, "nickname"));
		w.addProperty("headimage", str(user, "headimage"));
		w.addProperty("buy_count", String.valueOf(count(store, term, term.get("winner_userid").getAsString())));
		w.addProperty(numberKey, term.get("selected_no").getAsString());
		w.addProperty("end_time", MoneyOps.time(term.get("end_ms").getAsLong()));
		return w;
	}

	private static <T> List<T> page(List<T> all, int page, int size) {
		return all.subList(Math.min(all.size(), page * size), Math.min(all.size(), (page + 1) * size));
	}

	private static int intParam(Map<String, String> p, String key) {
		String value = p.get(key);
		return value == null || value.isEmpty() ? 0 : Integer.parseInt(value);
	}

	// ---------------------------------------------------------------- lists of draws

	/** oneyuanopenlist (order_type 1 newest, 2 popular, 3 soon revealed, 4 price high-low, 5 low-high; page): running terms, 10 a page. */
	private static String openList(Store store, Map<String, String> p) {
		List<JsonObject> running = new ArrayList<>();
		for (JsonObject prod : store.table("oneyuan_prods")) {
			JsonObject term = currentTerm(store, prod.get("id").getAsString());
			if (term != null && status(store, term) == 0) {
				running.add(term);
			}
		}
		Comparator<JsonObject> order;
		switch (intParam(p, "order_type")) {
		case 2:
			order = Comparator.comparingInt((JsonObject t) -> popularity(store, t.get("prod_id").getAsString())).reversed();
			break;
		case 3:
			order = Comparator.comparingInt(t -> left(store, t));
			break;
		case 4:
			order = Comparator.comparingInt((JsonObject t) -> total(store, t)).reversed();
			break;
		case 5:
			order = Comparator.comparingInt(t -> total(store, t));
			break;
		default:
			order = Comparator.comparingLong((JsonObject t) -> t.get("start_ms").getAsLong()).reversed();
		}
		running.sort(order.thenComparingInt(t -> t.get("term_id").getAsInt()));
		JsonArray list = new JsonArray();
		for (JsonObject term : page(running, intParam(p, "page"), PAGE)) {
			JsonObject prod = prod(store, term);
			JsonObject item = new JsonObject();
			item.addProperty("id", prod.get("id").getAsString());
			item.addProperty("name", prod.get("name").getAsString());
			item.addProperty("image", prod.getAsJsonArray("images").get(0).getAsString());
			item.addProperty("middle_image", prod.get("middle_image").getAsString());
			item.addProperty("term_id", term.get("term_id").getAsString());
			item.addProperty("term_no", term.get("term_no").getAsString());
			item.addProperty("total_count", String.valueOf(total(store, term)));
			item.addProperty("actual_count", String.valueOf(sold(store, term)));
			item.addProperty("progress", String.valueOf(sold(store, term) * 100 / total(store, term)));
			list.add(item);
		}
		return Ops.ok(list);
	}

	/** Numbers sold of the product over all its terms. */
	private static int popularity(Store store, String prodId) {
		int sum = 0;
		for (JsonObject term : store.table("oneyuan_terms")) {
			if (term.get("prod_id").getAsString().equals(prodId)) {
				sum += sold(store, term);
			}
		}
		return sum;
	}

	/** A sold-out term as OneShoppingEndBean reads it: status "1" with left_time while revealing, "2" with its winner after. */
	private static JsonObject ended(Store store, JsonObject term) {
		JsonObject prod = prod(store, term);
		JsonObject item = new JsonObject();
		item.addProperty("id", prod.get("id").getAsString());
		item.addProperty("name", prod.get("name").getAsString());
		item.addProperty("image", prod.getAsJsonArray("images").get(0).getAsString());
		item.addProperty("middle_image", prod.get("middle_image").getAsString());
		item.addProperty("term_id", term.get("term_id").getAsString());
		item.addProperty("term_no", term.get("term_no").getAsString());
		item.addProperty("total_count", String.valueOf(total(store, term)));
		item.addProperty("planned_end_time", MoneyOps.time(term.get("end_ms").getAsLong()));
		if (status(store, term) == 1) {
			item.addProperty("status", "1");
			item.addProperty("left_time", leftSeconds(term));
		} else {
			JsonObject w = winner(store, term, "selected_no");
			for (String key : new String[] { "userid", "nickname", "headimage", "buy_count", "selected_no", "end_time" }) {
				item.add(key, w.get(key));
			}
			item.addProperty("status", "2");
			item.addProperty("left_time", "");
		}
		return item;
	}

	/** oneyuanendlist (from 1: the home page's 3 latest; from 0: page "page", 10 a page): sold-out terms, latest reveal first. */
	private static String endList(Store store, Map<String, String> p) {
		List<JsonObject> sold = new ArrayList<>();
		for (JsonObject term : store.table("oneyuan_terms")) {
			if (term.has("selected_no")) {
				sold.add(term);
			}
		}
		sold.sort(Comparator.comparingLong((JsonObject t) -> t.get("end_ms").getAsLong()).reversed());
		List<JsonObject> shown = intParam(p, "from") == 1 ? page(sold, 0, HOME_ENDED) : page(sold, intParam(p, "page"), PAGE);
		JsonArray list = new JsonArray();
		for (JsonObject term : shown) {
			list.add(ended(store, term));
		}
		return Ops.ok(list);
	}

	/** oneyuanendlistrs (term_id): the term with its winner once revealed, else an empty list. */
	private static String endListOfTerm(Store store, Map<String, String> p) {
		JsonObject term = term(store, p.get("term_id"));
		JsonArray list = new JsonArray();
		if (term != null && status(store, term) == 2) {
			list.add(ended(store, term));
		}
		return Ops.ok(list);
	}

	/** oneyuanendrs (prod_id, term_id): OneShoppingWinnerInfoBean once revealed; "501" before. */
	private static String winnerOfTerm(Store store, Map<String, String> p) {
		JsonObject term = resolve(store, p.get("prod_id"), p.get("term_id"));
		if (term == null || status(store, term) != 2) {
			return Ops.fail("501", "正在揭晓");
		}
		return Ops.ok(winner(store, term, "selected_no"));
	}

	/** oneyuandetail (id, term_id, userid): OneShoppingDetailBean of the term, my_list = the user's numbers in it. */
	private static String detail(Store store, Map<String, String> p) {
		JsonObject term = resolve(store, p.get("id"), p.get("term_id"));
		if (term == null || !term.get("prod_id").getAsString().equals(p.get("id"))) {
			return Ops.fail("501", "商品不存在");
		}
		JsonObject prod = prod(store, term);
		JsonObject current = currentTerm(store, prod.get("id").getAsString());
		int status = status(store, term);
		JsonObject msg = new JsonObject();
		msg.addProperty("id", prod.get("id").getAsString());
		msg.addProperty("name", prod.get("name").getAsString());
		msg.addProperty("description", prod.get("description").getAsString());
		msg.add("image", prod.getAsJsonArray("images"));
		msg.addProperty("cur_term_id", current.get("term_id").getAsString());
		msg.addProperty("cur_term_no", current.get("term_no").getAsString());
		msg.addProperty("term_id", term.get("term_id").getAsString());
		msg.addProperty("term_no", term.get("term_no").getAsString());
		msg.addProperty("total_count", total(store, term));
		msg.addProperty("actual_count", sold(store, term));
		msg.addProperty("status", status);
		msg.addProperty("left_time", status == 1 ? leftSeconds(term) : "");
		msg.addProperty("progress", String.valueOf(sold(store, term) * 100 / total(store, term)));
		msg.add("my_list", numbersOf(store, term, p.get("userid")));
		msg.add("image_desc", new JsonArray());
		if (status == 2) {
			msg.add("selcted", winner(store, term, "open_number"));
		}
		return Ops.ok(msg);
	}

	/** The user's numbers in the term as [{buy_no}]. */
	private static JsonArray numbersOf(Store store, JsonObject term, String userid) {
		JsonArray list = new JsonArray();
		for (JsonObject buy : buysOf(store, term)) {
			if (buy.get("userid").getAsString().equals(userid)) {
				for (JsonElement number : buy.getAsJsonArray("numbers")) {
					JsonObject n = new JsonObject();
					n.addProperty("buy_no", number.getAsLong());
					list.add(n);
				}
			}
		}
		return list;
	}

	/** oneyuanbuylist (prod_id, term_id, pre_id): the term's buys, newest first, 30 after the buy pre_id ("0": from the newest). */
	private static String buyList(Store store, Map<String, String> p) {
		JsonObject term = resolve(store, p.get("prod_id"), p.get("term_id"));
		JsonArray list = new JsonArray();
		if (term != null) {
			List<JsonObject> buys = buysOf(store, term);
			buys.sort(Comparator.comparingInt((JsonObject b) -> b.get("id").getAsInt()).reversed());
			int before = intParam(p, "pre_id");
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
			for (JsonObject buy : buys) {
				if ((before > 0 && buy.get("id").getAsInt() >= before) || list.size() == BUYER_PAGE) {
					continue;
				}
				JsonObject user = user(store, buy.get("userid").getAsString());
				JsonObject item = new JsonObject();
				item.addProperty("id", buy.get("id").getAsString());
				item.addProperty("userid", buy.get("userid").getAsString());
				item.addProperty("nickname", str(user, "nickname"));
				item.addProperty("headimage", str(user, "headimage"));
				item.addProperty("buy_count", buy.get("buy_count").getAsString());
				item.addProperty("creation_time", format.format(new Date(buy.get("time_ms").getAsLong())));
				list.add(item);
			}
		}
		return Ops.ok(list);
	}

	/** oneyuantermlist (prod_id, pre_term_id): the product's terms, newest first, 10 after pre_term_id ("0": from the newest). */
	private static String termList(Store store, Map<String, String> p) {
		List<JsonObject> terms = new ArrayList<>();
		for (JsonObject term : store.table("oneyuan_terms")) {
			if (term.get("prod_id").getAsString().equals(p.get("prod_id"))) {
				terms.add(term);
			}
		}
		terms.sort(Comparator.comparingInt((JsonObject t) -> t.get("term_no").getAsInt()).reversed());
		JsonObject after = intParam(p, "pre_term_id") > 0 ? term(store, p.get("pre_term_id")) : null;
		JsonArray list = new JsonArray();
		for (JsonObject term : terms) {
			if ((after != null && term.get("term_no").getAsInt() >= after.get("term_no").getAsInt()) || list.size() == PAGE) {
				continue;
			}
			JsonObject item = new JsonObject();
			item.addProperty("term_id", term.get("term_id").getAsString());
			item.addProperty("term_no", term.get("term_no").getAsString());
			if (status(store, term) == 2) {
				JsonObject w = winner(store, term, "open_number");
				for (String key : new String[] { "userid", "nickname", "headimage", "buy_count", "open_number", "end_time" }) {
					item.add(key, w.get(key));
				}
			} else {
				item.addProperty("userid", "");
			}
			list.add(item);
		}
		return Ops.ok(list);
	}

	// ---------------------------------------------------------------- cart and order

	private static List<JsonObject> cartOf(Store store, String userid) {
		List<JsonObject> carts = new ArrayList<>();
		for (JsonObject cart : store.table("oneyuan_cart")) {
			if (cart.get("userid").getAsString().equals(userid)) {
				carts.add(cart);
			}
		}
		return carts;
	}

	/** A cart row whose term has sold out moves to the product's current term. */
	private static JsonObject cartTerm(Store store, JsonObject cart) {
		JsonObject term = term(store, cart.get("term_id").getAsString());
		if (term == null || status(store, term) != 0) {
			term = currentTerm(store, cart.get("prod_id").getAsString());
			cart.addProperty("term_id", term.get("term_id").getAsInt());
		}
		return term;
	}

	/** oneyuanaddcart (userid, prod_id, term_id, buy_count): adds to the user's draw cart (the same term adds up). */
	private static String addCart(Store store, Map<String, String> p) {
		if (user(store, p.get("userid")) == null) {
			return Ops.fail("501", "请先登录");
		}
		JsonObject term = resolve(store, p.get("prod_id"), p.get("term_id"));
		int count = intParam(p, "buy_count");
		if (term == null || count <= 0) {
			return Ops.fail("501", "商品不存在");
		}
		if (status(store, term) != 0) {
			term = currentTerm(store, term.get("prod_id").getAsString());
		}
		for (JsonObject cart : cartOf(store, p.get("userid"))) {
			if (cartTerm(store, cart) == term) {
				cart.addProperty("count", cart.get("count").getAsInt() + count);
				return Ops.ok("加入成功");
			}
		}
		JsonObject cart = new JsonObject();
		cart.addProperty("cartid", ++lastCartId);
		cart.addProperty("userid", p.get("userid"));
		cart.addProperty("prod_id", term.get("prod_id").getAsInt());
		cart.addProperty("term_id", term.get("term_id").getAsInt());
		cart.addProperty("count", count);
		store.table("oneyuan_cart").add(cart);
		return Ops.ok("加入成功");
	}

	/**
	 * oneyuancartlist (userid): OneShopMyCartListBean rows; planned_count is what the user asked for, buy_count
	 * that capped at what is left of the term (the screen tells the user when they differ).
	 */
	private static String cartList(Store store, Map<String, String> p) {
		JsonArray list = new JsonArray();
		for (JsonObject cart : cartOf(store, p.get("userid"))) {
			JsonObject term = cartTerm(store, cart);
			JsonObject prod = prod(store, term);
			int left = left(store, term);
			JsonObject item = new JsonObject();
			item.addProperty("cartid", cart.get("cartid").getAsInt());
			item.addProperty("prod_id", prod.get("id").getAsInt());
			item.addProperty("prod_name", prod.get("name").getAsString());
			item.addProperty("prod_picture", prod.get("middle_image").getAsString());
			item.addProperty("term_id", term.get("term_id").getAsInt());
			item.addProperty("term_no", term.get("term_no").getAsInt());
			item.addProperty("total_count", total(store, term));
			item.addProperty("left_count", left);
			item.addProperty("planned_count", cart.get("count").getAsInt());
			item.addProperty("buy_count", Math.min(cart.get("count").getAsInt(), left));
			item.addProperty("myCount", 0);
			list.add(item);
		}
		return Ops.ok(list);
	}

	/** oneyuanupdatecarts (carts [{cart_id, buy_count}]): sets the counts. */
	private static String updateCarts(Store store, Map<String, String> p) {
		for (JsonElement element : JsonParser.parseString(p.getOrDefault("carts", "[]")).getAsJsonArray()) {
			JsonObject change = element.getAsJsonObject();
			JsonObject cart = store.find("oneyuan_cart", "cartid", change.get("cart_id").getAsString());
			if (cart != null && change.get("buy_count").getAsInt() > 0) {
				cart.addProperty("count", change.get("buy_count").getAsInt());
			}
		}
		return Ops.ok("更新成功");
	}

	/** oneyuandelcart (userid, cartids [id]): removes the user's cart rows. */
	private static String deleteCarts(Store store, Map<String, String> p) {
		List<String> ids = new ArrayList<>();
		for (JsonElement id : JsonParser.parseString(p.getOrDefault("cartids", "[]")).getAsJsonArray()) {
			ids.add(id.getAsString());
		}
		store.table("oneyuan_cart").removeIf(cart -> cart.get("userid").getAsString().equals(p.get("userid"))
				&& ids.contains(cart.get("cartid").getAsString()));
		return Ops.ok("删除成功");
	}

	/**
	 * oneyuanorder (userid, pay_way "balance", cartids [id]): pays the cart rows from the balance, 1 yuan a
	 * number, each row taking what is left of its term at most; "501" when the balance is too low (nothing
	 * changes). Allots the numbers, draws the terms sold out by it, empties those cart rows. Answers
	 * OneShoppingOrderBean (order_fee in fen, buy_list status 1 joined, 2 not).
	 */
	private static String order(Store store, Map<String, String> p) {
		JsonObject user = user(store, p.get("userid"));
		if (user == null) {
			return Ops.fail("501", "请先登录");
		}
		if (!"balance".equals(p.get("pay_way"))) {
			return Ops.fail("501", "不支持的支付方式");
		}
		// each row takes at most what the rows before it left of the same term
		Map<JsonObject, Integer> rows = new LinkedHashMap<>();
		Map<JsonObject, JsonObject> termOf = new LinkedHashMap<>();
		Map<JsonObject, Integer> remaining = new LinkedHashMap<>();
		for (JsonElement id : JsonParser.parseString(p.getOrDefault("cartids", "[]")).getAsJsonArray()) {
			JsonObject cart = store.find("oneyuan_cart", "cartid", id.getAsString());
			if (cart != null && cart.get("userid").getAsString().equals(p.get("userid")) && !rows.containsKey(cart)) {
				JsonObject term = cartTerm(store, cart);
				int left = remaining.computeIfAbsent(term, t -> left(store, t));
				int n = Math.min(cart.get("count").getAsInt(), left);
				remaining.put(term, left - n);
				rows.put(cart, n);
				termOf.put(cart, term);
			}
		}
		if (rows.isEmpty()) {
			return Ops.fail("501", "购物车是空的");
		}
		int fee = 0;
		for (int n : rows.values()) {
			fee += n;
		}
		if (MoneyOps.balance(user).compareTo(new BigDecimal(fee)) < 0) {
			return Ops.fail("501", "余额不足，请先充值");
		}
		long now = System.currentTimeMillis();
		JsonArray buyList = new JsonArray();
		for (Map.Entry<JsonObject, Integer> row : rows.entrySet()) {
			JsonObject cart = row.getKey();
			JsonObject term = termOf.get(cart);
			JsonObject prod = prod(store, term);
			int n = row.getValue();
			if (n > 0) {
				int buyId = 0;
				for (JsonObject b : store.table("oneyuan_buys")) {
					buyId = Math.max(buyId, b.get("id").getAsInt());
				}
				JsonObject buy = new JsonObject();
				buy.addProperty("id", buyId + 1);
				buy.addProperty("term_id", term.get("term_id").getAsInt());
				buy.addProperty("userid", p.get("userid"));
				buy.addProperty("buy_count", n);
				buy.addProperty("time_ms", now);
				store.table("oneyuan_buys").add(buy);
				allot(store, buy, term);
				if (left(store, term) == 0) {
					draw(store, term, now + REVEAL_SECONDS * 1000L);
				}
			}
			JsonObject item = new JsonObject();
			item.addProperty("prod_id", prod.get("id").getAsInt());
			item.addProperty("prod_name", prod.get("name").getAsString());
			item.addProperty("term_id", term.get("term_id").getAsInt());
			item.addProperty("term_no", term.get("term_no").getAsInt());
			item.addProperty("buy_count", n > 0 ? n : cart.get("count").getAsInt());
			item.addProperty("pro_pic", prod.get("middle_image").getAsString());
			item.addProperty("status", n > 0 ? 1 : 2);
			buyList.add(item);
			store.table("oneyuan_cart").remove(cart);
		}
		if (fee > 0) {
			MoneyOps.change(store, user, "cost", new BigDecimal(fee).negate());
		}
		List<JsonObject> orders = store.table("oneyuan_orders");
		JsonObject order = new JsonObject();
		order.addProperty("order_id", String.valueOf(orders.size() + 1));
		order.addProperty("order_no", "YY" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date(now)) + (orders.size() + 1));
		order.addProperty("userid", p.get("userid"));
		order.addProperty("order_status", 2);
		order.addProperty("order_fee", fee * 100);
		order.add("buy_list", buyList);
		orders.add(order);
		JsonObject msg = order.deepCopy();
		msg.remove("userid");
		return Ops.ok(msg);
	}

	// ---------------------------------------------------------------- my records and wins

	/**
	 * oneyuanmybuylist (userid, page, type 0 all, 1 running or revealing, 2 revealed): the terms the user joined,
	 * latest joined first, 10 a page, as OneShopMyAddRecordBean (actual_count: numbers still left, shown as such).
	 */
	private static String myBuyList(Store store, Map<String, String> p) {
		String userid = p.get("userid");
		Map<String, Long> joined = new LinkedHashMap<>();
		for (JsonObject buy : store.table("oneyuan_buys")) {
			if (buy.get("userid").getAsString().equals(userid)) {
				joined.merge(buy.get("term_id").getAsString(), buy.get("time_ms").getAsLong(), Math::max);
			}
		}
		List<JsonObject> terms = new ArrayList<>();
		int type = intParam(p, "type");
		for (String termId : joined.keySet()) {
			JsonObject term = term(store, termId);
			int status = status(store, term);
			if (type == 0 || (type == 1 && status != 2) || (type == 2 && status == 2)) {
				terms.add(term);
			}
		}
		terms.sort(Comparator.comparingLong((JsonObject t) -> joined.get(t.get("term_id").getAsString())).reversed());
		JsonObject user = user(store, userid);
		JsonArray list = new JsonArray();
		for (JsonObject term : page(terms, intParam(p, "page"), PAGE)) {
			JsonObject prod = prod(store, term);
			int status = status(store, term);
			JsonObject item = new JsonObject();
			item.addProperty("term_id", term.get("term_id").getAsInt());
			item.addProperty("term_no", term.get("term_no").getAsInt());
			item.addProperty("total_count", total(store, term));
			item.addProperty("actual_count", left(store, term));
			item.addProperty("buy_count", count(store, term, userid));
			item.addProperty("status", status);
			item.addProperty("prod_name", prod.get("name").getAsString());
			item.addProperty("progress", sold(store, term) * 100 / total(store, term));
			item.addProperty("nickname", str(user, "nickname"));
			item.addProperty("prod_id", prod.get("id").getAsInt());
			item.addProperty("prod_picture", prod.get("middle_image").getAsString());
			item.addProperty("is_selected", status == 2 && userid.equals(str(term, "winner_userid")) ? 1 : 0);
			if (status == 2) {
				item.add("selcted", winner(store, term, "open_number"));
			} else {
				item.add("selcted", new JsonArray());
			}
			list.add(item);
		}
		return Ops.ok(list);
	}

	/** oneyuanmybuydetail (userid, prod_id, term_id): the user's numbers in the term, [{buy_no}]. */
	private static String myBuyDetail(Store store, Map<String, String> p) {
		JsonObject term = resolve(store, p.get("prod_id"), p.get("term_id"));
		return Ops.ok(term == null ? new JsonArray() : numbersOf(store, term, p.get("userid")));
	}

	private static JsonObject commentOf(Store store, String userid, String termId) {
		for (JsonObject comment : store.table("oneyuan_comments")) {
			if (comment.get("userid").getAsString().equals(userid) && comment.get("term_id").getAsString().equals(termId)) {
				return comment;
			}
		}
		return null;
	}

	/** oneyuanmygetlist (userid, page): the revealed terms the user won, latest first, 10 a page (OneShoppingMyWinnerRecordeBean). */
	private static String myGetList(Store store, Map<String, String> p) {
		String userid = p.get("userid");
		List<JsonObject> won = new ArrayList<>();
		for (JsonObject term : store.table("oneyuan_terms")) {
			if (status(store, term) == 2 && userid.equals(str(term, "winner_userid"))) {
				won.add(term);
			}
		}
		won.sort(Comparator.comparingLong((JsonObject t) -> t.get("end_ms").getAsLong()).reversed());
		JsonArray list = new JsonArray();
		for (JsonObject term : page(won, intParam(p, "page"), PAGE)) {
			JsonObject prod = prod(store, term);
			JsonObject item = new JsonObject();
			item.addProperty("prod_id", prod.get("id").getAsString());
			item.addProperty("prod_name", prod.get("name").getAsString());
			item.addProperty("prod_picture", prod.get("middle_image").getAsString());
			item.addProperty("term_id", term.get("term_id").getAsString());
			item.addProperty("term_no", term.get("term_no").getAsString());
			item.addProperty("buy_count", String.valueOf(count(store, term, userid)));
			item.addProperty("total_count", String.valueOf(total(store, term)));
			item.addProperty("end_time", MoneyOps.time(term.get("end_ms").getAsLong()));
			item.addProperty("selected_no", term.get("selected_no").getAsString());
			item.addProperty("is_cmt", commentOf(store, userid, term.get("term_id").getAsString()) != null ? 1 : 0);
			item.addProperty("is_received", term.get("received").getAsInt());
			list.add(item);
		}
		return Ops.ok(list);
	}

	// ---------------------------------------------------------------- show-off posts

	/** A post with its term's facts, as OneShoppingCommentBean / OneShoppingMyCommentBean read it. */
	private static JsonObject post(Store store, JsonObject comment) {
		JsonObject term = term(store, comment.get("term_id").getAsString());
		JsonObject prod = prod(store, term);
		JsonObject user = user(store, comment.get("userid").getAsString());
		JsonObject item = new JsonObject();
		item.addProperty("id", comment.get("id").getAsString());
		item.addProperty("userid", comment.get("userid").getAsString());
		item.addProperty("nickname", str(user, "nickname"));
		item.addProperty("headimage", str(user, "headimage"));
		item.addProperty("time", MoneyOps.time(comment.get("time_ms").getAsLong()));
		item.addProperty("content", comment.get("content").getAsString());
		item.addProperty("prod_id", prod.get("id").getAsString());
		item.addProperty("prod_name", prod.get("name").getAsString());
		item.addProperty("term_id", term.get("term_id").getAsString());
		item.addProperty("term_no", term.get("term_no").getAsString());
		item.addProperty("buy_count", String.valueOf(count(store, term, comment.get("userid").getAsString())));
		item.addProperty("end_time", MoneyOps.time(term.get("end_ms").getAsLong()));
		item.addProperty("open_number", term.get("selected_no").getAsString());
		item.add("pictures", comment.getAsJsonArray("pictures"));
		item.add("thb_pictures", comment.getAsJsonArray("thb_pictures"));
		return item;
	}

	private static String posts(Store store, Map<String, String> p, String field, String value) {
		List<JsonObject> comments = new ArrayList<>();
		for (JsonObject comment : store.table("oneyuan_comments")) {
			if (comment.get(field).getAsString().equals(value)) {
				comments.add(comment);
			}
		}
		comments.sort(Comparator.comparingLong((JsonObject c) -> c.get("time_ms").getAsLong()).reversed());
		JsonArray list = new JsonArray();
		for (JsonObject comment : page(comments, intParam(p, "page"), PAGE)) {
			list.add(post(store, comment));
		}
		return Ops.ok(list);
	}

	/** oneyuancmtlist (prodid, page): the product's posts, newest first, 10 a page. */
	private static String commentList(Store store, Map<String, String> p) {
		return posts(store, p, "prod_id", p.get("prodid"));
	}

	/** oneyuanmycmtlist (userid, page): the user's posts, newest first, 10 a page. */
	private static String myCommentList(Store store, Map<String, String> p) {
		return posts(store, p, "userid", p.get("userid"));
	}

	/**
	 * oneyuansubmitcmt (userid, prodid, termid, content in Base64, images [{url, thumb_url}] as
	 * AppConfig.APP_IMG_SERVER + name, i.e. upload/78/share/NAME where uploadify.php stored them): the winner's
	 * one post for a revealed term. Answers {id, add_jifen} (no points are given here: 0).
	 */
	private static String submitComment(Store store, Map<String, String> p) {
		JsonObject term = resolve(store, p.get("prodid"), p.get("termid"));
		String userid = p.get("userid");
		if (term == null || status(store, term) != 2 || !str(term, "winner_userid").equals(userid)) {
			return Ops.fail("501", "只有本期的获得者可以晒单");
		}
		if (commentOf(store, userid, term.get("term_id").getAsString()) != null) {
			return Ops.fail("501", "本期已经晒过单了");
		}
		String content = p.getOrDefault("content", "");
		try {
			content = new String(Base64.getMimeDecoder().decode(content), StandardCharsets.UTF_8);
		} catch (IllegalArgumentException e) {
			return Ops.fail("501", "晒单内容有误");
		}
		JsonArray pictures = new JsonArray();
		JsonArray thumbs = new JsonArray();
		for (JsonElement element : JsonParser.parseString(p.getOrDefault("images", "[]")).getAsJsonArray()) {
			JsonObject image = element.getAsJsonObject();
			pictures.add(Pictures.BASE_URL + image.get("url").getAsString());
			thumbs.add(Pictures.BASE_URL + image.get("thumb_url").getAsString());
		}
		int id = 0;
		for (JsonObject comment : store.table("oneyuan_comments")) {
			id = Math.max(id, comment.get("id").getAsInt());
		}
		JsonObject comment = new JsonObject();
		comment.addProperty("id", id + 1);
		comment.addProperty("userid", userid);
		comment.addProperty("prod_id", term.get("prod_id").getAsInt());
		comment.addProperty("term_id", term.get("term_id").getAsInt());
		comment.addProperty("content", content);
		comment.add("pictures", pictures);
		comment.add("thb_pictures", thumbs);
		comment.addProperty("time_ms", System.currentTimeMillis());
		store.table("oneyuan_comments").add(comment);
		JsonObject msg = new JsonObject();
		msg.addProperty("id", id + 1);
		msg.addProperty("add_jifen", 0);
		return Ops.ok(msg);
	}
}
