// Stand-in for the app's backend: local news, yellow pages, and the comment / collect / share operations that
// every detail screen sends (CommonRequestHelper, YellowPageRequestHelper), plus the news page the news detail
// screen shows (http://news.example/wweb_8/newsdetail.php?newsid=N). Tables: "news" and "yellowpages"
// (catalogue; "news_menus" and "yellow_menus" are their categories, which getindex serves as news.menus and
// yellow.menus), "subject_comments" {id, type, subject_id, userid, content, creation_time}, "collections"
// {userid, type, subjectid, time} and "shares" {userid, type, targetid, time}. Subject types are the numbers
// the screens send: 1 product, 2 yellow page, 3 news, 4 shop (comments: forum thread), 5 forum thread,
// 6 house, 7 second-hand, 8 red packet. Lists are pages of 10, page 0 first.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;

final class NewsOps {

	static final int PAGE_SIZE = 10;
	static final int TYPE_YELLOW = 2;
	static final int TYPE_NEWS = 3;

	static void register(Ops ops, Store store) {
		ops.add("newslist", p -> newsList(store, p));
		ops.add("newsdetail", p -> newsDetail(store, p));
		ops.add("yellowlist", p -> yellowList(store, p));
		ops.add("yellowdetail", p -> yellowDetail(store, p));
		ops.add("submitcallcount", p -> callCount(store, p));
		ops.add("commentlist", p -> commentList(store, p));
		ops.add("submitcomments", p -> submitComment(store, p));
		ops.add("collection", p -> collect(store, p));
		ops.add("share", p -> share(store, p));
	}

	/** newslist (mtype: category, 0 for all; order_type: 3 most read first, else newest first; page) → NewsBean list. */
	private static String newsList(Store store, Map<String, String> p) {
		String mtype = p.getOrDefault("mtype", "0");
		List<JsonObject> rows = new ArrayList<>();
		for (JsonObject row : store.table("news")) {
			if ("0".equals(mtype) || row.get("mtype").getAsString().equals(mtype)) {
				rows.add(row);
			}
		}
		Comparator<JsonObject> newest = Comparator.comparing((JsonObject row) -> row.get("date").getAsString()).reversed();
		rows.sort("3".equals(p.get("order_type"))
				? Comparator.comparingInt((JsonObject row) -> row.get("hits").getAsInt()).reversed().thenComparing(newest)
				: newest);
		JsonArray list = new JsonArray();
		for (JsonObject row : page(rows, p.get("page"))) {
			list.add(newsItem(store, row));
		}
		return Ops.ok(list);
	}

	/** newsdetail (news_id) → NewsBean with images and collect_flag; each read counts for "most read". */
	private static String newsDetail(Store store, Map<String, String> p) {
		JsonObject row = store.find("news", "id", p.get("news_id"));
		if (row == null) {
			return Ops.fail("501", "资讯不存在");
		}
		row.addProperty("hits", row.get("hits").getAsInt() + 1);
		JsonObject news = newsItem(store, row);
		news.add("images", row.get("images"));
		news.addProperty("collect_flag", collectFlag(store, TYPE_NEWS, row.get("id").getAsString()));
		return Ops.ok(news);
	}

	/** A news row as NewsBean reads it; the counts follow the comments, collections and shares stored. */
	static JsonObject newsItem(Store store, JsonObject row) {
		String id = row.get("id").getAsString();
		JsonObject news = new JsonObject();
		for (String field : new String[] { "id", "title", "content", "source", "date", "image" }) {
			news.add(field, row.get(field));
		}
		news.addProperty("commentCnt", String.valueOf(count(store, "subject_comments", "subject_id", TYPE_NEWS, id)));
		news.addProperty("collect_count", String.valueOf(count(store, "collections", "subjectid", TYPE_NEWS, id)));
		news.addProperty("share_count", String.valueOf(count(store, "shares", "targetid", TYPE_NEWS, id)));
		return news;
	}

	/** yellowlist (ytype: category, empty for all; page; latitude, longitude: nearest first when both > 0) → YellowPageBean list. */
	private static String yellowList(Store store, Map<String, String> p) {
		String ytype = p.getOrDefault("ytype", "");
		List<JsonObject> rows = new ArrayList<>();
		for (JsonObject row : store.table("yellowpages")) {
			if (ytype.isEmpty() || row.get("ytype").getAsString().equals(ytype)) {
				rows.add(row);
			}
		}
		double lat = Double.parseDouble(p.getOrDefault("latitude", "0"));
		double lng = Double.parseDouble(p.getOrDefault("longitude", "0"));
		if (lat > 0 && lng > 0) {
			rows.sort(Comparator.comparingDouble((JsonObject row) -> Math.hypot(row.get("latitude").getAsDouble() - lat,
					(row.get("longitude").getAsDouble() - lng) * Math.cos(Math.toRadians(lat)))));
		} else {
			rows.sort(Comparator.comparing((JsonObject row) -> row.get("creation_time").getAsString()).reversed());
		}
		JsonArray list = new JsonArray();
		for (JsonObject row : page(rows, p.get("page"))) {
			list.add(yellowItem(store, row));
		}
		return Ops.ok(list);
	}

	/** yellowdetail (shopid) → YellowPageDetailBean: the list fields, address, coordinates, collect_flag, newest comments. */
	private static String yellowDetail(Store store, Map<String, String> p) {
		JsonObject row = store.find("yellowpages", "shopid", p.get("shopid"));
		if (row == null) {
			return Ops.fail("501", "商家不存在");
		}
		String id = row.get("shopid").getAsString();
		JsonObject shop = yellowItem(store, row);
		for (String field : new String[] { "address", "latitude", "longitude" }) {
			shop.add(field, row.get(field));
		}
		shop.addProperty("collect_flag", collectFlag(store, TYPE_YELLOW, id));
		shop.add("comments", comments(store, TYPE_YELLOW, id, "0"));
		return Ops.ok(shop);
	}

	/** A yellow-page row as YellowPageBean reads it; the counts follow the comments, collections and shares stored. */
	static JsonObject yellowItem(Store store, JsonObject row) {
		String id = row.get("shopid").getAsString();
		JsonObject shop = new JsonObject();
		for (String field : new String[] { "shopid", "shop_name", "telephone", "description", "logo_pic", "creation_time" }) {
			shop.add(field, row.get(field));
		}
		shop.addProperty("comment_count", String.valueOf(count(store, "subject_comments", "subject_id", TYPE_YELLOW, id)));
		shop.addProperty("collect_count", String.valueOf(count(store, "collections", "subjectid", TYPE_YELLOW, id)));
		shop.addProperty("share_count", String.valueOf(count(store, "shares", "targetid", TYPE_YELLOW, id)));
		return shop;
	}

	/** submitcallcount (userid, shopid): counts a call to the business in its row's call_count. */
	private static String callCount(Store store, Map<String, String> p) {
		JsonObject row = store.find("yellowpages", "shopid", p.get("shopid"));
		if (row == null) {
			return Ops.fail("501", "商家不存在");
		}
		row.addProperty("call_count", row.get("call_count").getAsInt() + 1);
		return Ops.ok(row.get("call_count").getAsString());
	}

	/** commentlist (subjectid, type, page) → CommentEntity list, newest first. */
	private static String commentList(Store store, Map<String, String> p) {
		return Ops.ok(comments(store, Integer.parseInt(p.get("type")), p.get("subjectid"), p.get("page")));
	}

	private static JsonArray comments(Store store, int type, String subjectId, String page) {
		List<JsonObject> rows = new ArrayList<>();
		for (JsonObject row : store.table("subject_comments")) {
			if (row.get("type").getAsInt() == type && row.get("subject_id").getAsString().equals(subjectId)) {
				rows.add(row);
			}
		}
		rows.sort(Comparator.comparingInt((JsonObject row) -> row.get("id").getAsInt()).reversed());
		JsonArray list = new JsonArray();
		for (JsonObject row : page(rows, page)) {
			JsonObject user = store.find("users", "id", row.get("userid").getAsString());
			JsonObject comment = new JsonObject();
			comment.addProperty("id", row.get("id").getAsString());
			comment.add("userid", row.get("userid"));
			comment.add("nickname", user == null ? null : user.get("nickname"));
			comment.add("headimage", user == null ? null : user.get("headimage"));
			comment.add("content", row.get("content"));
			comment.add("creation_time", row.get("creation_time"));
			list.add(comment);
		}
		return list;
	}

	/** submitcomments (member_id, subject_id, type, message in Base64): stores the comment; "501" for an unknown member or no text. */
	private static String submitComment(Store store, Map<String, String> p) {
		String message = p.getOrDefault("message", "").trim();
		if (store.find("users", "id", p.get("member_id")) == null || message.isEmpty()) {
			return Ops.fail("501", "评论失败");
		}
		String content = new String(Base64.getMimeDecoder().decode(message), StandardCharsets.UTF_8);
		List<JsonObject> rows = store.table("subject_comments");
		int id = 0;
		for (JsonObject row : rows) {
			id = Math.max(id, row.get("id").getAsInt());
		}
		JsonObject row = new JsonObject();
		row.addProperty("id", id + 1);
		row.addProperty("type", Integer.parseInt(p.get("type")));
		row.addProperty("subject_id", p.get("subject_id"));
		row.addProperty("userid", p.get("member_id"));
		row.addProperty("content", content);
		row.addProperty("creation_time", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
		rows.add(row);
		return Ops.ok("");
	}

	/** collection (subjectid, type, userId): adds {userid, type, subjectid, time}; "501" unknown user, "502" already collected. */
	private static String collect(Store store, Map<String, String> p) {
		String userId = p.get("userId");
		if (store.find("users", "id", userId) == null) {
			return Ops.fail("501", "用户不存在");
		}
		int type = Integer.parseInt(p.get("type"));
		String subjectId = p.get("subjectid");
		for (JsonObject row : store.table("collections")) {
			if (row.get("userid").getAsString().equals(userId) && row.get("type").getAsInt() == type
					&& row.get("subjectid").getAsString().equals(subjectId)) {
				return Ops.fail("502", "已经收藏过了");
			}
		}
		JsonObject row = new JsonObject();
		row.addProperty("userid", userId);
		row.addProperty("type", type);
		row.addProperty("subjectid", subjectId);
		row.addProperty("time", System.currentTimeMillis() / 1000);
		store.table("collections").add(row);
		return Ops.ok("");
	}

	/** share (userid, share_type, target_id): counts the share; msg {add_jifen}: no points are given for sharing. */
	private static String share(Store store, Map<String, String> p) {
		if (store.find("users", "id", p.get("userid")) == null) {
			return Ops.fail("501", "用户不存在");
		}
		JsonObject row = new JsonObject();
		row.addProperty("userid", p.get("userid"));
		row.addProperty("type", Integer.parseInt(p.get("share_type")));
		row.addProperty("targetid", p.get("target_id"));
		row.addProperty("time", System.currentTimeMillis() / 1000);
		store.table("shares").add(row);
		JsonObject reply = new JsonObject();
		reply.addProperty("add_jifen", "0");
		return Ops.ok(reply);
	}

	/**
	 * "1" when the subject has a row in collections. The detail requests carry no user id, so the flag
	 * tells whether anyone has collected it (one user per device in practice).
	 */
	static String collectFlag(Store store, int type, String subjectId) {
		return count(store, "collections", "subjectid", type, subjectId) > 0 ? "1" : "0";
	}

	/** Rows of the table with the type and the subject id in idField. */
	static int count(Store store, String table, String idField, int type, String id) {
		int n = 0;
		for (JsonObject row : store.table(table)) {
			if (row.get("type").getAsInt() == type && row.get(idField).getAsString().equals(id)) {
				n++;
			}
		}
		return n;
	}

	/** Page page (0 first, PAGE_SIZE rows) of rows. */
	static List<JsonObject> page(List<JsonObject> rows, String page) {
		int from = Math.min(rows.size(), Integer.parseInt(page == null || page.isEmpty() ? "0" : page) * PAGE_SIZE);
		return rows.subList(from, Math.min(rows.size(), from + PAGE_SIZE));
	}

	/** GET /wweb_8/newsdetail.php?newsid=N: the news page; addCmtCnt(n) adds n to the comment count shown. */
	static void newsPage(HttpExchange exchange, Store store) throws IOException {
		JsonObject row = store.find("news", "id", Request.read(exchange).params.get("newsid"));
		if (row == null) {
			StubServer.send(exchange, 404, "text/plain", new byte[0]);
			return;
		}
		StringBuilder html = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>")
				.append(escape(row.get("title").getAsString()))
				.append("</title><script>function addCmtCnt(n){var c=document.getElementById('cmt');"
						+ "c.innerHTML=parseInt(c.innerHTML)+n;}</script></head><body><h3>")
				.append(escape(row.get("title").getAsString())).append("</h3><p>")
				.append(escape(row.get("source").getAsString())).append(' ')
				.append(escape(row.get("date").getAsString())).append("</p><p>")
				.append(escape(row.get("content").getAsString())).append("</p>");
		for (JsonElement image : row.getAsJsonArray("images")) {
			html.append("<img style=\"width:100%\" src=\"").append(escape(image.getAsString())).append("\">");
		}
		html.append("<p>评论 <span id=\"cmt\">")
				.append(count(store, "subject_comments", "subject_id", TYPE_NEWS, row.get("id").getAsString()))
				.append("</span></p></body></html>");
		StubServer.send(exchange, 200, "text/html; charset=UTF-8", html.toString().getBytes(StandardCharsets.UTF_8));
	}

	private static String escape(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}
}
