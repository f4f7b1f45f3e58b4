// Stand-in for the app's backend: the operations of the Find tab, shops and goods that FindRequestHelper,
// SearchRequestHelper and RemoteRequestHelper send (findlist, shoplist, shopdetail, prodlist, proddetail,
// prodcommentlist, searchlist, AddShopCar). Catalogue rows come from the store's tables "shops", "products",
// "find_recommends" and "prod_comments"; AddShopCar writes the table "cart"; the collect flags and counts
// read the table "collections" (written by the collection operation). Lists are pages of 10, page 0 first.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

final class FindOps {

	static final int PAGE_SIZE = 10;
	/** Collection types the detail screens send: a good 1, a shop 4. */
	static final int COLLECT_GOOD = 1, COLLECT_SHOP = 4;

	static void register(Ops ops, Store store) {
		ops.add("findlist", p -> findList(store, p));
		ops.add("shoplist", p -> shopList(store, p));
		ops.add("shopdetail", p -> shopDetail(store, p));
		ops.add("prodlist", p -> prodList(store, p));
		ops.add("proddetail", p -> prodDetail(store, p));
		ops.add("prodcommentlist", p -> prodCommentList(store, p));
		ops.add("searchlist", p -> searchList(store, p));
		ops.add("AddShopCar", p -> addShopCar(store, p));
	}

	/** findlist (page): the recommended banners of the Find tab (RecommendProdEntity rows). */
	private static String findList(Store store, Map<String, String> p) {
		return Ops.ok(page(new ArrayList<>(store.table("find_recommends")), p));
	}

	/**
	 * shoplist: the Find tab's merchants (page, type = shop category, lbsid = business district: the shop's
	 * area_id, ordertype, recommend, latitude/longitude) and home's recommended shops (recommend "1", page). A
	 * category or district of "0" or none means all. Each shop carries FindMerchantBean's fields and
	 * AppRecommendedShopEntity's.
	 */
	private static String shopList(Store store, Map<String, String> p) {
		List<JsonObject> shops = filter(store.table("shops"), shop -> matches(shop, "shopcat_id", p.get("type"))
				&& matches(shop, "area_id", p.get("lbsid"))
				&& (!"1".equals(p.get("recommend")) || num(shop, "recommended") == 1));
		double lat = num(p.get("latitude")), lng = num(p.get("longitude"));
		switch ((int) num(p.get("ordertype"))) {
		case 0: // 离我最近
			if (lat > 0 && lng > 0) {
				shops.sort(Comparator.comparingDouble(shop -> distance(shop, lat, lng)));
			}
			break;
		case 1: // 等级排序
			shops.sort(Comparator.comparingDouble(shop -> -num(shop, "levelid")));
			break;
		case 2: // 平台推荐
			shops.sort(Comparator.comparingDouble(shop -> -num(shop, "recommended")));
			break;
		case 3: // 评价最好
			shops.sort(Comparator.comparingDouble(shop -> -num(shop, "score")));
			break;
		default:
			break;
		}
		List<JsonObject> reply = new ArrayList<>();
		for (JsonObject shop : page(shops, p)) {
			reply.add(shopJson(store, shop));
		}
		return Ops.ok(reply);
	}

	/** shopdetail (shopid): FindBusinessShop, with the first page of its goods (best-selling first). */
	private static String shopDetail(Store store, Map<String, String> p) {
		JsonObject shop = store.find("shops", "shopid", p.get("shopid"));
		if (shop == null) {
			return Ops.fail("502", "商家不存在");
		}
		JsonObject detail = shopJson(store, shop);
		detail.addProperty("collect_flag", collected(store, COLLECT_SHOP, p.get("shopid"), p) ? "1" : "0");
		List<JsonObject> goods = filter(store.table("products"), prod -> text(prod, "shopid").equals(p.get("shopid")));
		goods.sort(Comparator.comparingDouble(prod -> -num(prod, "sale_count")));
		JsonArray products = new JsonArray();
		for (JsonObject prod : goods.subList(0, Math.min(PAGE_SIZE, goods.size()))) {
			products.add(productJson(store, prod));
		}
		detail.add("products", products);
		return Ops.ok(detail);
	}

	/**
	 * prodlist: goods by shop (shopid), category (ptype = top category: the good's category_id, stype = sub
	 * category: its sub_category_id; "0" or none: all), recommend "1", panic_buy "1" (flash sales), jifen_buy
	 * "1" (points goods: jfbuy_type 1 or 2), sorted by order_type as FinderBySort/IntegralBySort send it. Each
	 * good carries FindProdListBean's fields and AppRecommendProductEntity's.
	 */
	private static String prodList(Store store, Map<String, String> p) {
		List<JsonObject> goods = filter(store.table("products"), prod -> (blank(p.get("shopid"))
				|| text(prod, "shopid").equals(p.get("shopid")))
				&& matches(prod, "category_id", p.get("ptype")) && matches(prod, "sub_category_id", p.get("stype"))
				&& (!"1".equals(p.get("recommend")) || num(prod, "recommended") == 1)
				&& (!"1".equals(p.get("panic_buy")) || num(prod, "panic_buy") == 1)
				&& (!"1".equals(p.get("jifen_buy")) || num(prod, "jfbuy_type") == 1 || num(prod, "jfbuy_type") == 2));
		double lat = num(p.get("latitude")), lng = num(p.get("longitude"));
		boolean jifen = "1".equals(p.get("jifen_buy"));
		switch ((int) num(p.get("order_type"))) {
		case 0: // 离我最近
			if (lat > 0 && lng > 0) {
				goods.sort(Comparator.comparingDouble(prod -> distance(prod, lat, lng)));
			}
			break;
		case 1: // 销售排名
			goods.sort(Comparator.comparingDouble(prod -> -num(prod, "sale_count")));
			break;
		case 3: // 价格（积分）排序，低的在前
			goods.sort(Comparator.comparingDouble(prod -> num(prod, jifen ? "jfcount" : "discount_price")));
			break;
		case 4: // 平台推荐
			goods.sort(Comparator.comparingDouble(prod -> -num(prod, "recommended")));
			break;
		case 5: // 人气最高
			goods.sort(Comparator.comparingDouble(prod -> -collectCount(store, COLLECT_GOOD, text(prod, "id"))
					- num(prod, "share_count")));
			break;
		case 6: // 评价最好
			goods.sort(Comparator.comparingDouble(prod -> -averageScore(store, text(prod, "id"))));
			break;
		default:
			break;
		}
		List<JsonObject> reply = new ArrayList<>();
		for (JsonObject prod : page(goods, p)) {
			reply.add(productJson(store, prod));
		}
		return Ops.ok(reply);
	}

	/**
	 * proddetail (id, panic_buy): FindProdShopDetailsEntity, the good with its shop's address, phone, hours,
	 * owner and scores, the collect flag, the goods in the cart, the comment tag counts and the latest comments.
	 * "501" without an id, "502" for an unknown good, or a flash sale asked of a good that is not one.
	 */
	private static String prodDetail(Store store, Map<String, String> p) {
		if (blank(p.get("id"))) {
			return Ops.fail("501", "参数不正确");
		}
		JsonObject prod = store.find("products", "id", p.get("id"));
		if (prod == null || ("1".equals(p.get("panic_buy")) && num(prod, "panic_buy") != 1)) {
			return Ops.fail("502", "商品已下架或不存在");
		}
		JsonObject detail = productJson(store, prod);
		JsonObject shop = store.find("shops", "shopid", text(prod, "shopid"));
		if (shop != null) {
			for (String field : new String[] { "shopname", "userid", "nickname", "headimage", "phone", "address",
					"latitude", "longitude", "from_time", "to_time" }) {
				if (shop.has(field)) {
					detail.add(field, shop.get(field));
				}
			}
			detail.add("com_quality_score", shop.get("quality_score"));
			detail.add("com_service_score", shop.get("service_score"));
			detail.add("com_logistics_score", shop.get("logistics_score"));
		}
		detail.addProperty("collect_flag", collected(store, COLLECT_GOOD, p.get("id"), p) ? "1" : "0");
		int cart = 0;
		for (JsonObject row : store.table("cart")) {
			if (blank(p.get("userid")) || text(row, "userid").equals(p.get("userid"))) {
				cart += (int) num(row, "count");
			}
		}
		detail.addProperty("cart", cart);
		List<JsonObject> comments = comments(store, p.get("id"));
		JsonObject scores = new JsonObject();
		scores.addProperty("quality", countGood(comments, "quality_score"));
		scores.addProperty("service", countGood(comments, "service_score"));
		scores.addProperty("performance", countGood(comments, "performance_score"));
		scores.addProperty("logistics", countGood(comments, "logistics_score"));
		detail.add("comment_scores", scores);
		JsonArray latest = new JsonArray();
		for (JsonObject comment : comments.subList(0, Math.min(3, comments.size()))) {
			latest.add(comment);
		}
		detail.add("comments", latest);
		return Ops.ok(detail);
	}

	/** prodcommentlist (prodid, page): the good's comments (ProdDetailsCommentEntity), newest first. */
	private static String prodCommentList(Store store, Map<String, String> p) {
		return Ops.ok(page(comments(store, p.get("prodid")), p));
	}

	/**
	 * searchlist (keyword, page, type): type 1 shops whose name holds the keyword, type 2 goods whose name
	 * holds it; an empty keyword matches all (as a SQL LIKE '%%' would).
	 */
	private static String searchList(Store store, Map<String, String> p) {
		String keyword = p.get("keyword") == null ? "" : p.get("keyword").trim();
		List<JsonObject> reply = new ArrayList<>();
		if ("1".equals(p.get("type"))) {
			for (JsonObject shop : page(filter(store.table("shops"), shop -> text(shop, "shopname").contains(keyword)), p)) {
				reply.add(shopJson(store, shop));
			}
		} else {
			for (JsonObject prod : page(filter(store.table("products"), prod -> text(prod, "name").contains(keyword)), p)) {
				reply.add(productJson(store, prod));
			}
		}
		return Ops.ok(reply);
	}

	/**
	 * AddShopCar (userid, companyid, goodsid, goodsname, goodsprice, goodsnumber, goodsattr {attrId:[subId]}):
	 * adds the goods to the user's cart, a row of "cart" {userid, cartid, shopid, prodid, count, attr,
	 * goodsname, goodsprice, time}; the same good with the same attributes adds to its row. Replies
	 * {"add_count": n}; "501" for a bad request, "502" when the stock (onhand, -1 unlimited) is short.
	 */
	private static String addShopCar(Store store, Map<String, String> p) {
		JsonObject prod = store.find("products", "id", p.get("goodsid"));
		int count = (int) num(p.get("goodsnumber"));
		if (blank(p.get("userid")) || store.find("users", "id", p.get("userid")) == null || prod == null || count <= 0) {
			return Ops.fail("501", "参数不正确");
		}
		JsonElement attr = blank(p.get("goodsattr")) ? new JsonObject() : JsonParser.parseString(p.get("goodsattr"));
		JsonObject row = null;
		int maxId = 0;
		for (JsonObject cart : store.table("cart")) {
			maxId = Math.max(maxId, (int) num(cart, "cartid"));
			if (text(cart, "userid").equals(p.get("userid")) && text(cart, "prodid").equals(p.get("goodsid"))
					&& cart.get("attr").equals(attr)) {
				row = cart;
			}
		}
		int inCart = row == null ? 0 : (int) num(row, "count");
		if (num(prod, "onhand") != -1 && inCart + count > num(prod, "onhand")) {
			return Ops.fail("502", "库存数量不够");
		}
		if (row == null) {
			row = new JsonObject();
			row.addProperty("userid", p.get("userid"));
			row.addProperty("cartid", maxId + 1);
			row.addProperty("shopid", text(prod, "shopid"));
			row.addProperty("prodid", p.get("goodsid"));
			row.add("attr", attr);
			row.addProperty("goodsname", p.get("goodsname"));
			row.addProperty("goodsprice", p.get("goodsprice"));
			store.table("cart").add(row);
		}
		row.addProperty("count", inCart + count);
		row.addProperty("time", System.currentTimeMillis() / 1000);
		JsonObject reply = new JsonObject();
		reply.addProperty("add_count", count);
		return Ops.ok(reply);
	}

	/** A shop as the lists read it, with its counts from the store; collectionlist of type 4 answers with the same rows. */
	static JsonObject shopJson(Store store, JsonObject shop) {
		JsonObject json = shop.deepCopy();
		json.addProperty("shop_name", text(shop, "shopname"));
		json.addProperty("collect_count", String.valueOf(collectCount(store, COLLECT_SHOP, text(shop, "shopid"))));
		json.addProperty("product_count",
				String.valueOf(filter(store.table("products"), prod -> text(prod, "shopid").equals(text(shop, "shopid"))).size()));
		return json;
	}

	/** A good as the lists read it, with its counts from the store; collectionlist of type 1 answers with the same rows. */
	static JsonObject productJson(Store store, JsonObject prod) {
		JsonObject json = prod.deepCopy();
		json.addProperty("userId", text(prod, "userid"));
		json.addProperty("collect_count", collectCount(store, COLLECT_GOOD, text(prod, "id")));
		json.addProperty("comment_count", comments(store, text(prod, "id")).size());
		return json;
	}

	/** The good's comments, newest first. */
	private static List<JsonObject> comments(Store store, String prodid) {
		List<JsonObject> comments = filter(store.table("prod_comments"), c -> text(c, "prodid").equals(prodid));
		comments.sort(Comparator.comparing((JsonObject c) -> text(c, "time")).reversed());
		return comments;
	}

	/** How many comments rate this point 4 or 5 (the "质量不错(n)" tags). */
	private static int countGood(List<JsonObject> comments, String field) {
		int n = 0;
		for (JsonObject comment : comments) {
			if (num(comment, field) >= 4) {
				n++;
			}
		}
		return n;
	}

	private static double averageScore(Store store, String prodid) {
		List<JsonObject> comments = comments(store, prodid);
		double sum = 0;
		for (JsonObject comment : comments) {
			sum += num(comment, "score");
		}
		return comments.isEmpty() ? 0 : sum / comments.size();
	}

	private static int collectCount(Store store, int type, String subjectid) {
		return filter(store.table("collections"), c -> num(c, "type") == type && text(c, "subjectid").equals(subjectid)).size();
	}

	/**
	 * Whether the subject is collected. The detail requests name no user, so with no userid among the
	 * parameters any user's collection counts.
	 */
	private static boolean collected(Store store, int type, String subjectid, Map<String, String> p) {
		String user = p.get("userid");
		return !filter(store.table("collections"), c -> num(c, "type") == type && text(c, "subjectid").equals(subjectid)
				&& (blank(user) || text(c, "userid").equals(user))).isEmpty();
	}

	/** The rows of page "page" (0 first, PAGE_SIZE each). */
	private static List<JsonObject> page(List<JsonObject> rows, Map<String, String> p) {
		int from = Math.max(0, (int) num(p.get("page"))) * PAGE_SIZE;
		return from >= rows.size() ? new ArrayList<>() : new ArrayList<>(rows.subList(from, Math.min(rows.size(), from + PAGE_SIZE)));
	}

	private static List<JsonObject> filter(List<JsonObject> rows, Predicate<JsonObject> keep) {
		List<JsonObject> kept = new ArrayList<>();
		for (JsonObject row : rows) {
			if (keep.test(row)) {
				kept.add(row);
			}
		}
		return kept;
	}

	/** A filter value of none, "" or "0" matches every row. */
	private static boolean matches(JsonObject row, String field, String value) {
		return blank(value) || "0".equals(value.trim()) || text(row, field).equals(value.trim());
	}

	private static double distance(JsonObject row, double lat, double lng) {
		double dLat = num(row, "latitude") - lat, dLng = (num(row, "longitude") - lng) * Math.cos(Math.toRadians(lat));
		return dLat * dLat + dLng * dLng;
	}

	private static boolean blank(String value) {
		return value == null || value.trim().isEmpty();
	}

	private static String text(JsonObject row, String field) {
		return row.has(field) && !row.get(field).isJsonNull() ? row.get(field).getAsString() : "";
	}

	private static double num(JsonObject row, String field) {
		return num(text(row, field));
	}

	private static double num(String value) {
		try {
			return blank(value) ? 0 : Double.parseDouble(value.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}
}
