// Stand-in for the app's backend: the favourites operations that MineRemoteRequestHelper sends for the seven
// lists of MineCollectActivity (collectionlist, deletecollection). They read and change the table "collections"
// {userid, type, subjectid, time}, which the collection operation (NewsOps) fills from the detail screens. Each
// collected subject is answered as its kind's own list row, built by the operations that list that kind:
// 1 good (FindOps, "products"), 2 yellow page (NewsOps, "yellowpages"), 3 news (NewsOps, "news"), 4 shop
// (FindOps, "shops"), 5 forum post (ForumOps), 6 house (UsedHouseOps, "house_listings"), 7 second-hand item
// (UsedHouseOps, "used_items"). A subject that is gone is left out. Lists are pages of 10, page 0 first.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class FavouritesOps {

	static final String COLLECTIONS = "collections";

	static void register(Ops ops, Store store) {
		ops.add("collectionlist", p -> collectionList(store, p));
		ops.add("deletecollection", p -> deleteCollection(store, p));
	}

	/** collectionlist (type, page, userId) → the user's subjects of that kind, last collected first, as its list reads them. */
	private static String collectionList(Store store, Map<String, String> p) {
		int type = Integer.parseInt(p.get("type"));
		List<JsonObject> rows = new ArrayList<>();
		List<JsonObject> collections = store.table(COLLECTIONS);
		for (int i = collections.size() - 1; i >= 0; i--) {
			JsonObject row = collections.get(i);
			if (mine(row, p.get("userId"), type)) {
				JsonObject item = item(store, type, row.get("subjectid").getAsString());
				if (item != null) {
					rows.add(item);
				}
			}
		}
		JsonArray list = new JsonArray();
		for (JsonObject item : NewsOps.page(rows, p.get("page"))) {
			list.add(item);
		}
		return Ops.ok(list);
	}

	/** deletecollection (type, subjectid, userId): removes the user's collection; "501" unknown user, "502" none such. */
	private static String deleteCollection(Store store, Map<String, String> p) {
		if (store.find("users", "id", p.get("userId")) == null) {
			return Ops.fail("501", "用户不存在");
		}
		int type = Integer.parseInt(p.get("type"));
		for (JsonObject row : store.table(COLLECTIONS)) {
			if (mine(row, p.get("userId"), type) && row.get("subjectid").getAsString().equals(p.get("subjectid"))) {
				store.table(COLLECTIONS).remove(row);
				return Ops.ok("");
			}
		}
		return Ops.fail("502", "该收藏不存在");
	}

	private static boolean mine(JsonObject row, String userId, int type) {
		return row.get("userid").getAsString().equals(userId) && row.get("type").getAsInt() == type;
	}

	/** The collected subject as a row of its kind's list, or null when it is gone. */
	private static JsonObject item(Store store, int type, String subjectId) {
		JsonObject row;
		switch (type) {
		case 1:
			row = store.find("products", "id", subjectId);
			return row == null ? null : FindOps.productJson(store, row);
		case 2:
			row = store.find("yellowpages", "shopid", subjectId);
			return row == null ? null : NewsOps.yellowItem(store, row);
		case 3:
			row = store.find("news", "id", subjectId);
			return row == null ? null : NewsOps.newsItem(store, row);
		case 4:
			row = store.find("shops", "shopid", subjectId);
			return row == null ? null : FindOps.shopJson(store, row);
		case 5:
			return ForumOps.collectedPost(store, subjectId);
		case 6:
			row = store.find("house_listings", "id", subjectId);
			return row == null ? null : UsedHouseOps.houseRow(store, row);
		case 7:
			row = store.find("used_items", "id", subjectId);
			return row == null ? null : UsedHouseOps.usedRow(store, row);
		default:
			return null;
		}
	}
}
