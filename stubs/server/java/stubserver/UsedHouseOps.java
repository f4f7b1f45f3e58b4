// Stand-in for the app's backend: the second-hand market and house rental operations that UsedRequestHelper and
// HouseRequestHelper send. Items are the rows of the store's table "used_items", listings of "house_listings";
// both are created, listed, filtered and deleted by the requests. Sorts ("used_sorts", the home data's
// used.menus), districts ("used_districts", its district), equipment ("house_furniture", its furniture.menus),
// villages ("house_villages") and the names of the publish screen's choices ("house_renovation_types",
// "house_orientations", "house_housing_types", in the order of the app's arrays) come from stubs/server/data.json.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

final class UsedHouseOps {

	/** Rows per page of usedlist and houselist: the screens take a page of 10 as "more may follow". */
	static final int PAGE_SIZE = 10;
	/** Rows per page of villagelist: HouseVillageActivity only asks for the next page after more than 50. */
	static final int VILLAGE_PAGE_SIZE = 100;

	private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
	/** The last id given out per table. */
	private static final Map<String, Long> LAST_IDS = new HashMap<>();

	static void register(Ops ops, Store store) {
		ops.add("usedlist", p -> usedList(store, p));
		ops.add("useddetail", p -> usedDetail(store, p));
		ops.add("usedcreate", p -> usedCreate(store, p));
		ops.add("useddelete", p -> delete(store, "used_items", p));
		ops.add("houselist", p -> houseList(store, p));
		ops.add("housedetail", p -> houseDetail(store, p));
		ops.add("housecreate", p -> houseCreate(store, p));
		ops.add("housedelete", p -> delete(store, "house_listings", p));
		ops.add("villagelist", p -> villageList(store, p));
	}

	// ------------------------------------------------------------------ second-hand

	/**
	 * usedlist (userid, page from 0, parent_id, type_id, max_price, min_price, district_id, identity): newest first,
	 * PAGE_SIZE a page, as UsedListItemBean reads them. An absent, empty or "0" filter (ids) is no filter.
	 */
	private static String usedList(Store store, Map<String, String> p) {
		Predicate<JsonObject> match = row -> same(p, "userid", row) && sameId(p, "parent_id", row)
				&& sameId(p, "type_id", row) && sameId(p, "district_id", row) && same(p, "identity", row)
				&& inRange(p, "min_price", "max_price", row, "price");
		List<JsonObject> rows = new ArrayList<>();
		for (JsonObject row : page(store.table("used_items"), match, p, PAGE_SIZE)) {
			rows.add(usedRow(store, row));
		}
		return Ops.ok(rows);
	}

	/** An item as a list row (UsedListItemBean); collectionlist of type 7 answers with the same rows. */
	static JsonObject usedRow(Store store, JsonObject item) {
		JsonObject row = new JsonObject();
		row.addProperty("id", text(item, "id"));
		row.addProperty("title", text(item, "title"));
		row.addProperty("district", districtName(store, text(item, "district_id")));
		row.addProperty("price", text(item, "price"));
		row.addProperty("image", firstImage(item));
		return row;
	}

	/** useddetail (id): the item as UsedDetailBean reads it; each read counts as a view. */
	private static String usedDetail(Store store, Map<String, String> p) {
		JsonObject item = store.find("used_items", "id", p.get("id"));
		if (item == null) {
			return Ops.fail("501", "该信息不存在或已删除");
		}
		item.addProperty("readcount", intOf(item, "readcount") + 1);
		JsonObject detail = new JsonObject();
		for (String key : new String[] { "id", "userid", "title", "price", "old", "link_man", "mobile", "description",
				"identity", "creation_time", "readcount" }) {
			detail.addProperty(key, text(item, key));
		}
		publisher(store, detail, text(item, "userid"));
		detail.addProperty("district", districtName(store, text(item, "district_id")));
		JsonObject sort = store.find("used_sorts", "id", text(item, "parent_id"));
		detail.addProperty("parent_name", sort == null ? "" : text(sort, "title"));
		detail.addProperty("type_name", subSortName(sort, text(item, "type_id")));
		detail.addProperty("collect_flag", NewsOps.collectFlag(store, 7, text(item, "id")));
		detail.add("images", item.get("images").deepCopy());
		return Ops.ok(detail);
	}

	/**
	 * usedcreate (userid, title/description/link_man in Base64, images [{url, thumb_url}] named as uploaded to
	 * upload/78/share/, district_id, price, pre_price, old, parent_id, type_id, mobile, identity): a new item; msg is
	 * a JSON text carrying add_jifen (this stand-in gives no points) and the new id.
	 */
	private static String usedCreate(Store store, Map<String, String> p) {
		if (store.find("users", "id", p.get("userid")) == null) {
			return Ops.fail("501", "请先登录");
		}
		JsonObject item = new JsonObject();
		String id = nextId(store, "used_items");
		item.addProperty("id", id);
		for (String key : new String[] { "userid", "district_id", "price", "pre_price", "old", "parent_id", "type_id",
				"mobile", "identity" }) {
			item.addProperty(key, p.getOrDefault(key, ""));
		}
		for (String key : new String[] { "title", "description", "link_man" }) {
			item.addProperty(key, base64Text(p.get(key)));
		}
		item.add("images", images(p.get("images")));
		item.addProperty("creation_time", LocalDateTime.now().format(TIME));
		item.addProperty("readcount", 0);
		store.table("used_items").add(item);
		return Ops.ok(created(id));
	}

	// ------------------------------------------------------------------ house rentals

	/**
	 * houselist (userid, page from 0, max_rent, min_rent, room, hall, identity): newest first, PAGE_SIZE a page, as
	 * HouseListItemBean reads them. "room" is the list screen's 整租/合租 filter (R.xml.room ids), so it is matched
	 * with rental_type; "hall" (never set by the app) with the number of halls. An absent or empty filter is none.
	 */
	private static String houseList(Store store, Map<String, String> p) {
		Predicate<JsonObject> match = row -> same(p, "userid", row) && same(p, "identity", row)
				&& sameAs(p, "room", row, "rental_type") && same(p, "hall", row)
				&& inRange(p, "min_rent", "max_rent", row, "rent");
		List<JsonObject> rows = new ArrayList<>();
		for (JsonObject row : page(store.table("house_listings"), match, p, PAGE_SIZE)) {
			rows.add(houseRow(store, row));
		}
		return Ops.ok(rows);
	}

	/** A listing as a list row (HouseListItemBean); collectionlist of type 6 answers with the same rows. */
	static JsonObject houseRow(Store store, JsonObject listing) {
		JsonObject village = store.find("house_villages", "id", text(listing, "village_id"));
		JsonObject row = new JsonObject();
		row.addProperty("id", text(listing, "id"));
		row.addProperty("title", text(listing, "title"));
		row.addProperty("address", village == null ? ""
				: districtName(store, text(village, "district_id")) + " " + text(village, "name"));
		row.addProperty("room", text(listing, "room"));
		row.addProperty("housing_area", text(listing, "housing_area"));
		row.addProperty("rent", text(listing, "rent"));
		row.addProperty("image", firstImage(listing));
		return row;
	}

	/** housedetail (id): the listing as HouseDetailBean reads it; each read counts as a view. */
	private static String houseDetail(Store store, Map<String, String> p) {
		JsonObject listing = store.find("house_listings", "id", p.get("id"));
		if (listing == null) {
			return Ops.fail("501", "该房源不存在或已删除");
		}
		listing.addProperty("readcount", intOf(listing, "readcount") + 1);
		JsonObject detail = new JsonObject();
		for (String key : new String[] { "id", "userid", "title", "rent", "housing_area", "link_man", "mobile",
				"description", "identity", "creation_time", "readcount" }) {
			detail.addProperty(key, text(listing, key));
		}
		publisher(store, detail, text(listing, "userid"));
		detail.addProperty("rental_mode", "押" + text(listing, "rental_mode_bet") + "付" + text(listing, "rental_mode_pay"));
		detail.addProperty("room_type", text(listing, "room") + "室" + text(listing, "hall") + "厅"
				+ text(listing, "bathroom") + "卫");
		detail.addProperty("floor", text(listing, "the_floor") + "/" + text(listing, "highest_floor") + "层");
		detail.addProperty("renovation_type", name(store, "house_renovation_types", text(listing, "renovation_type")));
		detail.addProperty("orientation", name(store, "house_orientations", text(listing, "orientation")));
		detail.addProperty("housing_type", name(store, "house_housing_types", text(listing, "housing_type")));
		JsonObject village = store.find("house_villages", "id", text(listing, "village_id"));
		detail.addProperty("village", village == null ? "" : text(village, "name"));
		detail.addProperty("address", village == null ? ""
				: districtName(store, text(village, "district_id")) + text(village, "address"));
		detail.addProperty("collect_flag", NewsOps.collectFlag(store, 6, text(listing, "id")));
		detail.add("images", listing.get("images").deepCopy());
		JsonArray equipment = new JsonArray();
		for (JsonElement id : listing.getAsJsonArray("equipment")) {
			JsonObject furniture = store.find("house_furniture", "id", id.getAsString());
			if (furniture != null) {
				JsonObject bean = new JsonObject();
				bean.addProperty("name", text(furniture, "title"));
				bean.addProperty("picture", text(furniture, "picture"));
				equipment.add(bean);
			}
		}
		detail.add("equipment", equipment);
		return Ops.ok(detail);
	}

	/**
	 * housecreate (userid, title/description/link_man in Base64, images [{url, thumb_url}], village_id, rent, room,
	 * hall, bathroom, rental_mode_bet, rental_mode_pay, orientation, renovation_type (row numbers of the app's
	 * arrays), housing_type, housing_area, the_floor, highest_floor, equipment [ids], type, mobile, identity,
	 * rental_type): a new listing; msg is a JSON text carrying add_jifen (none here) and the new id.
	 */
	private static String houseCreate(Store store, Map<String, String> p) {
		if (store.find("users", "id", p.get("userid")) == null) {
			return Ops.fail("501", "请先登录");
		}
		if (store.find("house_villages", "id", p.get("village_id")) == null) {
			return Ops.fail("501", "请选择小区");
		}
		JsonObject listing = new JsonObject();
		String id = nextId(store, "house_listings");
		listing.addProperty("id", id);
		for (String key : new String[] { "userid", "village_id", "rent", "room", "hall", "bathroom", "rental_mode_bet",
				"rental_mode_pay", "orientation", "renovation_type", "housing_type", "housing_area", "the_floor",
				"highest_floor", "type", "mobile", "identity", "rental_type" }) {
			listing.addProperty(key, p.getOrDefault(key, ""));
		}
		for (String key : new String[] { "title", "description", "link_man" }) {
			listing.addProperty(key, base64Text(p.get(key)));
		}
		listing.add("images", images(p.get("images")));
		JsonArray equipment = new JsonArray();
		if (p.get("equipment") != null && !p.get("equipment").isEmpty()) {
			for (JsonElement e : JsonParser.parseString(p.get("equipment")).getAsJsonArray()) {
				equipment.add(e.getAsString());
			}
		}
		listing.add("equipment", equipment);
		listing.addProperty("creation_time", LocalDateTime.now().format(TIME));
		listing.addProperty("readcount", 0);
		store.table("house_listings").add(listing);
		return Ops.ok(created(id));
	}

	/** villagelist (keyword, page from 0): the villages whose name holds the keyword, as HouseVillageBean reads them. */
	private static String villageList(Store store, Map<String, String> p) {
		String keyword = p.getOrDefault("keyword", "");
		List<JsonObject> matching = new ArrayList<>();
		for (JsonObject village : store.table("house_villages")) {
			if (text(village, "name").contains(keyword)) {
				matching.add(village);
			}
		}
		int from = Math.min(matching.size(), intParam(p, "page") * VILLAGE_PAGE_SIZE);
		List<JsonObject> rows = new ArrayList<>();
		for (JsonObject village : matching.subList(from, Math.min(matching.size(), from + VILLAGE_PAGE_SIZE))) {
			JsonObject row = new JsonObject();
			row.addProperty("id", text(village, "id"));
			row.addProperty("name", text(village, "name"));
			row.addProperty("district", districtName(store, text(village, "district_id")));
			rows.add(row);
		}
		return Ops.ok(rows);
	}

	// ------------------------------------------------------------------ shared

	/** useddelete / housedelete (userId, id): only the publisher may delete. */
	private static String delete(Store store, String table, Map<String, String> p) {
		JsonObject row = store.find(table, "id", p.get("id"));
		if (row == null) {
			return Ops.fail("501", "该信息不存在或已删除");
		}
		if (!text(row, "userid").equals(p.get("userId"))) {
			return Ops.fail("502", "只能删除自己发布的信息");
		}
		store.table(table).remove(row);
		return Ops.ok("删除成功");
	}

	/** The rows that match, newest (highest id) first, page "page" (from 0) of size rows. */
	private static List<JsonObject> page(List<JsonObject> table, Predicate<JsonObject> match, Map<String, String> p,
			int size) {
		List<JsonObject> rows = new ArrayList<>();
		for (JsonObject row : table) {
			if (match.test(row)) {
				rows.add(row);
			}
		}
		rows.sort(Comparator.comparingLong((JsonObject row) -> Long.parseLong(text(row, "id"))).reversed());
		int from = Math.min(rows.size(), intParam(p, "page") * size);
		return rows.subList(from, Math.min(rows.size(), from + size));
	}

	/** The parameter is absent or empty, or equals the row's field of the same name. */
	private static boolean same(Map<String, String> p, String key, JsonObject row) {
		return sameAs(p, key, row, key);
	}

	private static boolean sameAs(Map<String, String> p, String key, JsonObject row, String field) {
		String value = p.get(key);
		return value == null || value.isEmpty() || value.equals(text(row, field));
	}

	/** Like same, and "0" (the list screen's "no category") is no filter either. */
	private static boolean sameId(Map<String, String> p, String key, JsonObject row) {
		return "0".equals(p.get(key)) || same(p, key, row);
	}

	/** The row's number field lies within [min, max]; an absent or empty bound is open. */
	private static boolean inRange(Map<String, String> p, String minKey, String maxKey, JsonObject row, String field) {
		double value = Double.parseDouble(text(row, field));
		String min = p.get(minKey);
		String max = p.get(maxKey);
		return (min == null || min.isEmpty() || value >= Double.parseDouble(min))
				&& (max == null || max.isEmpty() || value <= Double.parseDouble(max));
	}

	/** The publisher's nickname and head picture from the users table. */
	private static void publisher(Store store, JsonObject detail, String userid) {
		JsonObject user = store.find("users", "id", userid);
		detail.addProperty("nickname", user == null ? "" : text(user, "nickname"));
		detail.addProperty("headimage", user == null ? "" : text(user, "headimage"));
	}

	private static String districtName(Store store, String id) {
		JsonObject district = store.find("used_districts", "id", id);
		return district == null ? "" : text(district, "name");
	}

	private static String subSortName(JsonObject sort, String id) {
		if (sort != null) {
			for (JsonElement sub : sort.getAsJsonArray("sub")) {
				if (text(sub.getAsJsonObject(), "id").equals(id)) {
					return text(sub.getAsJsonObject(), "title");
				}
			}
		}
		return "";
	}

	private static String name(Store store, String table, String id) {
		JsonObject row = store.find(table, "id", id);
		return row == null ? "" : text(row, "name");
	}

	/** The app's "images" parameter [{url, thumb_url}] (url relative to the picture host) as full picture URLs. */
	private static JsonArray images(String json) {
		JsonArray urls = new JsonArray();
		if (json != null && !json.isEmpty()) {
			for (JsonElement image : JsonParser.parseString(json).getAsJsonArray()) {
				urls.add(Pictures.BASE_URL + text(image.getAsJsonObject(), "url"));
			}
		}
		return urls;
	}

	private static String firstImage(JsonObject row) {
		JsonArray images = row.getAsJsonArray("images");
		return images == null || images.size() == 0 ? "" : images.get(0).getAsString();
	}

	/** Text the app Base64-encodes (android.util.Base64.DEFAULT, so with line breaks); blank text comes plain. */
	private static String base64Text(String value) {
		if (value == null || value.trim().isEmpty()) {
			return value == null ? "" : value;
		}
		try {
			return new String(Base64.getMimeDecoder().decode(value), StandardCharsets.UTF_8);
		} catch (IllegalArgumentException e) {
			return value;
		}
	}

	/** The create reply's msg: a JSON text, which the publish screens parse a second time. */
	private static String created(String id) {
		JsonObject msg = new JsonObject();
		msg.addProperty("add_jifen", 0);
		msg.addProperty("id", id);
		return msg.toString();
	}

	/** One above the highest id the table holds or held, so a deleted row's id is not given again. */
	private static String nextId(Store store, String table) {
		long max = LAST_IDS.getOrDefault(table, 0L);
		for (JsonObject row : store.table(table)) {
			max = Math.max(max, Long.parseLong(text(row, "id")));
		}
		LAST_IDS.put(table, max + 1);
		return String.valueOf(max + 1);
	}

	private static String text(JsonObject row, String key) {
		JsonElement value = row.get(key);
		return value == null || value.isJsonNull() ? "" : value.getAsString();
	}

	private static int intOf(JsonObject row, String key) {
		String value = text(row, key);
		return value.isEmpty() ? 0 : Integer.parseInt(value);
	}

	private static int intParam(Map<String, String> p, String key) {
		String value = p.get(key);
		return value == null || value.isEmpty() ? 0 : Integer.parseInt(value);
	}
}
