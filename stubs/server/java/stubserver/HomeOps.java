// Stand-in for the app's backend: the home operations that RemoteRequestHelper and SystemRemoteRequestHelper
// send (getindex, prodlist with recommend or panic_buy, shoplist with recommend, checkversion), and the
// download of a new version's package (GET /download/... on the picture host, the URL that the "versions" row
// names). Everything is read from the store: the home page's own tables (home_*, start_ads, versions), the
// catalogue tables other areas share (products, shops, news, forum_posts) and the category tables.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpHandler;

import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.time.LocalTime;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

final class HomeOps {

	/** Rows per page of the home lists; pages are counted from 0. */
	static final int PAGE_SIZE = 10;

	static void register(Ops ops, Store store) {
		ops.add("getindex", p -> index(store, p));
		ops.add("checkversion", p -> checkVersion(store, p));
	}

	/**
	 * getindex (adid: the start ad the app showed, counted in its row's "shown"): the home data as
	 * HomeResultBean.parser reads it.
	 */
	private static String index(Store store, Map<String, String> p) {
		JsonObject startAdShown = store.find("start_ads", "id", p.get("adid"));
		if (startAdShown != null) {
			startAdShown.addProperty("shown", startAdShown.has("shown") ? startAdShown.get("shown").getAsInt() + 1 : 1);
		}
		JsonObject settings = store.table("home_settings").get(0);
		JsonObject msg = new JsonObject();
		msg.add("bottom", rows(store, "home_bottom"));
		msg.add("index_set", rows(store, "home_shortcuts"));
		msg.add("index_set_more", settings.get("index_set_more"));
		msg.add("service", rows(store, "home_services"));
		msg.add("ad", rows(store, "home_ads"));
		msg.add("shoplist", recommendedShops(store, 0));
		msg.add("productlist", page(store.table("products"), row -> flag(row, "recommended"), 0));
		msg.add("panicprodlist", page(store.table("products"), row -> flag(row, "panic_buy"), 0));
		msg.add("forumlist", forumTopics(store));
		msg.add("shop", menus(store, "shop_categories"));
		msg.add("lbs", menus(store, "shop_areas"));
		msg.add("news", menus(store, "news_menus"));
		msg.add("yellow", menus(store, "yellow_menus"));
		msg.add("forum", menus(store, "forum_sections"));
		msg.add("product", menus(store, "product_categories"));
		msg.add("furniture", menus(store, "house_furniture"));
		msg.add("used", menus(store, "used_sorts"));
		msg.add("district", rows(store, "used_districts"));
		msg.add("payment", rows(store, "payments"));
		msg.add("index_template", settings.get("index_template"));
		msg.add("aboutus", settings.get("aboutus"));
		JsonObject startAd = currentStartAd(store);
		if (startAd != null) {
			msg.add("startad", startAd);
		}
		msg.add("panicprodtime", panicTime(settings.get("panic_interval").getAsInt()));
		JsonObject version = latestVersion(store);
		if (version != null) {
			msg.add("version", versionBean(version));
		}
		JsonObject newest = best(store.table("news"), "date");
		JsonObject hottest = best(store.table("news"), "hits");
		if (newest != null) {
			msg.add("new_news", headline(newest));
		}
		if (hottest != null) {
			msg.add("hot_news", headline(hottest));
		}
		return Ops.ok(msg);
	}

	/**
	 * checkversion (version: what the app sends; its public parameters put AppConfig.PUBLIC_VERSION there):
	 * the newest "versions" row as AppVersionEntity when it is newer, else "501" (MoreActivity's "newest").
	 */
	private static String checkVersion(Store store, Map<String, String> p) {
		JsonObject latest = latestVersion(store);
		if (latest == null || compareVersions(latest.get("version").getAsString(), p.getOrDefault("version", "")) <= 0) {
			return Ops.fail("501", "已是最新版本");
		}
		return Ops.ok(versionBean(latest));
	}

	/**
	 * GET /download/NAME: the package of the "versions" row whose downloadurl has this path; its bytes stand
	 * in for an APK: the line "stand-in package VERSION" repeated to the row's "size".
	 */
	static HttpHandler downloads(Store store) {
		return exchange -> {
			String path = exchange.getRequestURI().getPath();
			JsonObject row = null;
			for (JsonObject version : store.table("versions")) {
				if (URI.create(version.get("downloadurl").getAsString()).getPath().equals(path)) {
					row = version;
				}
			}
			if (row == null) {
				Log.line("GET", path + " -> 404");
				StubServer.send(exchange, 404, "text/plain", new byte[0]);
				return;
			}
			byte[] line = ("stand-in package " + row.get("version").getAsString() + "\n").getBytes(StandardCharsets.UTF_8);
			byte[] body = new byte[row.get("size").getAsInt()];
			for (int i = 0; i < body.length; i++) {
				body[i] = line[i % line.length];
			}
			Log.line("GET", path + " -> package " + row.get("version").getAsString() + " (" + body.length + " bytes)");
			StubServer.send(exchange, 200, "application/vnd.android.package-archive", body);
		};
	}

	private static JsonArray rows(Store store, String table) {
		JsonArray array = new JsonArray();
		for (JsonObject row : store.table(table)) {
			array.add(row.deepCopy());
		}
		return array;
	}

	/** {"menus": [rows]}: the shape HomeResultBean reads the category lists in. */
	private static JsonObject menus(Store store, String table) {
		JsonObject menus = new JsonObject();
		menus.add("menus", rows(store, table));
		return menus;
	}

	private static boolean flag(JsonObject row, String field) {
		return row.has(field) && row.get(field).getAsInt() == 1;
	}

	/** Page (from 0) of the rows that pass the filter. */
	private static JsonArray page(List<JsonObject> table, Predicate<JsonObject> filter, int page) {
		List<JsonObject> matching = new ArrayList<>();
		for (JsonObject row : table) {
			if (filter.test(row)) {
				matching.add(row);
			}
		}
		JsonArray array = new JsonArray();
		for (int i = page * PAGE_SIZE; i >= 0 && i < Math.min(matching.size(), (page + 1) * PAGE_SIZE); i++) {
			array.add(matching.get(i).deepCopy());
		}
		return array;
	}

	/** The recommended shops of a page, as AppRecommendedShopEntity: shopid, shop_name, logoImage. */
	private static JsonArray recommendedShops(Store store, int page) {
		JsonArray shops = new JsonArray();
		for (JsonElement element : page(store.table("shops"), row -> flag(row, "recommended"), page)) {
			JsonObject row = element.getAsJsonObject();
			JsonObject shop = new JsonObject();
			shop.add("shopid", row.get("shopid"));
			shop.add("shop_name", row.get("shopname"));
			shop.add("logoImage", row.get("logoImage"));
			shops.add(shop);
		}
		return shops;
	}

	/** The forum's pinned published posts, as the home data's topics: id and title. */
	private static JsonArray forumTopics(Store store) {
		JsonArray topics = new JsonArray();
		for (JsonObject post : store.table("forum_posts")) {
			if (flag(post, "published") && flag(post, "is_top")) {
				topics.add(headline(post));
			}
		}
		return topics;
	}

	/** The start ad whose end_time (seconds) is still ahead and latest; null when none is. */
	private static JsonObject currentStartAd(Store store) {
		long now = System.currentTimeMillis() / 1000;
		JsonObject current = null;
		for (JsonObject row : store.table("start_ads")) {
			long end = row.get("end_time").getAsLong();
			if (end >= now && (current == null || end > current.get("end_time").getAsLong())) {
				current = row;
			}
		}
		if (current == null) {
			return null;
		}
		JsonObject ad = new JsonObject();
		ad.add("id", current.get("id"));
		ad.add("picture", current.get("picture"));
		ad.add("end_time", current.get("end_time"));
		return ad;
	}

	/**
	 * Flash sales run in rounds of interval seconds from local midnight: the round's length and the seconds
	 * left in the current one.
	 */
	private static JsonObject panicTime(int interval) {
		JsonObject time = new JsonObject();
		time.addProperty("interval", interval);
		time.addProperty("left", interval - LocalTime.now().toSecondOfDay() % interval);
		return time;
	}

	private static JsonObject latestVersion(Store store) {
		JsonObject latest = null;
		for (JsonObject row : store.table("versions")) {
			if (latest == null || compareVersions(row.get("version").getAsString(), latest.get("version").getAsString()) > 0) {
				latest = row;
			}
		}
		return latest;
	}

	private static JsonObject versionBean(JsonObject row) {
		JsonObject bean = new JsonObject();
		bean.add("version", row.get("version"));
		bean.add("downloadpage", row.get("downloadpage"));
		bean.add("downloadurl", row.get("downloadurl"));
		return bean;
	}

	/** Dotted version numbers compared part by part; a leading "v" (as in "v2.0") is ignored. */
	static int compareVersions(String a, String b) {
		String[] x = a.replaceFirst("^[^0-9]*", "").split("\\.");
		String[] y = b.replaceFirst("^[^0-9]*", "").split("\\.");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			int diff = part(x, i) - part(y, i);
			if (diff != 0) {
				return diff;
			}
		}
		return 0;
	}

	private static int part(String[] parts, int i) {
		if (i >= parts.length) {
			return 0;
		}
		String digits = parts[i].replaceAll("[^0-9].*$", "");
		return digits.isEmpty() ? 0 : Integer.parseInt(digits);
	}

	/** The row with the greatest value of the field (text for dates "yyyy-MM-dd HH:mm", else numbers). */
	private static JsonObject best(List<JsonObject> table, String field) {
		JsonObject best = null;
		for (JsonObject row : table) {
			if (best == null) {
				best = row;
			} else if (row.get(field).getAsJsonPrimitive().isNumber()
					? row.get(field).getAsLong() > best.get(field).getAsLong()
					: row.get(field).getAsString().compareTo(best.get(field).getAsString()) > 0) {
				best = row;
			}
		}
		return best;
	}

	/** AppNewsNew / AppHotNews: id and title. */
	private static JsonObject headline(JsonObject news) {
		JsonObject headline = new JsonObject();
		headline.add("id", news.get("id"));
		headline.add("title", news.get("title"));
		return headline;
	}
}
