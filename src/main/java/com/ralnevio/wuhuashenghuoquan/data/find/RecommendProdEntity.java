/*
 * Recommendation entry built from a JSONObject, with an optional nested Mapping read from the same
 * JSON. Missing keys become empty strings or 0 through optString and optInt.
 */
package com.ralnevio.wuhuashenghuoquan.data.find;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RecommendProdEntity implements Serializable {

	private static final long serialVersionUID = 1411621464741769555L;

	public String name;

	public String description;

	public String image;

	public int type; // 1-商家列表页，2-商家内产品页面，3-产品评论页，4-网站外部连接,

	public String url; // 网站外部链接地址

	public Mapping mapping;

	public RecommendProdEntity() {
	}

	public RecommendProdEntity(JSONObject json) {
		this.name = json.optString("name");
		this.description = json.optString("description");
		this.image = json.optString("image");
		this.type = json.optInt("type");
		this.url = json.optString("url");
		String mappJson = json.optString("mapping");
		// A mapping sent as "[]" is skipped, so mapping stays null. A missing key gives "", whose
		// parse throws JSONException; that is caught here, and mapping also stays null.
		if (!"[]".equals(mappJson)) {

			try {

				this.mapping = new Mapping(new JSONObject(mappJson));

			} catch (JSONException e) {

				e.printStackTrace();

			}

		}

	}

	/**
	 * Inner class without static, so each Mapping keeps a reference to its outer entity. That
	 * outer entity is serialized along with it.
	 */
	public class Mapping implements Serializable {

		public int level;

		public int id;

		public int type;

		public int[] parent_id;

		public Mapping() {

		}

		public Mapping(JSONObject json) {
			this.level = json.optInt("level");
			this.id = json.optInt("id");
			this.type = json.optInt("type");
			Gson gson = new Gson();
			// parent_id is read only when present as a JSON array. Otherwise array is null, and
			// parent_id stays null.
			JSONArray array = json.optJSONArray("parent_id");
			if (array != null) {
				// Example: a parent_id of [3,7] becomes the array {3, 7}.
				parent_id = gson.fromJson(array.toString(),
						new TypeToken<int[]>() {
						}.getType());
			}

		}

		@Override
		public String toString() {
			return "level=" + level + ", id=" + id + ", type=" + type
					+ ", parent_id=" + Arrays.toString(parent_id);
		}

	}

	/**
	 * The JSON constructor does not set this, so it stays false until setHaveData is called.
	 */
	private boolean isHaveData;// 判断是否从服务器拉取到对应的数据

	public boolean isHaveData() {
		return isHaveData;
	}

	public void setHaveData(boolean isHaveData) {
		this.isHaveData = isHaveData;
	}

	@Override
	public String toString() {
		return "name=" + name + ", description=" + description + ", image="
				+ image + ", type=" + type + ", url=" + url + ", mapping="
				+ mapping;
	}
	

}
