// Stand-in for the app's backend: the forum operations that ForumRequestHelper (and ReportActivity through
// SystemRemoteRequestHelper.submitReport) send. Tables of the store:
//   forum_sections   {id, title, picture}: the sections (getindex's "forum.menus" answers them too)
//   forum_posts      {id, type_id, userid, title, content, images [{url, thumb_url}], creation_time, click_count,
//                     published 0/1, is_top 0/1, is_digest 0/1}; picture urls relative to Pictures.BASE_URL
//   forum_moderators {userid, type_id, realname, telephone, message, status (0 pending, 1 moderator,
//                     2 rejected), remark}; a user's moderator fields in "users" follow it
//   reports          {id, report_type, report_id, bad_type, more_info, mobile, creation_time}
// Read from other areas' tables: "users" (authors), "subject_comments" (written by submitcomments; forum comments have
// type 4 and the post id as subject) and "collections" (written by collection; forum posts have type 5).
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
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class ForumOps {

	/** Comments of forum posts, in the comments table of the generic comment operations. */
	static final String COMMENTS = "subject_comments";
	static final String COMMENT_TYPE = "type";
	static final String COMMENT_SUBJECT = "subject_id";
	static final String COMMENT_USER = "userid";
	static final int FORUM_COMMENT_TYPE = 4;
	/** Collections {userid, type, subjectid, time}; forum posts are type 5. */
	static final String COLLECTIONS = "collections";
	static final int FORUM_COLLECT_TYPE = 5;

	/** Posts per page of bbsforumlist (the screen takes fewer than this as the last page). */
	static final int PAGE_SIZE = 10;
	/** Posts per group of hotbbsforumlist; each call answers the next group ("换一组"). */
	static final int HOT_GROUP = 5;

	private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

	private final Ops ops;
	private final Store store;
	private int hotOffset;
	private int lastPostId;

	private ForumOps(Ops ops, Store store) {
		this.ops = ops;
		this.store = store;
	}

	static void register(Ops ops, Store store) {
		ForumOps forum = new ForumOps(ops, store);
		for (JsonObject user : store.table("users")) {
			forum.syncModerator(user);
		}
		ops.add("hotbbsforumlist", p -> forum.hotList());
		ops.add("bbsforumlist", forum::list);
		ops.add("bbsforumdetail", forum::detail);
		ops.add("bbsforumcreate", forum::create);
		ops.add("bbsforumpublish", forum::publish);
		ops.add("deletethread", forum::delete);
		ops.add("mythreadlist", forum::myList);
		ops.add("moderatorrequest", forum::moderatorRequest);
		ops.add("moderatorquery", forum::moderatorQuery);
		ops.add("admincfgthread", forum::adminConfig);
		ops.add("admindeletethread", forum::adminDelete);
		ops.add("badreport", forum::report);
		// the forum kind (type 5) of the favourites' list and removal, which MyForumActivity shows; other kinds
		// are answered by no operation here
	}

	/** hotbbsforumlist: the next HOT_GROUP posts of all sections, recommended first, then by replies and views. */
	private String hotList() {
		List<JsonObject> posts = published(null);
		posts.sort(Comparator.comparingInt((JsonObject post) -> -num(post, "is_top"))
				.thenComparingInt(post -> -(comments(post).size() * 10 + num(post, "click_count")))
				.thenComparing(post -> text(post, "creation_time"), Comparator.reverseOrder()));
		List<JsonObject> group = new ArrayList<>();
		if (!posts.isEmpty()) {
			int start = hotOffset % posts.size();
			for (int i = 0; i < Math.min(HOT_GROUP, posts.size()); i++) {
				group.add(bean(posts.get((start + i) % posts.size())));
			}
			hotOffset = start + HOT_GROUP;
		}
		return Ops.ok(group);
	}

	/**
	 * bbsforumlist (type_id, order_type 1 newest with recommended first / 2 most replies / 3 digest only,
	 * page from 0): one page of the section's published posts.
	 */
	private String list(Map<String, String> p) {
		int orderType = Integer.parseInt(p.getOrDefault("order_type", "1"));
		int page = Integer.parseInt(p.getOrDefault("page", "0"));
		List<JsonObject> posts = published(p.get("type_id"));
		if (orderType == 2) {
			posts.sort(Comparator.comparingInt((JsonObject post) -> -comments(post).size())
					.thenComparingInt(post -> -num(post, "click_count")).thenComparing(NEWEST));
		} else if (orderType == 3) {
			posts.removeIf(post -> num(post, "is_digest") != 1);
			posts.sort(NEWEST);
		} else {
			posts.sort(Comparator.comparingInt((JsonObject post) -> -num(post, "is_top")).thenComparing(NEWEST));
		}
		List<JsonObject> beans = new ArrayList<>();
		for (int i = page * PAGE_SIZE; i < Math.min(posts.size(), (page + 1) * PAGE_SIZE); i++) {
			beans.add(bean(posts.get(i)));
		}
		return Ops.ok(beans);
	}

	/**
	 * bbsforumdetail (id): the post as ForumDetailEntity reads it, counting this view. Its "comments" are what
	 * commentlist answers for page 0 of the post's comments (type 4). The request names no user, so collect_flag
	 * says whether the post is in anyone's collections (or the given userid's, when one is sent).
	 */
	private String detail(Map<String, String> p) throws Exception {
		JsonObject post = store.find("forum_posts", "id", p.get("id"));
		if (post == null) {
			return Ops.fail("501", "帖子不存在或已删除");
		}
		post.addProperty("click_count", num(post, "click_count") + 1);
		JsonObject user = user(post);
		JsonObject detail = new JsonObject();
		detail.addProperty("id", num(post, "id"));
		detail.addProperty("type_id", num(post, "type_id"));
		JsonObject section = store.find("forum_sections", "id", text(post, "type_id"));
		detail.addProperty("type_name", section == null ? "" : text(section, "title"));
		detail.addProperty("title", text(post, "title"));
		detail.addProperty("content", text(post, "content"));
		detail.addProperty("nickname", text(user, "nickname"));
		detail.addProperty("headimage", text(user, "headimage"));
		detail.addProperty("sex", num(user, "sex"));
		detail.addProperty("city", text(user, "city"));
		detail.addProperty("creation_time", text(post, "creation_time"));
		detail.addProperty("click_count", String.valueOf(num(post, "click_count")));
		detail.addProperty("comment_count", String.valueOf(comments(post).size()));
		boolean collected = false;
		for (JsonObject row : store.table(COLLECTIONS)) {
			collected |= num(row, "type") == FORUM_COLLECT_TYPE && text(row, "subjectid").equals(text(post, "id"))
					&& (p.get("userid") == null || text(row, "userid").equals(p.get("userid")));
		}
		detail.addProperty("collect_flag", collected ? "1" : "0");
		JsonArray images = new JsonArray();
		for (JsonElement image : array(post, "images")) {
			images.add(url(text(image.getAsJsonObject(), "url")));
		}
		detail.add("images", images);
		detail.add("comments", firstComments(text(post, "id")));
		return Ops.ok(detail);
	}

	/** The msg of commentlist (subjectid, type 4, page 0), or an empty list while no such operation is there. */
	private JsonElement firstComments(String postId) throws Exception {
		Ops.Operation commentList = ops.get("commentlist");
		if (commentList == null) {
			return new JsonArray();
		}
		Map<String, String> params = new HashMap<>();
		params.put("operate", "commentlist");
		params.put("subjectid", postId);
		params.put("type", String.valueOf(FORUM_COMMENT_TYPE));
		params.put("page", "0");
		JsonObject reply = JsonParser.parseString(commentList.run(params)).getAsJsonObject();
		return "500".equals(text(reply, "info")) && reply.has("msg") ? reply.get("msg") : new JsonArray();
	}

	/**
	 * bbsforumcreate (type_id, userid, title and content Base64 unless blank, images [{url, thumb_url}] as
	 * uploaded to upload/78/share/): a new post; msg is the JSON text {id, add_jifen} (no points are given here).
	 * A post with pictures stays unpublished until bbsforumpublish, which the app sends once they are uploaded.
	 */
	private String create(Map<String, String> p) {
		if (store.find("users", "id", p.get("userid")) == null) {
			return Ops.fail("501", "用户不存在");
		}
		if (store.find("forum_sections", "id", p.get("type_id")) == null) {
			return Ops.fail("502", "版块不存在");
		}
		String title = decode(p.get("title"));
		String content = decode(p.get("content"));
		JsonArray images = p.get("images") == null || p.get("images").isBlank() ? new JsonArray()
				: JsonParser.parseString(p.get("images")).getAsJsonArray();
		if (title.isBlank() || (content.isBlank() && images.isEmpty())) {
			return Ops.fail("503", "标题和内容不能为空");
		}
		// ids are never given twice (a deleted post's comments and collections name its id)
		int id = lastPostId;
		for (JsonObject post : store.table("forum_posts")) {
			id = Math.max(id, num(post, "id"));
		}
		lastPostId = ++id;
		JsonObject post = new JsonObject();
		post.addProperty("id", id);
		post.addProperty("type_id", Integer.parseInt(p.get("type_id")));
		post.addProperty("userid", p.get("userid"));
		post.addProperty("title", title);
		post.addProperty("content", content);
		post.add("images", images);
		post.addProperty("creation_time", LocalDateTime.now().format(TIME));
		post.addProperty("click_count", 0);
		post.addProperty("published", images.isEmpty() ? 1 : 0);
		post.addProperty("is_top", 0);
		post.addProperty("is_digest", 0);
		store.table("forum_posts").add(post);
		JsonObject msg = new JsonObject();
		msg.addProperty("id", id);
		msg.addProperty("add_jifen", 0);
		return Ops.ok(msg.toString());
	}

	/** bbsforumpublish (bbsforumid, userid): the author's post, created with pictures, is shown from now on. */
	private String publish(Map<String, String> p) {
		JsonObject post = store.find("forum_posts", "id", p.get("bbsforumid"));
		if (post == null || !text(post, "userid").equals(p.get("userid"))) {
			return Ops.fail("501", "帖子不存在");
		}
		post.addProperty("published", 1);
		return Ops.ok("发布成功");
	}

	/** deletethread (userid, id, type 1 a post / 2 a comment): the user's own post or comment. */
	private String delete(Map<String, String> p) {
		JsonObject row = "2".equals(p.get("type")) ? store.find(COMMENTS, "id", p.get("id"))
				: store.find("forum_posts", "id", p.get("id"));
		String owner = "2".equals(p.get("type")) ? COMMENT_USER : "userid";
		if (row == null || !text(row, owner).equals(p.get("userid"))) {
			return Ops.fail("501", "删除失败");
		}
		store.table("2".equals(p.get("type")) ? COMMENTS : "forum_posts").remove(row);
		return Ops.ok("删除成功");
	}

	/** mythreadlist (userid, type 1 my posts / 2 the posts I commented on, latest comment first): all of them. */
	private String myList(Map<String, String> p) {
		String userId = p.get("userid");
		List<JsonObject> posts = new ArrayList<>();
		if ("2".equals(p.get("type"))) {
			Map<String, JsonObject> commented = new LinkedHashMap<>();
			List<JsonObject> rows = new ArrayList<>(store.table(COMMENTS));
			for (int i = rows.size() - 1; i >= 0; i--) {
				JsonObject comment = rows.get(i);
				if (num(comment, COMMENT_TYPE) == FORUM_COMMENT_TYPE && text(comment, COMMENT_USER).equals(userId)) {
					JsonObject post = store.find("forum_posts", "id", text(comment, COMMENT_SUBJECT));
					if (post != null && num(post, "published") == 1) {
						commented.putIfAbsent(text(post, "id"), post);
					}
				}
			}
			posts.addAll(commented.values());
		} else {
			for (JsonObject post : published(null)) {
				if (text(post, "userid").equals(userId)) {
					posts.add(post);
				}
			}
			posts.sort(NEWEST);
		}
		List<JsonObject> beans = new ArrayList<>();
		for (JsonObject post : posts) {
			beans.add(bean(post));
		}
		return Ops.ok(beans);
	}

	/** moderatorrequest (type_id, userid, realname, telephone, message): an application, pending review. */
	private String moderatorRequest(Map<String, String> p) {
		JsonObject user = store.find("users", "id", p.get("userid"));
		if (user == null) {
			return Ops.fail("501", "用户不存在");
		}
		if (store.find("forum_sections", "id", p.get("type_id")) == null) {
			return Ops.fail("502", "版块不存在");
		}
		JsonObject row = store.find("forum_moderators", "userid", p.get("userid"));
		if (row != null && num(row, "status") == 1) {
			return Ops.fail("503", "您已经是版主");
		}
		if (row != null && num(row, "status") == 0) {
			return Ops.fail("504", "您的申请正在审核中");
		}
		if (row == null) {
			row = new JsonObject();
			row.addProperty("userid", p.get("userid"));
			store.table("forum_moderators").add(row);
		}
		row.addProperty("type_id", Integer.parseInt(p.get("type_id")));
		row.addProperty("realname", p.getOrDefault("realname", ""));
		row.addProperty("telephone", p.getOrDefault("telephone", ""));
		row.addProperty("message", p.getOrDefault("message", ""));
		row.addProperty("status", 0);
		row.addProperty("remark", "");
		syncModerator(user);
		return Ops.ok("申请已提交");
	}

	/** moderatorquery (userid): msg is the JSON text {status (-1 none, 0 pending, 1 moderator, 2 rejected), remark}. */
	private String moderatorQuery(Map<String, String> p) {
		JsonObject row = store.find("forum_moderators", "userid", p.get("userid"));
		JsonObject user = store.find("users", "id", p.get("userid"));
		if (user != null) {
			syncModerator(user);
		}
		JsonObject msg = new JsonObject();
		msg.addProperty("status", row == null ? -1 : num(row, "status"));
		msg.addProperty("remark", row == null ? "" : text(row, "remark"));
		return Ops.ok(msg.toString());
	}

	/** admincfgthread (userid, id, cfg_type 1 recommend / 2 digest, cfg_flag 1 set / 0 unset): by the section's moderator. */
	private String adminConfig(Map<String, String> p) {
		JsonObject post = store.find("forum_posts", "id", p.get("id"));
		if (post == null || !isModerator(p.get("userid"), text(post, "type_id"))) {
			return Ops.fail("501", "没有管理该帖子的权限");
		}
		String field = "1".equals(p.get("cfg_type")) ? "is_top" : "2".equals(p.get("cfg_type")) ? "is_digest" : null;
		if (field == null) {
			return Ops.fail("502", "不支持的操作");
		}
		post.addProperty(field, "1".equals(p.get("cfg_flag")) ? 1 : 0);
		return Ops.ok("操作成功");
	}

	/** admindeletethread (userid, id, type 1 a post / 2 a comment): by the moderator of the post's section. */
	private String adminDelete(Map<String, String> p) {
		boolean comment = "2".equals(p.get("type"));
		JsonObject row = store.find(comment ? COMMENTS : "forum_posts", "id", p.get("id"));
		JsonObject post = row;
		if (comment && row != null) {
			post = num(row, COMMENT_TYPE) == FORUM_COMMENT_TYPE ? store.find("forum_posts", "id", text(row, COMMENT_SUBJECT)) : null;
		}
		if (post == null || !isModerator(p.get("userid"), text(post, "type_id"))) {
			return Ops.fail("501", "没有删除的权限");
		}
		store.table(comment ? COMMENTS : "forum_posts").remove(row);
		return Ops.ok("删除成功");
	}

	/** badreport (report_type 1 forum / 2 rental / 3 second-hand, report_id, bad_type, more_info Base64, mobile). */
	private String report(Map<String, String> p) {
		if (p.get("report_id") == null || p.get("report_id").isBlank() || p.get("mobile") == null
				|| p.get("mobile").isBlank()) {
			return Ops.fail("501", "举报信息不完整");
		}
		List<JsonObject> reports = store.table("reports");
		JsonObject row = new JsonObject();
		row.addProperty("id", reports.size() + 1);
		row.addProperty("report_type", Integer.parseInt(p.getOrDefault("report_type", "1")));
		row.addProperty("report_id", p.get("report_id"));
		row.addProperty("bad_type", Integer.parseInt(p.getOrDefault("bad_type", "0")));
		row.addProperty("more_info", decode(p.get("more_info")));
		row.addProperty("mobile", p.get("mobile"));
		row.addProperty("creation_time", LocalDateTime.now().format(TIME));
		reports.add(row);
		return Ops.ok("举报成功");
	}

	/** Sets the user's moderator fields (as memberlogin answers them) from their application. */
	private void syncModerator(JsonObject user) {
		JsonObject row = store.find("forum_moderators", "userid", text(user, "id"));
		int status = row == null ? -1 : num(row, "status");
		user.addProperty("moderator_status", status);
		user.addProperty("moderator_type", status == 1 ? 1 : 0);
		user.addProperty("bbs_type_id", status == 1 ? num(row, "type_id") : 0);
		user.addProperty("moderator_remark", row == null ? "" : text(row, "remark"));
	}

	private boolean isModerator(String userId, String sectionId) {
		JsonObject row = store.find("forum_moderators", "userid", userId);
		return row != null && num(row, "status") == 1 && text(row, "type_id").equals(sectionId);
	}

	/** The published posts, of one section (null: all). */
	private List<JsonObject> published(String sectionId) {
		List<JsonObject> posts = new ArrayList<>();
		for (JsonObject post : store.table("forum_posts")) {
			if (num(post, "published") == 1 && (sectionId == null || text(post, "type_id").equals(sectionId))) {
				posts.add(post);
			}
		}
		return posts;
	}

	private List<JsonObject> comments(JsonObject post) {
		List<JsonObject> rows = new ArrayList<>();
		for (JsonObject comment : store.table(COMMENTS)) {
			if (num(comment, COMMENT_TYPE) == FORUM_COMMENT_TYPE && text(comment, COMMENT_SUBJECT).equals(text(post, "id"))) {
				rows.add(comment);
			}
		}
		return rows;
	}

	/** The collected forum post (collections type 5) as ForumBean reads it, for collectionlist; null when gone. */
	static JsonObject collectedPost(Store store, String postId) {
		JsonObject post = store.find("forum_posts", "id", postId);
		return post == null || num(post, "published") != 1 ? null : new ForumOps(null, store).bean(post);
	}

	/** A post as ForumBean reads it, with its section's totals and moderators (the section page shows them from the first post). */
	private JsonObject bean(JsonObject post) {
		JsonObject user = user(post);
		JsonObject bean = new JsonObject();
		bean.addProperty("id", text(post, "id"));
		bean.addProperty("title", text(post, "title"));
		bean.addProperty("nickname", text(user, "nickname"));
		bean.addProperty("headimage", text(user, "headimage"));
		bean.addProperty("creation_time", text(post, "creation_time"));
		bean.addProperty("click_count", String.valueOf(num(post, "click_count")));
		bean.addProperty("comment_count", String.valueOf(comments(post).size()));
		JsonArray images = new JsonArray();
		for (JsonElement image : array(post, "images")) {
			images.add(url(text(image.getAsJsonObject(), "thumb_url")));
		}
		bean.add("images", images);
		bean.addProperty("is_top", num(post, "is_top"));
		bean.addProperty("is_digest", num(post, "is_digest"));
		List<JsonObject> section = published(text(post, "type_id"));
		int replies = 0;
		for (JsonObject one : section) {
			replies += comments(one).size();
		}
		bean.addProperty("total_count", String.valueOf(section.size()));
		bean.addProperty("total_reply_count", String.valueOf(replies));
		JsonArray admins = new JsonArray();
		for (JsonObject row : store.table("forum_moderators")) {
			if (num(row, "status") == 1 && text(row, "type_id").equals(text(post, "type_id"))) {
				admins.add(text(store.find("users", "id", text(row, "userid")), "nickname"));
			}
		}
		bean.add("adminlist", admins);
		return bean;
	}

	private JsonObject user(JsonObject post) {
		JsonObject user = store.find("users", "id", text(post, "userid"));
		return user == null ? new JsonObject() : user;
	}

	/** A picture path as stored (upload/78/...) made absolute; absolute urls stay. */
	private static String url(String path) {
		return path.isEmpty() || path.startsWith("http") ? path : Pictures.BASE_URL + path;
	}

	/** The app's Base64 (with line breaks) decoded; null or blank text stays as it is. */
	private static String decode(String text) {
		if (text == null || text.isBlank()) {
			return text == null ? "" : text;
		}
		return new String(Base64.getMimeDecoder().decode(text), StandardCharsets.UTF_8);
	}

	private static String text(JsonObject row, String field) {
		return row != null && row.has(field) && !row.get(field).isJsonNull() ? row.get(field).getAsString() : "";
	}

	/** Latest first; posts made within the same second by id (ids only grow). */
	private static final Comparator<JsonObject> NEWEST = Comparator
			.comparing((JsonObject post) -> text(post, "creation_time"), Comparator.reverseOrder())
			.thenComparing(post -> num(post, "id"), Comparator.reverseOrder());

	private static int num(JsonObject row, String field) {
		String value = text(row, field);
		return value.isEmpty() ? 0 : (int) Double.parseDouble(value);
	}

	private static JsonArray array(JsonObject row, String field) {
		return row.has(field) && row.get(field).isJsonArray() ? row.getAsJsonArray(field) : new JsonArray();
	}
}
